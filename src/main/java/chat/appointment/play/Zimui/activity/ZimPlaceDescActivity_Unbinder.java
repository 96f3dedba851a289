/*
 * Connects ZimPlaceDescActivity's view fields to its inflated layout for as long as the binding
 * lives, and drops every reference on teardown. The constructor needs the layout to be present in
 * source already, and unbind may run only once.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 13 views that ZimPlaceDescActivity declares with @BindView. unbind clears them, then
 * the target.
 */
public class ZimPlaceDescActivity_Unbinder<T extends ZimPlaceDescActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required. A missing id, or a view of another type, raises an error naming
     * the field, so removing a view from the layout means removing its field here and in the
     * activity.
     */
    public ZimPlaceDescActivity_Unbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        target.descRecycler = finder.findRequiredViewAsType(source, R.id.descRecycler, "field 'descRecycler'", RecyclerView.class);
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.llCollectPlace = finder.findRequiredViewAsType(source, R.id.llCollectPlace, "field 'llCollectPlace'", LinearLayout.class);
        target.ivWantLike = finder.findRequiredViewAsType(source, R.id.ivWantLike, "field 'ivWantLike'", ImageView.class);
        // Here the field name and the id differ (tvPeople and tv_people_num), as they do for the
        // five photo fields below, so renaming either side must keep the pair matched.
        target.tvPeople = finder.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tvPeople'", TextView.class);
        target.tvName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.ivPhoto = finder.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
        target.placePhotot1 = finder.findRequiredViewAsType(source, R.id.item_place_photo1, "field 'placePhotot1'", ImageView.class);
        target.placePhotot2 = finder.findRequiredViewAsType(source, R.id.item_place_photo2, "field 'placePhotot2'", ImageView.class);
        target.placePhotot3 = finder.findRequiredViewAsType(source, R.id.item_place_photo3, "field 'placePhotot3'", ImageView.class);
        target.placePhotot4 = finder.findRequiredViewAsType(source, R.id.item_place_photo4, "field 'placePhotot4'", ImageView.class);
        target.placePhotot5 = finder.findRequiredViewAsType(source, R.id.item_place_photo5, "field 'placePhotot5'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call lands here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are cleared before the target, so none of these views stays reachable from
        // the activity.
        target.ivLeft = null;
        target.descRecycler = null;
        target.tvTitle = null;
        target.llCollectPlace = null;
        target.ivWantLike = null;
        target.tvPeople = null;
        target.tvName = null;
        target.ivPhoto = null;
        target.placePhotot1 = null;
        target.placePhotot2 = null;
        target.placePhotot3 = null;
        target.placePhotot4 = null;
        target.placePhotot5 = null;

        this.target = null;
    }
}
