/*
 * Declares a BaseQuickAdapter for ZimGirlBean items whose convert method binds nothing and whose
 * constructor passes layout id 0, so rows get no view setup here.
 */
package chat.appointment.play.Zimui.adapter;

import chat.appointment.play.Zimui.entity.ZimGirlBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ZimGirlListPageAdapter extends BaseQuickAdapter<ZimGirlBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, final ZimGirlBean entity) {

    }

    protected ZimGirlListPageAdapter() {
        super(0);
    }
}
