/*
 * Looks up the real anchor behind a card's virtual anchor id and starts a voice call from the
 * reply. A JSON reply has its data field parsed into the fragment's anchorData. When that
 * succeeds, the mapping, photo and name are stored in preferences and the fragment's anchorId is
 * updated; otherwise anchorId keeps the virtual id that requestRealAnchor set. Either way, a
 * runnable posted to the UI thread calls sendCallEvent with the fragment's current anchorId. A
 * failed request or a non-JSON reply ends silently and starts no call.
 */
package chat.appointment.play.Zimui.fragment;

import android.util.Log;

import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimRealAnchorIdEntity;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class AnchorInfoCallback implements Callback {
    /**
     * The fragment that issued the request; this callback overwrites its anchorData and anchorId,
     * and the posted runnables read them.
     */
    final ZimSameCityFragment fragment;
    final String virtualId;
    final String url;
    final String nameValue;
    final String displayName;

    AnchorInfoCallback(ZimSameCityFragment fragment, String virtualId, String url, String nameValue, String displayName) {
        this.fragment = fragment;
        this.virtualId = virtualId;
        this.url = url;
        this.nameValue = nameValue;
        this.displayName = displayName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String responseText = response.body().string();
        // An empty or non-JSON body is ignored, so no call starts.
        if (responseText != null && responseText.length() > 0 && chat.appointment.play.Zimutils.JsonUtils.isJson(responseText)) {
            JSONObject json = JSON.parseObject(responseText);
            String dataString = json.getString("data");
            Gson gson = new Gson();
            // If the data field is missing, Gson returns null, which sends control to the fallback
            // branch below.
            fragment.anchorData = gson.fromJson(dataString, ZimRealAnchorIdEntity.DataBean.class);
            Log.i("2021年5月10日", "onResponse: " + fragment.anchorData);
            if (fragment.anchorData != null) {
                // Keys are built from ids: with virtual id 500 and real id 2000001 this writes
                // 500MessageSpecialIds=2000001, then 2000001MessageSpecialIdsUrl and
                // 2000001MessageSpecialIdsName, which startCall reads on later presses.
                SpUtils.putString(ZimChatApplication.getInstance(), virtualId + "MessageSpecialIds", String.valueOf(fragment.anchorData.getAnchorid()));
                SpUtils.putString(ZimChatApplication.getInstance(), fragment.anchorData.getAnchorid() + "MessageSpecialIdsUrl", url);
                SpUtils.putString(ZimChatApplication.getInstance(), fragment.anchorData.getAnchorid() + "MessageSpecialIdsName", nameValue);
                fragment.anchorId = String.valueOf(fragment.anchorData.getAnchorid());

                // The fragment may have been detached while the request ran; without an activity
                // there is no UI thread to post to, so the call is dropped.
                if (fragment.getActivity() == null) {
                    return;
                }
                fragment.getActivity().runOnUiThread(new RetryAnchorRunnable(this));
            } else {
                if (fragment.getActivity() == null) {
                    return;
                }
                fragment.getActivity().runOnUiThread(new FallbackAnchorRunnable(this));
            }
        }
    }
}
