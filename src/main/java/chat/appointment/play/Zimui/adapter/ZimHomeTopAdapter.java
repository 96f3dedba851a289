/*
 * Shows a strip of ZimGirlBean avatars in item_main_list_top rows, loading each photo through
 * ImageLoader with a corner radius of 20. Tapping an avatar opens ZimAnchorDetailActivity with
 * that user's id as a string, the name, and an anchorType of voice. The list passed in is used as
 * given, or an empty list is used when the argument is null.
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
import chat.appointment.play.Zimutils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ZimHomeTopAdapter extends RecyclerView.Adapter<ZimHomeTopAdapter.ViewHolder> {

    private Context context;

    /**
     * Holds the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    ViewHolder lastViewHolder;
    private List<ZimGirlBean> girls = new ArrayList<>();

    public ZimHomeTopAdapter(List<ZimGirlBean> newGirls, Context context){
        this.context = context;
        if (newGirls != null){
            girls = newGirls;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ZimGirlBean girl = girls.get(position);

        // A new listener is attached on each bind, capturing this position's bean so the tap opens
        // the right user.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ZimAnchorDetailActivity.class);
                intent.putExtra("userid",girl.getUserid()+"");
                intent.putExtra("name",girl.getName());
                intent.putExtra("anchorType","voice");
                context.startActivity(intent);
            }
        });

        ImageLoader.loadRoundedImage(context, girl.getPhotoUrl(), holder.img,20);
    }

    @Override
    public int getItemCount() {
        return girls.size();
    }

    /**
     * Using the position as the view type means holders are never shared between positions.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        lastViewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_list_top, parent, false));
        return lastViewHolder;
    }

    /**
     * ButterKnife.bind fills img from the inflated row when the holder is constructed.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
