// Stand-in for lzy ImagePicker (com.lzy.imagepicker.bean.ImageItem).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * One image: its file path. Serializable, so lists of them travel in Intent extras.
 */
public class ImageItem implements Serializable {
    public String path;
}
