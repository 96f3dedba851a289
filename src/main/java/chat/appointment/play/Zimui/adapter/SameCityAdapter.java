/*
 * Supplies an AdapterView with one card per ZimGirlBean and reuses rows through a holder stored in
 * the view's tag. getView inflates a row only when no recycled view is given, and sizes the card
 * and photo from the item width at that moment. On every call it then reloads the photo and
 * rewrites the text fields. Online and distance visibility come from each bean's online state
 * string combined with the two constructor flags. hideOnlineState is applied last, so it overrides
 * the per-row state.
 */
package chat.appointment.play.Zimui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimutils.ImageLoader;
import chat.appointment.play.Zimutils.ImageOptions;
import chat.appointment.play.Zimutils.ScreenUtils;

import java.util.List;

public class SameCityAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * The list is kept by reference and read on every getCount and getView call.
     */
    private List<ZimGirlBean> girls;
    private boolean hideOnlineState;
    private boolean showDistance;

    public SameCityAdapter(Context context, List<ZimGirlBean> girls, boolean hideOnlineState, boolean showDistanceInfo) {
        this.context = context;
        this.girls = girls;
        this.hideOnlineState = hideOnlineState;
        this.showDistance = showDistanceInfo;
    }

    public void setItemListener(ItemListener itemListener) {

    }

    @Override
    public int getCount() {
        return girls.size();
    }

    @Override
    public Object getItem(int position) {
        return girls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SameCityViewHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_home_same_city, parent, false);
            holder = new SameCityViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.distance = (TextView) convertView.findViewById(R.id.item_distance);
            holder.age = (TextView) convertView.findViewById(R.id.item_age);
            holder.height = (TextView) convertView.findViewById(R.id.item_tall);
            holder.online = (ImageView) convertView.findViewById(R.id.item_online);
            holder.photo = (ImageView) convertView.findViewById(R.id.item_photo);
            holder.minAgo = (TextView) convertView.findViewById(R.id.item_min_ago);
            holder.constellation = (TextView) convertView.findViewById(R.id.item_xz);

            // Sizing runs only on first inflation, and only when the row has layout params. The
            // row height becomes the item width plus 100 dp, and the photo height becomes the item
            // width minus 30 dp. With an item width of 300 px at 3 px per dp, the row is 600 px
            // and the photo is 210 px.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            ViewGroup.LayoutParams pictureParams = holder.photo.getLayoutParams();
            if (layoutParams != null) {
                ScreenUtils.getScreenWidth(context);
                int s = ScreenUtils.getItemWidth(context);
                layoutParams.height = ScreenUtils.dp2px(context, 100.0f) + s;
                pictureParams.height = s - ScreenUtils.dp2px(context, 30.0f);
            }
            convertView.setTag(holder);
        } else {
            holder = (SameCityViewHolder) convertView.getTag();
        }


        // A 25 dp corner radius is built on each call. The photo is loaded on every bind, so a
        // recycled row shows this position's image.
        ImageOptions options = new ImageOptions(context, ImageOptions.dipToPx(context, 25.0f));
        options.setCorners(false, false, true, true);
        ImageLoader.loadImage(context, options, girls.get(position).getPhotoUrl(), holder.photo);

        holder.name.setText(girls.get(position).getName());
        holder.distance.setText(girls.get(position).getDistance() + "km");
        holder.age.setText(girls.get(position).getAge() + "岁");
        holder.height.setText(girls.get(position).getHeight() + "cm");
        holder.constellation.setText(girls.get(position).getConstellation());

        // getOnlineState must not be null. "在线" or "上线" shows the online icon. Any other text
        // except "离线" is shown as-is in minAgo. "离线" hides both views.
        if (girls.get(position).getOnlineState().equals("在线") || girls.get(position).getOnlineState().equals("上线")) {
            holder.online.setVisibility(View.VISIBLE);
            holder.minAgo.setVisibility(View.GONE);
        } else if (!girls.get(position).getOnlineState().equals("离线")) {
            holder.online.setVisibility(View.GONE);
            holder.minAgo.setVisibility(View.VISIBLE);
            holder.minAgo.setText("" + girls.get(position).getOnlineState());
        } else {
            holder.online.setVisibility(View.GONE);
            holder.minAgo.setVisibility(View.GONE);
        }

        // Distance shows when either flag is set, so hiding the online state also forces the
        // distance to show.
        if (hideOnlineState || showDistance) {
            holder.distance.setVisibility(View.VISIBLE);
        } else {
            holder.distance.setVisibility(View.GONE);
        }

        // This runs after the state branch above, so it wins over whatever that branch set.
        if (this.hideOnlineState) {
            holder.online.setVisibility(View.GONE);
            holder.minAgo.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    class SameCityViewHolder {
        TextView name, distance, age, height, minAgo, constellation;
        ImageView photo, online;
    }

    public interface ItemListener {
    }
}
