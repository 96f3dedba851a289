/*
 * Displays one of the user's own posted dynamics: its photo, text, comment count and relative post
 * time, with name, avatar and age read from shared preferences, plus its comment list. onCreate
 * binds the Intent's "data" entity first, because every later step reads dynamicData. setupWindow
 * makes the status bar transparent and then, on API 21 and above, numbers the comments and builds
 * the comment adapter. Tapping a comment opens that anchor's detail screen.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.adapter.ZimMyAppointAdapter;
import chat.appointment.play.Zimui.entity.ZimDateBeanCommentEntity;
import chat.appointment.play.Zimui.entity.ZimDynamicListEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ImageLoader;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.TimeDiff;
import chat.appointment.play.Zimutils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ZimNavMyReleaseDynamicDetailActivity extends AppCompatActivity {

    @BindView(R.id.ivDynamicPhoto)
    ImageView ivDynamicPhoto;
    @BindView(R.id.tvDynamicName)
    TextView tvDynamicName;
    @BindView(R.id.tvDynamicAge)
    TextView tvDynamicAge;
    @BindView(R.id.tvDynamicContent)
    TextView tvDynamicContent;
    @BindView(R.id.dynamicRecycler)
    RecyclerView dynamicRecycler;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.time)
    TextView ivTime;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ivDynamicShow)
    ImageView mImage;
    @BindView(R.id.commentRecycler)
    RecyclerView commentRecycler;

    /**
     * Set from the "data" extra in bindDynamic; the later steps assume it is set.
     */
    private ZimDynamicListEntity.DataBean dynamicData;
    private ZimMyAppointAdapter commentAdapter;
    private List<Integer> imgArray = new ArrayList<>();
    private Random random = new Random();
    /**
     * Handed to the comment adapter; fillComments clears and refills it.
     */
    private List<ZimDateBeanCommentEntity> commentData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.preventScreenshots) {
            //設置 FLAG_SECURE,防止用戶截屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_nav_my_release_dynamic_detail);
        ButterKnife.bind(this);


        // Order matters: bindDynamic sets dynamicData, which bindUserInfo reads and setupWindow
        // passes on to fillComments.
        bindDynamic();
        bindUserInfo();
        setupWindow();
    }

    private void bindDynamic() {
        Intent intent = getIntent();
        dynamicData = (ZimDynamicListEntity.DataBean) intent.getSerializableExtra("data");
        boolean isme = intent.getBooleanExtra("isme", false);
        // A null URL hides the image with GONE so it takes no space; any non-null URL, even an
        // empty one, goes to ImageLoader.
        if (dynamicData.getPhotoUrl() != null) {
            mImage.setVisibility(View.VISIBLE);
            ImageLoader.load(this, dynamicData.getPhotoUrl(), mImage);
        } else {
            mImage.setVisibility(View.GONE);
        }

    }

    private void bindUserInfo() {
        if (dynamicData != null) {
            // Four columns; setOrientation is available because GridLayoutManager extends
            // LinearLayoutManager.
            LinearLayoutManager manager = new GridLayoutManager(this, 4);
            manager.setOrientation(RecyclerView.VERTICAL);
            dynamicRecycler.setLayoutManager(manager);
            // Name, avatar and age come from the stored profile, not from the dynamic entity.
            String userName = SpUtils.getString(getApplicationContext(), "userName", "");
            String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");
            String age = SpUtils.getString(getApplicationContext(), "age", "");
            tvDynamicName.setText(userName);
            AppUtils.loadAvatar(ivDynamicPhoto, this, photoUrl);
            tvDynamicAge.setText(age);
            tvDynamicContent.setText(dynamicData.getContent());
            tv_number.setText(dynamicData.getCommentNum() + "");
            TimeDiff timeDiff = TimeUtils.getTimeDiff(dynamicData.getCreateTime());
            String createTimeStr = "";
            if (timeDiff != null) {
                // Picks the largest unit that applies, using integer division: 400 days gives
                // "1年前", 45 days "1月前", 3 days "3天前", 2 hours "2小时前", 40 minutes "40分钟前", and
                // under 30 minutes "刚刚". A null diff leaves the label empty.
                if (timeDiff.getDays() >= 365) {
                    createTimeStr = timeDiff.getDays() / 365 + "年前";
                } else if (timeDiff.getDays() >= 30) {
                    createTimeStr = timeDiff.getDays() / 30 + "月前";
                } else if (timeDiff.getDays() >= 1) {
                    createTimeStr = timeDiff.getDays() + "天前";
                } else if (timeDiff.getHours() >= 1) {
                    createTimeStr = timeDiff.getHours() + "小时前";
                } else if (timeDiff.getMinutes() >= 30) {
                    createTimeStr = timeDiff.getMinutes() + "分钟前";
                } else {
                    createTimeStr = "刚刚";
                }
            }
            ivTime.setText(createTimeStr);
            // Starts the list screen with a custom transition instead of finishing, so this
            // activity stays on the back stack.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ZimNavMyReleaseDynamicDetailActivity.this, ZimDynamicListActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.re_back_translation, R.anim.start_back_translation);
                }
            });
        }

    }

    public void setupWindow() {
        // Lets content draw under the status bar, which the next step makes transparent on API 21
        // and above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Below API 21, fillComments is never called and the comment list gets no adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fillComments();
        }
    }

    public void initCommentList() {
        // runOnUiThread runs the block at once when called on the UI thread, as it is from
        // onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commentRecycler.setLayoutManager(new LinearLayoutManager(ZimNavMyReleaseDynamicDetailActivity.this));
                commentAdapter = new ZimMyAppointAdapter(commentData);
                commentRecycler.setAdapter(commentAdapter);
                commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(ZimNavMyReleaseDynamicDetailActivity.this, ZimAnchorDetailActivity.class);
                        // The anchor id is sent as a string under "userid", the comment's create
                        // time goes under "chatDataDetail", and the type is fixed to "voice".
                        intent.putExtra("userid", commentAdapter.getData().get(position).getAnchorId() + "");
                        intent.putExtra("name", commentAdapter.getData().get(position).getName());
                        intent.putExtra("chatDataDetail", commentAdapter.getData().get(position).getCreateTime());
                        intent.putExtra("anchorType", "voice");
                        startActivity(intent);
                    }
                });
            }
        });
    }

    public void fillComments() {
        // Clearing first keeps a repeated call from doubling the list.
        commentData.clear();
        // 評論序號從1開始
        for (int i = 0; i < dynamicData.getCommentList().size(); i++) {
            // This numbers the entities inside the dynamic's own comment list, so dynamicData
            // changes too; three comments get 1, 2 and 3.
            dynamicData.getCommentList().get(i).setCommentCount(i + 1);
            commentData.add(dynamicData.getCommentList().get(i));
        }
        initCommentList();
    }
}
