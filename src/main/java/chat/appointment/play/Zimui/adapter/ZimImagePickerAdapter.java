/*
 * Shows picked ImageItem entries in list_item_image rows. Each item's path is loaded into iv_img,
 * and that view is registered for both child click and child long-click callbacks, which the
 * adapter's owner handles.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;

import chat.appointment.play.R;
import chat.appointment.play.Zimutils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

public class ZimImagePickerAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {
    public ZimImagePickerAdapter(List<ImageItem> data) {
        super(R.layout.list_item_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageItem item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        ImageLoader.loadImage(mContext,item.path,iv_img);
        helper.addOnClickListener(R.id.iv_img).addOnLongClickListener(R.id.iv_img);
    }
}
