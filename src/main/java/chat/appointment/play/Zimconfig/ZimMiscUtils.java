package chat.appointment.play.Zimconfig;

import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.SpUtils;

import java.util.Random;

public class ZimMiscUtils {

  /**
   * Returns a value in [low, high), or 0 when high is not above low.
   */
  public static int randomInt(int low, int high) {
    if (high > low) {
      Random random = new Random();
      return random.nextInt(high - low) + low;
    } else {
      return 0;
    }
  }

  public static String getBrand() {
    return "vivo";
  }
  public static int getVipFlag() {
    return SpUtils.getInt(ZimChatApplication.getInstance(), "vip", 0);
  }

}
