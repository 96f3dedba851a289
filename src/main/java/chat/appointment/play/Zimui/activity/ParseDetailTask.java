/*
 * Turns the reply's data string into a ZimPlaceDescEntity with Gson and stores it as the
 * activity's detail. It then binds that detail, copies each content item into contentList and
 * refreshes the adapter.
 */
package chat.appointment.play.Zimui.activity;

import chat.appointment.play.Zimui.entity.ZimPlaceDescEntity;

import com.google.gson.Gson;

class ParseDetailTask implements Runnable {
    final DetailResponseTask responseTask;

    ParseDetailTask(DetailResponseTask task){
        this.responseTask=task;
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        responseTask.callback.activity.detail = gson.fromJson(responseTask.object.getString("data"), ZimPlaceDescEntity.class);
        responseTask.callback.activity.bindDetail();
        // A null or empty content list leaves contentList empty, since bindDetail cleared it, and
        // skips the adapter refresh.
        if(responseTask.callback.activity.detail.getContent()!=null&&responseTask.callback.activity.detail.getContent().size()>0){

            for(int i = 0;i<responseTask.callback.activity.detail.getContent().size();i++){
                responseTask.callback.activity.contentList.add(new ZimPlaceDescEntity(responseTask.callback.activity.detail.getContent().get(i)));
            }
            responseTask.callback.activity.adapter.notifyDataSetChanged();
        }
    }
}
