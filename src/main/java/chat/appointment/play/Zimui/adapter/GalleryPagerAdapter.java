/*
 * Pages full-screen images from an array of URLs, with one ZimSmoothImageView per page. Each page
 * is inflated on demand and given the on-screen bounds of the thumbnail it came from. Glide then
 * fills it as a bitmap at immediate priority, and the page is removed again when the pager
 * destroys it. Tapping any page hides the pager and sets the fade transition on the activity.
 */
package chat.appointment.play.Zimui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimwidget.ZimSmoothImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

public class GalleryPagerAdapter extends PagerAdapter {
    private static final String TAG = "GalleryPagerAdapter";
    private Activity activity;
    private String[] imageUrls;
    /**
     * These are the origin bounds of the source thumbnail, passed unchanged to every page through
     * setOriginalInfo.
     */
    private int originLeft;
    private int originTop;
    private int originWidth;
    private int originHeight;
    private int startIndex;
    private ViewPager viewPager;

    public GalleryPagerAdapter(Activity activity, String[] imageUrls, int originLeft, int originTop, int originWidth, int originHeight, int startIndex, boolean openAnimationRunning, ViewPager pager) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.originLeft = originLeft;
        this.originTop = originTop;
        this.originWidth = originWidth;
        this.originHeight = originHeight;
        this.startIndex = startIndex;
        this.viewPager = pager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count follows the URL array length, so the array must be non-null.
        return imageUrls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The layout is inflated with a null parent, so its root must itself be a
        // ZimSmoothImageView or the cast fails. Its size comes from the addView call below.
        final ZimSmoothImageView imageView = (ZimSmoothImageView) LayoutInflater.from(activity).inflate(R.layout.item_dynamic_gallery_pager, null);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Log.d(TAG, "instantiateItem postion : " + position);
        imageView.setOriginalInfo(originLeft, originTop, originWidth, originHeight);
        // Loading through the application instance ties the request to the application's lifetime
        // rather than to this activity's.
        Glide.with(ZimChatApplication.getInstance()).load(imageUrls[position]).asBitmap()
                .dontAnimate().priority(Priority.IMMEDIATE).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setVisibility(View.GONE);
                activity.overridePendingTransition(R.anim.fade_in_for_image, R.anim.fade_out_for_image);
            }
        });

        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the image view itself, as returned by instantiateItem.
        return view == object;
    }
}
