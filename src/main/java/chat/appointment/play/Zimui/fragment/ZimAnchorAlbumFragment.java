/*
 * Shows an anchor's photo album by adding one inflated item per photo URL to a bound LinearLayout.
 * The anchor wrapper comes from the one-argument constructor, or is rebuilt in onCreate from its
 * JSON copy in the arguments when the fragment manager recreates the fragment with the no-argument
 * constructor. onViewCreated walks the URL list in order. For each URL it warms Glide's disk
 * cache, inflates and loads the item, and wires a click that passes the whole list and that item's
 * index to an optional PhotoClickListener.
 */
package chat.appointment.play.Zimui.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimAnchorWrapper;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.ImageLoader;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ZimAnchorAlbumFragment extends Fragment {
    /**
     * Read by onViewCreated for the photo URLs, so it must be non-null by then; onCreate fills it
     * when no constructor did.
     */
    private ZimAnchorWrapper anchorWrapper;
    /**
     * May stay null, in which case photo taps do nothing; it is read at click time, so setting it
     * after the view exists still takes effect.
     */
    private PhotoClickListener listener;
    @BindView(R.id.scrollContainer)
    LinearLayout scrollContainer;

    /**
     * Serializes the wrapper to JSON under the "anchor" key so a later recreation can rebuild it
     * in onCreate.
     */
    public ZimAnchorAlbumFragment(ZimAnchorWrapper anchorWrapper) {
        this.anchorWrapper = anchorWrapper;
        Bundle arguments = new Bundle();
        arguments.putString("anchor", JSON.toJSONString(anchorWrapper));
        setArguments(arguments);
    }

    /**
     * The fragment manager recreates the fragment with this; onCreate reads the wrapper back from
     * the arguments.
     */
    public ZimAnchorAlbumFragment() {
    }

    public interface PhotoClickListener {
        void onPhotoClick(ImageView imageView, List<String> photoUrlList, int position, View v);
    }

    /**
     * Each click reports the full list plus this item's index, so a listener can page through the
     * other photos; position 2 means the third URL.
     */
    private void bindPhotoClick(final ImageView imageView, final List<String> photoUrlList, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(imageView, photoUrlList, position, v);
                }
            }
        });
    }

    public void setListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    /**
     * True for a null, finishing or destroyed activity; isDestroyed exists only from API 17, so
     * older devices check only the first two conditions.
     */
    public boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null only after the no-argument constructor; the "anchor" argument written by the other
        // constructor is then parsed back.
        if (anchorWrapper == null) {
            anchorWrapper = JSON.parseObject(getArguments().getString("anchor"), ZimAnchorWrapper.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_album, container, false);
        // Fills scrollContainer, which onViewCreated appends to, so binding must happen before the
        // view is returned.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> photoUrlList = anchorWrapper.getPhotoUrls();
        // A null or empty list adds no items and leaves the container empty.
        if (null != photoUrlList && photoUrlList.size() > 0) {
            for (int i = 0; i < photoUrlList.size(); i++) {
                // Preloading is skipped while the activity is gone, but the item is still inflated
                // and added.
                if (!isActivityInvalid(getActivity())) {
                    Glide.with(ZimChatApplication.getInstance()).load(photoUrlList.get(i)).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
                }
                // Inflated with no parent, so the root's layout attributes are dropped and addView
                // applies the container's default layout params.
                View photoItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_detail_album, null);
                ImageView ivPhoto = photoItem.findViewById(R.id.photo);
                bindPhotoClick(ivPhoto, photoUrlList, i);
                // The visible image is loaded separately from the preload above, through the app's
                // ImageLoader, with the application context.
                ImageLoader.load(ZimChatApplication.getInstance(), photoUrlList.get(i), ivPhoto);
                scrollContainer.addView(photoItem);
            }
        }
    }
}
