/*
 * Shows a list of plain strings, binding each item into the item_string text view of the
 * item_lable row layout through BaseQuickAdapter.
 */
package chat.appointment.play.Zimui.adapter;

import chat.appointment.play.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LableAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LableAdapter(List<String> data) {
        super(R.layout.item_lable, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_string, item);
    }
}
