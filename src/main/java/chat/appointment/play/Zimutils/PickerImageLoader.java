/*
 * Implements the picker library's loader hook: each cell's picture is centre-cropped and decoded
 * at the width and height the grid passes, using the view's own context for Glide.
 */
package chat.appointment.play.Zimutils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caimuhao.rxpicker.utils.RxPickerImageLoader;

/**
 * Shows the pictures of the RxPicker grid with Glide, at the cell size it asks for.
 */
public class PickerImageLoader implements RxPickerImageLoader {

    @Override
    public void display(ImageView imageView, String path, int width, int height) {
        Glide.with(imageView.getContext()).load(path).centerCrop().override(width, height).into(imageView);
    }
}
