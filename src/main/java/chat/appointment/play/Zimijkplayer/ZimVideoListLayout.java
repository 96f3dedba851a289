/*
 * Builds its own vertical RecyclerView in code and uses a PagerSnapHelper to make it page like a
 * pager, so every scroll settles on exactly one full-screen VideoAdapter page. Playback follows
 * the settled page: whenever scrolling goes idle, and once after a load, playShownPage stops the
 * holder in playing and starts the one now shown. Network callbacks arrive off the main thread, so
 * results and messages are posted back to this view before they touch the adapter or the listener.
 * Detaching from the window stops whatever is playing.
 */
package chat.appointment.play.Zimijkplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimijkplayer.media.VideoAdapter;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimmodel.entity.ZimVideo;
import chat.appointment.play.Zimui.activity.ZimVideoChatViewActivity;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * The anchors' videos one to a screen (ZimGirlDetailActivity, ZimVideoListActivity): swiped up
 * and down a page at a time, the page shown plays. loadVideos asks api/all/video/list. A page's
 * close button and the video chat button are handed to the OnActionListener: onClose and onBack
 * when the user leaves, onAction when a video call to the anchor starts (it needs 500 coins and
 * the anchor among the known ones), onMessage with the reason when it cannot.
 */
public class ZimVideoListLayout extends FrameLayout {
    private static final String URL = "http://api.example/chatserver//api/all/video/list";

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final VideoAdapter adapter;
    private Activity activity;
    private OnActionListener listener;
    /**
     * The one holder playing now, or null. It is kept so that a new page can stop the old one, and
     * so that settling again on the same page does not restart it.
     */
    private VideoAdapter.VideoViewHolder playing;

    public ZimVideoListLayout(Context context) {
        this(context, null);
    }

    public ZimVideoListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        pager.setLayoutManager(layoutManager);
        // Snaps each fling to a single page. Without it the list could rest between two videos,
        // with no item fully visible.
        new PagerSnapHelper().attachToRecyclerView(pager);
        adapter = new VideoAdapter(new VideoAdapter.PageListener() {
            @Override
            public void onBack() {
                // onClose is called before onBack, and neither is called when no listener is set.
                if (listener != null) {
                    listener.onClose();
                    listener.onBack();
                }
            }

            @Override
            public void onVideoChat(ZimVideo video) {
                startVideoChat(video);
            }
        });
        pager.setAdapter(adapter);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only once the pager has settled; during a drag or fling, two pages can be
                // partly visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playShownPage();
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The activity the layout shows in (ZimGirlDetailActivity). */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The activity the layout shows in (ZimVideoListActivity). */
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /** Asks the server for the videos and shows them, the first one playing. */
    public void loadVideos() {
        // The empty form body makes this a POST that carries no parameters.
        Request request = new Request.Builder().url(URL).post(new FormBody.Builder().build()).build();
        // enqueue runs the callbacks on OkHttp's background thread, never on the main thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every network failure shows the same text, and the pages already shown stay as
                // they were.
                message("服务器连接异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                final List<ZimVideo> videos = new ArrayList<>();
                // A body that is not JSON, or JSON without data, still posts an empty list, which
                // clears the pages.
                if (JsonUtils.isJson(result)) {
                    JSONObject json = JSON.parseObject(result);
                    if (json.getString("data") != null) {
                        videos.addAll(JSON.parseArray(json.getString("data"), ZimVideo.class));
                    }
                }
                // Switches to the main thread, since the adapter and the RecyclerView may only be
                // changed there.
                post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setVideos(videos);
                        // The second post waits until the RecyclerView has laid out the new items.
                        // Before that no view holder exists, and playShownPage would return early
                        // without starting the first video.
                        pager.post(new Runnable() {
                            @Override
                            public void run() {
                                playShownPage();
                            }
                        });
                    }
                });
            }
        });
    }

    private void playShownPage() {
        // Once snapping has settled, the first fully visible item is the page on screen. The
        // result is NO_POSITION when no page is fully shown, for example with an empty list.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        VideoAdapter.VideoViewHolder holder =
                (VideoAdapter.VideoViewHolder) pager.findViewHolderForAdapterPosition(position);
        // A holder not yet laid out is skipped. The holder already playing is left alone, so its
        // video does not restart from the beginning.
        if (holder == null || holder == playing) {
            return;
        }
        if (playing != null) {
            playing.stop();
        }
        playing = holder;
        holder.play();
    }

    /** Calls the anchor of video, as ZimVideoContainerFragment does. */
    private void startVideoChat(ZimVideo video) {
        // Falls back to the view's own context when neither setActivity nor bindActivity has been
        // called.
        Context context = activity != null ? activity : getContext();
        // The cached coin balance must be at least 500: 499 stops here with the balance message,
        // while 500 goes on. The balance is only checked here, not charged.
        if (SpUtils.getInt(context, "coin", 0) < 500) {
            message("您的余额不足");
            return;
        }
        // An anchor missing from the cached list is reported to the user as offline.
        ZimGirlBean anchor = AppConfig.findGirl(video.getUserid());
        if (anchor == null) {
            message("当前用户已离线，请稍后再拨");
            return;
        }
        String userid = SpUtils.getString(context, "userid", "");
        String myPhoto = SpUtils.getString(context, "photoUrl", "");
        // Posts a video-type event with empty content to EventBus, carrying the user's id, name
        // and photo and the anchor's id, before the call screen opens.
        ZimEventBean event = new ZimEventBean();
        event.setSenderid(userid);
        event.setSenderName(SpUtils.getString(context, "userName", ""));
        event.setSenderPhoto(myPhoto);
        event.setType("视频");
        event.setContent("");
        event.setFriendid(anchor.getUserid() + "");
        EventBus.getDefault().post(event);

        Intent intent = new Intent(context, ZimVideoChatViewActivity.class);
        // The call channel is named after the caller's own user id, and isSelfCall marks this user
        // as the one placing the call.
        intent.putExtra("channelName", userid);
        intent.putExtra("isSelfCall", true);
        intent.putExtra("name", anchor.getName());
        intent.putExtra("photo", myPhoto);
        intent.putExtra("friendid", anchor.getUserid() + "");
        intent.putExtra("peerPhoto", anchor.getPhotoUrl());
        context.startActivity(intent);
        // onAction fires as soon as startActivity returns, not when the call connects.
        if (listener != null) {
            listener.onAction();
        }
    }

    /**
     * Posted so that it runs on the main thread even when called from network callbacks. It is
     * dropped if no listener is set by then.
     */
    private void message(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMessage(msg);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the player when the view leaves the window, for example when the screen closes, so
        // no video keeps playing unseen.
        if (playing != null) {
            playing.stop();
            playing = null;
        }
        super.onDetachedFromWindow();
    }

    /** Hears what happens on the pages; each screen overrides the calls it needs. */
    public abstract static class OnActionListener {
        /** The user closed the page. */
        public void onClose() {
        }

        /** The user went back from the page. */
        public void onBack() {
        }

        /** A video call to the page's anchor has started. */
        public void onAction() {
        }

        /** Something to tell the user (why a call cannot start, a failed load). */
        public void onMessage(String msg) {
        }
    }
}
