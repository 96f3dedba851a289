/*
 * Handles the server's answer when a listed anchor id is resolved to a real anchor id, then
 * continues the home fragment's call invite with the result. When the body is JSON, its "data"
 * member is parsed into ZimRealAnchorIdEntity.DataBean and stored on the shared
 * ZimNavHomeFragment.anchorData. When that parse gives an object, the id mapping, photo and name
 * are saved through SpUtils. Either way sendChatInvite is then run on the UI thread. A failed
 * request, an empty body or a non-JSON body ends the flow with no invite.
 */
package chat.appointment.play.Zimui.fragment;

import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimRealAnchorIdEntity;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Keeps the arguments of one requestAnchorId call so that the asynchronous answer can finish that
 * same invite.
 */
class AnchorIdCallback implements Callback {
    final ZimNavHomeFragment home;

    /**
     * No retry and no message are shown, so a network failure silently drops the invite.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }

    AnchorIdCallback(ZimNavHomeFragment home, String anchorid, String senderPhotoUrl, String name, String senderName) {
        this.home = home;
        this.anchorid = anchorid;
        this.senderPhotoUrl = senderPhotoUrl;
        this.name = name;
        this.senderName = senderName;
    }

    final String senderPhotoUrl;
    final String senderName;
    final String name;
    final String anchorid;

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String res = response.body().string();
        if (res != null && res.length() > 0) {
            if (JsonUtils.isJson(res)) {
                JSONObject resJson = JSON.parseObject(res);

                String data = resJson.getString("data");
                Gson gson = new Gson();
                // Gson returns null when "data" is absent or JSON null, and that choice selects
                // one of the two branches below.
                home.anchorData = gson.fromJson(data, ZimRealAnchorIdEntity.DataBean.class);
                if (home.anchorData != null) {
                    // Saves the mapping under the requested id, and the URL and name under the
                    // real id. For example, requested 123 and real 1000456 give
                    // "123MessageSpecialIds" = "1000456" and "1000456MessageSpecialIdsUrl" = the
                    // photo URL; resolveGirl reads the first key on later taps.
                    SpUtils.putString(ZimChatApplication.getInstance(), anchorid + "MessageSpecialIds", String.valueOf(home.anchorData.getAnchorid()));
                    SpUtils.putString(ZimChatApplication.getInstance(), home.anchorData.getAnchorid() + "MessageSpecialIdsUrl", senderPhotoUrl);
                    SpUtils.putString(ZimChatApplication.getInstance(), home.anchorData.getAnchorid() + "MessageSpecialIdsName", name);
                    home.anchorId = String.valueOf(home.anchorData.getAnchorid());
                    Activity activity = home.getActivity();
                    // The fragment is detached, so the invite is dropped.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // friendId is the real id and specialId is the requested id. When they
                            // differ, OnlineStateCallback adds the zid extras.
                            home.sendChatInvite(false, senderName, home.anchorId, senderPhotoUrl, anchorid);
                        }
                    });
                } else {
                    // home.anchorId still holds the requested id that requestAnchorId stored, so
                    // friendId and specialId are equal and no zid is sent.
                    Activity activity = home.getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            home.sendChatInvite(false, senderName, home.anchorId, senderPhotoUrl, anchorid);
                        }
                    });
                }

            }
        }
    }
}
