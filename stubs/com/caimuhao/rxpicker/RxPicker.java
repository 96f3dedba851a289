// Stand-in for RxPicker (com.caimuhao.rxpicker.RxPicker), not served from Maven Central.
package com.caimuhao.rxpicker;

import android.app.Activity;
import android.content.Intent;

import com.caimuhao.rxpicker.bean.ImageItem;
import com.caimuhao.rxpicker.utils.RxPickerImageLoader;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Picks images from the device: configure with of().single(..).camera(..).limit(..), then
 * start(activity) gives an Observable that, once subscribed, opens {@link RxPickerActivity} and
 * emits the user's pick (then completes); it completes without a value when the user backs out.
 */
public class RxPicker {
    static final String EXTRA_SINGLE = "rxpicker.single";
    static final String EXTRA_CAMERA = "rxpicker.camera";
    static final String EXTRA_MIN = "rxpicker.min";
    static final String EXTRA_MAX = "rxpicker.max";

    static RxPickerImageLoader sImageLoader;
    private static ObservableEmitter<List<ImageItem>> sEmitter;

    private boolean single = true;
    private boolean camera = false;
    private int minValue = 1;
    private int maxValue = 9;

    private RxPicker() {
    }

    /**
     * Sets the loader the picker shows its thumbnails with.
     */
    public static void init(RxPickerImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }

    public static RxPicker of() {
        return new RxPicker();
    }

    /**
     * true: a tap returns that one image; false: the user selects several and confirms.
     */
    public RxPicker single(boolean single) {
        this.single = single;
        return this;
    }

    /**
     * Whether the first cell takes a photo with the camera.
     */
    public RxPicker camera(boolean camera) {
        this.camera = camera;
        return this;
    }

    /**
     * In multiple choice, how many images must at least and may at most be selected.
     */
    public RxPicker limit(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        return this;
    }

    public Observable<List<ImageItem>> start(final Activity activity) {
        return Observable.create(new ObservableOnSubscribe<List<ImageItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImageItem>> emitter) {
                sEmitter = emitter;
                Intent intent = new Intent(activity, RxPickerActivity.class);
                intent.putExtra(EXTRA_SINGLE, single);
                intent.putExtra(EXTRA_CAMERA, camera);
                intent.putExtra(EXTRA_MIN, minValue);
                intent.putExtra(EXTRA_MAX, maxValue);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Hands the pick (null when there is none) to the waiting subscriber and completes it.
     */
    static void deliver(List<ImageItem> items) {
        ObservableEmitter<List<ImageItem>> emitter = sEmitter;
        sEmitter = null;
        if (emitter != null) {
            if (items != null) {
                emitter.onNext(items);
            }
            emitter.onComplete();
        }
    }
}
