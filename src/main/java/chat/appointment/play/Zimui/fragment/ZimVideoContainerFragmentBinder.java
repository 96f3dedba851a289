/*
 * Binds the video container fragment's layout and its three IjkVideoView players, then forwards
 * clicks on three wrapping frames to the fragment's shared onClick. Fields are set in the
 * constructor and nulled in unbind, which may run only once. Only the frames fl_video_1 to
 * fl_video_3 get click listeners; the player views get none.
 */
package chat.appointment.play.Zimui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimijkplayer.media.IjkVideoView;

public class ZimVideoContainerFragmentBinder<T extends ZimVideoContainerFragment> implements Unbinder {
    protected T target;

    /**
     * The frames are held only here, not on the fragment, because unbind needs them to remove
     * their listeners.
     */
    private View video1Frame;
    private View video2Frame;
    private View video3Frame;

    public ZimVideoContainerFragmentBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.mLinearLayout = finder.findRequiredViewAsType(source, R.id.ll_video_container, "field 'mLinearLayout'", LinearLayout.class);
        // findRequiredViewAsType also casts, so a view under video1 that is not an IjkVideoView
        // fails here at bind time rather than later in the fragment.
        target.mVideoView1 = finder.findRequiredViewAsType(source, R.id.video1, "field 'mVideoView1'", IjkVideoView.class);
        target.mVideoView2 = finder.findRequiredViewAsType(source, R.id.video2, "field 'mVideoView2'", IjkVideoView.class);
        target.mVideoView3 = finder.findRequiredViewAsType(source, R.id.video3, "field 'mVideoView3'", IjkVideoView.class);

        View frame1 = finder.findRequiredView(source, R.id.fl_video_1, "method 'onClick'");
        video1Frame = frame1;
        frame1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three frames call the same method with the clicked view, so the fragment can
                // only tell them apart by that view.
                target.onClick(view);
            }
        });

        View frame2 = finder.findRequiredView(source, R.id.fl_video_2, "method 'onClick'");
        video2Frame = frame2;
        frame2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View frame3 = finder.findRequiredView(source, R.id.fl_video_3, "method 'onClick'");
        video3Frame = frame3;
        frame3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Without this guard a second unbind would fail on the frames that were already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mLinearLayout = null;
        target.mVideoView1 = null;
        target.mVideoView2 = null;
        target.mVideoView3 = null;

        video1Frame.setOnClickListener(null);
        video1Frame = null;
        video2Frame.setOnClickListener(null);
        video2Frame = null;
        video3Frame.setOnClickListener(null);
        video3Frame = null;

        // Nulling target is what makes any later unbind call throw.
        this.target = null;
    }
}
