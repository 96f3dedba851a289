/*
 * Fills each ZimGirlBean row with its name and photo, and registers item_lot_bx as a child-click
 * view so BaseQuickAdapter sends taps on it to the adapter's item-child click listener rather than
 * the row's click listener.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimutils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZimDialogLotAdapter extends BaseQuickAdapter<ZimGirlBean, BaseViewHolder> {
    public ZimDialogLotAdapter(List<ZimGirlBean> data) {
        super(R.layout.item_dialog_lot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZimGirlBean item) {
        helper.setText(R.id.item_dialog_tv, item.getName());
        ImageLoader.load(mContext, item.getPhotoUrl(),
                (ImageView) helper.getView(R.id.item_dialog_iv));
        helper.addOnClickListener(R.id.item_lot_bx);
    }
}
