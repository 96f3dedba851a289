/*
 * Lets the user pick one of the fixed PLACES in a single-choice list on the shared picker sheet.
 * On 确定, the name at the ticked position goes to the listener.
 */
package chat.appointment.play.Zimui.dialog;

import android.content.Context;
import android.widget.ListView;

/**
 * Picks where the user lives, by province, municipality or region.
 */
public class AddressDialog extends ZimPickerDialog {

    /**
     * The list shows these names in this order, so a ticked position indexes straight back into
     * this array.
     */
    private static final String[] PLACES = {
            "北京", "上海", "天津", "重庆", "河北", "山西", "辽宁", "吉林", "黑龙江", "江苏",
            "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "海南",
            "四川", "贵州", "云南", "陕西", "甘肃", "青海", "台湾", "内蒙古", "广西", "西藏",
            "宁夏", "新疆", "香港", "澳门"};

    private final AddressListener listener;
    private final ListView list;

    public AddressDialog(Context context, AddressListener listener) {
        super(context, "所在地");
        this.listener = listener;
        // This is a single-choice list, so at most one place can be ticked.
        list = setChoices(PLACES, false);
    }

    @Override
    protected boolean onConfirm() {
        // INVALID_POSITION means nothing is ticked; returning false keeps the sheet open and tells
        // the listener nothing.
        int position = list.getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION) {
            return false;
        }
        listener.onAddressSelected(PLACES[position]);
        return true;
    }

    public interface AddressListener {
        void onAddressSelected(String address);
    }
}
