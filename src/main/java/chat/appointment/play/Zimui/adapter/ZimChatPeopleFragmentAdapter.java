/*
 * Binds appointment entries into item_navappoint_recycler rows, combining entity fields with
 * values kept in SpUtils. convert derives a relative age from the create time, builds an HTML
 * intro from the type name and cleaned content, decides whether the distance is visible, shows a
 * cached random distance, marks whether the user has answered, and picks the saved or entity
 * address. The permission switch and vip level are read once when the adapter is built, so a
 * change to either only applies in a new adapter.
 */
package chat.appointment.play.Zimui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimChatPeopleEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.TimeDiff;
import chat.appointment.play.Zimutils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Random;

public class ZimChatPeopleFragmentAdapter extends BaseQuickAdapter<ZimChatPeopleEntity, BaseViewHolder> {
    /**
     * Points at the address view of the row being bound; each convert call reassigns it before
     * reading it back.
     */
    private TextView addressView;
    private boolean permissionOff = SpUtils.get(ZimChatApplication.getInstance(), "permission.use", "on").equals("off");
    private int vip = SpUtils.get(ZimChatApplication.getInstance(), "vip", 0);

    public ZimChatPeopleFragmentAdapter(List<ZimChatPeopleEntity> data) {
        super(R.layout.item_navappoint_recycler, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZimChatPeopleEntity item) {
        addressView = helper.getView(R.id.tvAddress);
        TimeDiff timeDiff = null;
        String resultLongTime = "";
        String createTime = item.getCreateTime();
        if (!TextUtils.isEmpty(createTime)) {
            timeDiff=TimeUtils.timeDiffFrom(createTime);
        }
        // With no create time the age text stays empty. Buckets are checked largest first with
        // whole-number division: 400 days gives 1 year, 75 days gives 2 months, 0 days and 0 hours
        // with 5 minutes gives 5 minutes, and under 2 minutes gives the just-now text.
        if (timeDiff != null) {

            if (timeDiff.getDays() >= 365) {
                resultLongTime = (timeDiff.getDays() / 365) + "年前";
            }else if (timeDiff.getDays() >= 30) {
                resultLongTime = (timeDiff.getDays() / 30) + "月前";
            }else if (timeDiff.getDays() >= 1) {
                resultLongTime = (timeDiff.getDays()) + "天前";
            }else if (timeDiff.getHours()>=1){
                resultLongTime = timeDiff.getHours() + "小时前";
            }else if(timeDiff.getMinutes() < 2){
                resultLongTime="刚刚";
            }else {
                resultLongTime = timeDiff.getMinutes() + "分钟前";
            }

        }

        String data = "<font color='#b1b1b1'><small>" + AppUtils.getTypeName(item.getType()) + "</small></font>     ";
        String tmp = "";
        // Only the first matching end marker is checked, but replace removes every occurrence of
        // it, so "a^b^" becomes "ab".
        if (item.getContent().endsWith("^")) {
            tmp = item.getContent().replace("^", "");
        } else if (item.getContent().endsWith("(")) {
            tmp = item.getContent().replace("(", "");
        } else if (item.getContent().endsWith("&")) {
            tmp = item.getContent().replace("&", "");
        } else {
            tmp = item.getContent();
        }
        data = data + tmp;
        helper.setText(R.id.tvName, item.getName())
                .setText(R.id.tvIntroduce, Html.fromHtml(data))
                .setText(R.id.tvDateTime, item.getTime())
                .setText(R.id.leadTime, resultLongTime)
                .setText(R.id.tvForMoney, item.getForMoney())
                .addOnClickListener(R.id.btnMyCommissioned)
                .addOnClickListener(R.id.ivHeadPhoto)
                .addOnClickListener(R.id.llayout);

        // Distance is hidden only for a non-vip user whose permission switch is off; every other
        // case shows it.
        if (vip == 0) {
            if (!permissionOff) {
                helper.setGone(R.id.tvDistance, true);
            } else {
                helper.setGone(R.id.tvDistance, false);

            }
        }else {
            helper.setGone(R.id.tvDistance,true);

        }


        ImageView imageView = helper.getView(R.id.ivHeadPhoto);
        // A random distance is generated once per appointment and cached
        if (!TextUtils.equals(SpUtils.get(this.mContext, "appoint_" + item.getName() + "km" + item.getCreateTime(), "what"), "what")) {
            helper.setText(R.id.tvDistance, SpUtils.get(this.mContext, "appoint_" + item.getName() + "km" + item.getCreateTime(), "what"));

        } else {
            // nextInt(15) yields 0 to 14, so the distance runs from 8.0 to 22.0; a draw of 5
            // stores "13.0km".
            java.text.DecimalFormat df = new java.text.DecimalFormat("0.0");
            String str = df.format(new Random().nextInt(15) + 8f);
            SpUtils.put(this.mContext, "appoint_" + item.getName() + "km" + item.getCreateTime(), str + "km");
            helper.setText(R.id.tvDistance, SpUtils.get(this.mContext, "appoint_" + item.getName() + "km" + item.getCreateTime(), "what"));
        }
        if (item.getPhoto() != null) {
            AppUtils.loadPhoto(imageView, mContext, item.getPhoto());
        }
        Button button = helper.getView(R.id.btnMyCommissioned);
        if (SpUtils.get(this.mContext, "answer_" + item.getUserid() + item.getCreateTime(), false)) {
            // The cast applies before the division, so 130 minutes since creation stores index 4
            // (130 / 40 = 3, plus one) under the user's appoint_index key.
            int index = (int) TimeUtils.minutesSince(item.getCreateTime()) / 40;
            SpUtils.put(this.mContext, "appoint_index_" + item.getUserid(), index + 1);
            button.setBackgroundResource(R.drawable.shape_item_yuehui_btn2);
            button.setText("已应约");
        } else {
            button.setBackgroundResource(R.drawable.shape_item_yuehui_btn);
            button.setText("我要应约");
        }

        // A location saved for this name and create time takes priority over the entity's address.
        helper.setText(R.id.tvAddress, SpUtils.get(this.mContext, "location_" + item.getName() + "_" + item.getCreateTime(), "").equals("") ? item.getAddress() : SpUtils.get(this.mContext, "location_" + item.getName() + "_" + item.getCreateTime(), ""));
        // When no address is available the placeholder text is shown and the button gets the
        // unanswered background, even if the row was marked answered above; the button text is
        // left as already set.
        if (TextUtils.isEmpty(addressView.getText().toString())||addressView.getText().toString().equals("")){
            addressView.setText("任意地点都可以");
            button.setBackgroundResource(R.drawable.shape_item_yuehui_btn);
        }
    }

}
