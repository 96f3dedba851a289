/*
 * Renders topic tiles the same way as the topic dynamic adapter: a name, a rounded background
 * picture and a click on the tile container. No data list is passed in.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimTopicEntity;
import chat.appointment.play.Zimutils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ZimTopicHomeAdapter extends BaseQuickAdapter<ZimTopicEntity.DataBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, ZimTopicEntity.DataBean item) {
        holder
                .setText(R.id.item_topic_tv,item.getName());
        ImageLoader.loadRoundImage(mContext,mContext,item.getBgPic(),((ImageView)holder.getView(R.id.item_topic_iv)),5);
        holder
                .addOnClickListener(R.id.ll_topic);
    }

    /**
     * Layout id 0 and protected access mean callers in this package or subclasses must create it
     * and provide a real layout before rows can inflate.
     */
    protected ZimTopicHomeAdapter() {
        super(0);
    }
}
