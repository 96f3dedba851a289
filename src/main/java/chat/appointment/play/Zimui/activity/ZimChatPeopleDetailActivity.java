/*
 * Shows one date post: the poster's details, a row of up to five blurred circular avatars for
 * responders, a response counter and a comment list. onCreate reads the post from the Intent,
 * builds the comment list, fills it from SpUtils storage or with generated comments, then binds
 * the details, and onResume redraws the avatars on every return. Most state lives in SpUtils keys
 * built from the poster's user id and creation time (answer flag, avatar URLs, response counts,
 * stored comments, the shared "ChatListData" list), so it carries over between visits. An
 * ApplyEvent from EventBus marks the post as answered, sends a message and adds the poster to the
 * chat list, and the cancel button undoes those flags.
 */
package chat.appointment.play.Zimui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimChatTemplates;
import chat.appointment.play.Zimconfig.ZimPushAnchorChecker;
import chat.appointment.play.Zimconfig.ZimRecyclerViewBugLayoutManager;
import chat.appointment.play.Zimui.adapter.ZimCommentTalkAdapter;
import chat.appointment.play.Zimui.adapter.ZimMyAppointAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.CoinDialog;
import chat.appointment.play.Zimui.entity.ZimChatPeopleEntity;
import chat.appointment.play.Zimui.entity.ZimCommentTalkEntity;
import chat.appointment.play.Zimui.entity.ZimDateBeanCommentEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ImageLoader;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.TimeUtils;
import chat.appointment.play.data.event.ApplyEvent;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZimChatPeopleDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ChatPeopleActivity";

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.tvPeopleName)
    TextView tvPeopleName;
    @BindView(R.id.tvChatAge)
    TextView tvChatAge;
    @BindView(R.id.tvPeopleKM)
    TextView tvPeopleKM;
    @BindView(R.id.tvPeopleAddress)
    TextView tvPeopleAddress;
    @BindView(R.id.tvSeeNum)
    TextView tvSeeNum;
    @BindView(R.id.tvReleaseTime)
    TextView tvReleaseTime;
    @BindView(R.id.image_1)
    ImageView image_1;
    @BindView(R.id.image_2)
    ImageView image_2;
    @BindView(R.id.image_3)
    ImageView image_3;
    @BindView(R.id.image_4)
    ImageView image_4;
    @BindView(R.id.image_5)
    ImageView image_5;
    @BindView(R.id.tvCommissionNum)
    TextView tvCommissionNum;
    @BindView(R.id.tvCancleChat)
    TextView tvCancleChat;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvContentDate)
    TextView tvContentDate;
    @BindView(R.id.tvContentAddress)
    TextView tvContentAddress;
    @BindView(R.id.llOne)
    LinearLayout llOne;
    @BindView(R.id.llTwo)
    LinearLayout llTwo;
    @BindView(R.id.ivPhoto)
    ImageView ivPhoto;
    @BindView(R.id.ivBgPhoto)
    ImageView ivBgPhoto;
    @BindView(R.id.tvCommentNum)
    TextView tvCommentNum;
    @BindView(R.id.inputContainer)
    RelativeLayout inputContainer;
    @BindView(R.id.msg_edit)
    EditText msg_edit;
    @BindView(R.id.msg_send)
    Button msg_send;
    @BindView(R.id.comment_scroll)
    ScrollView scrollView;


    @BindView(R.id.llComment)
    LinearLayout llComment;
    @BindView(R.id.llAnswer)
    LinearLayout llAnswer;
    @BindView(R.id.tvAnswer)
    TextView tvAnswer;
    /**
     * Whether the current user has responded to this post, read from the "answer_" key in
     * loadIntentData; showDetails unboxes it, so it must be loaded first.
     */
    private Boolean answered;

    @BindView(R.id.commentRecycler)
    RecyclerView commentRecycler;
    /**
     * Adapter over commentTalks; it is always created, even when isMe later puts myAppointAdapter
     * on the recycler, because loadComments and onClick read its data.
     */
    private ZimCommentTalkAdapter commentAdapter;
    /**
     * SpUtils key "talk_<userid>_<createTime>" holding the JSON list of stored comments; set at
     * the end of loadIntentData, before loadComments uses it.
     */
    private String talkKey;
    /**
     * Seconds between generated comments: seconds since the post was created divided by
     * commentCount, or 60 when that throws. Example: created 3600 s ago with 6 comments gives 600
     * s, so each generated comment is 10 minutes after the previous one.
     */
    private long commentInterval;
    /**
     * Read from the "isfrist" extra; when true, loadIntentData shows the first-post dialog.
     */
    private boolean isFirst;

    @BindView(R.id.commissionRelayout)
    RelativeLayout commissionRelayout;

    private ZimChatPeopleEntity peopleEntity;
    /**
     * Running offset in minutes from the creation time. Each addComment adds commentInterval / 60
     * with integer division, so an interval under 60 seconds adds nothing.
     */
    private int minutesElapsed = 0;
    /**
     * Backing list of commentAdapter; addComment appends both generated and own comments here.
     */
    private List<ZimCommentTalkEntity> commentTalks = new ArrayList<>();
    /**
     * Text taken from msg_edit just before addComment(true) reads it.
     */
    private String msgText = "";
    /**
     * From the "isme" extra; true shows the user's own post with its responder list instead of the
     * comment box.
     */
    private boolean isMe;

    /**
     * Views actually used for avatars, a right-aligned slice of imageViews built by setBgImages;
     * it is null until setBgImages runs, so loadBgImage and the blur reload in
     * refreshAppointImages must come after it.
     */
    private ImageView[] bgImages;
    /**
     * The five avatar slots in order image_1 to image_5, built in loadIntentData.
     */
    private ImageView[] imageViews;

    private Random random = new Random();

    /**
     * Responder entries copied from the post for the isMe view, numbered from 1.
     */
    private List<ZimDateBeanCommentEntity> commentList = new ArrayList<>();
    private ZimMyAppointAdapter myAppointAdapter;
    private List<ZimChatPeopleEntity> chatList = new ArrayList<>();
    /**
     * Number of comments to show: the post's comment count capped at getMaxComment.
     */
    private long commentCount = 0;

    /**
     * Puts the current user's own photo ("photoUrl"), unblurred and circular, into bgImages[pos]
     * to mark their slot among responders. The index is used only when max <= 5 and index >= 0;
     * otherwise slot 0 is used. Example: tax 3 and mySubNum 1 call loadBgImage(3, 2), and
     * bgImages[2] is image_5, the rightmost visible slot. A pos of 5 loads the stored fifth image
     * into bgImages[4] instead.
     */
    private void loadBgImage(int max, int index) {
        // 参数越界时退回第一个位置
        final int pos = (max <= 5 && index >= 0) ? index : 0;
        if (pos < 5 && pos >= 0) {
            String photoBgUrl = SpUtils.get(this, "photoUrl", "");
            Glide.with(this)
                    .load(photoBgUrl)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(bgImages[pos]) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                            circularBitmapDrawable.setCircular(true);
                            bgImages[pos].setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else if (pos == 5) {
            // Same key scheme refreshAppointImages uses for the fifth random image:
            // "img_<userid>_5<createTime>".
            String bgUrl = SpUtils.get(this, "img_" + peopleEntity.getUserid() + "_" + "5" + peopleEntity.getCreateTime(), "");
            Glide.with(this)
                    .load(bgUrl)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(bgImages[4]) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                            circularBitmapDrawable.setCircular(true);
                            bgImages[4].setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    /**
     * Shows bgLen of the five slots, right-aligned, each holding a blurred circular image from
     * imgUrl in order. With bgLen >= 5 all slots are used and bgLen is clamped to 5. Otherwise
     * bgImages becomes a new array whose first bgLen entries are the last bgLen views, and the
     * rest stay null. Example: bgLen 2 gives diff 3, so bgImages[0] is image_4 and bgImages[1] is
     * image_5. Zero or negative leaves every slot invisible. imgUrl needs at least min(bgLen, 5)
     * entries.
     */
    private void setBgImages(int bgLen, String[] imgUrl) {
        // 默认全部隐藏
        for (ImageView imageView : imageViews) {
            // INVISIBLE rather than GONE keeps the row's width, so the visible avatars stay
            // right-aligned.
            imageView.setVisibility(View.INVISIBLE);
        }

        if (bgLen >= 5) {
            bgImages = imageViews;
            bgLen = 5;
        } else {
            Log.e(TAG, "setImageBgList length : " + bgLen);
            int tail = 5;
            int diff = 5 - bgLen;
            bgImages = new ImageView[5];
            for (int i = diff, j = 0; i < tail; i++, j++) {
                bgImages[j] = imageViews[i];
            }
        }


        for (int i = 0; i < bgLen; i++) {
            bgImages[i].setVisibility(View.VISIBLE);
            // Final copy of i for the callback, which runs after the load finishes, when the loop
            // variable has moved on.
            final int index = i;

            Glide.with(this)
                    .load(imgUrl[i])
                    .asBitmap()
                    .centerCrop()
                    .transform(new BlurTransformation(this, 14, 4))
                    .into(new BitmapImageViewTarget(bgImages[i]) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                            circularBitmapDrawable.setCircular(true);
                            bgImages[index].setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    /**
     * Public no-argument constructor, which Android needs to create the activity.
     */
    public ZimChatPeopleDetailActivity() {

    }

    /**
     * Closes the soft keyboard for the window owning the token; a null token does nothing.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its on-window rectangle;
     * a null or non-EditText view gives false, so the keyboard is left alone. The bounds are
     * strict: with left 0 and width 100, a touch at x 100 counts as outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(
                    event.getX() > left && event.getX() < right
                            && event.getY() > top && event.getY() < bottom
            );
        }
        return false;
    }

    /**
     * On each finger-down, hides the keyboard when the focused view is an EditText and the touch
     * is outside it. The event always goes on to super, so normal touch handling is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //点击事件的是输入框,点击后显示键盘,不需要隐藏
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, event)) {
                // view is non-null here because isTouchOutsideEditText returns false for null.
                hideSoftInput(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows a CoinDialog for a first post. Users with vip 0 see it only when "coin.show" is not
     * "off"; any other vip level always sees it.
     */
    private void showFirstPostDialog() {
        String show = SpUtils.get(ZimChatApplication.getInstance(), "coin.show", "off");
        boolean none = show.equals("off");
        Dialog firstPostDialog = null;
        int vipLevel = SpUtils.get(ZimChatApplication.getInstance(), "vip", 0);
        if (vipLevel == 0) {
            if (none) {
                return;
            } else {
                firstPostDialog =
                        new CoinDialog(this, "首次发布约会", "金币 +30");
            }
        } else {
            firstPostDialog =
                    new CoinDialog(this, "首次发布约会", "金币 +30");
        }
        // firstPostDialog is non-null here because the only path that leaves it null returns
        // early.
        firstPostDialog.show();
    }

    /**
     * Rewrites the stored "ChatListData" JSON without any entry whose userid equals id, removing
     * every duplicate. An id of 0 or empty storage leaves it untouched.
     */
    public void removeChatPerson(long id)
    {
        String chatListStr = SpUtils.get(this, "ChatListData", "");
        if (id == 0 || TextUtils.isEmpty(chatListStr)) {
            return;
        } else {
            List<ZimChatPeopleEntity> newChatList = JSON.parseArray(chatListStr, ZimChatPeopleEntity.class);

            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing inside a for-each loop would throw.
            Iterator<ZimChatPeopleEntity> it = newChatList.iterator();
            while (it.hasNext()){
                ZimChatPeopleEntity x = it.next();
                if (x.getUserid() == id) {
                    it.remove();
                }
            }

            SpUtils.put(this, "ChatListData", JSON.toJSONString(newChatList));

        }
    }

    /**
     * Appends the person to the stored "ChatListData" list without checking for an existing entry,
     * so repeated calls store several copies; removeChatPerson deletes all of them.
     */
    public void addChatPerson(ZimChatPeopleEntity peopleEntity) {
        String chatListStr = SpUtils.get(this, "ChatListData", "");
        List<ZimChatPeopleEntity> chatList;
        if (!TextUtils.isEmpty(chatListStr)) {
            chatList = JSON.parseArray(chatListStr, ZimChatPeopleEntity.class);
        }
        else {
            chatList = new ArrayList<>();
        }

        chatList.add(peopleEntity);
        SpUtils.put(this, "ChatListData", JSON.toJSONString(chatList));
    }

    /**
     * Builds one comment and appends it to commentTalks. Own comments use the stored user name and
     * photo, the current time and msgText, and are also appended to the list under talkKey right
     * away. Generated ones use a random name and photo and a date of creation time plus
     * minutesElapsed, and loadComments stores them all together. The parameter shadows the isMe
     * field.
     */
    public void addComment(boolean isMe) {
        // The clock advances for own comments too, although their date is the current time.
        minutesElapsed += commentInterval / 60;
        String talkName;
        String talkPhoto;
        ZimCommentTalkEntity talk = new ZimCommentTalkEntity();
        List<ZimCommentTalkEntity> talks;
        if (isMe) {
            talkName = SpUtils.get(getApplicationContext(), "userName", "");
            talkPhoto = SpUtils.get(getApplicationContext(), "photoUrl", "");
            talk.setDate(TimeUtils.currentTime());
            talk.setMsg(msgText);
            talks = commentAdapter.getData();
        } else {
            talkName = AppUtils.getNames()[AppUtils.randomInt(0, AppUtils.getNames().length)];
            talkPhoto = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];
            talk.setDate(TimeUtils.addMinutes(peopleEntity.getCreateTime(), minutesElapsed));
            talks = commentTalks;
        }

        // Numbering is one past the current list size. Example: the third generated comment, added
        // to a list of two, gets talkCount 3.
        talk.setTalkCount(talks.size() + 1);
        talk.setTalkName(talkName);
        talk.setTalkPhoto(talkPhoto);
        talk.setSelf(isMe);
        commentTalks.add(talk);

        if (isMe) {
            String talkList = SpUtils.get(ZimChatApplication.getInstance(), talkKey, "");
            List<ZimCommentTalkEntity> newTalks;
            if (!TextUtils.isEmpty(talkList)) {
                newTalks = JSON.parseArray(talkList, ZimCommentTalkEntity.class);
            } else {
                newTalks = new ArrayList<>();
            }
            newTalks.add(talk);
            SpUtils.put(ZimChatApplication.getInstance(), talkKey, JSON.toJSONString(newTalks));
        }
        commentAdapter.notifyItemRangeChanged(commentTalks.size(), 1);
    }

    /**
     * Reads the post from the "detailList" extra and derives the state the other setup steps need,
     * so it must run first in onCreate. Without that extra peopleEntity is null and getAge throws.
     */
    public void loadIntentData() {
        Intent intent = getIntent();
        peopleEntity = (ZimChatPeopleEntity) intent.getSerializableExtra("detailList");
        int humanAge = peopleEntity.getAge();
        isMe = intent.getBooleanExtra("isme", false);
        isFirst = intent.getBooleanExtra("isfrist", false);
        if (isFirst) {
            showFirstPostDialog();
        }

        if (isMe) {
            llComment.setVisibility(View.GONE);
        } else {
            llComment.setVisibility(View.VISIBLE);
        }

        // Answer flag key is "answer_" + userid + createTime with no separator; getCommissionEvent
        // and the cancel button write the same key.
        answered = SpUtils.get(this, "answer_" + peopleEntity.getUserid() + peopleEntity.getCreateTime(), false);
        commentCount = peopleEntity.getComment();
        // Example: comment 12 with max 8 shows 8.
        if (peopleEntity.getMaxComment() <= commentCount) {
            commentCount = peopleEntity.getMaxComment();
        }
        imageViews = new ImageView[]{image_1, image_2,image_3,image_4,image_5};
        Log.d(TAG, "create time : " + peopleEntity.getCreateTime());


        int maxLooked = peopleEntity.getLooked();
        // The view count is capped the same way at getMaxLooked.
        if (maxLooked > peopleEntity.getMaxLooked()) {
            tvSeeNum.setText(peopleEntity.getMaxLooked() + getString(chat.appointment.play.R.string.one_people_see));
        } else {
            tvSeeNum.setText(maxLooked + getString(chat.appointment.play.R.string.one_people_see));
        }

        try {
            // Long division by a commentCount of 0 throws ArithmeticException, which lands in the
            // 60-second fallback.
            commentInterval = TimeUtils.secondsSince(peopleEntity.getCreateTime()) / commentCount;
        } catch (Exception e) {
            commentInterval = 60;
        }
        talkKey = "talk_" + peopleEntity.getUserid() + "_" + peopleEntity.getCreateTime();
    }

    /**
     * Runs on ApplyEvent while registered with EventBus (onCreate to onDestroy). It marks the post
     * answered, raises the response count and sends the event's message, or a template intro when
     * it has none, to the poster. It then adds the poster to the chat list and swaps llTwo for
     * llOne.
     */
    @Subscribe
    public void getCommissionEvent(ApplyEvent event)
    {
        peopleEntity.setBtnClick(true);
        SpUtils.put(this, "answer_" + peopleEntity.getUserid() + peopleEntity.getCreateTime(), true);
        // The count is read from the "appoint_count_" key but written to "appoint_index_", which
        // refreshAppointImages later reads as mySubNum.
        int myAppointNum = SpUtils.get(this, "appoint_count_" + peopleEntity.getUserid() + peopleEntity.getName(), 0);
        myAppointNum++;
        SpUtils.put(this, "appoint_index_" + peopleEntity.getUserid(), myAppointNum);
        // The counter shows 1 to 9 as a number and anything from 10 up as "10+".
        if (myAppointNum < 10) {
            tvCommissionNum.setText("应约 " + myAppointNum);
        } else {
            tvCommissionNum.setText("应约 " + "10+");
        }

        String comment;
        if (event.getMessage() != null) {
            comment = event.getMessage();
        }
        else {
            comment = ZimChatTemplates.getIntro();
        }
        AppUtils.sendMessage(this, comment,  peopleEntity.getUserid() + "",
                AppUtils.getSenderInfo(this), true);
        addChatPerson(peopleEntity);
        llTwo.setVisibility(View.GONE);
        llOne.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the response avatars and counter. tax is the post's tax capped at getMaxTax, plus one
     * when the user has responded (appoint_index > 0). On the first visit, with no
     * "img_<userid>_<createTime>" marker, it picks five random photos and stores them under keys 1
     * to 5 so later visits reuse them. Example: tax 4, max 6, user responded, so tax 5 fills all
     * slots, and loadBgImage(5, 4) puts the user's photo in the last one.
     */
    public void refreshAppointImages()
    {
        long userTax = peopleEntity.getTax();
        int tax = 1;
        if (userTax > peopleEntity.getMaxTax()) {
            tax = peopleEntity.getMaxTax();
        }
        else  {
           tax = (int) userTax;
        }

        int mySubNum = SpUtils.get(this, "appoint_index_" + peopleEntity.getUserid(), 0);
        if (mySubNum > 0) {
            tax = tax + 1;
        }

        int appointImage = SpUtils.get(this, "appoint_count_" + peopleEntity.getUserid() + peopleEntity.getName(), 0);
        String dayTime = "";
        if (peopleEntity.getCreateTime() != null) {
            dayTime = peopleEntity.getCreateTime().substring(0, 10);
        }
        // The marker written in the else branch; a non-empty value means the five URLs are already
        // stored.
        if (SpUtils.get(this,"img_" + peopleEntity.getUserid() + "_" + peopleEntity.getCreateTime(), "").length() > 0) {
            Log.d("pos之数量之谜", "使用存储过的图片");
            String[] images = new String[5];

            images[0] = SpUtils.get(this, "img_" + peopleEntity.getUserid() + "_" + "1" + peopleEntity.getCreateTime(), "");
            images[1] = SpUtils.get(this, "img_" + peopleEntity.getUserid() + "_" + "2" + peopleEntity.getCreateTime(), "");
            images[2] = SpUtils.get(this, "img_" + peopleEntity.getUserid() + "_" + "3" + peopleEntity.getCreateTime(), "");
            images[3] = SpUtils.get(this, "img_" + peopleEntity.getUserid() + "_" + "4" + peopleEntity.getCreateTime(), "");
            images[4] = SpUtils.get(this, "img_" + peopleEntity.getUserid() + "_" + "5" + peopleEntity.getCreateTime(), "");
            setBgImages(tax, images);

            // When tax is more than one above the count stored last time, the first slot gets a
            // fresh random photo. Example: stored 2, tax 4, so 4 - 2 = 2 > 1 reloads bgImages[0],
            // which is set because tax is at least 2.
            if (tax - appointImage > 1) {
                String randomIMG = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];
                Glide.with(this)
                        .load(randomIMG)
                        .asBitmap()
                        .centerCrop()
                        .transform(new BlurTransformation(this, 14, 4))
                        .into(new BitmapImageViewTarget(bgImages[0]) {
                            @Override
                            protected void setResource(Bitmap bitmap) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                                circularBitmapDrawable.setCircular(true);
                                bgImages[0].setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
            if (mySubNum > 0) {
                loadBgImage(tax, tax - mySubNum);
            }
            // Saves the current tax so the next visit compares against it.
            SpUtils.put(this, "appoint_count_" + peopleEntity.getUserid() + peopleEntity.getName(), tax);

        } else {
            Log.d("pos之数量之谜", "生成新的图片链接");
            // The value only needs to be non-empty for the check above.
            SpUtils.put(this, "img_" + peopleEntity.getUserid() + "_" + peopleEntity.getCreateTime(), "OK");
            SpUtils.put(this, "appoint_count_" + peopleEntity.getUserid() + peopleEntity.getName(), tax);

            String randomImageBG1 = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];
            String randomImageBG2 = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];
            String randomImageBG3 = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];
            String randomImageBG4 = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];
            String randomImageBG5 = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];


            SpUtils.put(this, "img_" + peopleEntity.getUserid() + "_" + "1" + peopleEntity.getCreateTime(), randomImageBG1);
            SpUtils.put(this, "img_" + peopleEntity.getUserid() + "_" + "2" + peopleEntity.getCreateTime(), randomImageBG2);
            SpUtils.put(this, "img_" + peopleEntity.getUserid() + "_" + "3" + peopleEntity.getCreateTime(), randomImageBG3);
            SpUtils.put(this, "img_" + peopleEntity.getUserid() + "_" + "4" + peopleEntity.getCreateTime(), randomImageBG4);
            SpUtils.put(this, "img_" + peopleEntity.getUserid() + "_" + "5" + peopleEntity.getCreateTime(), randomImageBG5);


            String[] images = new String[]{randomImageBG1, randomImageBG2, randomImageBG3, randomImageBG4, randomImageBG5};
            setBgImages(tax, images);
            if (mySubNum > 0) {
                loadBgImage(tax, tax - mySubNum);
            }

        }
        if (tax < 10) {
            tvCommissionNum.setText("应约 " + tax);
        } else {
            tvCommissionNum.setText("应约 " + "10+");
        }
    }

    public void loadSelfComments()
    {

    }

    /**
     * Sets up the recycler. For isMe, commentAdapter is replaced on screen by myAppointAdapter,
     * which lists the post's responders, and a child click opens ZimAnchorDetailActivity with that
     * responder's anchor id, name and creation time. For visitors, nested scrolling is turned off
     * so the list moves with comment_scroll instead of scrolling on its own.
     */
    public void initCommentList() {
        commentAdapter = new ZimCommentTalkAdapter(commentTalks);
        commentRecycler.setAdapter(commentAdapter);
        if (isMe) {
            if (peopleEntity.getCommentList() != null && peopleEntity.getCommentList().size() > 0) {
                for (int i = 0; i < peopleEntity.getCommentList().size(); i++) {
                    commentList.add(peopleEntity.getCommentList().get(i));
                    // get(i) matches the item just added only because commentList starts empty
                    // here.
                    commentList.get(i).setCommentCount(i + 1);
                }

            }
            commentRecycler.setLayoutManager(new ZimRecyclerViewBugLayoutManager(this));
            myAppointAdapter = new ZimMyAppointAdapter(commentList);
            commentRecycler.setAdapter(myAppointAdapter);
            myAppointAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(ZimChatPeopleDetailActivity.this, ZimAnchorDetailActivity.class);

                    intent.putExtra("userid", myAppointAdapter.getData().get(position).getAnchorId() + "");
                    intent.putExtra("name", myAppointAdapter.getData().get(position).getName());
                    intent.putExtra("chatDataDetail",myAppointAdapter.getData().get(position).getCreateTime());

                    intent.putExtra("anchorType", "voice");
                    startActivity(intent);
                }
            });
            // For isMe the count label shows the number of responders.
            tvCommentNum.setText(myAppointAdapter.getData().size() + getString(R.string.talkTag));
        } else {
            commentRecycler.setLayoutManager(new ZimRecyclerViewBugLayoutManager(this));
            commentRecycler.setNestedScrollingEnabled(false);
        }
    }

    /**
     * For visitors, fills commentTalks. A stored list under talkKey is used when present.
     * Otherwise a positive commentCount generates that many comments spaced by commentInterval and
     * stores them, so later visits show the same ones. A zero count with nothing stored leaves the
     * list empty. It needs talkKey and commentInterval from loadIntentData and commentAdapter from
     * initCommentList.
     */
    public void loadComments() {
        if (isMe) {
            loadSelfComments();
            return;
        }
        if (peopleEntity.getCreateTime() == null) {
            return;
        } else {
            String talkList = SpUtils.get(ZimChatApplication.getInstance(), talkKey, "");
            if (commentCount == 0) {
                if (!TextUtils.isEmpty(talkList)) {
                    commentTalks.addAll(JSON.parseArray(talkList, ZimCommentTalkEntity.class));
                    commentAdapter.notifyDataSetChanged();
                }
            } else {
                if (TextUtils.isEmpty(talkList)) {
                    for (int i = 0; i < commentCount; i++) {
                        addComment(false);
                    }
                    SpUtils.put(ZimChatApplication.getInstance(), talkKey, JSON.toJSONString(commentTalks));
                } else {
                    commentTalks.addAll(JSON.parseArray(talkList, ZimCommentTalkEntity.class));
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
        // && binds tighter than ||, so commentCount is shown when the data is null, or when it is
        // empty while commentCount > 0; otherwise the real list size is shown.
        if (commentAdapter.getData() == null || commentAdapter.getData().size() == 0 && commentCount > 0) {
            tvCommentNum.setText(commentCount + getString(R.string.talkTag));
        } else {
            int size = commentAdapter.getData().size();
            tvCommentNum.setText(size + getString(R.string.talkTag));
        }
    }

    /**
     * Binds the post to the views. llOne (responded state) shows only when answered is true and
     * the poster is not the current user; otherwise llTwo shows. When a visitor-mode post belongs
     * to the current user, the respond button changes to look_answer, loses its listener, the
     * commission row is hidden, the distance is zero and the user's own stored age is shown. Other
     * posters' age comes from "age_<userid>", falling back to the post's age.
     */
    public void showDetails() {
        tvPeopleName.setText(peopleEntity.getName());

        if ((answered) && !TextUtils.equals(SpUtils.get(getApplicationContext(), "userid", ""), peopleEntity.getUserid() + "")) {
            llOne.setVisibility(View.VISIBLE);
        }
        else {
            llTwo.setVisibility(View.VISIBLE);
        }

        llAnswer.setOnClickListener(this);
        if (!isMe) {
            // 当前用户自己发布的约会
            if (TextUtils.equals(SpUtils.get(getApplicationContext(), "userid", ""), peopleEntity.getUserid() + "")) {
                tvChatAge.setText(SpUtils.get(getApplicationContext(), "age", "") + "");

                tvAnswer.setText(R.string.look_answer);
                llAnswer.setBackgroundColor(ContextCompat.getColor(this, R.color.pink));
                llAnswer.setOnClickListener(null);
                commissionRelayout.setVisibility(View.GONE);
                tvPeopleKM.setText(R.string.zero_km);
            } else {
                tvChatAge.setText(SpUtils.get(this, "age_" + peopleEntity.getUserid(),
                        peopleEntity.getAge() + ""));
            }
        } else {
            llAnswer.setVisibility(View.VISIBLE);
        }
        if (peopleEntity.getCreateTime() != null) {
            // Posts with a creation time show a formatted publish time; others fall back to
            // getTime.
            tvReleaseTime.setText(TimeUtils.formatPublishTime(peopleEntity.getCreateTime()) + getString(R.string.publish));
        } else {
            tvReleaseTime.setText(peopleEntity.getTime());
        }
        tvContent.setText(peopleEntity.getContent());
        tvContentDate.setText(peopleEntity.getTime());
        tvContentAddress.setText(peopleEntity.getAddress());
        AppUtils.loadAvatar(ivPhoto, this, peopleEntity.getPhoto());
        // The background uses photoBg, falling back to the avatar photo when empty.
        ImageLoader.loadBackground(this, TextUtils.isEmpty(peopleEntity.getPhotoBg()) ? peopleEntity.getPhoto() : peopleEntity.getPhotoBg(), ivBgPhoto);

        inputContainer.setOnClickListener(this);
        msg_send.setOnClickListener(this);

    }

    /**
     * Single handler for the listeners set in showDetails and onCreate.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivLeft:
                finish();
                break;
            case R.id.llComment:

                String show = SpUtils.get(ZimChatApplication.getInstance(), "coin.show", "off");
                boolean none = show.equals("off");

                // 非VIP用户仅在金币功能关闭时可评论
                boolean canComment = false;
                int vipLevel = SpUtils.get(getApplicationContext(), "vip", 0);
                if (vipLevel == 0) {
                    if (none) {
                        canComment = true;
                    }
                }
                else {
                    canComment = true;
                }

                if (canComment) {
                    // The input opens only while the shown list size equals commentCount, before
                    // the user has added their own comment. Example: 5 generated makes size 5, so
                    // the input opens; after sending, size is 6, so the toast appears.
                    if (commentCount == commentAdapter.getData().size()) {
                        inputContainer.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "您已经参与过评论", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "评论仅对VIP用户开放", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.llAnswer:
                Log.i("2021年5月10日", "onClick: ");
                // isMe blocks responding to one's own post; otherwise ZimCommissionActivity opens.
                if (isMe) {
                    Log.i("2021年5月10日", "onClick: ");
                    Toast.makeText(this, "无法应约自己哦~", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ZimChatPeopleDetailActivity.this, ZimCommissionActivity.class);
                    startActivity(intent);
                }
                break;

            // Undoes a response: clears the answer flag and sets appoint_index to 0, so
            // refreshAppointImages drops the extra +1 and the user's own photo.
            case R.id.tvCancleChat:
                Toast.makeText(this, "成功取消应约", Toast.LENGTH_SHORT).show();
                llTwo.setVisibility(View.VISIBLE);
                llOne.setVisibility(View.GONE);

                peopleEntity.setBtnClick(false);
                SpUtils.put(this, "answer_" + peopleEntity.getUserid() + peopleEntity.getCreateTime(),false);

                // Adding then removing by user id leaves no entry for this poster in the stored
                // chat list, including the one just added.
                addChatPerson(peopleEntity);
                removeChatPerson(peopleEntity.getUserid());
                SpUtils.put(this, "appoint_index_" + peopleEntity.getUserid(), 0);

                refreshAppointImages();
                break;
            case R.id.ivPhoto:
                if (!TextUtils.equals(SpUtils.get(getApplicationContext(), "userid", ""), peopleEntity.getUserid() + "")) {
                    // User ids above 1000000 open ZimRealAnchorDetailActivity, which also gets the
                    // photo URL; others open ZimAnchorDetailActivity. Tapping the avatar on one's
                    // own post does nothing.
                    if (peopleEntity.getUserid() > 1000000) {
                        Intent intent = new Intent(ZimChatPeopleDetailActivity.this, ZimRealAnchorDetailActivity.class);
                        intent.putExtra("userid", peopleEntity.getUserid() + "");
                        intent.putExtra("name", peopleEntity.getName());
                        intent.putExtra("chatDataDetail", peopleEntity.getTime());
                        intent.putExtra("chatDataAddress", peopleEntity.getAddress());

                        intent.putExtra("photoUrl", peopleEntity.getPhoto());

                        intent.putExtra("anchorType", "voice");
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(ZimChatPeopleDetailActivity.this, ZimAnchorDetailActivity.class);
                        intent.putExtra("userid", peopleEntity.getUserid() + "");
                        intent.putExtra("name", peopleEntity.getName());
                        intent.putExtra("chatDataDetail",peopleEntity.getTime());
                        intent.putExtra("chatDataAddress",peopleEntity.getAddress());
                        intent.putExtra("anchorType", "voice");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.msg_send:
                // Only empty text is rejected; whitespace-only text is accepted.
                if (msg_edit.getText() == null || msg_edit.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    msgText = msg_edit.getText().toString();
                    // msgText must be set before addComment(true), which reads it.
                    addComment(true);
                    inputContainer.setVisibility(View.GONE);
                    int size = commentAdapter.getData().size();
                    tvCommentNum.setText(size + getString(R.string.talkTag));
                    msg_edit.setText("");
                }
                break;
            // Tapping the input container outside the box closes it.
            case R.id.inputContainer:
                inputContainer.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * The order matters: views are bound before use, loadIntentData sets the post and keys,
     * initCommentList creates commentAdapter, loadComments fills it and showDetails reads
     * answered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.secureWindow) {
            // FLAG_SECURE stops screenshots and display on non-secure screens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_chat_people_detail);
        ButterKnife.bind(this);

        // Registration here pairs with unregister in onDestroy, so getCommissionEvent is received
        // only while the activity exists.
        EventBus.getDefault().register(this);

        scrollView.smoothScrollTo(0, 0);

        loadIntentData();
        initCommentList();
        loadComments();
        showDetails();
        ivLeft.setOnClickListener(this);
        llComment.setOnClickListener(this);
        tvCancleChat.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);

        // A non-empty pushTag replaces the address label.
        if (!ZimPushAnchorChecker.pushTag.equals("")) {
            tvPeopleAddress.setText("" + ZimPushAnchorChecker.pushTag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Redraws avatars and the counter on each return, for example after ZimCommissionActivity, so
     * changes to appoint_index show up.
     */
    @Override
    protected void onResume() {
        super.onResume();


        refreshAppointImages();
    }

}
