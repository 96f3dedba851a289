/*
 * Receives the OkHttp reply to the place detail request sent by
 * ZimPlaceDescActivity.requestDetail. A body that is a nonempty JSON string is parsed with
 * fastjson, and the resulting object goes to DetailResponseTask on the UI thread. Other bodies are
 * dropped without notice, and a network failure shows the exception text as a toast.
 */
package chat.appointment.play.Zimui.activity;

import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DetailCallback implements Callback {
    final ZimPlaceDescActivity activity;

    DetailCallback(ZimPlaceDescActivity activity){
        this.activity=activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppUtils.showToast(activity.getApplicationContext(),e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body and closes it, so the body can be read only this once.
        String  res = response.body().string();

        if(res!=null && res.length()>0&& JsonUtils.isJson(res)){
            JSONObject object = JSON.parseObject(res);
            activity.runOnUiThread(new DetailResponseTask(this,object));
        }
    }
}
