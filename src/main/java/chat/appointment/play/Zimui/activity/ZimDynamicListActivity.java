/*
 * Lists the dynamic posts returned for the stored user id and reloads them from the server on
 * every resume. When there are none, it shows an empty layout. The list passed to the adapter's
 * constructor is cleared on reload and refilled on the UI thread before notifyDataSetChanged. A
 * child click inside an item opens ZimNavMyReleaseDynamicDetailActivity with that item as a
 * Serializable extra. The add button opens ZimReleaseDynamicActivity, and back goes to
 * ZimHomeActivity. On resume, a one-shot stored flag may also show a reward dialog, depending on
 * VIP state and the "coin.show" setting.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimRecyclerViewBugLayoutManager;
import chat.appointment.play.Zimui.adapter.ZimDynamicListAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.RewardDialog;
import chat.appointment.play.Zimui.entity.ZimDynamicListEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimDynamicListActivity extends AppCompatActivity {

    @BindView(R.id.tvAddDynamic)
    TextView tvAddDynamic; //添加

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.dynamicRecycler)
    RecyclerView dynamicRecycler;

    private ZimDynamicListAdapter adapter;
    /**
     * Passed to the adapter's constructor. This class afterwards changes only this list and calls
     * notifyDataSetChanged; it never calls setData.
     */
    private List<ZimDynamicListEntity.DataBean> dynamicList = new ArrayList<>();

    /**
     * Holds the last value read from the "isFirstReleaseDialog" preference in onResume.
     */
    private boolean showReleaseDialog;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);  // 截屏黑屏
        }

        setContentView(R.layout.activity_dynamic_list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }

        ButterKnife.bind(this);

        SpUtils.getBoolean(ZimChatApplication.getInstance(), "isFirstReleaseDialog", false);

        initRecycler();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ZimHomeActivity explicitly before finishing, instead of only returning to
                // whatever screen started this one.
                startActivity(new Intent(ZimDynamicListActivity.this, ZimHomeActivity.class));
                finish();
            }
        });
        tvAddDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZimDynamicListActivity.this, ZimReleaseDynamicActivity.class);
                startActivity(intent);
            }
        });
    }

    public void initRecycler() {
        dynamicRecycler.setLayoutManager(new ZimRecyclerViewBugLayoutManager(this));
        adapter = new ZimDynamicListAdapter(dynamicList);
        dynamicRecycler.setAdapter(adapter);

        // Fires for clicks on child views inside an item, not for the item itself.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ZimDynamicListActivity.this, ZimNavMyReleaseDynamicDetailActivity.class);
                // The cast needs DataBean to be Serializable, or it throws ClassCastException. The
                // activity-qualified adapter is needed because the parameter named adapter shadows
                // the field.
                intent.putExtra("data", (Serializable) ZimDynamicListActivity.this.adapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the list is refreshed whenever the activity returns to the
        // foreground.
        loadDynamicList();

        // Works as a one-shot flag: when it reads true, it is written back to false before the
        // dialog shows, so each time it is set the dialog appears at most once.
        showReleaseDialog = SpUtils.getBoolean(ZimChatApplication.getInstance(), "isFirstReleaseDialog", false);
        if (showReleaseDialog) {
            SpUtils.putBoolean(ZimChatApplication.getInstance(), "isFirstReleaseDialog", false);
            showFirstReleaseDialog();
        }
    }

    /**
     * For example, vip 0 with "coin.show" missing (read as "off") shows nothing. vip 0 with any
     * other value, or any nonzero vip, shows the +30 coin dialog. This method only displays the
     * dialog and changes no stored coin count.
     */
    private void showFirstReleaseDialog() {
        int vip = SpUtils.getInt(ZimChatApplication.getInstance(), "vip", 0);

        RewardDialog dialog = null;

        boolean coinHidden = SpUtils.getString(ZimChatApplication.getInstance(), "coin.show", "off").equals("off");

        if (vip == 0) {  // 未开vip
            if (coinHidden) {    // 不显示
                return;
            } else {
                dialog = new RewardDialog(this, "首次发布动态", "金币 +30");
            }
        } else {
            dialog = new RewardDialog(this, "首次发布动态", "金币 +30");
        }

        dialog.show();
    }

    public void loadDynamicList() {
        // Clears before the request so the reload replaces rather than appends. The adapter is
        // notified only when a non-empty reply arrives.
        dynamicList.clear();

        Context con = ZimDynamicListActivity.this;

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getUserId(con));
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver/" + "/api/user/dynamic/info/list")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                ZimDynamicListEntity entity = JSON.parseObject(result, ZimDynamicListEntity.class);

                List<ZimDynamicListEntity.DataBean> list = entity.getData();

                // A null or empty list installs item_empty_layout as the adapter's empty view and
                // leaves dynamicList cleared.
                if (list == null || list.size() <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Inflated with no parent and not attached, leaving setEmptyView to
                            // place it.
                            emptyView = LayoutInflater.from(ZimDynamicListActivity.this).inflate(R.layout.item_empty_layout, null, false);

                            adapter.setEmptyView(emptyView);
                        }
                    });
                    return;
                }

                // adapter is set in onCreate through initRecycler, which always runs before the
                // first onResume.
                if (adapter == null) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // addAll runs on the UI thread, so the list the adapter reads changes on
                        // the same thread as the redraw.
                        dynamicList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
