/*
 * Adapts the picker's three ImageLoader callbacks to Glide. The two display calls start requests
 * tied to the calling activity, so Glide drops them when that activity is destroyed, and
 * clearMemoryCache empties Glide's memory cache for the whole application.
 */
package chat.appointment.play.Zimui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.app.ZimChatApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 * Image loader of the image picker (album, avatar), on Glide. A path is either a file on the device
 * ("/storage/...": Glide's string loader reads it as a file) or an http(s) address. Thumbnails are
 * cropped to fill their cell, previews are shown whole.
 */
public class ZimGlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(path)
                .placeholder(R.color.gray_e8)
                .error(R.color.gray_e8)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Uses the application instance, since the memory cache is process-wide and this call gets
        // no activity.
        Glide.get(ZimChatApplication.getInstance()).clearMemory();
    }
}
