/*
 * Shows a place description as a mixed list where each entry is either a text paragraph (type 1)
 * or an image (type 2). The entity's type selects the layout, and convert dispatches on the
 * holder's view type. For images, the content text field holds the image source.
 */
package chat.appointment.play.Zimui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimPlaceDescEntity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 场所描述：1 为文字，2 为图片
 */
public class ZimPlaceDescAdapter extends BaseMultiItemQuickAdapter<ZimPlaceDescEntity, BaseViewHolder> {


    public ZimPlaceDescAdapter(List<ZimPlaceDescEntity> data) {
        super(data);
        // Each type id must match the value the entity reports as its item type; any other value
        // has no registered layout.
        addItemType(1, R.layout.item_text_place_layout);
        addItemType(2, R.layout.item_img_place_layout);

    }

    @Override
    protected void convert(BaseViewHolder holder, ZimPlaceDescEntity item) {
        switch (holder.getItemViewType()) {
            case 1:
                // Non-empty text is trimmed and indented with two full-width spaces; null or empty
                // text is passed through unchanged.
                holder.setText(R.id.tvText, !TextUtils.isEmpty(item.getContentText())?"　　"+item.getContentText().trim():item.getContentText());
                break;
            case 2:
                // Glide is given the application instance rather than the row's context, so the
                // request is tied to the application's lifetime.
                Glide.with(ZimChatApplication.getInstance())
                        .load(item.getContentText())
                        .asBitmap()
                        .into((ImageView) holder.getView(R.id.ivImg));
                break;

        }

    }

}
