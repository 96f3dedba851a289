// Stand-in for lzy ImagePicker (com.lzy.imagepicker.view.CropImageView); only its frame style is used.
package com.lzy.imagepicker.view;

/**
 * Holds the crop frame styles.
 */
public class CropImageView {
    /**
     * The shape of the crop frame.
     */
    public enum Style {
        /**
         * Only RECTANGLE is defined here; the library's Style also has CIRCLE.
         */
        RECTANGLE
    }
}
