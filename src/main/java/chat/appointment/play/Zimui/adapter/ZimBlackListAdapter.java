/*
 * Feeds a RecyclerView with thirty fixed rows, each showing a name built from a generated label
 * and one shared remote picture cropped to a circle. The constructor fills the label list,
 * onCreateViewHolder inflates item_black_list and binds its photo and name views through
 * ButterKnife, and onBindViewHolder fills them by position. Glide loads the picture
 * asynchronously, and the anonymous target swaps in a circular drawable once the bitmap arrives.
 */
package chat.appointment.play.Zimui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.app.ZimChatApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

public class ZimBlackListAdapter extends RecyclerView.Adapter<ZimBlackListAdapter.BlackListViewHolder> {

    private static final String logTag = ZimBlackListAdapter.class.getName();
    /**
     * Holds the holder most recently created by onCreateViewHolder; every creation overwrites it.
     */
    BlackListViewHolder currentViewHolder;
    private List<String> items = new ArrayList<>();
    private Context context;

    public ZimBlackListAdapter(Context context) {
        this.context = context;
        // Labels take the form group-index with group i / 10 + 1, so i = 0 gives 1-0 and i = 23
        // gives 3-23.
        for (int i = 0; i < 30; i++) {
            items.add(String.format("%s-%s", i / 10 + 1, i));
        }
    }

    @Override
    public void onBindViewHolder(final BlackListViewHolder holder, int position) {
        String info = items.get(position);
        holder.name.setText(String.format("神仙姐姐%s", info));

        Glide.with(ZimChatApplication.getInstance()).load("http://bucket.example/1569420295847.jpg")
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.photo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.photo.setImageDrawable(circularBitmapDrawable);
                    }
                });
        Log.d(logTag, "position : " + position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public BlackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        currentViewHolder = new BlackListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false));
        return currentViewHolder;
    }

    class BlackListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.name)
        TextView name;

        public BlackListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
