/*
 * Shows related people as rows with a photo, a name and either a greet button or a chat button.
 * Which button shows depends on a per-person flag in SpUtils under "hi_" + userid. That flag is
 * read on every bind, written by the greet click, and the list is then redrawn so the row switches
 * buttons. Both buttons go through openChat, which builds the intent for ZimMessageActivity; the
 * greet button passes a random template as its greeting and the chat button passes none.
 */
package chat.appointment.play.Zimui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimChatTemplates;
import chat.appointment.play.Zimmodel.entity.ZimCommonBean;
import chat.appointment.play.Zimui.activity.ZimMessageActivity;
import chat.appointment.play.Zimutils.SpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of ZimCommonActivity (关注, 粉丝, 被喜欢 or 谁看过我, named by title): photo, name and
 * a greet button. Greeting opens the chat with a greeting from ZimChatTemplates as its "hi" and
 * marks the person in SP "hi_" + userid (as the home list does); greeted people show the chat
 * button (tvSayHi) instead, which opens the chat without a greeting.
 */
public class ZimRelateAdapter extends RecyclerView.Adapter<ZimRelateAdapter.BlackListViewHolder> {
    private Context context;
    /**
     * The list starts empty, so getItemCount is 0 until setData is called.
     */
    private List<ZimCommonBean> items = new ArrayList<>();

    /**
     * The rows look the same for every title.
     */
    public ZimRelateAdapter(Context context, String title) {
        this.context = context;
    }

    /**
     * This only swaps the reference and does not notify, so the caller must call
     * notifyDataSetChanged (or similar) afterwards for the rows to change.
     */
    public void setData(List<ZimCommonBean> items) {
        this.items = items;
    }

    @Override
    public BlackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlackListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zim_relate, parent, false));
    }

    @Override
    public void onBindViewHolder(BlackListViewHolder holder, int position) {
        final ZimCommonBean item = items.get(position);
        holder.name.setText(item.getNickName());
        Glide.with(context)
                .load(item.getPhoto())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.gray_e8)
                .error(R.color.gray_e8)
                .into(holder.photo);

        // A person never greeted has no stored key, so the default false applies and the greet
        // button shows.
        boolean greeted = SpUtils.getBoolean(context, "hi_" + item.getUserid(), false);
        holder.hi.setVisibility(greeted ? View.GONE : View.VISIBLE);
        holder.tvSayHi.setVisibility(greeted ? View.VISIBLE : View.GONE);
        // The steps run in a fixed order: the flag is stored first, then the chat opens, then
        // notifyDataSetChanged rebinds every row, and this row reads true and shows tvSayHi.
        holder.hi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putBoolean(context, "hi_" + item.getUserid(), true);
                openChat(item, ZimChatTemplates.getRandomReply());
                notifyDataSetChanged();
            }
        });
        holder.tvSayHi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null greeting goes into the "hi" extra, so the chat opens without a first
                // message.
                openChat(item, null);
            }
        });
    }

    /**
     * userId is the signed-in user from SP "userid" ("" if unset), and friendId is the row's
     * userid as a String.
     */
    private void openChat(ZimCommonBean item, String greeting) {
        Intent intent = new Intent(context, ZimMessageActivity.class);
        intent.putExtra("chatMode", true);
        intent.putExtra("targetName", item.getNickName());
        intent.putExtra("userId", SpUtils.getString(context, "userid", ""));
        intent.putExtra("friendId", item.getUserid() + "");
        intent.putExtra("photoUrl", item.getPhoto());
        intent.putExtra("hi", greeting);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The views are bound by ButterKnife from item_zim_relate.
     */
    class BlackListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.hi)
        TextView hi;
        @BindView(R.id.tvSayHi)
        TextView tvSayHi;

        BlackListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
