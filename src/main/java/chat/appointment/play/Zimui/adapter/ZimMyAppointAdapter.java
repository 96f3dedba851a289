/*
 * Shows the comment list of an appointment, one row per entry, with the poster's photo, name,
 * floor number, text and a relative time label. The only logic is turning the creation time into a
 * coarse "ago" text; a photo click is exposed as a child click on ivTalkPhoto.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimDateBeanCommentEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.TimeDiff;
import chat.appointment.play.Zimutils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZimMyAppointAdapter extends BaseQuickAdapter<ZimDateBeanCommentEntity, BaseViewHolder> {

    public ZimMyAppointAdapter(List<ZimDateBeanCommentEntity> data) {
        super(R.layout.item_comment_talk_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ZimDateBeanCommentEntity item) {
        // Stays empty when the creation time is null or TimeUtils.calculate returns null, so the
        // time view is then blank.
        String distanceText="";
        if (item.getCreateTime()!=null){
            TimeDiff timeDiff = TimeUtils.calculate(TimeUtils.parseTime(item.getCreateTime()));
            if (timeDiff != null) {
                // Integer division picks the largest unit: 400 days gives 400/365 = 1 year, 45
                // days gives 45/30 = 1 month, 29 days stays as 29 days.
                if (timeDiff.getDays() >= 365) {
                    distanceText = timeDiff.getDays() / 365 + "年前";
                } else if (timeDiff.getDays() >= 30) {
                    distanceText = timeDiff.getDays() / 30 + "月前";
                } else if (timeDiff.getDays() >= 1) {/*隔日 1天前*/
                    distanceText = timeDiff.getDays() + "天前";
                } else {
                    if (timeDiff.getHours() >= 1) {/*1小时前*/
                        distanceText = timeDiff.getHours() + "小时前";
                    } else {
                        // Under one hour, anything below 2 minutes shows "just now"; from 2 to 59
                        // minutes shows the minute count.
                        if (timeDiff.getMinutes() < 2) {
                            distanceText = "刚刚";
                        } else {
                            distanceText = timeDiff.getMinutes() + "分钟前";
                        }
                    }
                }
            }
        }
        ImageView ivTalkPhoto=holder.getView(R.id.ivTalkPhoto);
        holder
                .setText(R.id.tvTalkTime, distanceText)
                .setText(R.id.tvTalkName,item.getName())
                .setText(R.id.tvTalkNumber,item.getCommentCount()+"楼")//评论数
                .setText(R.id.msg,item.getContent())
                .addOnClickListener(R.id.ivTalkPhoto);
        AppUtils.loadImage(ivTalkPhoto,mContext,item.getPhoto());

    }
}
