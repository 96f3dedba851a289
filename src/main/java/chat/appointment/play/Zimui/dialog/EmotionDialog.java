/*
 * Lets the user pick a relationship state from EMOTIONS in a single-choice list. If the given
 * current state is in that list it starts ticked, and on 确定 the ticked state goes to the listener.
 */
package chat.appointment.play.Zimui.dialog;

import android.content.Context;
import android.widget.ListView;

import java.util.Arrays;

/**
 * Picks the user's relationship state, the current one ticked.
 */
public class EmotionDialog extends ZimPickerDialog {

    /**
     * The list order follows this array, so a position indexes straight back into it.
     */
    private static final String[] EMOTIONS = {"单身", "恋爱中", "已婚", "离异", "保密"};

    private final EmotionListener listener;
    private final ListView list;

    public EmotionDialog(Context context, EmotionListener listener, String emotion) {
        super(context, "情感状态");
        this.listener = listener;
        list = setChoices(EMOTIONS, false);
        // indexOf finds only an exact match, so "已婚" gives 2, while null or an unknown string
        // gives -1 and nothing starts ticked.
        int current = Arrays.asList(EMOTIONS).indexOf(emotion);
        if (current >= 0) {
            list.setItemChecked(current, true);
        }
    }

    @Override
    protected boolean onConfirm() {
        // With nothing ticked, this returns false and the sheet stays open.
        int position = list.getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION) {
            return false;
        }
        listener.onEmotionSelected(EMOTIONS[position]);
        return true;
    }

    public interface EmotionListener {
        void onEmotionSelected(String emotion);
    }
}
