/*
 * Activity screen where the user writes and posts a dynamic, optionally choosing a topic from a
 * server-loaded list and adding photos through ChatActionDialog's camera or gallery options. Each
 * photo is uploaded as soon as it is picked, and the upload reply's "url" is kept in photoUrl.
 * publishDynamic later sends that url with the text. The first publish also writes preference
 * flags and calls releaseDynamic. A successful publish can save the local photo paths to
 * preferences, then opens ZimDynamicListActivity. Each request uses a new OkHttpClient with an
 * async callback, and the list and image callbacks apply their view changes through runOnUiThread.
 */
package chat.appointment.play.Zimui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.adapter.ZimReleaseDynamicTopAdapter;
import chat.appointment.play.Zimui.adapter.ZimShowImgAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.chat.action.ChatActionDialog;
import chat.appointment.play.Zimui.entity.ZimTopicEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.FileUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ZimReleaseDynamicActivity extends AppCompatActivity {
    @BindView(R.id.showImgRecycler)
    RecyclerView showImgRecycler;
    @BindView(R.id.edtTextInfo)
    EditText edtTextInfo;
    @BindView(R.id.ivAddImg)
    ImageView ivAddImg;
    @BindView(R.id.tvYes)
    TextView tvYes;
    @BindView(R.id.ibBtnOn)
    ImageView ibBtnOn;
    @BindView(R.id.topic_rv)
    RecyclerView mTopRecyclerView;
    /**
     * Local file paths of the picked photos; the same list instance backs imgAdapter, so every
     * change needs notifyDataSetChanged.
     */
    private List<String> imagePaths = new ArrayList<>();
    private String userId;
    //拍照
    private File photoFile;
    //选择图片
    private static final int REQUEST_CODE_CHOOSE = 101;
    //是拍照
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    private ChatActionDialog dialog;
    /**
     * Read from preferences in initRecycler; false until a publish has stored
     * "isFirstReleaseDynamic" as true.
     */
    private boolean isFirstRelease;
    private ZimShowImgAdapter imgAdapter;
    /**
     * Passed to the list screen as "isFirst"; set true only when this tap is the first publish.
     */
    private boolean isFirst;
    private String imagePath;
    /**
     * Flips together with the "是"/"否" label, but publishDynamic decides whether to save photos
     * from the label text, not from this flag.
     */
    private boolean isSwitchOn = true;
    private ZimReleaseDynamicTopAdapter topAdapter;
    private String topicName;
    /**
     * Url from the latest upload reply; each new upload overwrites it.
     */
    private String photoUrl;
    /**
     * Shared with topAdapter and appended to from loadTopics' network thread.
     */
    private List<ZimTopicEntity.DataBean> topics = new ArrayList<>();


    @OnClick({R.id.back, R.id.ivAddImg, R.id.tvPublishDynamic, R.id.ibBtnOn})
    public void onClick(View view) {
        // String resource for the toast shown by the image and publish branches; 0 until a branch
        // sets it.
        int resId = 0;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ibBtnOn:
                if (isSwitchOn) {
                    tvYes.setText("否");
                    ibBtnOn.setImageResource(R.mipmap.btn_photo_gray);
                    isSwitchOn = false;
                } else {
                    tvYes.setText("是");
                    ibBtnOn.setImageResource(R.mipmap.btn_photo_pink);
                    isSwitchOn = true;
                }
                break;
            case R.id.ivAddImg:
                // Becomes true if either storage permission was requested here; the dialog is then
                // shown from onRequestPermissionsResult instead of this branch.
                boolean check = false;
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    check = true;
                    ActivityCompat.requestPermissions(this, permissions, 1000);
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    check = true;


                    ActivityCompat.requestPermissions(this, permissions, 1000);
                }


                // Four photos at most. With 3 paths the dialog opens (unless a permission request
                // is pending) and the method returns; with 4 it falls through to the
                // add_photo_four toast.
                if (imagePaths.size() >= 4) {
                    resId = R.string.add_photo_four;
                } else if (imagePaths.size() < 4) {
                    dialog.setCancelable(false);
                    if (!check) {
                        dialog.getDialog().show();
                    }
                    return;
                }
                AppUtils.showToast(this, getString(resId));
                return;
            case R.id.tvPublishDynamic:
                isFirst = false;
                // Empty text blocks publishing with the say_random toast, even if photos were
                // added.
                if (TextUtils.isEmpty(edtTextInfo.getText().toString())) {
                    resId = R.string.say_random;
                    AppUtils.showToast(this, getString(resId));
                    return;
                }

                // First publish only: store both first-time flags, mark isFirst for the next
                // screen, and fire releaseDynamic.
                if (isFirstRelease == false) {
                    isFirst = true;
                    SpUtils.put(ZimChatApplication.getInstance(), "isFirstReleaseDynamic", true);
                    SpUtils.put(ZimChatApplication.getInstance(), "isFirstReleaseDialog", true);
                    releaseDynamic();
                }
                // Runs on every valid tap; it is enqueued after releaseDynamic, but the two async
                // calls do not wait for each other.
                publishDynamic(edtTextInfo.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic);
        // FLAG_SECURE keeps the window out of screenshots and screen recording while
        // AppUtils.isDebug is set.
        if (AppUtils.isDebug)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        // setStatusBarColor only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        // Views must be bound before initRecycler uses them, and topAdapter must exist before
        // loadTopics' callback notifies it.
        ButterKnife.bind(this);
        initRecycler();
        initDialog();
        loadTopics();
    }

    private void uploadImage(String imagePath) {
        OkHttpClient client = new OkHttpClient();
        //创建一个Request
        File file = new File(imagePath);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        String fileName = file.getName();
        RequestBody body1 = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, body).build();
        final Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/image/upload")
                .post(body1)
                .build();
//        使用OkHttpClient执行Request,
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // remove(Object) drops the first path equal to this one.
                        imagePaths.remove(imagePath);
                        imgAdapter.notifyDataSetChanged();
                        ivAddImg.setVisibility(View.VISIBLE);
                        AppUtils.showToast(ZimReleaseDynamicActivity.this, "图片上传失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can only be read once, so it is kept in a local.
                String rtnmsg = response.body().string();
                // Only a non-empty, valid JSON reply updates photoUrl; other replies are ignored
                // silently.
                if (rtnmsg != null && rtnmsg.length() > 0 && JsonUtils.isValid(rtnmsg)) {
                    JSONObject jsonObject = JSON.parseObject(rtnmsg);
                    photoUrl = jsonObject.getString("url");

                }

            }
        });
    }

    /**
     * Creates a timestamp-named jpg under "/image/" on external storage and asks the camera app to
     * write the full image there. onActivityResult then reads photoFile rather than the returned
     * intent.
     */
    private void openCamera() {
        photoFile = new File(FileUtils.createDir(Environment.getExternalStorageDirectory().getPath() +
                "/image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outUri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            outUri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", photoFile);
        } else {
            outUri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);

        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Posts an empty form, parses the reply's "data" array into topic beans, and appends them to
     * topics. Failures are ignored, so the topic row simply stays empty.
     */
    private void loadTopics() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder1 = new FormBody.Builder();
        FormBody body1 = builder1.build();
        final Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/topic/list")
                .post(body1)
                .build();

//        使用OkHttpClient执行Request,
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String rtnmsg = response.body().string();
                if (rtnmsg != null && rtnmsg.length() > 0 && JsonUtils.isValid(rtnmsg)) {
                    String data = JSON.parseObject(rtnmsg).getString("data");
                    if (data != null) {
                        List<ZimTopicEntity.DataBean> topicsTemp = JSON.parseArray(data, ZimTopicEntity.DataBean.class);
                        // Appends rather than replaces, on the network thread; only the adapter
                        // refresh is posted to the UI thread.
                        topics.addAll(topicsTemp);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                topAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Sets up the photo grid with four columns, matching the four-photo limit, and the horizontal
     * topic row. It also loads userId and the first-release flag.
     */
    @SuppressLint("WrongConstant")
    private void initRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        showImgRecycler.setLayoutManager(layoutManager);
        imgAdapter = new ZimShowImgAdapter(imagePaths);
        showImgRecycler.setAdapter(imgAdapter);
        userId = AppUtils.getUserId(this);
        isFirstRelease = SpUtils.get(ZimChatApplication.getInstance(), "isFirstReleaseDynamic", false);
        topAdapter = new ZimReleaseDynamicTopAdapter(topics);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTopRecyclerView.setLayoutManager(manager);
        mTopRecyclerView.setAdapter(topAdapter);
        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ZimReleaseDynamicActivity.this, ZimImagePreviewActivity.class);
                intent.putExtra("imgUrls", imagePaths.get(0));
                intent.putExtra("position", position);
                intent.putExtra("isHomeClick", false);
                // Request code 320 has no case in onActivityResult, so the preview's result is
                // ignored.
                startActivityForResult(intent, 320);
            }
        });
        topAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: only the tapped topic is marked clicked, and all the others
                // are cleared.
                for (int i = 0; i < topics.size(); i++) {
                    if (i == position) {
                        topics.get(position).setClick(true);
                    } else {
                        topics.get(i).setClick(false);
                    }
                }

                // Replaces the whole input text with the topic name, dropping anything typed
                // before.
                edtTextInfo.setText(topics.get(position).getName());
                topicName = topics.get(position).getName();

                topAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts only the user id; both callbacks ignore the outcome.
     */
    private void releaseDynamic() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        FormBody body = builder.build();
        final Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/user/dynamic/release")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
            }
        });
    }

    /**
     * Posts userid and content, and photoUrl when at least one photo is listed and an upload reply
     * has already set it. For example, with one photo whose upload has not yet answered, the post
     * goes out without photoUrl.
     */
    public void publishDynamic(String content) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getUserId(this));
        builder.add("content", content);
        if (imagePaths.size() > 0 && TextUtils.isEmpty(photoUrl) == false) {
            builder.add("photoUrl", photoUrl);
        }
        FormBody body = builder.build();
        final Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/user/dynamic/info/insert")
                .post(body)
                .build();


        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                // Success is detected by searching the raw reply text for the success message; any
                // other reply leaves the screen open with no feedback.
                if (str.contains("插入数据成功")) {
                    Intent intent = new Intent(ZimReleaseDynamicActivity.this, ZimDynamicListActivity.class);
                    // "是" on the label means the local photo paths are also stored for later use.
                    if (TextUtils.equals(tvYes.getText().toString(), "是")) {
                        saveDynamicPhotos(imagePaths);
                    }
                    intent.putExtra("isFirst", isFirst);
                    intent.putExtra("isme", true);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Keeps all saved photo paths as one comma-joined preference string and appends the new ones,
     * keeping duplicates. For example, stored "a,b" plus [c] becomes "a,b,c".
     */
    public void saveDynamicPhotos(List<String> imagePaths) {
        //先把原来的地址取出来
        String dynamicPhotoList = SpUtils.get(this, "dynamicPhotoList", "");
        List<String> sources = new ArrayList<>();
        if (!TextUtils.isEmpty(dynamicPhotoList)) {
            String[] split = dynamicPhotoList.split(",");
            sources.addAll(Arrays.asList(split));
        } else {
            sources = new ArrayList<>();
        }
        sources.addAll(imagePaths);
        SpUtils.put(this, "dynamicPhotoList", TextUtils.join(",",sources));
    }


    /**
     * Shows a chooser over the system image picker; the chosen image's Uri comes back to
     * onActivityResult under REQUEST_CODE_CHOOSE.
     */
    public void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooserIntent = Intent.createChooser(photoPickerIntent, "pilih foto");
        startActivityForResult(chooserIntent, REQUEST_CODE_CHOOSE);
    }

    /**
     * Wires the dialog's options: camera checks the CAMERA permission first, gallery opens the
     * picker directly, and cancel does nothing.
     */
    public void initDialog() {
        dialog = new ChatActionDialog(this);
        dialog.setCameraOptionListener(new ChatActionDialog.CameraOptionListener() {
            @Override
            public void onOptionClick() {
                //判断是否有拍照权限
                if (ContextCompat.checkSelfPermission(ZimReleaseDynamicActivity.this,
                        Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
                    //没有相机权限，申请权限。
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Request code 5 is not handled in onRequestPermissionsResult, so after
                        // granting, the user must choose the camera again.
                        requestPermissions(new
                                String[]{Manifest.permission.CAMERA}, 5);
                    }
                } else {
                    openCamera();
                }
            }

        });
        dialog.setCancelOptionListener(new ChatActionDialog.CancelOptionListener() {
            @Override
            public void onOptionClick() {

            }
        });
        dialog.setGalleryOptionListener(new ChatActionDialog.GalleryOptionListener() {
            @Override
            public void onOptionClick() {
                openGallery();
            }
        });
    }

    /**
     * Only RESULT_OK is handled. Both sources add a resolved path, hide the add button and start
     * the upload; any other request code returns before uploading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE:
                    // Without a capture file there is nothing to read, so the upload is skipped.
                    if (photoFile == null) {
                        return;
                    }
                    imagePath = FileUtils.getPath(getApplicationContext(), Uri.fromFile(photoFile));
                    imagePaths.add(imagePath);
                    // Hidden after any single photo and shown again only if that photo's upload
                    // fails.
                    ivAddImg.setVisibility(View.GONE);
                    imgAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_CODE_CHOOSE:
                    // The picker returns the image's content Uri, and FileUtils.getPath turns it
                    // into a file path for the grid and the upload.
                    Uri imageUri = data.getData();
                    imagePath = FileUtils.getPath(getApplicationContext(), imageUri);
                    imagePaths.add(imagePath);
                    imgAdapter.notifyDataSetChanged();
                    ivAddImg.setVisibility(View.GONE);
                    break;
                default:
                    return;
            }

            uploadImage(imagePath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // When the storage request from onClick returns with any results, the dialog is shown
        // whether or not the permissions were granted.
        if (requestCode == 1000) {
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                }
                dialog.getDialog().show();
            }
        }
    }
}
