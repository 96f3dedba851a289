// Stand-in for RxPicker (com.caimuhao.rxpicker.utils.RxPickerImageLoader).
package com.caimuhao.rxpicker.utils;

import android.widget.ImageView;

/**
 * Loads images into the picker's cells; the app supplies it through RxPicker.init.
 */
public interface RxPickerImageLoader {
    void display(ImageView imageView, String path, int width, int height);
}
