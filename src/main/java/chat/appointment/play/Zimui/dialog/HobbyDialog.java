/*
 * Lets the user pick one hobby from HOBBIES in a single-choice list and hands it to the listener
 * as a list of ZimLabelBean. Confirming with nothing ticked does nothing.
 */
package chat.appointment.play.Zimui.dialog;

import android.content.Context;
import android.widget.ListView;

import chat.appointment.play.Zimmodel.entity.ZimLabelBean;

import java.util.List;

/**
 * Picks the user's hobby; the choice comes back as a one-label list.
 */
public class HobbyDialog extends ZimPickerDialog {

    /**
     * A label's id is its index here; 健身, for example, gives id 5.
     */
    private static final String[] HOBBIES = {
            "旅游", "看电影", "唱歌", "跳舞", "美食", "健身", "摄影", "追剧", "逛街", "听音乐",
            "游戏", "读书", "运动", "宠物"};

    private final HobbyListener listener;
    private final ListView list;

    public HobbyDialog(Context context, HobbyListener listener) {
        super(context, "兴趣爱好");
        this.listener = listener;
        // This is a single-choice list, so the list passed to the listener always holds exactly
        // one label.
        list = setChoices(HOBBIES, false);
    }

    @Override
    protected boolean onConfirm() {
        // An empty result means nothing is ticked; returning false leaves the sheet open and the
        // listener is not called.
        List<ZimLabelBean> hobbies = checkedLabels(list, HOBBIES);
        if (hobbies.isEmpty()) {
            return false;
        }
        listener.onHobbySelected(hobbies);
        return true;
    }

    public interface HobbyListener {
        void onHobbySelected(List<ZimLabelBean> hobbies);
    }
}
