/*
 * Parses the text once with fastjson and answers true only when the result is an object or an
 * array; the two other names run the same check.
 */
package chat.appointment.play.Zimutils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Tells whether a server reply is a JSON object or array, before it is parsed.
 */
public class JsonUtils {

    public static boolean isJson(String text) {
        try {
            Object parsed = JSON.parse(text);
            // Scalars such as 42, true or a quoted string parse without error but give false here,
            // and text that cannot be parsed gives false through the catch.
            return parsed instanceof JSONObject || parsed instanceof JSONArray;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValid(String text) {
        return isJson(text);
    }

    public static boolean isValidJson(String text) {
        return isJson(text);
    }
}
