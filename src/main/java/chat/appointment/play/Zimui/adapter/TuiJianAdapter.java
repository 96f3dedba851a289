/*
 * Adapts a list of ZimGirlBean to a RecyclerView of photo tiles. onCreateViewHolder inflates
 * item_zim_tuijian and lets Butter Knife bind its photo view; onBindViewHolder loads the bean's
 * photo with Glide and attaches a tap handler that starts ZimAnchorDetailActivity for that bean.
 * The list is held by reference and not copied, so whoever changes it must call the adapter's
 * notify methods.
 */
package chat.appointment.play.Zimui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
 * Recommended anchors as photo tiles (推荐). A tap on a photo opens that anchor's profile.
 */
public class TuiJianAdapter extends RecyclerView.Adapter<TuiJianAdapter.RecommendViewHolder> {
    private Context context;
    private List<ZimGirlBean> girls;

    public TuiJianAdapter(Context context, List<ZimGirlBean> girls) {
        this.context = context;
        this.girls = girls;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView without adding it; the RecyclerView attaches the row itself.
        return new RecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zim_tuijian, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        final ZimGirlBean girl = girls.get(position);
        // The gray_e8 color shows while loading and after a failed load; DiskCacheStrategy.ALL
        // keeps both the source and the resized image on disk for tiles scrolled back into view.
        Glide.with(context)
                .load(girl.getPhotoUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.gray_e8)
                .error(R.color.gray_e8)
                .into(holder.photo);
        // A new listener is set on every bind because holders are reused; the final girl captured
        // here is the bean of the current position.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZimAnchorDetailActivity.class);
                // Appending "" makes the extra a String whatever type getUserid returns;
                // anchorType is always "voice" from this list.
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
     * Holds the photo image view, which Butter Knife fills through the matching view binder.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        ImageView photo;

        protected RecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
