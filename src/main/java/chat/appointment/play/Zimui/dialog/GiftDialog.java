/*
 * Lists each gift with its price in coins in a single-choice list. On 确定 it checks the SP "coin"
 * balance against the price, and then gives the caller the chat text and the price. This dialog
 * never changes the balance.
 */
package chat.appointment.play.Zimui.dialog;

import android.content.Context;
import android.widget.ListView;
import android.widget.Toast;

import chat.appointment.play.Zimutils.SpUtils;

/**
 * Lists the gifts with their prices in coins. 确定 hands the chosen gift to the caller as its chat
 * message ("[礼物]" and the gift's name) and its price; the caller charges the coins and sends it.
 * A gift dearer than the coins the user has (SP "coin") is refused.
 */
public class GiftDialog extends ZimPickerDialog {

    /**
     * GIFTS and PRICES are parallel arrays matched by index, so both need the same length and
     * order.
     */
    private static final String[] GIFTS = {"玫瑰", "棒棒糖", "么么哒", "爱心", "香水", "钻戒", "跑车", "城堡"};
    private static final int[] PRICES = {10, 20, 50, 100, 300, 520, 1314, 5200};

    private final OnGiftSendListener listener;
    private final ListView list;

    public GiftDialog(Context context, OnGiftSendListener listener) {
        super(context, "送礼物");
        this.listener = listener;
        String[] items = new String[GIFTS.length];
        for (int i = 0; i < GIFTS.length; i++) {
            // Each row's text is the name, four spaces, the price and 金币, for example "玫瑰
            // 10金币".
            items[i] = GIFTS[i] + "    " + PRICES[i] + "金币";
        }
        list = setChoices(items, false);
    }

    @Override
    protected boolean onConfirm() {
        int position = list.getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION) {
            return false;
        }
        // A missing balance counts as 0; with 100 coins, 钻戒 at 520 is refused with a toast and the
        // sheet stays open.
        if (SpUtils.getInt(getContext(), "coin", 0) < PRICES[position]) {
            Toast.makeText(getContext(), "您的余额不足", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The message is "[礼物]" followed by the name, so 玫瑰 gives "[礼物]玫瑰" with a coin value of
        // 10.
        listener.onGiftSend("[礼物]" + GIFTS[position], PRICES[position]);
        return true;
    }

    public interface OnGiftSendListener {
        void onGiftSend(String giftMsg, int coin);
    }
}
