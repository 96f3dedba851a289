/*
 * Shows the current user's album photos in a two-column grid and keeps that grid in step with the
 * server. onCreate binds the views, configures the shared ImagePicker singleton and calls
 * loadPhotos. loadPhotos fetches the list over HTTP and then, on the UI thread, rebuilds
 * albumBeans, photoUrls and selectedImages in the same order, so one adapter position indexes all
 * three lists. Adding a photo goes through showPhotoSourceDialog, the picker activity and
 * onActivityResult, then one uploadPhoto call per chosen file. Deleting goes through a long-press
 * dialog to deletePhoto. Every upload or delete response, though not a network failure, reloads
 * the whole list from the server.
 */
package chat.appointment.play.Zimui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimimagepicker.ZimImagePreviewDelActivity;
import chat.appointment.play.Zimmodel.entity.ZimAlbumBean;
import chat.appointment.play.Zimui.adapter.GalleryPagerAdapter;
import chat.appointment.play.Zimui.adapter.ZimGlideImageLoader;
import chat.appointment.play.Zimui.adapter.ZimImagePickerAdapter;
import chat.appointment.play.Zimui.dialog.ListDialog;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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

public class ZimAlbumActivity extends AppCompatActivity {

    @BindView(R.id.vp)
    ViewPager mViewPager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Created in onCreate over selectedImages; loadPhotos and onActivityResult change that list
     * and then call notifyDataSetChanged so the grid redraws.
     */
    private ZimImagePickerAdapter adapter;
    /**
     * Grid items, filled in loadPhotos in the same order as albumBeans, so a grid position is also
     * an index into albumBeans when deleting.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private List<ZimAlbumBean> albumBeans = new ArrayList<>();
    /**
     * Album cap; each time the source dialog opens, the picker limit is maxCount minus the photos
     * already shown, e.g. 8 - 3 = 5 more picks.
     */
    private int maxCount = 8;
    /**
     * Photo URLs kept parallel to albumBeans; loadPhotos clears and refills it together with the
     * other two lists.
     */
    private List<String> photoUrls = new ArrayList<>();


    /**
     * 显示列表对话框
     */
    private ListDialog showListDialog(ListDialog.ItemClickListener itemClickListener, List<String> data) {
        // The dialog is always built and returned, but it is shown only while the activity is not
        // finishing, since a dialog needs a live window to attach to.
        ListDialog listDialog = new ListDialog(this, R.style.transparentFrameWindowStyle, itemClickListener, data);
        if (!this.isFinishing()) {
            listDialog.show();
        }
        return listDialog;
    }

    /**
     * Posts the photoid as a form field. Any response, whatever its content, is logged and then
     * triggers loadPhotos; a network failure is only logged, so the grid stays as it was.
     */
    private void deletePhoto(long photoid) {
        Log.i("2021年7月1日", "deletePhoto: " + photoid);
        OkHttpClient client = new OkHttpClient();
        String url = "http://chat.example/chatserver//api/user/photo/delete";
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("photoid", "" + photoid);
        RequestBody body = formBody.build();   //post方式提交的数据
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        // The request runs asynchronously and its callbacks arrive on an OkHttp background thread,
        // which is acceptable here because loadPhotos only enqueues another request.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimAlbumActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("2021年7月1日", "onResponse: " + result);
                loadPhotos();
            }
        });
    }

    /**
     * Measures the tapped thumbnail's size and screen position so GalleryPagerAdapter can start
     * from those bounds, then opens the pager at the given position.
     */
    private void showImagePreview(ImageView imageview, List<String> images, int position) {
        int[] screenLocation = new int[2];
        // On API 19 and above, the visible frame's top offset is added to the y coordinate, e.g. a
        // view at y=200 under a top of 60 gives 260.
        if (Build.VERSION.SDK_INT >= 19) {
            int top;
            Rect outRect1 = new Rect();
            this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
            top = outRect1.top;
            imageview.getLocationOnScreen(screenLocation);
            screenLocation[1] += top;
        } else {
            imageview.getLocationOnScreen(screenLocation);
        }
        imageview.invalidate();
        int width = imageview.getWidth();
        int height = imageview.getHeight();

        mViewPager.setVisibility(View.VISIBLE);
        GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(this, images.toArray(new String[images.size()]), width, height,
                screenLocation[0], screenLocation[1], position, true, mViewPager);
        mViewPager.setAdapter(galleryPagerAdapter);
        mViewPager.setCurrentItem(position);
        // The offscreen limit equals the number of images, so every page stays loaded.
        mViewPager.setOffscreenPageLimit(((String[]) images.toArray(new String[images.size()])).length);


    }

    /**
     * Sends one file as a multipart form together with the stored userid and isDynamic set to N.
     * Every response triggers a full reload, so uploading three images reloads the list three
     * times.
     */
    private void uploadPhoto(String imagePath) {
        String userid = SpUtils.get(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        String url = "http://chat.example/chatserver//api/album/upload";
        File file = new File(imagePath);
        //创建文件请求体
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        String fileName = file.getName();
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, fileBody)
                .addFormDataPart("userid", userid)
                .addFormDataPart("isDynamic", "N")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimAlbumActivity", "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("2021年7月1日", "result : " + result);
                loadPhotos();
            }
        });
    }

    /**
     * selectedIndex is the grid position. It is read from albumBeans only when confirm is pressed,
     * so it depends on albumBeans still matching the grid at that moment.
     */
    private void showDeleteDialog(int selectedIndex) {

        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_focuse, null);
        inflate.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //显示对话框
        dialog.show();
        inflate.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        inflate.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by server photo id and then closes the dialog; the grid changes only
                // after the reload that deletePhoto's response triggers.
                long photoid = albumBeans.get(selectedIndex).getPhotoid();
                deletePhoto(photoid);
                dialog.dismiss();
            }
        });


    }

    /**
     * Fetches the user's photo list. The body must be non-empty JSON with code 0 and a non-null
     * data field; otherwise nothing changes and the old grid stays on screen.
     */
    private void loadPhotos() {
        String userid = SpUtils.get(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        String url = "http://chat.example/chatserver//api/photo/list";
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userid", userid);
        RequestBody body = formBody.build();   //post方式提交的数据
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.d("ZimAlbumActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    //返回状态 0 为成功
                    int code = jsonObject.getInteger("code");
                    String photoobj = jsonObject.getString("data");
                    if (photoobj != null && code == 0) {
                        // Parsing happens on the background thread, and only the list swap runs on
                        // the UI thread, because the adapter's lists must not change while the
                        // RecyclerView is reading them.
                        List<ZimAlbumBean> beans = JSON.parseArray(jsonObject.getString("data"), ZimAlbumBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // All three lists are cleared together and refilled in one loop,
                                // which keeps them aligned; an empty data array leaves an empty
                                // grid.
                                albumBeans.clear();
                                photoUrls.clear();
                                selectedImages.clear();
                                if (beans != null && beans.size() > 0) {
                                    albumBeans.addAll(beans);
                                    if (albumBeans != null && albumBeans.size() > 0) {
                                        for (int i = 0; i < albumBeans.size(); i++) {
                                            ImageItem item = new ImageItem();
                                            item.path = albumBeans.get(i).getPhotoUrl();
                                            selectedImages.add(item);
                                            photoUrls.add(albumBeans.get(i).getPhotoUrl());
                                        }
                                    }

                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Sets the picker singleton to single mode, with the camera shown and no cropping. The limit
     * set here is overwritten each time the source dialog opens.
     */
    private void initImagePicker() {

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ZimGlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(maxCount);  //选中数量限制
        imagePicker.setMultiMode(false);

    }


    public void showPhotoSourceDialog() {
        List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("相册");
        // Index 0 adds the TAKE extra to the picker intent, and index 1 opens the grid without it.
        // Both use request code 100, which onActivityResult routes to uploads.
        showListDialog(new ListDialog.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0: // 直接调起相机
                        //打开选择,本次允许选择的数量
                        ImagePicker.getInstance().setSelectLimit(maxCount - selectedImages.size());
                        Intent intent = new Intent(ZimAlbumActivity.this, ImageGridActivity.class);
                        intent.putExtra("TAKE", true);
                        startActivityForResult(intent, 100);
                        break;
                    case 1:
                        //打开选择,本次允许选择的数量
                        ImagePicker.getInstance().setSelectLimit(maxCount - selectedImages.size());
                        Intent intent1 = new Intent(ZimAlbumActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent1, 100);
                        break;
                }
            }
        }, items);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1004 with request 100 uploads, one request per returned item. Result 1005
        // with request 101 replaces the grid items with the preview's list without contacting the
        // server.
        if (resultCode == 1004) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    for (ImageItem item : images) {
                        Log.d("2021年7月1日", "images path : " + item.path);
                        uploadPhoto(item.path);
                    }
                }
            }
        } else if (resultCode == 1005) {
            //预览图片返回
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                Log.d("ZimAlbumActivity", "images size -2: " + images.size());
                if (images != null) {
                    selectedImages.clear();
                    selectedImages.addAll(images);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * ButterKnife routes both bound views to this one handler, which tells them apart by view id.
     */
    @OnClick({R.id.back, R.id.photo_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_add:
                showPhotoSourceDialog();
                break;
            case R.id.back:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When AppUtils.secureWindow is set, FLAG_SECURE blocks screenshots and hides the window's
        // content in the recent-apps view.
        if (AppUtils.secureWindow)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_album);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));   //设置状态栏颜色
        }
        // Binding must come after setContentView, because it looks the fields up in the inflated
        // layout, and before recyclerView is used.
        ButterKnife.bind(this);
        adapter = new ZimImagePickerAdapter(selectedImages);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        initImagePicker();
        // Called before the listeners are attached; this causes no problem because the result is
        // applied later, on the UI thread.
        loadPhotos();
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long press, so no ordinary click follows it.
                showDeleteDialog(position);
                return true;
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Passes the preview the current items, the tapped position and albumBeans as
                // JSON. Request 101 brings back the edited list through the 1005 branch, and
                // launch errors are caught and only logged.
                try {
                    startActivityForResult(new Intent(ZimAlbumActivity.this, ZimImagePreviewDelActivity.class)
                            .putExtra("extra_image_items", selectedImages).putExtra("selected_image_position", position)
                            .putExtra("photos", JSON.toJSONString(albumBeans)), 101);
                } catch (Exception ex) {
                    Log.i("2021年7月1日", "onItemClick: " + ex);
                }

            }
        });
    }
}
