/*
 * onCreate builds the list once from preferences, and the adapter reads each row's text from
 * preferences again whenever a row is bound. Both build their keys from the name field, so it must
 * be set before the adapter is created. Entries are shown in stored order and are never reloaded
 * while the screen is open.
 */
package chat.appointment.play.Zimui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimAnchorWrapper;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * All appointments of one anchor (ZimAnchorDetailActivity, extra "name": the anchor's nickname).
 * The list is the one the anchor screen stored under name + "AppQuery" (api/appointment/list/anchor);
 * each appointment shows the details the appointment list generated and stored for it
 * ("content_", "type_", "time", "location_"/"address", "appoint_…km" keys), as the anchor screen
 * shows its first one. Appointments without stored details are left out.
 */
public class ZimAllBlindDateActivity extends AppCompatActivity {

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.allBinDingRv)
    RecyclerView rv;

    /**
     * Comes from the intent extra; a missing extra leaves it null, and string concatenation then
     * builds keys that start with null, such as nullAppQuery.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setWindowStyle(this);
        setContentView(R.layout.activity_all_blind_date);
        // Must follow setContentView, or the views it looks up are not in the window yet.
        ButterKnife.bind(this);

        name = getIntent().getStringExtra("name");
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<ZimAnchorWrapper.AppQueryListEntity.DataBean> appointments = new ArrayList<>();
        // An empty default means no list was stored; the isEmpty check then skips parsing and
        // leaves the list empty.
        String appQuery = SpUtils.getString(ZimChatApplication.getInstance(), name + "AppQuery", "");
        if (!TextUtils.isEmpty(appQuery)) {
            for (ZimAnchorWrapper.AppQueryListEntity.DataBean bean : JSON.parseArray(appQuery, ZimAnchorWrapper.AppQueryListEntity.DataBean.class)) {
                // Only entries with non-empty content under content_<name>_<createTime> are kept;
                // for name Lily and create time t1 the key is content_Lily_t1.
                if (!TextUtils.isEmpty(SpUtils.getString(ZimChatApplication.getInstance(), "content_" + name + "_" + bean.getCreateTime(), ""))) {
                    appointments.add(bean);
                }
            }
        }

        rv.setLayoutManager(new LinearLayoutManager(this));
        BlindDateAdapter adapter = new BlindDateAdapter(appointments);
        rv.setAdapter(adapter);
        // BaseQuickAdapter shows this view in place of rows when appointments is empty, for
        // example when the stored list was missing or every entry was filtered out.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_layout, rv, false));
    }

    /**
     * One appointment: type and content, day and time, place and distance.
     */
    private class BlindDateAdapter extends BaseQuickAdapter<ZimAnchorWrapper.AppQueryListEntity.DataBean, BaseViewHolder> {

        BlindDateAdapter(List<ZimAnchorWrapper.AppQueryListEntity.DataBean> data) {
            super(R.layout.item_all_blind_date, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ZimAnchorWrapper.AppQueryListEntity.DataBean item) {
            String createTime = item.getCreateTime();
            // A missing type falls back to 0, which AppUtils.getTypeName then turns into the label
            // placed before the content.
            int type = SpUtils.get(mContext, "type_" + name + "_" + createTime, 0);
            String content = SpUtils.getString(mContext, "content_" + name + "_" + createTime, "");
            // The address lookup is passed as the default of the location_ lookup, so it is
            // evaluated for every row; note that it builds its key from the item's own name rather
            // than the activity's name field.
            String address = SpUtils.getString(mContext, "location_" + name + "_" + createTime,
                    SpUtils.getString(mContext, "address" + item.getName() + "_" + createTime, ""));
            helper.setText(R.id.tvBlindContent, AppUtils.getTypeName(type) + "  " + content)
                    .setText(R.id.tvBlindTime, SpUtils.getString(mContext, "time" + name + "_" + createTime, ""))
                    .setText(R.id.tvBlindAddress, address)
                    .setText(R.id.tvBlindKm, SpUtils.getString(mContext, "appoint_" + item.getName() + "km" + createTime, ""));
        }
    }
}
