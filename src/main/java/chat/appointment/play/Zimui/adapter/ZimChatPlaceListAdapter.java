/*
 * Binds place list entries into item_place_list_recycler rows that show a background picture, a
 * name, an indented description, a people count and three round avatars. convert fills the texts,
 * then loadImages picks avatar URLs from the entity's getButy array starting just after getImNum.
 * Last, the isMe flag decides the heart icon, the shown count and a stored heart flag. When isMe
 * is true, the first avatar is the current user's photo from the user SharedPreferences instead of
 * an array entry. Glide loads each avatar as a bitmap, which becomes a circular
 * RoundedBitmapDrawable when it arrives.
 */
package chat.appointment.play.Zimui.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimChatPlaceListEntity;
import chat.appointment.play.Zimutils.SpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZimChatPlaceListAdapter extends BaseQuickAdapter<ZimChatPlaceListEntity, BaseViewHolder> {
    /**
     * Eight spaces placed in front of each description text.
     */
    private String indent="        ";

    public ZimChatPlaceListAdapter(List<ZimChatPlaceListEntity> data) {
        super(R.layout.item_place_list_recycler, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZimChatPlaceListEntity item) {
        ImageView imageView = helper.getView(R.id.ivPlaceBg);
        Glide.with(mContext)
                .load(item.getPhoto())
                .asBitmap()
                .into(imageView);
        // The count text has to be set here before the isMe branch, which reads it back from the
        // view and parses it as an integer.
        helper

                .setText(R.id.tvPlaceInfo, item.getItemName())
                .setText(R.id.tvPlaceDec, indent+item.getDescr())

                .setText(R.id.item_place_people_num, item.getPlaceNum()+"")
                .addOnClickListener(R.id.ivWantLikePlace)
                .addOnClickListener(R.id.ivPlaceBg)
        ;
        loadImages(helper, item);
        if (item.isMe()){
            Glide.with(mContext)
                    .load(mContext.getSharedPreferences("user",0).getString("userphoto","--"))
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget((ImageView) helper.getView(R.id.item_place_im1)) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ((ImageView) helper.getView(R.id.item_place_im1)).setImageDrawable(circularBitmapDrawable);
                        }
                    });
            ImageView heart = helper.getView(R.id.ivWantLikePlace);
            // Adding and subtracting one leaves the count equal to getPlaceNum, while the other
            // branch shows one less: a count of 5 shows 5 here and 4 there.
            helper.setText(R.id.item_place_people_num, String.valueOf((Integer.valueOf(((TextView) helper.getView(R.id.item_place_people_num)).getText().toString()) +1-1)));
            heart.setImageResource(R.drawable.img_014_on);
            // Records the liked state for this item id in SpUtils.
            SpUtils.put(mContext,"heart_"+item.getItemid(),true);
        }else {
            ImageView heart = helper.getView(R.id.ivWantLikePlace);
            helper.setText(R.id.item_place_people_num, String.valueOf((Integer.valueOf(((TextView) helper.getView(R.id.item_place_people_num)).getText().toString()) -1)));
            heart.setImageResource(R.drawable.img_014);
            SpUtils.put(mContext,"heart_",false);
        }

    }

    /**
     * Avatar URLs come from positions getImNum + 1 to getImNum + 3 of getButy, so the array needs
     * at least getImNum + 4 entries. For example, getImNum 2 reads indices 3, 4 and 5 and needs
     * length 6; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private void loadImages(BaseViewHolder helper, ZimChatPlaceListEntity item) {
        // The current user's own entry skips the first avatar here because convert loads the
        // user's photo into it.
        if (!item.isMe()){
            Glide.with(mContext)
                    .load(item.getButy()[(item.getImNum()+1)])
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget((ImageView) helper.getView(R.id.item_place_im1)) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ((ImageView) helper.getView(R.id.item_place_im1)).setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
        Glide.with(mContext)
                .load(item.getButy()[(item.getImNum()+2)])
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget((ImageView) helper.getView(R.id.item_place_im2)) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ((ImageView) helper.getView(R.id.item_place_im2)).setImageDrawable(circularBitmapDrawable);
                    }
                });
        Glide.with(mContext)
                .load(item.getButy()[(item.getImNum()+3)])
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget((ImageView) helper.getView(R.id.item_place_im3)) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ((ImageView) helper.getView(R.id.item_place_im3)).setImageDrawable(circularBitmapDrawable);
                    }
                });
    }
}
