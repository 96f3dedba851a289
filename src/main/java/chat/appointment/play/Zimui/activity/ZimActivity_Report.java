/*
 * Report screen where the user writes a complaint of at most 199 characters and attaches up to
 * four images, taken with the camera or picked from the gallery, shown in a four-column grid.
 * imagePaths is the list shared with the grid adapter, and each addition to it is followed by
 * notifyDataSetChanged. onCreate binds views with ButterKnife before initWindow, initRecyclerView
 * and setupDialog wire the listeners, because all three use the bound views. photoFile is carried
 * through saved state so that a camera result can still be found after the activity is recreated.
 */
package chat.appointment.play.Zimui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.adapter.ZimShowImgAdapter;
import chat.appointment.play.Zimui.dialog.chat.action.ChatActionDialog;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.FileUtils;
import chat.appointment.play.Zimutils.ToastUtils;

import com.caimuhao.rxpicker.RxPicker;
import com.caimuhao.rxpicker.bean.ImageItem;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZimActivity_Report extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.report_add_image)
    ImageView addIv;

    @BindView(R.id.report_rv)
    RecyclerView rv;

    @BindView(R.id.report_commit)
    TextView commit;

    /**
     * Built over the same imagePaths list, so changes to the list appear once notify is called.
     */
    private ZimShowImgAdapter imageAdapter;
    /**
     * Created in setupDialog, and the add-image button shows it only after onCreate has finished.
     */
    private ChatActionDialog chatDialog;
    /**
     * Created in the constructor so it is never null, and kept to four entries by the add button
     * and the picker checks.
     */
    private List<String> imagePaths;
    /**
     * Holds only the latest camera result, which is also appended to imagePaths.
     */
    private String photoPath;

    @BindView(R.id.report_editv)
    EditText editv;

    @BindView(R.id.report_sure)
    TextView sure;

    @BindView(R.id.report_ll)
    LinearLayout linearLayout;

    public ZimActivity_Report() {
        imagePaths = new ArrayList<>();
    }

    /**
     * File that the pending camera shot goes to: set in takePhoto, restored in onCreate and read
     * in onActivityResult.
     */
    private File photoFile;

    private void initWindow() {
        // Lays the content out under the status bar, and from Lollipop on the bar is made
        // transparent so the layout shows through it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once there are 4 images the dialog is not opened and the limit message is shown
                // instead.
                if (imagePaths.size() >= 4) {
                    AppUtils.showMessage(ZimActivity_Report.this, getString(R.string.add_photo_four));
                } else {
                    // Non-cancelable, so the dialog is left only through one of its options.
                    chatDialog.setCancelable(false);
                    chatDialog.getDialog().show();
                }

            }
        });
    }

    private void initRecyclerView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Four columns, so up to four images fit in a single row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);

        imageAdapter = new ZimShowImgAdapter(imagePaths);
        rv.setAdapter(imageAdapter);

    }

    private void takePhoto() {
        // A new millisecond-stamp name for each shot keeps earlier photos from being overwritten,
        // and ensureDirectory runs on the folder before the file path is built.
        photoFile = new File(FileUtils.ensureDirectory(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");

        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }

        // The camera app writes the image to photoUri, and the result code 100 is matched in
        // onActivityResult, which reads photoFile rather than the returned data.
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(photoIntent, 100);
    }

    /**
     * 从相册选择图片，最多共4张
     */
    public void pickImages() {

        // Below Nougat this method does nothing. Otherwise the picker allows 1 to (4 minus the
        // current count) images, so with 1 image already present it allows 1 to 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            //等于的情况下不会走这步
            RxPicker.of()
                    .single(false)
                    .camera(true)
                    .limit(1, 4 - imagePaths.size())
                    .start(ZimActivity_Report.this)
                    .subscribe(new Consumer<List<ImageItem>>() {
                        @Override
                        public void accept(List<ImageItem> imageItems) {
                            // Second check on the total: 3 existing plus 2 picked makes 5, so the
                            // whole batch is refused and nothing is added.
                            if (imagePaths.size() + imageItems.size() > 4) {
                                AppUtils.showMessage(ZimActivity_Report.this, getString(R.string.add_photo_four));

                            } else {
                                if (imageItems != null) {
                                    // Appends each picked path in order, then a single notify
                                    // redraws the grid.
                                    for (int i = 0; i < imageItems.size(); i++) {
                                        imagePaths.add(imageItems.get(i).getPath());
                                    }
                                    imageAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    });
        }
    }

    public void setupDialog() {
        chatDialog = new ChatActionDialog(this);
        chatDialog.setCameraOptionListener(new ChatActionDialog.CameraOptionListener() {
            @Override
            public void onOptionClick() {
                // Without camera permission it asks for it with request code 5 (on M and up only)
                // and does not shoot, so the photo is taken only on a later tap once the
                // permission is held.
                if (ContextCompat.checkSelfPermission(ZimActivity_Report.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 5);
                } else {
                    takePhoto();
                }
            }
        });
        chatDialog.setCancelOptionListener(new ChatActionDialog.CancelOptionListener() {
            @Override
            public void onOptionClick() {

            }
        });
        chatDialog.setGalleryOptionListener(new ChatActionDialog.GalleryOptionListener() {
            @Override
            public void onOptionClick() {
                pickImages();

            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int size = editv.getText().toString().length();

                // Empty text shows a prompt and leaves the form unchanged.
                if (TextUtils.isEmpty(editv.getText().toString())) {
                    ToastUtils.showToast(ZimActivity_Report.this, "请填入内容,感谢配合");
                } else {
                    // A length of 199 or less passes, and 200 or more shows the too-long message.
                    if (editv.getText().toString().length() <= 199) {
                        // Replaces the commit button with the confirmation panel and clears the
                        // text, then opens the home screen after 2000 ms. The TimerTask runs on
                        // the Timer's own thread, not the main thread.
                        linearLayout.setVisibility(View.VISIBLE);
                        commit.setVisibility(View.GONE);
                        editv.setText("");
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(ZimActivity_Report.this, ZimHomeActivity.class);
                                startActivity(intent);
                            }
                        }, 2000);
                    } else {
                        ToastUtils.showToast(ZimActivity_Report.this, "您填入的内容过多");
                    }

                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home screen as soon as the confirmation button is tapped.
                Intent intent = new Intent(ZimActivity_Report.this, ZimHomeActivity.class);
                startActivity(intent);
            }
        });

    }


    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled camera leaves imagePaths unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // photoFile is null when no shot was started and none was restored from saved
                    // state.
                    if (photoFile == null) {
                        return;
                    }
                    // The stored path is worked out again from the file Uri of photoFile.
                    photoPath = FileUtils.getPathFromUri(getApplicationContext(), Uri.fromFile(photoFile));

                    // No four-image check here, because the add button already refuses to open the
                    // dialog at four.
                    imagePaths.add(photoPath);
                    imageAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file before any result arrives, since the activity may be
        // recreated while the camera app is in front.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        AppUtils.initStatusBar(ZimActivity_Report.this);
        setContentView(R.layout.activity_report);
        // Has to run after setContentView and before the init methods, all of which use the bound
        // views.
        ButterKnife.bind(this);
        initWindow();
        initRecyclerView();
        setupDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key "photoFile", which onCreate reads back.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }
}
