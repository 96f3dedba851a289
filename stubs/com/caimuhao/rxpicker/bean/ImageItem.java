// Stand-in for RxPicker (com.caimuhao.rxpicker.bean.ImageItem), not served from Maven Central.
package com.caimuhao.rxpicker.bean;

/**
 * One picked image: its file path.
 */
public class ImageItem {
    private final String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
