/*
 * Handles the OkHttp answer to an anchor id lookup made by ZimMessageActivity. For a non-empty
 * JSON body, Gson parses the data member into the anchor info bean, which is stored on the
 * activity. MessageAnchorIdResultTask is then posted to the UI thread with the edit text to send.
 */
package chat.appointment.play.Zimui.activity;

import android.util.Log;
import android.widget.EditText;

import chat.appointment.play.Zimui.entity.ZimRealAnchorIdEntity;
import chat.appointment.play.Zimutils.JsonUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class MessageAnchorIdCallback
        implements Callback {
    final ZimMessageActivity activity;
    final EditText text;

    MessageAnchorIdCallback(ZimMessageActivity zimMessageActivity, EditText editText) {
        this.activity = zimMessageActivity;
        this.text = editText;
    }

    /**
     * A failed request is only logged, so no task is posted and nothing is sent.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        Log.d(this.activity.tag, "http request error");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String result = response.body().string();
        Log.i("2021年4月15日", "进来了" + result);
        if (result != null && result.length() > 0 && JsonUtils.isValidJson(result)) {
            String str = JSON.parseObject(result).getString("data");
            Gson gson = new Gson();
            // A missing data member gives null, which the task treats as no anchor.
            this.activity.anchorInfo = (gson.fromJson(str, ZimRealAnchorIdEntity.DataBean.class));
            this.activity.runOnUiThread(new MessageAnchorIdResultTask(this));
        }
    }
}
