package chat.appointment.play.Zimconfig;

import android.util.Log;

import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.service.ZimMyGirlPagerService;
import chat.appointment.play.Zimutils.SpUtils;

import java.util.HashMap;

public class ZimPushAnchorChecker {
    public static String pushTag = "";

    static {
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
    }


    /**
     * Ids that are not in anchorIds give true. For a listed id, the stored "<id>Last" flag
     * decides, defaulting to false. s must not be null while the list is non-empty.
     */
    public static boolean isPushEnabled(String s) {
        boolean flag = true;
        for (int i = 0; i < ZimMyGirlPagerService.anchorIds.size(); i++) {
            if (s.equals(ZimMyGirlPagerService.anchorIds.get(i))) {
                flag = SpUtils.getBoolean(ZimChatApplication.getInstance(), s + "Last", false);
            }

        }
        return flag;
    }

    /**
     * True when s equals any entry of anchorIds; an empty list gives false.
     */
    public static boolean isPushAnchor(String s) {
        boolean f = false;
        Log.i("2021年4月15日", "isPushAnchor: " + s);
        for (int i = 0; i < ZimMyGirlPagerService.anchorIds.size(); i++) {
            if (s.equals(ZimMyGirlPagerService.anchorIds.get(i))) {
                f = true;
            }
        }
        return f;
    }


}
