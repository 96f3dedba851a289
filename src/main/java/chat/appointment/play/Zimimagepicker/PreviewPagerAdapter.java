/*
 * Pages a list of ImageItem entries as zoomable PhotoView pages in a ViewPager. Each page is built
 * on demand by loading the item's path through ImageLoader, and it forwards photo taps to the
 * optional tap listener. The page view itself is the key object the pager tracks.
 */
package chat.appointment.play.Zimimagepicker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import chat.appointment.play.Zimutils.ImageLoader;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private ArrayList<ImageItem> items = new ArrayList<>();
    private Activity activity;
    public OnPreviewTapListener tapListener;

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a
        // removed item never leaves its old page in place.
        return POSITION_NONE;
    }

    public PreviewPagerAdapter(Activity activity, ArrayList<ImageItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnPreviewTapListener(OnPreviewTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged before the pager
     * sees the change.
     */
    public void setItems(ArrayList<ImageItem> images) {
        this.items = images;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView image = new PhotoView(activity);
        ImageItem imageItem = items.get(position);
        ImageLoader.loadImage(activity, imageItem.path, image);


        image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The listener is read at tap time, so one set after the page was built still gets
                // taps.
                if (tapListener != null) {
                    tapListener.onPhotoTap(view, x, y);
                }
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnPreviewTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
