// Stand-in for Umeng's MobclickAgent (page and event analytics); see UMConfigure: the calls are
// logged and reported nowhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        Log.d("MobclickAgent", "onEvent " + eventId + " " + values);
    }
}
