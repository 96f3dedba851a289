/*
 * Four aliases that each hand low and high straight to ZimMiscUtils.randomInt and return its
 * result unchanged, so the bounds rules are those of that method.
 */
package chat.appointment.play.Zimutils;

import chat.appointment.play.Zimconfig.ZimMiscUtils;

/**
 * Random whole numbers in [low, high), under the names the screens use; the drawing is
 * ZimMiscUtils.randomInt.
 */
public class RandomUtils {

    public static int randomInt(int low, int high) {
        return ZimMiscUtils.randomInt(low, high);
    }

    public static int randomBetween(int low, int high) {
        return ZimMiscUtils.randomInt(low, high);
    }

    public static int randomInteger(int low, int high) {
        return ZimMiscUtils.randomInt(low, high);
    }

    public static int randomNumber(int low, int high) {
        return ZimMiscUtils.randomInt(low, high);
    }
}
