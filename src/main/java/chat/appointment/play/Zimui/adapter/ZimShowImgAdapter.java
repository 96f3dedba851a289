/*
 * Shows a list of image sources as clickable thumbnails, loading each through ImageLoader.
 */
package chat.appointment.play.Zimui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import chat.appointment.play.R;
import chat.appointment.play.Zimutils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZimShowImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ZimShowImgAdapter(List<String> data) {
        super(R.layout.item_showimg_recycler_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // The context is cast to Activity, so the list must sit in an Activity context or this
        // cast throws ClassCastException.
        ImageLoader.loadImage((Activity) mContext,item,(ImageView) holder.getView(R.id.ivshowImg));
        holder
                .addOnClickListener(R.id.ivshowImg);
    }
}
