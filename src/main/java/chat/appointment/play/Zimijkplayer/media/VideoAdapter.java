/*
 * Keeps its own copy of the video list, which setVideos replaces whole and redraws with
 * notifyDataSetChanged. Each view holder owns one IjkVideoView, added into its videoLayout, and
 * gets its view fields through VideoViewHolderBinding. A holder is stopped on every bind and every
 * recycle, so a reused holder never carries another page's video, and only an explicit play call
 * starts one. Labels come from the cached anchor list, looked up each time a page is bound.
 */
package chat.appointment.play.Zimijkplayer.media;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimmodel.entity.ZimVideo;
import chat.appointment.play.Zimui.entity.ZimGirlBean;

import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of ZimVideoListLayout, one video each: its cover, the player (started by play), the
 * anchor's name, age, height and sign of the zodiac as labels when she is among the known
 * anchors (AppConfig.findGirl), a close button
 * and the video chat button, both reported to the PageListener.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private final List<ZimVideo> videos = new ArrayList<>();
    private final PageListener listener;

    public VideoAdapter(PageListener listener) {
        this.listener = listener;
    }

    public void setVideos(List<ZimVideo> list) {
        // Clears the list and then copies into it, so later changes to the caller's list do not
        // reach the adapter.
        videos.clear();
        videos.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_zim_video_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        ZimVideo video = videos.get(position);
        holder.video = video;
        // Stops any playback left over from the holder's previous position before the new video is
        // shown.
        holder.stop();
        Glide.with(holder.itemView.getContext()).load(video.getThumbnailUrl()).into(holder.videoCoverBg);
        List<String> labels = new ArrayList<>();
        // Re-parses the cached anchor list on every bind. When the anchor is not found, an empty
        // label list clears the labels left from the previous page.
        ZimGirlBean anchor = AppConfig.findGirl(video.getUserid());
        if (anchor != null) {
            labels.add(anchor.getName());
            // Age 22 and height 165 show as "22岁" and "165cm".
            labels.add(anchor.getAge() + "岁");
            labels.add(anchor.getHeight() + "cm");
            labels.add(anchor.getConstellation());
        }
        holder.labelsView.setLabels(labels, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int index, String data) {
                return data;
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull VideoViewHolder holder) {
        // Frees the player as the holder leaves the screen, so recycled pages hold no MediaPlayer.
        holder.stop();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /** Hears the buttons of a page. */
    public interface PageListener {
        void onBack();

        void onVideoChat(ZimVideo video);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout scrollContainer;
        LinearLayout videoContainer;
        FrameLayout videoLayout;
        RelativeLayout showView;
        ImageView back;
        ImageView videoCoverBg;
        LabelsView labelsView;
        LabelsView goodAtLabelsView;
        FrameLayout videoEnter;
        private final IjkVideoView player;
        private ZimVideo video;

        VideoViewHolder(View itemView) {
            super(itemView);
            // Fills the view fields from itemView. They are null until this runs, so it has to
            // come before videoLayout and back are used.
            new VideoViewHolderBinding<>(this, Finder.VIEW, itemView);
            player = new IjkVideoView(itemView.getContext());
            videoLayout.addView(player, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBack();
                }
            });
        }

        /** The video chat button. */
        void onClick() {
            // Reports whichever video is currently bound to this holder.
            listener.onVideoChat(video);
        }

        /** Plays this page's video over and over. */
        public void play() {
            // stop clears the URI, so each play sets it again, and a new player is built for the
            // URL.
            player.setVideoURI(Uri.parse(video.getVideoUrl()));
            player.startPlay(true);
        }

        public void stop() {
            // Passing true also clears the play request and the URI, so a surface that comes back
            // later does not restart the video.
            player.release(true);
        }
    }
}
