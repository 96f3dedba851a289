/*
 * Binds published appointment entries into item_chat_manager_recycler rows, letting values saved
 * in SpUtils under the entry's user id override the type and content that the entity carries.
 * convert picks a type icon, fills the type name, date, address and content, and registers a click
 * on llMyPublish. setInProgress flips one flag that decides whether the state label is shown.
 */
package chat.appointment.play.Zimui.adapter;

import android.text.TextUtils;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimChatPeopleEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ZimChatManagerAdapter extends BaseQuickAdapter<ZimChatPeopleEntity, BaseViewHolder> {
    private boolean inProgress;

    public ZimChatManagerAdapter(List<ZimChatPeopleEntity> data) {
        super(R.layout.item_chat_manager_recycler, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZimChatPeopleEntity item) {

        // A stored type replaces the entity's only when it differs from the default "1", so a
        // stored 1 leaves the entity type untouched. The stored text must parse as an integer, or
        // parseInt throws NumberFormatException. setType changes the entity itself, not only this
        // row.
        if (Integer.parseInt(SpUtils.get(mContext, "type_" + item.getUserid(), "1")) != 1) {
            item.setType(Integer.parseInt(SpUtils.get(mContext, "type_" + item.getUserid(), "1")));
        }
        if (item.getType() == 0) {
            helper.setImageResource(R.id.ivType, R.drawable.nh);
        } else if (item.getType() == 1) {
            helper.setImageResource(R.id.ivType, R.drawable.n6);
        } else if (item.getType() == 2) {
            helper.setImageResource(R.id.ivType, R.drawable.nx);
        } else if (item.getType() == 3) {
            helper.setImageResource(R.id.ivType, R.drawable.np);
        } else if (item.getType() == 4) {
            helper.setImageResource(R.id.ivType, R.drawable.ne);
        } else if (item.getType() == 5) {
            helper.setImageResource(R.id.ivType, R.drawable.sport);
        } else if (item.getType() == 6) {
            helper.setImageResource(R.id.ivType, R.drawable.mr);
        } else if (item.getType() == 7) {
            helper.setImageResource(R.id.ivType, R.drawable.nd);
        } else if (item.getType() == 8) {
            helper.setImageResource(R.id.ivType, R.drawable.ms);
        } else if (item.getType() == 9) {
            helper.setImageResource(R.id.ivType, R.drawable.ny);
        }

        // Saved content for this user id wins over the entity content; an empty or missing value
        // falls back to getContent.
        String string = SpUtils.get(mContext, "content_" + item.getUserid(), "");
        helper.setText(R.id.tvTypeName, AppUtils.getTypeName(item.getType()))
                .setText(R.id.tvContentDate, item.getTime())
                .setText(R.id.tvContentAddress, item.getAddress())
                .addOnClickListener(R.id.llMyPublish);
        if (TextUtils.isEmpty(string)) {
            helper.setText(R.id.tvContent, item.getContent());
        } else {
            helper.setText(R.id.tvContent, string);

        }
        // BaseViewHolder.setGone shows the view when passed true, so the state label is hidden
        // while inProgress is true and shown with its fixed text while it is false.
        if (inProgress) {
            helper.setGone(R.id.tvTypeState, false);
        } else {
            helper.setGone(R.id.tvTypeState, true);
            helper.setText(R.id.tvTypeState, "进行中");
        }
    }

    /**
     * Nothing is refreshed here; the flag only affects rows bound after the change.
     */
    public void setInProgress(boolean inProgress) {

        this.inProgress = inProgress;

    }
}
