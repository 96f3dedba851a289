/*
 * Lists fee entries in item_fee_recycler rows by copying each entry's name and info strings into
 * two text views.
 */
package chat.appointment.play.Zimui.adapter;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimHandFeeEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZimHandleFeeAdapter extends BaseQuickAdapter<ZimHandFeeEntity, BaseViewHolder> {
    public ZimHandleFeeAdapter(List<ZimHandFeeEntity> data) {
        super(R.layout.item_fee_recycler, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ZimHandFeeEntity entity) {
        // Both values are read once per bind, and setText returns the same holder, so both fields
        // are set in one chained statement.
        final String nameString = entity.getName();
        final String infoString = entity.getInfo();
        helper.setText(R.id.nameText, nameString)//姓名
                .setText(R.id.infoText, infoString);//信息
    }
}
