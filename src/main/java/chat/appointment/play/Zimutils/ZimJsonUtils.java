/*
 * Forwards the JSON check to JsonUtils.isJson and returns its answer unchanged.
 */
package chat.appointment.play.Zimutils;

/**
 * The JSON check under the name the profile page uses.
 */
public class ZimJsonUtils {

    public static boolean isJson(String text) {
        return JsonUtils.isJson(text);
    }
}
