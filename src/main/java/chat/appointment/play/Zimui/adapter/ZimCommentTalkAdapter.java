/*
 * Binds one whispered-comment row: the poster's name, a relative time, a floor number and a
 * message, with different treatment for the viewer's own entries. For the viewer's own entries, it
 * shows the real message, the full name and a normal avatar. For anyone else it shows a fixed
 * placeholder message, half the name followed by "***", and a blurred circular avatar. Tapping
 * another user's avatar only shows a toast.
 */
package chat.appointment.play.Zimui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimCommentTalkEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.TimeDiff;
import chat.appointment.play.Zimutils.TimeUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ZimCommentTalkAdapter extends BaseQuickAdapter<ZimCommentTalkEntity, BaseViewHolder> {
    public ZimCommentTalkAdapter(List<ZimCommentTalkEntity> data) {
        super(R.layout.item_comment_talk_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ZimCommentTalkEntity talk) {
        // timeStr stays empty when getTimeDiff returns null, so a recycled row gets its old time
        // cleared instead of keeping it.
        String timeStr = "";
        String name = talk.getTalkName();
        // This placeholder is what other users' rows show; only the viewer's own entries replace
        // it with the real message.
        String msgStr = "对Ta说了悄悄话";

        ImageView imageView = helper.getView(R.id.ivTalkPhoto);

        //自己的 不模糊
        if (talk.isSelf()) {
            //我的
            msgStr = talk.getMsg();
            AppUtils.loadAvatar(imageView, mContext, talk.getTalkPhoto());
        } else {
            // Keeps the first half of the name by integer division, so "abcdef" (length 6) becomes
            // "abc***" and a one-character name becomes just "***"; a null name would throw here.
            name = name.substring(0, name.length() / 2) + "***";

            // Uses BlurTransformation with radius 14 and sampling 4, then the target below makes
            // the blurred bitmap circular.
            Glide.with(mContext)
                    .load(talk.getTalkPhoto())
                    .asBitmap()
                    .centerCrop()
                    .transform(new BlurTransformation(mContext, 14, 4))
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        }


        // The checks run from largest unit to smallest with integer division: 400 days gives
        // "1年前", 45 days gives "1月前", 5 hours gives "5小时前".
        TimeDiff timeDiff = TimeUtils.getTimeDiff(talk.getDate());

        if (timeDiff!=null){
            if (timeDiff.getDays()>=365){
                timeStr = timeDiff.getDays()/365+"年前";
            }else if (timeDiff.getDays()>=30){
                timeStr = timeDiff.getDays()/30+"月前";
            }else if (timeDiff.getDays()>=1){
                timeStr = timeDiff.getDays()+"天前";
            }else if (timeDiff.getHours()>=1){
                timeStr = timeDiff.getHours()+"小时前";
            }else {
                timeStr = timeDiff.getMinutes()+"分钟前";
                // Under 4 minutes the minute text is replaced by "刚刚", so 3 minutes shows "刚刚" and
                // 4 minutes shows "4分钟前".
                if (timeDiff.getMinutes()<4){
                    timeStr = "刚刚";
                }
            }
        }
        helper.setText(R.id.tvTalkTime, timeStr);


        // The count is shown as a floor label, so a talk count of 3 reads "3楼".
        helper.setText(R.id.tvTalkName, name)
                .setText(R.id.tvTalkNumber, talk.getTalkCount() + "楼")
                .setText(R.id.msg, msgStr);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only other users' avatars react, with a toast; a tap on the viewer's own avatar
                // does nothing.
                if (!talk.isSelf()){
                    Toast.makeText(mContext,"你无权查看对方空间",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });

    }
}
