/*
 * Shows a grid of people with photo and name, plus a distance badge on some entries. The distance
 * label is chosen once per user id and saved in SpUtils, so it stays the same across rebinds and
 * restarts. Clicks on the photo and on ll_queryApp are reported as child clicks.
 */
package chat.appointment.play.Zimui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimMiscUtils;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimutils.SpUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class ZimVideoListAdapter extends BaseQuickAdapter<ZimGirlBean, BaseViewHolder> {
    public ZimVideoListAdapter(List<ZimGirlBean> data, Activity activity) {
        super(R.layout.item_video_recycler, data);

    }

    /**
     * Returns the saved label in the form "flag,value". The first call for a user stores "N,0.0"
     * when randomInt(0,100) is below 40, and otherwise stores "Y," plus the distance with one
     * decimal (3.46 gives "Y,3.5"). Later calls find the stored value and return it unchanged.
     */
    private String getDistanceText(ZimGirlBean zimGirlBean){
        String distanceText = "";
        String user_distance_show = SpUtils.getString(mContext, zimGirlBean.getUserid() + "user_distance_show", "");
        if (TextUtils.isEmpty(user_distance_show)){
            if (ZimMiscUtils.randomInt(0,100)<40){
                distanceText="N,"+"0.0";
                SpUtils.putString(mContext,zimGirlBean.getUserid()+"user_distance_show",distanceText);
            }else{
                DecimalFormat decimalFormat=new DecimalFormat("0.0");
                String distance = decimalFormat.format(zimGirlBean.getDistance());//format 返回的是字符串
                distanceText = "Y," + distance;
                SpUtils.putString(mContext,zimGirlBean.getUserid()+"user_distance_show",distanceText);
            }
        }
        // Reads back from SpUtils instead of returning the local value, so first and later calls
        // go through the same stored value.
        return SpUtils.getString(mContext, zimGirlBean.getUserid() + "user_distance_show", "");
    }

    @Override
    protected void convert(BaseViewHolder holder, ZimGirlBean item) {
        if (!TextUtils.isEmpty(item.getPhotoUrl())){
            Glide.with(ZimChatApplication.getInstance())
                    .load(item.getPhotoUrl())
                    .asBitmap()
                    .into((ImageView) holder.getView(R.id.iv_url));
        }
        holder.setText(R.id.name, item.getName());
        holder.addOnClickListener(R.id.iv_url)
                .addOnClickListener(R.id.ll_queryApp);
        String distanceSpText = getDistanceText(item);
        // The stored label always contains one comma, so the split gives the flag in arr[0] and
        // the number in arr[1].
        String[] arr = distanceSpText.split(",");
        // The badge shows only for items whose position is below 30 and whose flag is "Y";
        // setGone(id, true) makes the view visible. For example, position 5 with "Y,3.5" shows
        // "3.5km", while position 30 or an "N" flag hides it.
        if (item.getPosition()<30&&arr[0].equals("Y")){
            holder.setGone(R.id.zimLocation,true);
            holder.setText(R.id.zimLocation,arr[1]+"km");
        }else{
            holder.setGone(R.id.zimLocation,false);
        }
    }



}
