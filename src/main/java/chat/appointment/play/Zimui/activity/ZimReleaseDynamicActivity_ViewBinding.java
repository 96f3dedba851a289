/*
 * Connects ZimReleaseDynamicActivity's fields to its layout and routes four clickable views to its
 * onClick. ivAddImg and ibBtnOn are both fields and click targets, while back and tvPublishDynamic
 * are click targets only. The clicked views are also held in this binding so that unbind can
 * detach their listeners.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 6 views that ZimReleaseDynamicActivity declares with @BindView and sends clicks on its
 * 4 @OnClick ids to onClick. unbind clears the fields and listeners, then the target.
 */
public class ZimReleaseDynamicActivity_ViewBinding<T extends ZimReleaseDynamicActivity> implements Unbinder {
    protected T target;

    /**
     * These are the same views as the two clickable fields, plus the two that have no field; they
     * are needed only by unbind.
     */
    private View ivAddImgView;
    private View ibBtnOnView;
    private View backView;
    private View tvPublishDynamicView;

    /**
     * target is final so the listeners can capture it. Every required lookup fails with an error
     * naming the field or method when the id is missing or the view has the wrong type.
     */
    public ZimReleaseDynamicActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.showImgRecycler = finder.findRequiredViewAsType(source, R.id.showImgRecycler, "field 'showImgRecycler'", RecyclerView.class);
        target.edtTextInfo = finder.findRequiredViewAsType(source, R.id.edtTextInfo, "field 'edtTextInfo'", EditText.class);
        // One lookup serves both the ivAddImg field, after castView checks that it is an
        // ImageView, and the click target.
        view = finder.findRequiredView(source, R.id.ivAddImg, "field 'ivAddImg' and method 'onClick'");
        target.ivAddImg = finder.castView(view, R.id.ivAddImg, "field 'ivAddImg'", ImageView.class);
        ivAddImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvYes = finder.findRequiredViewAsType(source, R.id.tvYes, "field 'tvYes'", TextView.class);
        view = finder.findRequiredView(source, R.id.ibBtnOn, "field 'ibBtnOn' and method 'onClick'");
        target.ibBtnOn = finder.castView(view, R.id.ibBtnOn, "field 'ibBtnOn'", ImageView.class);
        ibBtnOnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Here the field name and the id differ (mTopRecyclerView and topic_rv).
        target.mTopRecyclerView = finder.findRequiredViewAsType(source, R.id.topic_rv, "field 'mTopRecyclerView'", RecyclerView.class);
        view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tvPublishDynamic, "method 'onClick'");
        tvPublishDynamicView = view;
        // Every listener calls the same onClick, so the activity must branch on the id of v,
        // including tvPublishDynamic, which has no field bound here.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here rather than failing on the listener views, which are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.showImgRecycler = null;
        target.edtTextInfo = null;
        target.ivAddImg = null;
        target.tvYes = null;
        target.ibBtnOn = null;
        target.mTopRecyclerView = null;

        // The listeners come off after the fields are cleared, which removes the activity
        // reference each listener captured.
        ivAddImgView.setOnClickListener(null);
        ivAddImgView = null;
        ibBtnOnView.setOnClickListener(null);
        ibBtnOnView = null;
        backView.setOnClickListener(null);
        backView = null;
        tvPublishDynamicView.setOnClickListener(null);
        tvPublishDynamicView = null;

        this.target = null;
    }
}
