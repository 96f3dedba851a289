/*
 * Drives the home recommendation list of ZimGirlBean rows in either voice mode or greeting mode,
 * chosen at construction. Each bind sets the avatar, an optional name header, an online badge, the
 * action button and the distance. The button hands the row's position back to the owning
 * ZimNavHomeFragment: resolveGirl in voice mode, and openChat or greetGirl otherwise. A clicked
 * state is saved per user id through SpUtils and copied back into the bean on later binds, so the
 * button keeps its clicked look when rows are rebuilt. While the static
 * ZimNavHomeFragment.isPopupShowing flag is true, button taps are ignored.
 */
package chat.appointment.play.Zimui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.activity.ZimAnchorDetailActivity;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimui.fragment.ZimNavHomeFragment;
import chat.appointment.play.Zimui.service.ZimMyDateService;
import chat.appointment.play.Zimutils.SpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ZimHomeAdapter extends RecyclerView.Adapter<ZimHomeAdapter.RecommendViewHolder> {

    /**
     * Fixed for the adapter's lifetime; true shows a voice-call button and hides the online status
     * views.
     */
    private boolean voiceMode;
    private boolean hideTopInfo = false;
    private Context context;

    /**
     * Holds the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    RecommendViewHolder lastViewHolder;
    private ZimNavHomeFragment fragment;
    /**
     * Replaced by the caller's list when one is given, so the adapter works on that same list
     * object; a null argument leaves this empty list in place.
     */
    private List<ZimGirlBean> girls = new ArrayList<>();

    public ZimHomeAdapter(ZimNavHomeFragment fragment, boolean voiceMode, List<ZimGirlBean> newGirls, boolean hideTopInfo, Context context){
        this.fragment = fragment;
        this.voiceMode = voiceMode;
        this.hideTopInfo = hideTopInfo;
        this.context = context;
        if (newGirls != null){
            girls = newGirls;
        }
    }

    public interface AdapterCallback {
    }

    public void setCallback(AdapterCallback callback){
    }
    public interface AdapterListener {
    }

    public void setListener(AdapterListener listener){
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, final int position) {
        final ZimGirlBean girl = girls.get(position);
        RelativeLayout line = holder.line;
        // Only the row at position 1 shows the line layout, and every other row sets it to GONE.
        if(position==1){
            line.setVisibility(View.VISIBLE);
        }else{
            line.setVisibility(View.GONE);
        }
        // With hideTopInfo set, the header is hidden and no avatar click listener is attached, so
        // tapping the photo opens nothing.
        if (hideTopInfo){
            holder.topInfo.setVisibility(View.GONE);
        }else {
            holder.name.setText(girl.getName());
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the anchor detail screen with the user id as a string, the name, and
                    // an anchorType of voice regardless of voiceMode.
                    Intent intent = new Intent(context,ZimAnchorDetailActivity.class);
                    intent.putExtra("userid",girl.getUserid()+"");
                    intent.putExtra("name",girl.getName());
                    intent.putExtra("anchorType","voice");
                    context.startActivity(intent);
                }
            });
        }

        // Both the placeholder and the error image use a gray color fill, and dontAnimate sets the
        // loaded image without a transition.
        Glide.with(context)
                .load(girl.getPhotoUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.color.gray_e8)
                .error(R.color.gray_e8)
                .into(holder.photo);

        // 判断女主播在线状态
        if (voiceMode){
            holder.status_txt.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
        } else {
            // Any state other than the exact string 在线 counts as offline and is shown as text in
            // status_txt, so getOnlineState must not be null.
            if (!girl.getOnlineState().equals("在线")){
                holder.status.setVisibility(View.GONE);
                holder.status.setBackgroundResource(R.drawable.shape_main_btn_offline);
                holder.status_txt.setVisibility(View.VISIBLE);
                holder.status_txt.setText("" + girl.getOnlineState());
            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setBackgroundResource(R.drawable.shape_main_btn_online);
                holder.status_txt.setVisibility(View.GONE);
            }
        }

        if (voiceMode){//语音通话
            holder.btn_layout_txt.setText("语音通话");
            holder.ic_img.setBackgroundResource(R.mipmap.ic_telephone);
            holder.btn_layout.setBackgroundResource(R.drawable.shape_main_btn2);
        } else{
            // The preference key is the user id followed by click_item, and the stored value is
            // the id itself. A match means this girl was clicked earlier. For example, id 42 uses
            // the key 42click_item with the value 42.
            if(SpUtils.getString(context, girl.getUserid() + "click_item", "").equals(String.valueOf(girl.getUserid()))){
                girl.setClick(true);
            }
            // Clicked and online gives 私聊, clicked and offline gives 已撩, and not clicked gives
            // 撩一下, each with its own icon and background.
            if(girl.isClick()){
                if (girl.getOnlineState().equals("在线")){//私聊
                    holder.btn_layout_txt.setText("私聊");
                    holder.ic_img.setBackgroundResource(R.mipmap.ic_btn_message);
                    holder.btn_layout.setBackgroundResource(R.drawable.shape_main_btn4);
                }else{//已撩
                    holder.btn_layout_txt.setText("已撩");
                    holder.ic_img.setBackgroundResource(R.mipmap.ic_heartbeat);
                    holder.btn_layout.setBackgroundResource(R.drawable.shape_main_btn3);
                }
            }else{//撩一下
                holder.btn_layout_txt.setText("撩一下");
                holder.ic_img.setBackgroundResource(R.mipmap.ic_heartbeat);
                holder.btn_layout.setBackgroundResource(R.drawable.shape_main_btn2);
            }
        }

        //开始点击事件
        holder.btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the fragment's static popup flag is set, the click does nothing, including
                // the click bookkeeping below.
                if (!ZimNavHomeFragment.isPopupShowing) {
                    if (voiceMode){
                        fragment.resolveGirl(position);
                    }else{
                        // Reads the label set by the bind above, so 私聊 opens the chat, while both
                        // 撩一下 and 已撩 call greetGirl.
                        if (holder.btn_layout_txt.getText().equals("私聊")) {//私聊聊天
                            fragment.openChat(position);
                        } else {
                            fragment.greetGirl(position);
                        }
                    }
                    // Records the click in preferences and in the bean, then rebinds every row so
                    // the labels update; in voice mode the record is written but never read back
                    // by this adapter.
                    SpUtils.putString(context, girl.getUserid()+"click_item", String.valueOf(girl.getUserid()));
                    girl.setClick(true);//标记为已点击
                    ZimHomeAdapter.this.notifyDataSetChanged();//刷新显示
                }
            }
        });

        // Shows the distance as received followed by km, so a distance of 3 displays as 3km.
        holder.bottom_km.setText(girl.getDistance() + "km");

        // A longitude of exactly 0 in ZimMyDateService is treated as having no location yet, so
        // the distance block is hidden.
        if (ZimMyDateService.longitude == 0){
            holder.km_view.setVisibility(View.GONE);//没有获取定位，不显示距离
        } else {
            holder.km_view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return girls.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder made for one position at another position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        lastViewHolder = new RecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_recommend, parent, false));
        return lastViewHolder;
    }

    /**
     * ButterKnife.bind fills these fields in the constructor from the views of the inflated
     * item_home_recommend row.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo) CircleImageView photo;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.status) TextView status;
        @BindView(R.id.status_txt) TextView status_txt;
        @BindView(R.id.bottom_km) TextView bottom_km;
        @BindView(R.id.ic_img) ImageView ic_img;
        @BindView(R.id.btn_layout_txt) TextView btn_layout_txt;
        @BindView(R.id.btn_layout) RelativeLayout btn_layout;
        @BindView(R.id.line) RelativeLayout line;
        @BindView(R.id.top_info) RelativeLayout topInfo;
        @BindView(R.id.km_view) RelativeLayout km_view;

        public RecommendViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
