/*
 * Shows topics as tiles with a name and a rounded background image loaded from the topic's
 * background picture. A click on the tile container is reported as a child click.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimTopicEntity;
import chat.appointment.play.Zimutils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZimTopicDynamicAdapter extends BaseQuickAdapter<ZimTopicEntity.DataBean, BaseViewHolder> {

    public ZimTopicDynamicAdapter(List<ZimTopicEntity.DataBean> data) {
        super(R.layout.item_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ZimTopicEntity.DataBean item) {
        holder
                .setText(R.id.item_topic_tv,item.getName());
        // The adapter's context is passed twice, matching the helper's parameters; 5 is the
        // rounding value the helper receives.
        ImageLoader.loadRoundImage(mContext,mContext,item.getBgPic(),((ImageView)holder.getView(R.id.item_topic_iv)),5);
        holder
                .addOnClickListener(R.id.ll_topic);
    }
}
