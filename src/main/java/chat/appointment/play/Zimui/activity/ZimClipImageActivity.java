/*
 * Lets the user crop an image passed in the intent's data URI, using one of two clip layouts
 * chosen by the "type" extra. The extra defaults to 1, and any other value picks the second
 * layout. On confirm, the crop is written as a JPEG to the app's cache directory and its file URI
 * is returned as the result. Back and cancel simply finish without setting a result.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ZimClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

//剪切图片
public class ZimClipImageActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.clipViewLayout1)
    ZimClipViewLayout zimClipViewLayout1;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.bt_ok)
    TextView btnOk;
    @BindView(R.id.clipViewLayout2)
    ZimClipViewLayout zimClipViewLayout2;
    /**
     * A value of 1 selects clipViewLayout1 and anything else selects clipViewLayout2; onResume and
     * saveCroppedBitmap both read it, so they use the same layout.
     */
    private int clipType;

    private void saveCroppedBitmap() {
        ZimClipViewLayout currentLayout = clipType == 1 ? zimClipViewLayout1 : zimClipViewLayout2;
        // A null crop returns early and leaves the screen open.
        Bitmap zoomedCropBitmap = currentLayout.clip();
        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }
        // The time-stamped name keeps each crop in its own file, for example cropped_ plus the
        // current milliseconds plus .jpg under getCacheDir().
        Uri mSaveUri = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    // JPEG quality is 90 out of 100.
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                Log.e("android", "Cannot open file: " + mSaveUri, ex);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The caller reads the file URI with getData on the result intent.
            Intent intent = new Intent();
            intent.setData(mSaveUri);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void initListeners() {
        iv_back.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {//保存
            case R.id.bt_ok:
                saveCroppedBitmap();
                break;
            case R.id.btn_cancel:
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initStatusBar(this);
        setContentView(R.layout.activity_clip_image);
        ButterKnife.bind(this);
        // Read once here; it defaults to 1 when the extra is missing.
        clipType = getIntent().getIntExtra("type", 1);
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZimClipViewLayout currentLayout;
        // The unused layout is hidden so only the chosen one shows, and the image is set again on
        // every resume.
        if (clipType == 1) {
            zimClipViewLayout1.setVisibility(View.VISIBLE);
            zimClipViewLayout2.setVisibility(View.GONE);
            currentLayout = zimClipViewLayout1;
        } else {
            zimClipViewLayout2.setVisibility(View.VISIBLE);
            zimClipViewLayout1.setVisibility(View.GONE);
            currentLayout = zimClipViewLayout2;
        }
        // 获取跳转过来Intent中的图片uri地址,并显示
        currentLayout.setImageSrc(getIntent().getData());
    }
}
