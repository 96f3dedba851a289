/*
 * Each bind classifies a message from its text alone. getItemViewType picks the kind, parsing the
 * JSON record when the text opens with a brace; onBindViewHolder parses again, resets every
 * optional view of the shared row, then shows the side (self or peer) and the one part that kind
 * uses. Two pieces of state span rows: peerRead, which refresh() turns on, and the single
 * MediaPlayer of the voice message playing, which the owner must free with release() when the chat
 * closes. The message list is the caller's, held by reference, so additions need the usual notify
 * calls.
 */
package chat.appointment.play.Zimui.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimMessageBean;
import chat.appointment.play.Zimui.activity.ZimAnchorDetailActivity;
import chat.appointment.play.Zimui.activity.ZimRealAnchorDetailActivity;
import chat.appointment.play.Zimui.entity.message.ZimMsgRuleRecord;
import chat.appointment.play.Zimui.entity.message.ZimMsgRuleRecordAnswerBo;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimwidget.ZimRoundRectImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat bubbles of ZimMessageActivity, over the activity's own message list. A message is the
 * plain text, or (with the robot anchors) the JSON of a ZimMsgRuleRecord whose content is the
 * text. Kinds: own text (right), the peer's text (left; ".mp3" text is a voice message played on
 * tap), the peer's question card (a record with answer options), a picture (an image address,
 * which is how gifts are sent) and a call record ("#未接听s#", "#通话时长y#01:05", "#拒绝s#",
 * "#取消y#": s = video, y = voice; a tap calls back through OnCallListener). Every row inflates
 * item_zim_message_row, which holds both sides (item_zim_message_left and _right); the view type
 * keeps holders of one kind together.
 */
public class ZimMessageAdapter extends RecyclerView.Adapter<ZimMessageAdapter.MyViewHolder> {
    private static final String TAG = "ZimMessageAdapter";

    /**
     * The view types; TYPE_SENT and TYPE_RECEIVED both bind through the default branch, where the
     * side decides which bubble is used.
     */
    private static final int TYPE_SENT = 0;
    private static final int TYPE_RECEIVED = 1;
    private static final int TYPE_QUESTION = 2;
    private static final int TYPE_GIFT = 3;
    private static final int TYPE_CALL = 4;

    /**
     * Group 1 is the call event, group 2 the kind (s or y), and group 3 whatever follows the
     * second #, which may be empty. matches() needs the whole text to fit, so "x#拒绝s#" is not a
     * call record.
     */
    private static final Pattern CALL_RECORD = Pattern.compile("#(未接听|通话时长|拒绝|取消)([sy])#(.*)");

    private Context context;
    private List<ZimMessageBean> messages;
    /**
     * peerPhoto and senderPhoto are the avatar addresses of the left and right sides; targetName
     * also heads the 拍一拍 line.
     */
    private String peerPhoto;
    private String targetName;
    private String friendId;
    private String senderPhoto;
    private boolean isShowJump;
    private boolean specialIdMode;
    private String originalFriendId;
    private String anchorType;
    // Set by refresh() when the peer has read the chat: own messages then show readImage.
    private boolean peerRead;
    /**
     * Only one voice message plays at a time: playVoice releases this player before making a new
     * one.
     */
    private MediaPlayer player;
    private OnImageClickListener onImageClickListener;
    private OnCallListener onCallListener;

    public interface OnImageClickListener {
        /**
         * url is the picture address and the four ints are its on-screen bounds in pixels; this
         * adapter always passes position 0 and isAudio false.
         */
        void onImageClick(String url, int left, int top, int width, int height, int position, boolean isAudio);
    }

    public interface OnCallListener {
        /**
         * Fired by a tap on any call record, with no detail of which one.
         */
        void call();
    }

    /**
     * specialIdMode: friendId is the real anchor standing in for originalFriendId, the anchor the
     * user opened the chat with (her profile is the one shown). isShowJump shows the "拍一拍" line
     * with its link to that profile at the top of the chat.
     */
    public ZimMessageAdapter(Context context, List<ZimMessageBean> messages, String peerPhoto, String targetName,
                             String friendId, String senderPhoto, boolean isShowJump, boolean specialIdMode,
                             String originalFriendId) {
        this.context = context;
        this.messages = messages;
        this.peerPhoto = peerPhoto;
        this.targetName = targetName;
        this.friendId = friendId;
        this.senderPhoto = senderPhoto;
        this.isShowJump = isShowJump;
        this.specialIdMode = specialIdMode;
        this.originalFriendId = originalFriendId;
        // Kept with the chat record: the conversation list shows and reopens the chat by them.
        SpUtils.putString(context, friendId + "MessageSpecialIdsName", targetName);
        // For friendId "123" the keys are "123MessageSpecialIdsName" and
        // "123MessageSpecialIdsUrl"; they are written under friendId even in specialIdMode.
        SpUtils.putString(context, friendId + "MessageSpecialIdsUrl", peerPhoto);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void setOnCallListener(OnCallListener onCallListener) {
        this.onCallListener = onCallListener;
    }

    /**
     * "voice" or "video", from the message list answer; the profile opened from the chat gets it.
     */
    public void setAnchorType(String anchorType) {
        this.anchorType = anchorType;
    }

    /**
     * The peer has read the chat: every own message shows as read.
     */
    public void refresh() {
        // Nothing in this class sets it back to false, so once it is set every own message, old or
        // new, shows as read.
        peerRead = true;
        notifyDataSetChanged();
    }

    /**
     * Stops a voice message that is playing and frees the player.
     */
    public void release() {
        // Does nothing when no player exists, so it can be called repeatedly and before any
        // playback.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: a call record or a picture wins over the side, and only a peer's message
        // can become a question. For example, an own text that is an image address is TYPE_GIFT,
        // and an own record with answers is TYPE_SENT.
        ZimMessageBean message = messages.get(position);
        ZimMsgRuleRecord record = toRecord(message.getMessage());
        String text = record != null ? record.getContent() : message.getMessage();
        // && binds tighter than ||, so this reads (record of type call) or (text fits
        // CALL_RECORD), which also catches call records sent as plain text.
        if (record != null && "call".equals(record.getType()) || CALL_RECORD.matcher(text).matches()) {
            return TYPE_CALL;
        }
        if (isPicture(text)) {
            return TYPE_GIFT;
        }
        if (message.isSelf()) {
            return TYPE_SENT;
        }
        if (record != null && record.getAnswer() != null && !record.getAnswer().isEmpty()) {
            return TYPE_QUESTION;
        }
        return TYPE_RECEIVED;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zim_message_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ZimMessageBean message = messages.get(position);
        ZimMsgRuleRecord record = toRecord(message.getMessage());
        // Reparsed here rather than cached, so the bind reads the same text that getItemViewType
        // classified.
        final String text = record != null ? record.getContent() : message.getMessage();
        boolean self = message.isSelf();

        // The time shows above the first message and whenever the minute changes.
        String time = minuteOf(message.getTime());
        // Messages at 10:05:09 and 10:05:40 of one day give equal minute strings, so the second
        // hides its time; one at 10:06:01 shows it again.
        boolean showTime = position == 0 || !time.equals(minuteOf(messages.get(position - 1).getTime()));
        holder.sendTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
        holder.sendTime.setText(time);

        // Only the first row shows the 拍一拍 line; its text and link are set on every row so a
        // recycled holder carries the current values.
        holder.llPyp.setVisibility(isShowJump && position == 0 ? View.VISIBLE : View.GONE);
        holder.paiyipai.setText(targetName + " 拍了拍你");
        holder.paiyipaiJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPeerProfile();
            }
        });

        holder.layoutLeft.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.layoutRight.setVisibility(self ? View.VISIBLE : View.GONE);
        // Holders are reused across positions and kinds, so every optional part is hidden first;
        // without this, a recycled row would still show the picture or call of the message it held
        // before.
        hideContents(holder);
        if (self) {
            Glide.with(context).load(senderPhoto).dontAnimate().into(holder.photo_r);
            // readImage belongs to each own message, but peerRead is one flag for the whole chat.
            holder.readImage.setVisibility(peerRead ? View.VISIBLE : View.GONE);
        } else {
            Glide.with(context).load(peerPhoto).dontAnimate().into(holder.photo_l);
            // Tapping the peer's avatar opens the same profile as the 拍一拍 link.
            holder.photo_l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPeerProfile();
                }
            });
        }

        // holder.getItemViewType() is the type this holder was created for, which equals
        // getItemViewType(position) for the row being bound.
        switch (holder.getItemViewType()) {
            case TYPE_CALL: {
                TextView call = self ? holder.call_r : holder.call_l;
                call.setVisibility(View.VISIBLE);
                // For a "call" record whose content doesn't fit CALL_RECORD, callText returns the
                // content as it is.
                call.setText(callText(text));
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCallListener != null) {
                            onCallListener.call();
                        }
                    }
                });
                break;
            }
            case TYPE_GIFT: {
                FrameLayout container = self ? holder.fl_container_r : holder.fl_container_l;
                final ZimRoundRectImageView image = self ? holder.image_and_video_r : holder.image_and_video_l;
                container.setVisibility(View.VISIBLE);
                Glide.with(context).load(text).dontAnimate().into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageClickListener != null) {
                            // The location is read at tap time, so it reflects any scrolling since
                            // the bind.
                            int[] location = new int[2];
                            image.getLocationOnScreen(location);
                            onImageClickListener.onImageClick(text, location[0], location[1], image.getWidth(), image.getHeight(), 0, false);
                        }
                    }
                });
                break;
            }
            // Question cards reach here only for peer messages, so the left bubble holds the
            // options while title holds the question text.
            case TYPE_QUESTION: {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(text);
                StringBuilder options = new StringBuilder();
                // record is non-null here because TYPE_QUESTION needs a parsed record with a
                // non-empty answer list.
                for (ZimMsgRuleRecordAnswerBo answer : record.getAnswer()) {
                    // Joins the options with newlines and no trailing one: options A, B, C give
                    // "A\nB\nC".
                    if (options.length() > 0) {
                        options.append('\n');
                    }
                    options.append(answer.getOption());
                }
                holder.textViewOtherMsg.setVisibility(View.VISIBLE);
                holder.textViewOtherMsg.setText(options);
                break;
            }
            default: {
                // The check ignores case, so "clip.MP3" also plays; only the voice view shows, not
                // the address.
                if (text.toLowerCase(Locale.ROOT).endsWith(".mp3")) {
                    View voice = self ? holder.voice_r : holder.ll_voice_l;
                    voice.setVisibility(View.VISIBLE);
                    voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playVoice(text);
                        }
                    });
                } else {
                    // Everything else is plain text, shown in the bubble of its side.
                    TextView bubble = self ? holder.textViewSelfMsg : holder.textViewOtherMsg;
                    bubble.setVisibility(View.VISIBLE);
                    bubble.setText(text);
                }
                break;
            }
        }
    }

    /**
     * Hides every part of both sides that only some kinds show.
     */
    private void hideContents(MyViewHolder holder) {
        holder.title.setVisibility(View.GONE);
        holder.textViewOtherMsg.setVisibility(View.GONE);
        holder.fl_container_l.setVisibility(View.GONE);
        holder.play_l.setVisibility(View.GONE);
        holder.ll_voice_l.setVisibility(View.GONE);
        holder.call_l.setVisibility(View.GONE);
        holder.fl_map_container.setVisibility(View.GONE);
        holder.textViewSelfMsg.setVisibility(View.GONE);
        holder.fl_container_r.setVisibility(View.GONE);
        holder.play_r.setVisibility(View.GONE);
        holder.voice_r.setVisibility(View.GONE);
        holder.call_r.setVisibility(View.GONE);
        holder.readImage.setVisibility(View.GONE);
    }

    /**
     * The record a message holds when its text is a JSON object, else null (plain text).
     */
    private static ZimMsgRuleRecord toRecord(String message) {
        // Only the first character is tested, so any text opening with { is parsed as a record,
        // and nothing else is.
        if (message.startsWith("{")) {
            return JSON.parseObject(message, ZimMsgRuleRecord.class);
        }
        return null;
    }

    private static boolean isPicture(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        return (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("/"))
                && (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                || lower.endsWith(".gif") || lower.endsWith(".webp"));
    }

    /**
     * "#通话时长s#01:05" reads "视频通话 通话时长 01:05", "#未接听y#" reads "语音通话 未接听"; other
     * call records show their text.
     */
    private static String callText(String text) {
        Matcher matcher = CALL_RECORD.matcher(text);
        if (!matcher.matches()) {
            return text;
        }
        // The pattern allows only s or y here, so anything other than s is voice.
        String kind = matcher.group(2).equals("s") ? "视频通话" : "语音通话";
        String rest = matcher.group(3);
        // For "#取消s#" group 3 is empty, so the result is "视频通话 取消" with no trailing space.
        return kind + " " + matcher.group(1) + (rest.isEmpty() ? "" : " " + rest);
    }

    /**
     * "2021-03-31 10:05:09" gives "2021-03-31 10:05".
     */
    private static String minuteOf(String time) {
        // A null or empty time gives "", so untimed messages compare equal and only the first of a
        // run shows its empty time.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Cutting at 16 characters keeps year through minute of a "yyyy-MM-dd HH:mm:ss" string;
        // shorter strings are compared whole.
        return time.length() > 16 ? time.substring(0, 16) : time;
    }

    /**
     * The profile of the anchor the user opened the chat with: the robot anchors' profile page for
     * ids below 1000000, the real anchors' page otherwise.
     */
    private void openPeerProfile() {
        String anchorId = specialIdMode ? originalFriendId : friendId;
        Intent intent;
        // anchorId must be a decimal number. "999999" opens ZimAnchorDetailActivity and "1000000"
        // opens ZimRealAnchorDetailActivity, which alone gets the avatar address.
        if (Long.parseLong(anchorId) < 1000000) {
            intent = new Intent(context, ZimAnchorDetailActivity.class);
        } else {
            intent = new Intent(context, ZimRealAnchorDetailActivity.class);
            intent.putExtra("photoUrl", peerPhoto);
        }
        intent.putExtra("userid", anchorId);
        intent.putExtra("name", targetName);
        // anchorType is null until setAnchorType is called.
        intent.putExtra("anchorType", anchorType);
        context.startActivity(intent);
    }

    /**
     * Plays a voice message from its address, stopping the one playing before.
     */
    private void playVoice(String url) {
        // Releasing first makes a second tap stop the current message before the new one starts.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            // prepareAsync loads the address off the main thread; start waits for onPrepared, so
            // playback begins once the player is ready.
            player.prepareAsync();
        } catch (IOException e) {
            // If setDataSource fails, the error is logged and nothing plays; the unprepared player
            // stays until the next release.
            Log.e(TAG, "voice message " + url, e);
        }
    }

    /**
     * Butter Knife fills every annotated field from item_zim_message_row and throws if an id is
     * missing or has another view type, so the row layout must keep all of them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_photo_l)
        ImageView photo_l;
        @BindView(R.id.image_and_video_l)
        ZimRoundRectImageView image_and_video_l;
        @BindView(R.id.play_l)
        ImageView play_l;
        @BindView(R.id.item_msg_l)
        TextView textViewOtherMsg;
        @BindView(R.id.item_photo_r)
        ImageView photo_r;
        @BindView(R.id.image_and_video_r)
        ZimRoundRectImageView image_and_video_r;
        @BindView(R.id.weixin_pyp)
        TextView paiyipai;
        @BindView(R.id.weixin_pyp_jump)
        TextView paiyipaiJump;
        @BindView(R.id.ll_weixin_pyp)
        LinearLayout llPyp;
        @BindView(R.id.play_r)
        ImageView play_r;
        @BindView(R.id.item_msg_r)
        TextView textViewSelfMsg;
        @BindView(R.id.item_layout_l)
        RelativeLayout layoutLeft;
        @BindView(R.id.item_layout_r)
        RelativeLayout layoutRight;
        @BindView(R.id.fl_container_l)
        FrameLayout fl_container_l;
        @BindView(R.id.fl_container_r)
        FrameLayout fl_container_r;
        @BindView(R.id.send_time)
        TextView sendTime;
        @BindView(R.id.item_call_l)
        TextView call_l;
        @BindView(R.id.item_call_r)
        TextView call_r;
        /**
         * voice_r is the right-hand voice view; on the left, the whole fl_voice_l row is toggled
         * instead.
         */
        @BindView(R.id.item_voice_r)
        TextView voice_r;
        @BindView(R.id.item_voice_l)
        TextView voice_l;
        @BindView(R.id.fl_voice_l)
        LinearLayout ll_voice_l;
        @BindView(R.id.item_voice_l_image)
        ImageView item_voice_l_image;
        @BindView(R.id.fl_map_container)
        FrameLayout fl_map_container;
        @BindView(R.id.mapImage)
        ImageView mapImage;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.readImage)
        ImageView readImage;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
