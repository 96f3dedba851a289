/*
 * Reads width and height from the resources' display metrics, which follow the current
 * orientation, and derives a card width from the width.
 */
package chat.appointment.play.Zimutils;

import android.content.Context;

import chat.appointment.play.common.util.DensityUtils;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width of one card of the same-city stack: the screen width less a 20 dp margin each side.
     */
    public static int getItemWidth(Context context) {
        // e.g. 1080 px wide at a density of 3: 40 dp is 120 px, so each card is 960 px.
        return getScreenWidth(context) - dp2px(context, 40f);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
