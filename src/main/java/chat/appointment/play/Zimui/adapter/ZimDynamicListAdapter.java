/*
 * Renders the current user's posts as item_dynamic_recycler_layout rows. Every row takes its name,
 * age and avatar from values stored through SpUtils, not from the entity. Content, an optional
 * photo, the comment count and a relative time come from each DataBean. The ll_dynamic view is
 * registered as a child click target, so the adapter's owner handles taps through the base
 * adapter's child-click callback.
 */
package chat.appointment.play.Zimui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimDynamicListEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ImageLoader;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.TimeDiff;
import chat.appointment.play.Zimutils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZimDynamicListAdapter extends BaseQuickAdapter<ZimDynamicListEntity.DataBean, BaseViewHolder> {
    public ZimDynamicListAdapter(List<ZimDynamicListEntity.DataBean> data) {
        super(R.layout.item_dynamic_recycler_layout, data);
        new ArrayList<>();
    }
    @Override
    protected void convert(final BaseViewHolder helper, final ZimDynamicListEntity.DataBean entity) {
        // These three preference lookups run on every bind, and each defaults to an empty string
        // when its key is absent.
        String userName = SpUtils.getString(mContext.getApplicationContext(), "userName", "");
        String userPhoto = SpUtils.getString(mContext.getApplicationContext(), "photoUrl", "");
        String userAge = SpUtils.getString(mContext.getApplicationContext(), "age", "");
        ImageView ivDynamicPhoto = helper.getView(R.id.ivDynamicPhoto);//头像
        AppUtils.loadPhoto(ivDynamicPhoto,mContext,userPhoto);

        helper.setText(R.id.tvDynamicName, userName)//姓名
                .setText(R.id.tvDynamicAge, userAge)
                .setText(R.id.tvDynamicContent, entity.getContent());//内容

        final ImageView iv = helper.getView(R.id.item_iv);
        // A post without a photo URL sets the image view to GONE so it takes no space; VISIBLE is
        // set again explicitly because a recycled row may have been hidden.
        if (!TextUtils.isEmpty(entity.getPhotoUrl())) {
            iv.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext,entity.getPhotoUrl(),iv);
        } else {
            iv.setVisibility(View.GONE);
        }


        // Stays empty when getTimeDiff returns null, so the time view is cleared rather than
        // keeping a recycled row's text.
        String time = "";
        TimeDiff diff = TimeUtils.getTimeDiff(entity.getCreateTime());
        if (diff != null) {
            // Picks the largest whole unit, counting 365-day years and 30-day months: 400 days
            // gives 1年前, 45 days gives 1月前, 3 hours gives 3小时前, and anything under two minutes
            // gives 刚刚.
            if (diff.getDays() >= 365) {
                time = diff.getDays() / 365 + "年前";
            } else if (diff.getDays() >= 30) {
                time = diff.getDays() / 30 + "月前";
            } else if (diff.getDays() >= 1) {
                time = diff.getDays() + "天前";
            } else if (diff.getHours() >= 1) {
                time = diff.getHours() + "小时前";
            } else if (diff.getMinutes() >= 2) {
                time = diff.getMinutes() + "分钟前";
            } else {
                time = "刚刚";
            }
        }
        // Shows the size of the comment list as the count, so getCommentList must not return null
        // here.
        helper.setText(R.id.tv_number,entity.getCommentList().size() + "");
        helper.setText(R.id.time, time).addOnClickListener(R.id.ll_dynamic);
    }
}
