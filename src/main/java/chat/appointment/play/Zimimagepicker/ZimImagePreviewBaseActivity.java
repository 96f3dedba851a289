/*
 * onCreate does all the setup in one pass: it reads the extras, finds the top bar, title and
 * pager, wires taps to toggleToolbar and opens the pager at the requested image. Subclasses get
 * these as protected fields and must supply toggleToolbar. This class never sets the title text or
 * handles the delete button. imageItems and photos are expected to match index for index.
 */
package chat.appointment.play.Zimimagepicker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimAlbumBean;

import com.alibaba.fastjson.JSON;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a list of images with a top bar (back, "n/total" title, a delete button
 * that subclasses show). Extras: "extra_image_items" (ArrayList of ImageItem), the position to
 * start at "selected_image_position", and "photos", the JSON of the album photos (ZimAlbumBean)
 * the images stand for, in the same order. A tap on an image calls toggleToolbar.
 */
public abstract class ZimImagePreviewBaseActivity extends ZimImageBaseActivity {
    protected ArrayList<ImageItem> imageItems;
    protected List<ZimAlbumBean> photos;
    protected int currentPosition = 0;
    protected View topBar;
    protected TextView titleView;
    protected ViewPager viewPager;
    protected PreviewPagerAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zim_image_preview);

        // The extra comes back as Serializable, hence the unchecked cast that the annotation
        // silences.
        imageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        // Starts at the first image when the intent gives no position.
        currentPosition = getIntent().getIntExtra("selected_image_position", 0);
        // Parsed from JSON text, so photos is a separate list of its own rather than a view onto
        // imageItems.
        photos = JSON.parseArray(getIntent().getStringExtra("photos"), ZimAlbumBean.class);

        topBar = findViewById(R.id.top_bar);
        titleView = (TextView) findViewById(R.id.tv_des);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new PreviewPagerAdapter(this, imageItems);
        adapter.setOnPreviewTapListener(new PreviewPagerAdapter.OnPreviewTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                toggleToolbar();
            }
        });
        viewPager.setAdapter(adapter);
        // Passing false jumps straight to the page without the scroll animation. It is set after
        // the adapter so that the position exists.
        viewPager.setCurrentItem(currentPosition, false);
    }

    /**
     * Shows or hides the top bar.
     */
    public abstract void toggleToolbar();
}
