/*
 * Lists map search results as rows of name and address, with a click on the whole row reported as
 * a child click. A check icon is shown only on entries whose select flag is set.
 */
package chat.appointment.play.Zimui.adapter;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimSearchMapAddressEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/*

搜索地图地址
 */
public class ZimSearchMapAddressAdapter extends BaseQuickAdapter<ZimSearchMapAddressEntity, BaseViewHolder> {



    public ZimSearchMapAddressAdapter(List<ZimSearchMapAddressEntity> data) {
        super(R.layout.item_search_map_recycler, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ZimSearchMapAddressEntity item) {

        holder.addOnClickListener(R.id.llSearchMap)
                .setText(R.id.tvMapName,item.getName())
                .setText(R.id.tvMapAddress,item.getAddress());
        // Visibility follows the flag on every bind; moving the selection means updating the flags
        // and refreshing the list.
        holder.setVisible(R.id.ivClick,item.isSelect());
    }
}
