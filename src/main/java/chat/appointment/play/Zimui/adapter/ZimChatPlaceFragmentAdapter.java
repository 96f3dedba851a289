/*
 * Binds place entries into item_chat_place_recycler rows. The address line appears only when an
 * address exists, the title appears only when the adapter was built with showTitle true, and Glide
 * loads the background picture, showing a default image on error.
 */
package chat.appointment.play.Zimui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimChatPlaceEntity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZimChatPlaceFragmentAdapter extends BaseQuickAdapter<ZimChatPlaceEntity, BaseViewHolder> {
    private Boolean showTitle;

    /**
     * showTitle is unboxed in convert, so passing null throws NullPointerException on the first
     * bind.
     */
    public ZimChatPlaceFragmentAdapter(List<ZimChatPlaceEntity> data, Boolean showTitle) {
        super(R.layout.item_chat_place_recycler, data);
        this.showTitle = showTitle;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZimChatPlaceEntity item) {
        if (TextUtils.isEmpty(item.getAddress())) {
            helper.setGone(R.id.tvPlaceAddress, false);
        } else {
            helper.setGone(R.id.tvPlaceAddress, true);
        }
        if (showTitle){
            helper.setGone(R.id.tvTitle, true);
        }else {
            helper.setGone(R.id.tvTitle, false);
        }
        ImageView imageView = helper.getView(R.id.ivPlaceBg);
        Glide.with(mContext)
                .load(item.getPhoto())
                .dontAnimate()
                .error(R.drawable.defult_bg)
                .into(imageView);

        // The serial name fills both tvPlaceInfo and tvTitle; clicks on the background image are
        // reported through the adapter's child click listener.
        helper

                .setText(R.id.tvPlaceInfo,item.getSerialName())
                .setText(R.id.tvPlaceAddress, item.getAddress())
                .setText(R.id.tvTitle,item.getSerialName())
                .addOnClickListener(R.id.ivPlaceBg);

    }

}
