/*
 * Lists the topics a user can pick when posting a dynamic, each as a clickable name. A topic's
 * click flag picks its text colour, so the click handler must change that flag and refresh the row
 * to show the change.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.TextView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimTopicEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/*
发布动态，选择话题
 */
public class ZimReleaseDynamicTopAdapter extends BaseQuickAdapter<ZimTopicEntity.DataBean, BaseViewHolder> {

    public ZimReleaseDynamicTopAdapter(List<ZimTopicEntity.DataBean> data) {
        super(R.layout.item_topic_release, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ZimTopicEntity.DataBean item) {
        holder
                .setText(R.id.item_release_tv,item.getName())
                .addOnClickListener(R.id.item_release_tv);
        // Both branches set a colour explicitly, so a recycled view never keeps the previous
        // item's colour.
        if (item.isClick()){
            ((TextView)holder.getView(R.id.item_release_tv)).setTextColor(mContext.getResources().getColor(R.color.gray_d4));
        }else{
            ((TextView)holder.getView(R.id.item_release_tv)).setTextColor(mContext.getResources().getColor(R.color.gray_A4));
        }
    }


}
