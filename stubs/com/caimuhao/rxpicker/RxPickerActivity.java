// Stand-in for RxPicker's picking screen (RxPicker is not served from Maven Central).
package com.caimuhao.rxpicker;

import android.widget.ImageView;
import android.widget.Toast;

import com.caimuhao.rxpicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The picking screen behind {@link RxPicker#start}: the image grid of {@link ImageGridActivity}
 * (newest first, from MediaStore, a camera cell first when asked), set by RxPicker's extras
 * instead of lzy's settings and never cropping. Single choice returns the tapped image; multiple
 * choice selects up to the maximum and "完成" returns them once the minimum is reached. A photo
 * taken with the camera is returned at once, alone. The pick goes to RxPicker's subscriber.
 */
public class RxPickerActivity extends ImageGridActivity {
    private boolean delivered;

    @Override
    protected boolean isMultiMode() {
        return !getIntent().getBooleanExtra(RxPicker.EXTRA_SINGLE, true);
    }

    @Override
    protected boolean isShowCamera() {
        return getIntent().getBooleanExtra(RxPicker.EXTRA_CAMERA, false);
    }

    @Override
    protected boolean isCrop() {
        return false;
    }

    @Override
    protected int getMinCount() {
        return getIntent().getIntExtra(RxPicker.EXTRA_MIN, 1);
    }

    @Override
    protected int getSelectLimit() {
        return getIntent().getIntExtra(RxPicker.EXTRA_MAX, 9);
    }

    @Override
    protected void displayImage(ImageView image, String path, int size) {
        if (RxPicker.sImageLoader != null) {
            RxPicker.sImageLoader.display(image, path, size, size);
        }
    }

    @Override
    protected void onPhotoTaken(String path) {
        returnPaths(Collections.singletonList(path));
    }

    @Override
    protected void onPhotoNotSaved() {
        Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void returnPaths(List<String> picked) {
        List<ImageItem> items = new ArrayList<>();
        for (String path : picked) {
            items.add(new ImageItem(path));
        }
        delivered = true;
        RxPicker.deliver(items);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && !delivered) {
            RxPicker.deliver(null);
        }
        super.onDestroy();
    }
}
