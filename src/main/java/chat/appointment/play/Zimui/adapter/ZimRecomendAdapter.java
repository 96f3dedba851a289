/*
 * Shows each anchor in the caller's ZimGirlBean list as a row with a photo, a name and an online
 * dot, and opens that anchor's detail screen on tap. The adapter keeps the caller's list itself,
 * not a copy, so getItemCount and onBindViewHolder always read its current contents. Each bind
 * sets the row's views and its click listener from the bean at that position.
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
import chat.appointment.play.Zimui.activity.ZimAnchorDetailActivity;
import chat.appointment.play.Zimui.entity.ZimGirlBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * The "推荐" list of ZimNavRecommendFragment: one row per anchor with photo, name and an online
 * dot (shown only while the anchor is "在线"). A tap on the row opens the anchor's profile.
 */
public class ZimRecomendAdapter extends RecyclerView.Adapter<ZimRecomendAdapter.RecommendViewHolder> {
    /**
     * This context inflates the rows, gives Glide its lifecycle and starts the detail activity, so
     * it has to be one that can start activities.
     */
    private Context context;
    private List<ZimGirlBean> girls;

    public ZimRecomendAdapter(Context context, List<ZimGirlBean> girls) {
        this.context = context;
        this.girls = girls;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zim_recomend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        // The bean is final so the click listener keeps this binding's anchor; when a recycled
        // holder is bound again, its listener is replaced.
        final ZimGirlBean girl = girls.get(position);
        holder.tvName.setText(girl.getName());
        // The gray_e8 color fills the image while the photo loads and stays if the load fails;
        // DiskCacheStrategy.ALL caches both the fetched and the resized image on disk.
        Glide.with(context)
                .load(girl.getPhotoUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.gray_e8)
                .error(R.color.gray_e8)
                .into(holder.ivUrl);
        // The dot shows only on an exact match with "在线"; any other state, null included, hides it
        // with GONE.
        holder.mState.setVisibility("在线".equals(girl.getOnlineState()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZimAnchorDetailActivity.class);
                // Appending "" turns the id into a String whatever its type, and the detail screen
                // gets the anchor type "voice" for every row.
                intent.putExtra("userid", girl.getUserid() + "");
                intent.putExtra("name", girl.getName());
                intent.putExtra("anchorType", "voice");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return girls.size();
    }

    /**
     * The views are bound by ButterKnife from item_zim_recomend and looked up once per holder.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_url)
        ImageView ivUrl;
        @BindView(R.id.name)
        TextView tvName;
        @BindView(R.id.state)
        ImageView mState;

        RecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
