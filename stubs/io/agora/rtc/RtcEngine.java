// Stand-in for Agora RTC's io.agora.rtc.RtcEngine (the served SDK is native code for Android ABIs
// only: RtcEngine.create cannot load it on a JVM). A plain media engine without media: channels are
// joined and left in-process, and engines in the same channel see each other.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * One engine and its event handler. Events are posted to the main looper, never called inside the
 * caller's call. Two engines in the same channel see each other: each is told of the other's mute
 * state and, when both have video enabled, gets onFirstRemoteVideoDecoded for the other; leaving
 * tells the others onUserOffline.
 */
public class RtcEngine {
    private static final int STATS_INTERVAL_MS = 2000;
    private static final Random RANDOM = new Random();

    /** The engines made by create and not yet destroyed. */
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    /** The engines in each channel, by channel name. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();

    private final IRtcEngineEventHandler eventHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Null while not in a channel. */
    private String channel;
    private int uid;
    private long joinedAt;
    /** Remote users whose first video frame was reported. */
    private final Set<Integer> decodedVideo = new HashSet<>();

    private int channelProfile;
    private boolean videoEnabled;
    /** Null for the default 640x360. */
    private VideoEncoderConfiguration videoConfiguration;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private boolean localAudioMuted;
    private boolean speakerphoneEnabled;
    private boolean frontCamera = true;

    private final Runnable statsReporter = new Runnable() {
        @Override
        public void run() {
            final IRtcEngineEventHandler.RtcStats stats;
            synchronized (CHANNELS) {
                if (channel == null) {
                    return;
                }
                stats = stats();
            }
            eventHandler.onRtcStats(stats);
            mainHandler.postDelayed(this, STATS_INTERVAL_MS);
        }
    };

    private RtcEngine(IRtcEngineEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Every call adds a new engine, so several can meet in one channel within one process; appId
     * and context go unused, whereas the library checks the App ID and throws when creation fails.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        synchronized (CHANNELS) {
            ENGINES.add(engine);
        }
        return engine;
    }

    /**
     * The SDK keeps one engine per process, so this ends every engine made by create: each one
     * still in a channel leaves it first.
     */
    public static void destroy() {
        List<RtcEngine> engines;
        synchronized (CHANNELS) {
            engines = new ArrayList<>(ENGINES);
            ENGINES.clear();
        }
        for (RtcEngine engine : engines) {
            engine.leaveChannel();
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Only stored; here this and the other setters return nothing, where the library's return 0 or
     * a negative error code.
     */
    public void setChannelProfile(int profile) {
        channelProfile = profile;
    }

    /**
     * Joins channelName as uid (0: the engine picks one). Rejected with
     * -Constants.ERR_JOIN_CHANNEL_REJECTED, also reported to onError, while already in a channel.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        // token and optionalInfo are ignored here; the library checks the token and fails the join
        // when it is invalid.
        List<RtcEngine> others;
        synchronized (CHANNELS) {
            if (channel != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onError(Constants.ERR_JOIN_CHANNEL_REJECTED);
                    }
                });
                return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            }
            channel = channelName;
            this.uid = uid != 0 ? uid : RANDOM.nextInt(Integer.MAX_VALUE - 1) + 1;
            joinedAt = SystemClock.elapsedRealtime();
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
        }
        final int joinedUid = this.uid;
        changeState(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_CONNECTING);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // elapsed is always 0 here; the library passes the milliseconds from the
                // joinChannel call to this callback.
                eventHandler.onJoinChannelSuccess(channelName, joinedUid, 0);
            }
        });
        changeState(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
        for (RtcEngine other : others) {
            if (other.localAudioMuted) {
                other.tellAudioMuted(this);
            }
            if (localAudioMuted) {
                tellAudioMuted(other);
            }
            showVideo(this, other);
            showVideo(other, this);
        }
        mainHandler.postDelayed(statsReporter, STATS_INTERVAL_MS);
        return 0;
    }

    /**
     * Leaves the channel: the others in it get onUserOffline, this one onLeaveChannel. Does nothing
     * while not in a channel.
     */
    public void leaveChannel() {
        List<RtcEngine> others;
        final IRtcEngineEventHandler.RtcStats stats;
        synchronized (CHANNELS) {
            if (channel == null) {
                return;
            }
            stats = stats();
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            others = new ArrayList<>(members);
            for (RtcEngine other : others) {
                other.decodedVideo.remove(uid);
            }
            decodedVideo.clear();
            channel = null;
        }
        mainHandler.removeCallbacks(statsReporter);
        final int leftUid = uid;
        for (final RtcEngine other : others) {
            other.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    other.eventHandler.onUserOffline(leftUid, Constants.USER_OFFLINE_QUIT);
                }
            });
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onLeaveChannel(stats);
            }
        });
        changeState(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
    }

    /**
     * Enables video; the others in the channel with video enabled and this engine then see each
     * other's video.
     */
    public void enableVideo() {
        List<RtcEngine> others;
        synchronized (CHANNELS) {
            videoEnabled = true;
            others = others();
        }
        for (RtcEngine other : others) {
            showVideo(this, other);
            showVideo(other, this);
        }
    }

    public void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        videoConfiguration = configuration;
    }

    public void setupLocalVideo(VideoCanvas canvas) {
        // Only stored; nothing is drawn into the canvas's view, whereas the library renders the
        // local camera preview there.
        localCanvas = canvas;
    }

    public void setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
    }

    /**
     * Stops or resumes sending local audio; the others in the channel get onUserMuteAudio when it
     * changes.
     */
    public void muteLocalAudioStream(boolean muted) {
        List<RtcEngine> others;
        synchronized (CHANNELS) {
            if (localAudioMuted == muted) {
                return;
            }
            localAudioMuted = muted;
            others = others();
        }
        for (RtcEngine other : others) {
            tellAudioMuted(other);
        }
    }

    public void setEnableSpeakerphone(boolean enabled) {
        // Only stored; no audio is routed, unlike the library, which moves playback between
        // speaker and earpiece.
        speakerphoneEnabled = enabled;
    }

    public void switchCamera() {
        // Flips the flag only; the library switches the capturing camera.
        frontCamera = !frontCamera;
    }

    /** The others in this engine's channel; call holding CHANNELS. */
    private List<RtcEngine> others() {
        List<RtcEngine> others = new ArrayList<>();
        if (channel != null) {
            others.addAll(CHANNELS.get(channel));
            others.remove(this);
        }
        return others;
    }

    /** Call holding CHANNELS while in a channel. */
    private IRtcEngineEventHandler.RtcStats stats() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = CHANNELS.get(channel).size();
        return stats;
    }

    /** Tells viewer this engine's current audio mute state. */
    private void tellAudioMuted(final RtcEngine viewer) {
        final int mutedUid = uid;
        final boolean muted = localAudioMuted;
        viewer.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                viewer.eventHandler.onUserMuteAudio(mutedUid, muted);
            }
        });
    }

    /**
     * Reports sender's first video frame to viewer once, when both have video enabled and are in the
     * same channel. The size is the sender's encoder size, upright when it sends in portrait.
     */
    private static void showVideo(final RtcEngine viewer, RtcEngine sender) {
        final int senderUid;
        final int width;
        final int height;
        final int elapsed;
        synchronized (CHANNELS) {
            if (!viewer.videoEnabled || !sender.videoEnabled || viewer.channel == null
                    || !viewer.channel.equals(sender.channel) || !viewer.decodedVideo.add(sender.uid)) {
                return;
            }
            VideoEncoderConfiguration configuration = sender.videoConfiguration;
            VideoEncoderConfiguration.VideoDimensions dimensions = configuration != null
                    ? configuration.dimensions : VideoEncoderConfiguration.VD_640x360;
            boolean portrait = configuration != null && configuration.orientationMode
                    == VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
            int longer = Math.max(dimensions.width, dimensions.height);
            int shorter = Math.min(dimensions.width, dimensions.height);
            width = portrait ? shorter : dimensions.width;
            height = portrait ? longer : dimensions.height;
            senderUid = sender.uid;
            elapsed = (int) (SystemClock.elapsedRealtime() - viewer.joinedAt);
        }
        viewer.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                viewer.eventHandler.onFirstRemoteVideoDecoded(senderUid, width, height, elapsed);
            }
        });
    }

    private void changeState(final int state, final int reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onConnectionStateChanged(state, reason);
            }
        });
    }
}
