package chat.appointment.play.Zimui.fragment;

import android.util.Log;

import chat.appointment.play.Zimmodel.entity.ZimEventBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class OnlineStateCallback implements Callback {
    final ZimSameCityFragment fragment;
    final Boolean isVideo;
    final long userId;
    final ZimEventBean bean;
    final String name;
    final String friendId;
    final String peerPhoto;
    final String zid;

    OnlineStateCallback(ZimSameCityFragment fragment, Boolean isVideo, long userId, ZimEventBean bean, String name, String friendId, String peerPhoto, String zid) {
        this.fragment = fragment;
        this.isVideo = isVideo;
        this.userId = userId;
        this.bean = bean;
        this.name = name;
        this.friendId = friendId;
        this.peerPhoto = peerPhoto;
        this.zid = zid;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("消息界面主播在线状态接口===", "http request error");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String responseText = response.body().string();
        Log.e("消息界面主播在线状态接口===", "res : " + responseText);
        if (responseText != null && responseText.length() > 0) {
            if (chat.appointment.play.Zimutils.JsonUtils.isJson(responseText)) {
                JSONObject json = JSON.parseObject(responseText);
                int code = json.getInteger("code");
                String rtmState = json.getString("rtmState");
                String onlineState = json.getString("onlineState");

                if (code == 0) {
                    fragment.getActivity().runOnUiThread(new StartCallRunnable(this, onlineState, rtmState));
                }
            }
        }
    }
}
