/*
 * Shows a RecyclerView feed of dynamic posts, each with the poster's avatar and name, a relative
 * time, text with an optional topic prefix, a photo or a video play button, and like and comment
 * counts. onBindViewHolder reconnects the shared ChatSocket and wires the clicks: the avatar opens
 * the anchor detail screen, the image and comment icon open post details, like posts to the server
 * and may send a socket notice, and the greeting button records a per-user flag, opens chat and
 * schedules socket messages drawn from weight tables. The weight arrays, random source and socket
 * are shared by all rows, and greeting clicks overwrite currentWeights.
 */
package chat.appointment.play.Zimui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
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

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.ZimChatTemplates;
import chat.appointment.play.Zimconfig.ZimPushAnchorChecker;
import chat.appointment.play.Zimmodel.entity.ZimDynamicBean;
import chat.appointment.play.Zimui.activity.ZimAnchorDetailActivity;
import chat.appointment.play.Zimui.activity.ZimDynamicDetailsActivity;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.MessageDialog;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ImageLoader;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.TimeDiff;
import chat.appointment.play.Zimutils.TimeUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimDynamicAdapter extends RecyclerView.Adapter<ZimDynamicAdapter.RecommendViewHolder> {

    private static final String TAG = ZimDynamicAdapter.class.getName();
    private Activity activity;
    private boolean hideTopInfo = false;
    private List<ZimDynamicBean> dynamics = new ArrayList<>();
    private Context context;
    /**
     * Each weight table has ten entries picked by random.nextInt(10); 0 means a delayed greeting,
     * 1 a delayed notice, and any other value sends nothing. Copied into currentWeights, these
     * defaults give 3 of 10 greeting, 2 of 10 notice and 5 of 10 nothing.
     */
    private int[] defaultWeights = new int[]{
            0, 0,
            1, 2, 2, 1, 2,
            2, 2, 0
    };

    /**
     * These starting values apply until a greeting click either replaces the array (user marked
     * "liked") or copies defaultWeights into it, so later draws depend on earlier clicks.
     */
    private int[] currentWeights = new int[]{
            0, 1,
            1, 2, 2, 1, 2,
            2, 2, 2
    };

    /**
     * Used on a like: four of the ten entries are 0 (indexes 0, 3, 4, 8), so a like has a 40%
     * chance to trigger a notice, and only for a non-VIP user.
     */
    private int[] vipWeights = new int[]{
            0, 1,
            1, 0, 0, 1, 1,
            1, 0, 1
    };

    Random random = new Random();
    private OnActionListener callback;
    /**
     * Replaced on every bind, so click handlers use whichever socket the most recent bind
     * connected.
     */
    private ChatSocket socket;

    public ZimDynamicAdapter(Activity activity, List<ZimDynamicBean> dynamics, boolean hideTopInfo, Context context) {
        this.activity = activity;
        this.hideTopInfo = hideTopInfo;
        this.context = context;

        // A null list leaves the field as the empty ArrayList, so getItemCount returns 0 instead
        // of throwing.
        if (dynamics != null) {
            this.dynamics = dynamics;
        }
    }

    private void showTipDialog(String url) {
        Dialog dialog = new MessageDialog(activity, url);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Posts userid (empty string if none is stored) and the dynamic id as a form to the given
     * path, using a new OkHttpClient per call and an asynchronous enqueue, so the caller returns
     * at once.
     */
    private void postDynamicAction(String path, long dynamicid) {
        String userid = SpUtils.getString(activity.getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userid);
        builder.add("dynamicid", dynamicid + "");
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("http://chat-host.example/chatserver/" + path)
                .post(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread; the body is parsed only when it is
                // non-empty, valid JSON, and the parsed result is not kept, so the local like
                // state is never updated from the reply.
                String jsonStr = response.body().string();

                if (jsonStr != null && jsonStr.length() > 0 && JsonUtils.isValidJson(jsonStr)) {
                    JSON.parseObject(jsonStr);
                }
            }
        });
    }

    public void setOpenDetailClick(ImageView imageView, int index, ZimDynamicBean dynamic) {
        //点击查看
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZimDynamicDetailsActivity.class);
                intent.putExtra("DyEntity", dynamic);
                context.startActivity(intent);
            }
        });
    }

    RecommendViewHolder lastViewHolder;

    @Override
    public void onBindViewHolder(final RecommendViewHolder holder, final int position) {

        final ZimDynamicBean dynamic = dynamics.get(position);
        String time = "";
        // The connection URL ends with this device's ids, and it is rebuilt every time any row
        // binds.
        socket = ChatSocket.connect("ws://chat-host.example/chatserver/robot/chat/" + AppUtils.getDeviceIds(ZimChatApplication.getInstance()));

        // With hideTopInfo set, the header is hidden and none of the name, avatar or
        // greeting-button wiring is done.
        if (hideTopInfo) {
            holder.topInfo.setVisibility(View.GONE);
        } else {
            holder.name.setText(dynamic.getNickName());

            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ZimAnchorDetailActivity.class);
                    intent.putExtra("userid", dynamic.getUserid()+"");
                    intent.putExtra("name", dynamic.getNickName());
                    intent.putExtra("anchorType", "voice");
                    activity.startActivity(intent);
                }
            });

            // The key is "hi_" plus the user id, for example "hi_42", and it keeps the greeted
            // state across binds and restarts.
            if (SpUtils.getBoolean(context, "hi_" + dynamic.getUserid(), false)) {
                holder.btn_layout.setBackgroundResource(R.drawable.shape_main_btn3);
                holder.ic_img.setBackgroundResource(R.mipmap.ic_heartbeat);
                holder.btn_layout_txt.setText("已撩");
            } else {
                holder.btn_layout.setBackgroundResource(R.drawable.shape_main_btn2);
                holder.ic_img.setBackgroundResource(R.mipmap.ic_heartbeat);
                holder.btn_layout_txt.setText("撩一下");
            }


            holder.btn_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label reads "已撩" exactly when the "hi_" flag was set at bind time, so
                    // this stops repeat greetings from a row already refreshed.
                    if (holder.btn_layout_txt.getText().equals("已撩")){
                        return;
                    }
                    Log.i("2021年6月30日", "onClick: ");
                    if (callback != null) {
                        callback.onAction(true);
                    }

                    // For a user stored as liked, only indexes 6 and 7 are 2, so eight of ten
                    // draws become greetings.
                    if (SpUtils.getBoolean(activity, dynamic.getUserid() + "liked", false)) {
                        currentWeights = new int[]{
                                0, 0,
                                0, 0, 0, 0, 2,
                                2, 0, 0,
                        };
                    }
                    if (!SpUtils.getBoolean(activity, "hi_" + dynamic.getUserid(), false)) {
                        String text = ZimChatTemplates.getRandomReply();
                        // An empty template still marks the user as greeted, but sends nothing and
                        // leaves the row unrefreshed until it is bound again.
                        if (TextUtils.isEmpty(text)) {
                            SpUtils.putBoolean(activity, "hi_" + dynamic.getUserid(), true);
                        } else {
                            SpUtils.putBoolean(activity, "hi_" + dynamic.getUserid(), true);
                            // Redraws the row so the new "hi_" flag turns the button into "已撩".
                            notifyItemRangeChanged(position, 1);

                            //能推送就走扩写，否则直接发话术
                            boolean isNeedPush = ZimPushAnchorChecker.isPushEnabled(dynamic.getUserid() + "");

                            // nextInt(100) returns 0 to 99, and <= 30 accepts 31 of those values,
                            // a 31% chance of the question-card path.
                            boolean isPushText = random.nextInt(100) <= 30;
                            // removeNum ranges 5 to 99 and delay adds 8 to 14, so delay ranges 13
                            // to 113; for example removeNum 20 and nextInt(7) = 3 give delay 31.
                            // removeNum is stored under the user id plus "newShowRead".
                            int removeNum = 5 + random.nextInt(95);
                            int delay = removeNum + 8 + random.nextInt(7);
                            SpUtils.putInt(ZimChatApplication.getInstance(), dynamic.getUserid() + "newShowRead", removeNum);


                            if (isPushText) {
                                int auctionCount = random.nextInt(100);
                                int quest = random.nextInt(100);
                                int index = random.nextInt(100);

                                String card = "";
                                String sub = "";
                                // A 50/50 draw picks one of two question cards, and quest picks
                                // one of its two answers; each text is read from SpUtils with the
                                // shown defaults.
                                if (auctionCount < 50) {
                                    card = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1", "你是本地人吗？");
                                    if (quest < 50) {
                                        sub = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest1", "是的");
                                    } else {
                                        sub = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest2", "不是");
                                    }
                                } else {
                                    card = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？");

                                    if (quest < 50) {
                                        sub = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest1", "直男");
                                    } else {
                                        sub = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest2", "渣男");
                                    }
                                }


                                // The flag key joins the user id, the card text and "auction", so
                                // each card is tracked per user.
                                SpUtils.putBoolean(ZimChatApplication.getInstance(), dynamic.getUserid() + card + "auction", true);
                                AppUtils.openChat(context, card, dynamic.getUserid() + "", AppUtils.getDeviceIds(context), true);

                                // Without push, the chat is opened with the card only and no
                                // answer is scheduled.
                                if (!isNeedPush) {
                                    notifyItemRangeChanged(position, 1);
                                    return;
                                }
                                // With push, the answer is sent after delay with a 30% chance
                                // (index 0 to 29 of 0 to 99).
                                if (index < 30) {
                                    socket.sendMessageWithDelay(dynamic.getUserid() + "", sub, delay);
                                }
                            } else {

                                // Without push, the template text opens the chat and nothing is
                                // scheduled over the socket.
                                if (!isNeedPush) {
                                    AppUtils.openChat(context, text, dynamic.getUserid() + "", AppUtils.getDeviceIds(context), true);
                                    return;
                                }
                                notifyItemRangeChanged(position, 1);
                                // Sets duration to 0 in the shared AppConfig params before the
                                // chat is opened.
                                AppConfig.params.put("duration", 0);
                                if (SpUtils.getBoolean(activity, dynamic.getUserid() + "liked", false)) {
                                    currentWeights = new int[]{
                                            0, 0,
                                            0, 0, 0, 0,
                                            2, 2,
                                            0, 0,
                                    };
                                } else {
                                    // Copies element by element into whatever array currentWeights
                                    // holds now, including one that an earlier click replaced.
                                    for (int i = 0; i < defaultWeights.length; i++) {
                                        currentWeights[i] = defaultWeights[i];
                                    }
                                }
                                AppUtils.openChat(context, text, dynamic.getUserid() + "", AppUtils.getDeviceIds(context), true);

                                // Draws index 0 to 9; with the default weights, for example, index
                                // 3 maps to 2 and nothing is sent.
                                int index = random.nextInt(10);
                                int cmd = currentWeights[index];

                                if (cmd == 0) {
                                    socket.sendGreetingWithDelay(dynamic.getUserid() + "", text, delay);
                                } else if (cmd == 1) {
                                    socket.sendDelayedNotice(dynamic.getUserid() + "", delay);
                                }
                            }
                        }
                    }
                }
            });
        }

        String createTime = dynamic.getCreateTime();
        // A null or empty createTime leaves time as "", clearing old text on a recycled row.
        if (!TextUtils.isEmpty(createTime)) {
            TimeDiff timeDiff = TimeUtils.getTimeDiff(createTime);

            if (timeDiff != null) {
                if (timeDiff.getDays() >= 365) {
                    time = timeDiff.getDays() / 365 + "年前";
                } else if (timeDiff.getDays() >= 30) {
                    time = timeDiff.getDays() / 30 + "月前";
                } else if (timeDiff.getDays() >= 1) {
                    time = timeDiff.getDays() + "天前";
                } else {
                    if (timeDiff.getHours() >= 1) {
                        time = timeDiff.getHours() + "小时前";
                    } else {
                        // Under 2 minutes shows "刚刚", so 1 minute reads "刚刚" and 2 minutes reads
                        // "2分钟前".
                        if (timeDiff.getMinutes()<2) {
                            time = "刚刚";
                        }else{
                            time = timeDiff.getMinutes() + "分钟前";
                        }
                    }
                }
            }
        }
        holder.time.setText(time);

        holder.likeNum.setText(dynamic.getLikeNum() + "");
        holder.onlyOneImage.setVisibility(View.VISIBLE);


        holder.fl_dynamic_photo.setVisibility(View.VISIBLE);
        //描述
        if (dynamic.getContent() != null && dynamic.getContent().length() > 0) {
            String topicName = dynamic.getTopicName();

            if (TextUtils.isEmpty(topicName)) {
                holder.topic.setText(dynamic.getContent());
            } else {
                // The topic is wrapped in a font tag and followed by five spaces; the whole
                // string, content included, then goes through Html.fromHtml.
                String html = "<font color='#000'>" + topicName + "</font>     " + dynamic.getContent();
                CharSequence charSequence = Html.fromHtml(html);
                holder.topic.setText(charSequence);
            }
            holder.topic.setVisibility(View.VISIBLE);
        } else {
            holder.topic.setVisibility(View.GONE);
        }
        //查看大图
        if ("P".equals(dynamic.getFileType())) {
            setOpenDetailClick(holder.onlyOneImage, 0, dynamic);
        } else {
            holder.play.setVisibility(View.VISIBLE);
            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipDialog(dynamic.getVideoUrl());
                }
            });
        }
        ImageLoader.load(activity, dynamic.getPhotoUrl(), holder.onlyOneImage);

        // getIsLike must be non-null here and in the like handler, because equals is called on it;
        // only "Y" counts as liked.
        if (dynamic.getIsLike().equals("Y")) {
            holder.likeIcon.setBackgroundResource(R.drawable.img_052_p);
        } else {
            holder.likeIcon.setBackgroundResource(R.drawable.img_052);
        }

        //点赞
        holder.llLiked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes can only be added once; the icon, count and bean change at once, without
                // waiting for the server reply.
                if (!dynamic.getIsLike().equals("Y")) {
                    //未点赞
                    holder.likeIcon.setBackgroundResource(R.drawable.img_052_p);
                    postDynamicAction("/api/dynamic/like/ok", dynamic.getDynamicid());
                    dynamic.setIsLike("Y");
                    // The shown count and the stored count both add 1 to the same old value, so 7
                    // becomes 8 in both places.
                    holder.likeNum.setText((dynamic.getLikeNum() + 1) + "");
                    dynamic.setLikeNum(dynamic.getLikeNum() + 1);


                    int index = random.nextInt(10);
                    int cmd = vipWeights[index];

                    if (cmd == 0) {
                        // A missing "vip" value reads as 0, so the notice goes out unless a
                        // nonzero VIP value is stored.
                        if (SpUtils.getInt(ZimChatApplication.getInstance(), "vip", 0) == 0) {
                            socket.sendNotice(dynamic.getUserid() + "");
                        }
                    }
                }
            }
        });

        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZimDynamicDetailsActivity.class);
                intent.putExtra("DyEntity", dynamic);
                context.startActivity(intent);
            }
        });

        holder.fl_dynamic_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZimDynamicDetailsActivity.class);
                intent.putExtra("DyEntity", dynamic);
                context.startActivity(intent);
            }
        });
        Glide.with(activity)
                .load(dynamic.getPhoto())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.photo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.photo.setImageDrawable(circularBitmapDrawable);
                    }
                });

        holder.tvNumber.setText(dynamic.getCommentNum() + "");

    }

    public void setCallback(OnActionListener callback) {
        this.callback = callback;
    }

    public interface OnActionListener {
        void onAction(boolean isLiked);
    }

    @Override
    public int getItemCount() {
        return dynamics.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type stops RecyclerView from reusing a holder across
        // positions, so onCreateViewHolder runs for each position it shows.
        return position;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params are applied while RecyclerView adds
        // the view itself.
        lastViewHolder = new RecommendViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_dynamic_recommend, parent, false));
        return lastViewHolder;
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.like_icon)
        ImageView likeIcon;
        @BindView(R.id.like_num)
        TextView likeNum;
        @BindView(R.id.ll_liked)
        LinearLayout llLiked;
        @BindView(R.id.comment)
        ImageView comment;
        @BindView(R.id.onlyOneImage)
        ImageView onlyOneImage;
        @BindView(R.id.fl_dynamic_photo)
        FrameLayout fl_dynamic_photo;
        @BindView(R.id.top_info)
        LinearLayout topInfo;
        @BindView(R.id.topic)
        TextView topic;
        @BindView(R.id.play)
        ImageView play;
        @BindView(R.id.attention)
        TextView mAttention;
        @BindView(R.id.tvSayHi)
        TextView tvSayHi;
        @BindView(R.id.tv_number)
        TextView tvNumber;

        @BindView(R.id.btn_layout)
        RelativeLayout btn_layout;

        @BindView(R.id.btn_layout_txt)
        TextView btn_layout_txt;

        @BindView(R.id.ic_img)
        ImageView ic_img;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView using ids from item_dynamic_recommend, so
            // this must run before onBindViewHolder touches any field.
            ButterKnife.bind(this, itemView);
        }
    }
}
