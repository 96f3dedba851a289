/*
 * Lets the user pick one job from CAREERS in a single-choice list and hands it to the listener as
 * a list of ZimLabelBean. The list always holds exactly one label.
 */
package chat.appointment.play.Zimui.dialog;

import android.content.Context;
import android.widget.ListView;

import chat.appointment.play.Zimmodel.entity.ZimLabelBean;

import java.util.List;

/**
 * Picks the user's job; the choice comes back as a one-label list.
 */
public class CareerDialog extends ZimPickerDialog {

    /**
     * A label's id is its index here, so reordering this array changes the ids the listener
     * receives.
     */
    private static final String[] CAREERS = {
            "学生", "白领", "教师", "医生", "护士", "工程师", "程序员", "设计师", "销售", "经理",
            "公务员", "律师", "自由职业", "个体经营", "其他"};

    private final CareerListener listener;
    private final ListView list;

    public CareerDialog(Context context, CareerListener listener) {
        super(context, "职业");
        this.listener = listener;
        list = setChoices(CAREERS, false);
    }

    @Override
    protected boolean onConfirm() {
        // The list is single-choice, so at most one label comes back; ticking 程序员, for example,
        // gives one label with id 6.
        List<ZimLabelBean> careers = checkedLabels(list, CAREERS);
        if (careers.isEmpty()) {
            return false;
        }
        listener.onCareerSelected(careers);
        return true;
    }

    public interface CareerListener {
        void onCareerSelected(List<ZimLabelBean> careers);
    }
}
