/*
 * Lets the user tick any number of labels from LABELS in a multi-choice list. On 确定 the ticked
 * ones go to the listener as ZimLabelBean objects, each with its index as id.
 */
package chat.appointment.play.Zimui.dialog;

import android.content.Context;
import android.widget.ListView;

import chat.appointment.play.Zimmodel.entity.ZimLabelBean;

import java.util.List;

/**
 * Picks the labels that describe the user; several can be ticked, at least one.
 */
public class LabelDialog extends ZimPickerDialog {

    /**
     * The ids come from this order; 暖男, for example, is 4.
     */
    private static final String[] LABELS = {
            "阳光", "幽默", "稳重", "温柔", "暖男", "大叔", "宅男", "吃货", "运动达人", "文艺青年",
            "工作狂", "靠谱", "浪漫", "颜值担当", "有车", "有房"};

    private final LabelListener listener;
    private final ListView list;

    public LabelDialog(Context context, LabelListener listener) {
        super(context, "个性标签");
        this.listener = listener;
        // Passing true gives a multi-choice list, unlike the other list pickers.
        list = setChoices(LABELS, true);
    }

    @Override
    protected boolean onConfirm() {
        // Labels come back in list order, not in the order they were ticked, so ticking 有房 and
        // then 阳光 gives ids 0 and 15.
        List<ZimLabelBean> labels = checkedLabels(list, LABELS);
        if (labels.isEmpty()) {
            return false;
        }
        listener.onLabelSelected(labels);
        return true;
    }

    public interface LabelListener {
        void onLabelSelected(List<ZimLabelBean> labels);
    }
}
