/*
 * Runs on the UI thread with the parsed reply. Only code 0 with a non-null data field goes on: it
 * clears the activity's content list and queues ParseDetailTask, which runOnUiThread executes at
 * once because this already runs on the UI thread.
 */
package chat.appointment.play.Zimui.activity;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

class DetailResponseTask implements Runnable {
    final DetailCallback callback;
    final JSONObject object;

    DetailResponseTask(DetailCallback callback,JSONObject object){
        this.callback=callback;
        this.object=object;
    }

    @Override
    public void run() {
        if(object.getInteger("code")==0){
            if(object.getString("data")==null){
                return;
            }

            Log.e("详情","res data : "+object.getString("data"));

            callback.activity.contentList.clear();
            callback.activity.runOnUiThread(new ParseDetailTask(this));
        }
    }
}
