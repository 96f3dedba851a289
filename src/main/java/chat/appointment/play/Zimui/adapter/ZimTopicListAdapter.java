/*
 * Shows topics as a list of clickable rows, each giving the topic name and how many dynamics it
 * holds.
 */
package chat.appointment.play.Zimui.adapter;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimTopicEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZimTopicListAdapter extends BaseQuickAdapter< ZimTopicEntity.DataBean, BaseViewHolder> {

    public ZimTopicListAdapter( List<ZimTopicEntity.DataBean> data) {
        super(R.layout.item_topic_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ZimTopicEntity.DataBean item) {
        holder
                .setText(R.id.item_topic_list_topic,item.getName())
                .setText(R.id.item_topic_list_number,item.getCount()+"条动态")
                .addOnClickListener(R.id.item_ll_topic);


    }
}
