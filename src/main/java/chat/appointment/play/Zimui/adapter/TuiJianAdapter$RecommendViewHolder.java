package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import chat.appointment.play.R;

/**
 * Holds the photo image view, which Butter Knife fills through the matching view binder.
 */
class TuiJianAdapter$RecommendViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.photo)
    ImageView photo;

    protected TuiJianAdapter$RecommendViewHolder() {
        super(null);
    }
}
