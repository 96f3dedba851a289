/*
 * Binds comment-talk entries into item_comment_talk_layout rows. The real name, message and avatar
 * appear only when the entry belongs to the current user. For other users' entries it halves the
 * name and appends a mask, swaps the message for a fixed whisper notice, blurs the avatar and
 * crops it to a circle, and makes a tap on the avatar show a no-permission toast. The date and
 * floor number are set for every entry.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ZimDynamicDetailsAdapter extends BaseQuickAdapter<ZimCommentTalkEntity, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, final ZimCommentTalkEntity entity) {
        String name_string = entity.getTalkName();
        String msg_string;
        String count_string = String.valueOf(entity.getTalkCount());
        final ImageView photo = helper.getView(R.id.ivTalkPhoto);
        if (entity.isSelf()) {
            msg_string = entity.getMsg();
            AppUtils.loadPhoto(photo,mContext,entity.getTalkPhoto());//自己用真实头像
        } else {
            // Keeps the first half of the name, rounded down by integer division: a 5-character
            // name keeps 2 characters plus ***, and a 1-character name keeps nothing and shows
            // only ***.
            name_string = name_string.substring(0, name_string.length()/2) + "***";//打码
            msg_string = "对Ta说了悄悄话";//打码
            Glide.with(mContext).load(entity.getTalkPhoto())
                    .asBitmap()
                    .centerCrop()
                    .transform(new BlurTransformation(mContext, 14, 4))
                    .into(new BitmapImageViewTarget(photo){
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Replaces the default bitmap assignment so the blurred,
                            // center-cropped bitmap appears as a circular drawable instead of a
                            // square.
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            roundedBitmapDrawable.setCircular(true);
                            photo.setImageDrawable(roundedBitmapDrawable);
                        }
                    });
        }

        // The talk count plus 楼 labels the entry's floor, so a count of 3 shows as 3楼.
        helper.setText(R.id.tvTalkTime, entity.getDate())
                .setText(R.id.tvTalkName, name_string)
                .setText(R.id.tvTalkNumber, count_string + "楼")
                .setText(R.id.msg, msg_string);

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached on every row, so the self check runs at click time, and
                // taps on the user's own avatar do nothing.
                if (!entity.isSelf()) {
                    Toast.makeText(mContext, "你无权查看对方空间", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Protected, so only subclasses or code in this package can create it, and no data list is
     * passed to the base adapter here.
     */
    protected ZimDynamicDetailsAdapter() {
        super(R.layout.item_comment_talk_layout);
    }
}
