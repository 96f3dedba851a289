/*
 * Renders customer-service chat messages in item_kefu rows, each of which has a left and a right
 * layout, and hides one side per message. Messages whose sendFrom is user go on the right with the
 * headImg given at construction. All other messages go on the left with the sender's kfuAvatar.
 */
package chat.appointment.play.Zimui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimKefuMsg;
import chat.appointment.play.Zimutils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZimKefuAdapter extends BaseQuickAdapter<ZimKefuMsg.DataBean, BaseViewHolder> {
    private String headImg;
    public ZimKefuAdapter(List<ZimKefuMsg.DataBean> list, String headImg) {
        super(R.layout.item_kefu, list);
        this.headImg = headImg;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZimKefuMsg.DataBean item) {
        // Exactly one side is hidden: the left layout for a user message and the right layout
        // otherwise, so sendFrom must not be null.
        helper.setGone(R.id.item_layout_l, !item.getSendFrom().equals("user"));
        helper.setGone(R.id.item_layout_r, item.getSendFrom().equals("user"));
        ImageView photo_l, photo_r;
        if(item.getSendFrom().equals("user")){
            photo_r = helper.getView(R.id.item_photo_r);
            ImageLoader.loadAvatar(mContext, headImg, photo_r);//用真实头像
            helper.setText(R.id.item_msg_r, item.getContent());
        }else{
            photo_l = helper.getView(R.id.item_photo_l);
            // An empty or null service avatar skips loading, so the left image keeps whatever a
            // recycled row last showed.
            if(!TextUtils.isEmpty(item.getKfuAvatar())){
                ImageLoader.loadAvatar(mContext, item.getKfuAvatar(), photo_l);//用真实头像
            }
            helper.setText(R.id.item_msg_l, item.getContent());
        }
    }
}
