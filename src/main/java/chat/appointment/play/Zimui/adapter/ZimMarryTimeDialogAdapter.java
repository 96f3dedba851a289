/*
 * Lists plain strings in item_marry_time_dialog rows, writing each into timeText and registering
 * timell as a child click target so the adapter's owner receives taps per row.
 */
package chat.appointment.play.Zimui.adapter;

import chat.appointment.play.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZimMarryTimeDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ZimMarryTimeDialogAdapter(List<String> data) {
        super(R.layout.item_marry_time_dialog, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.timeText,item).addOnClickListener(R.id.timell);
    }
}
