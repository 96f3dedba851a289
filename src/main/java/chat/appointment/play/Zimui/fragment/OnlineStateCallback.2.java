package chat.appointment.play.Zimui.fragment;

import android.util.Log;

import chat.appointment.play.Zimmodel.entity.ZimEventBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import chat.appointment.play.Zimutils.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class OnlineStateCallback implements Callback
{
  final ZimNavVideoFragment  fragment;
  final ZimEventBean  bean;
  final Boolean  isVideo;
  final String  name;
  final String  friendId;
  final String  peerPhoto;

  OnlineStateCallback(ZimNavVideoFragment fragment, ZimEventBean bean, Boolean isVideo,
                      String name, String friendId, String peerPhoto)
  {
    this.fragment = fragment;
    this.bean = bean;
    this.isVideo = isVideo;
    this.name = name;
    this.friendId = friendId;
    this.peerPhoto = peerPhoto;
  }

  @Override
  public void onFailure(Call call, IOException e)
  {
    Log.e("消息界面主播在线状态接口===", "http request error");
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException
  {
    final String res = response.body().string();
    Log.e("消息界面主播在线状态接口===", "res : " + res);
    if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
      JSONObject jsonObject = JSON.parseObject(res);

      int code = jsonObject.getInteger("code");
      String rtmState = jsonObject.getString("rtmState");
      String onlineState = jsonObject.getString("onlineState");
      if (code == 0) {
        fragment.getActivity().runOnUiThread(new ChatStartRunnable(this, onlineState, rtmState));
      }
    }
  }
}
