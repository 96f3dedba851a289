/*
 * Binds the twenty-two view fields of ZimDynamicDetailsActivity to views found by id in source:
 * its text, edit, image, layout, pager, list and scroll views. Each lookup requires the view to
 * exist and to be of the field's class. So renaming an id or changing a view's type in the layout
 * without changing the matching line fails at bind time. No listeners are set here. unbind nulls
 * every field in the same order and then the target, and it throws if called twice.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 22 views that ZimDynamicDetailsActivity declares with @BindView. unbind clears them,
 * then the target.
 */
public class DynamicDetailsActivityUnbinder<T extends ZimDynamicDetailsActivity> implements Unbinder {
    protected T target;

    public DynamicDetailsActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // The field name and the id differ here, since tvWriteEd reads tv_write_vip_ed. Error
        // messages name the field by the quoted string, not by the id.
        target.tvWriteEd = finder.findRequiredViewAsType(source, R.id.tv_write_vip_ed, "field 'tvWriteEd'", EditText.class);
        target.tvWriteBefore = finder.findRequiredViewAsType(source, R.id.tv_write_vip_before, "field 'tvWriteBefore'", TextView.class);
        target.tvWriteEdButCommented = finder.findRequiredViewAsType(source, R.id.tv_write_vip_ed_but_commented, "field 'tvWriteEdButCommented'", TextView.class);
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.topInfo = finder.findRequiredViewAsType(source, R.id.top_info, "field 'topInfo'", LinearLayout.class);
        target.topic = finder.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
        target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.onlyOneImage = finder.findRequiredViewAsType(source, R.id.onlyOneImage, "field 'onlyOneImage'", ImageView.class);
        target.likeIcon = finder.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
        // likeIcon and likeIcons are two separate image views, bound to like_icon and like_icon_s.
        target.likeIcons = finder.findRequiredViewAsType(source, R.id.like_icon_s, "field 'likeIcons'", ImageView.class);
        target.likeNum = finder.findRequiredViewAsType(source, R.id.like_num, "field 'likeNum'", TextView.class);
        target.llLiked = finder.findRequiredViewAsType(source, R.id.ll_liked, "field 'llLiked'", LinearLayout.class);
        target.comment = finder.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
        target.tvNumber = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.play = finder.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
        // back is bound only as an ImageView field, and no click listener is set on it here.
        target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.fl_dynamic_photo = finder.findRequiredViewAsType(source, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo'", FrameLayout.class);
        target.tvCommentNum = finder.findRequiredViewAsType(source, R.id.tvCommentNum, "field 'tvCommentNum'", TextView.class);
        // galleryPager reads the id vp and scrollView reads comment_scroll, so search by id, not
        // by field name, when editing the layout.
        target.galleryPager = finder.findRequiredViewAsType(source, R.id.vp, "field 'galleryPager'", ViewPager.class);
        target.commentRecycler = finder.findRequiredViewAsType(source, R.id.commentRecycler, "field 'commentRecycler'", RecyclerView.class);
        target.scrollView = finder.findRequiredViewAsType(source, R.id.comment_scroll, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is cleared here. A field added above must also be
        // nulled here, or the activity's view stays referenced after unbind.
        target.tvWriteEd = null;
        target.tvWriteBefore = null;
        target.tvWriteEdButCommented = null;
        target.photo = null;
        target.name = null;
        target.topInfo = null;
        target.topic = null;
        target.time = null;
        target.onlyOneImage = null;
        target.likeIcon = null;
        target.likeIcons = null;
        target.likeNum = null;
        target.llLiked = null;
        target.comment = null;
        target.tvNumber = null;
        target.play = null;
        target.back = null;
        target.fl_dynamic_photo = null;
        target.tvCommentNum = null;
        target.galleryPager = null;
        target.commentRecycler = null;
        target.scrollView = null;

        this.target = null;
    }
}
