/*
 * Lists type names in the same item_marry_time_dialog rows as the time dialog, but also makes the
 * ivType icon visible. The icon is picked from ten drawables by the index that
 * AppUtils.getTypeIndex returns for the name. timell is registered as a child click target so the
 * owner receives row taps.
 */
package chat.appointment.play.Zimui.adapter;

import chat.appointment.play.R;
import chat.appointment.play.Zimutils.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZimMarryTypeDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ZimMarryTypeDialogAdapter(List<String> data) {
        super(R.layout.item_marry_time_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.timeText, item).addOnClickListener(R.id.timell).setVisible(R.id.ivType, true);
        // getTypeIndex is called again for each comparison, up to ten times per row. An index
        // outside 0 to 9 sets no image, so a recycled row keeps its previous icon while ivType
        // stays visible.
        if (AppUtils.getTypeIndex(item) == 0) {
            helper.setImageResource(R.id.ivType, R.drawable.nh);
        } else if (AppUtils.getTypeIndex(item) == 1) {
            helper.setImageResource(R.id.ivType, R.drawable.n6);
        } else if (AppUtils.getTypeIndex(item) == 2) {
            helper.setImageResource(R.id.ivType, R.drawable.nx);
        } else if (AppUtils.getTypeIndex(item) == 3) {
            helper.setImageResource(R.id.ivType, R.drawable.np);
        } else if (AppUtils.getTypeIndex(item) == 4) {
            helper.setImageResource(R.id.ivType, R.drawable.ne);
        } else if (AppUtils.getTypeIndex(item) == 5) {
            helper.setImageResource(R.id.ivType, R.drawable.sport);
        } else if (AppUtils.getTypeIndex(item) == 6) {
            helper.setImageResource(R.id.ivType, R.drawable.mr);
        } else if (AppUtils.getTypeIndex(item) == 7) {
            helper.setImageResource(R.id.ivType, R.drawable.nd);
        } else if (AppUtils.getTypeIndex(item) == 8) {
            helper.setImageResource(R.id.ivType, R.drawable.ms);
        } else if (AppUtils.getTypeIndex(item) == 9) {
            helper.setImageResource(R.id.ivType, R.drawable.ny);
        }
    }
}
