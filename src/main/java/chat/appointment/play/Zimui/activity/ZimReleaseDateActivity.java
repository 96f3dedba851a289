/*
 * Collects an appointment form (type, detail text, date, time, pay method, address and an optional
 * cropped photo), posts it to the server and, once the response arrives, opens the detail screen.
 * Every click goes through onClick, which opens a picker, a dialog or a child activity; their
 * answers come back through option listeners or through onActivityResult, where camera (100) and
 * gallery (101) results both lead to the crop screen (102) and the map screen answers with 525.
 * photoFile is shared by openCamera and onActivityResult and is kept across recreation by
 * onSaveInstanceState and onCreate. On publish, a first-release preference flag can add one
 * release request next to the insert request, and the insert callback starts the next screen from
 * an OkHttp worker thread.
 */
package chat.appointment.play.Zimui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.chat.ChatTypeDialog;
import chat.appointment.play.Zimui.dialog.picker.OptionDialog;
import chat.appointment.play.Zimui.entity.ZimChatPeopleEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.FileUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.TimeUtils;
import chat.appointment.play.common.util.DensityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimReleaseDateActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.ivCarCheckBox)
    ImageView ivCarCheckBox;

    @BindView(R.id.llType)
    LinearLayout llType;

    @BindView(R.id.edtInfo)
    EditText edtInfo;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.ivPhotoCamara)
    ImageView ivPhotoCamara;
    @BindView(R.id.tvTA)
    TextView tvTA;

    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvAA)
    TextView tvAA;

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.tvPublish)
    TextView tvPublish;
    @BindView(R.id.ivLocation)
    ImageView ivLocation;

    @BindView(R.id.tvAddress)
    EditText tvAddress;


    /**
     * Read once in onCreate; sent to the release endpoint, parsed to a long when publishing, and
     * used in the preference key written after the insert.
     */
    private String userId;

    /**
     * Path of the cropped image, set by the 102 result; stays null until a photo is cropped and
     * then goes into the entity as photoBg.
     */
    private String imagePath;

    /**
     * Loaded once in onCreate from the "isFirstReleaseDate" preference; the preference write in
     * onClick does not change this field.
     */
    private boolean isFirstRelease;

    /**
     * Reset to false on every publish tap and set true only in the first-release branch; sent to
     * the detail screen as the "isfrist" extra.
     */
    private boolean isFirstPublish;

    /**
     * Photo-source dialog created by showImageDialog and dismissed by dialogClickListener.
     */
    private Dialog dialog;
    /**
     * Camera output target created in openCamera; it must still be set when result 100 arrives, so
     * its path is saved in onSaveInstanceState and rebuilt in onCreate in case the activity is
     * recreated while the camera app is open.
     */
    private File photoFile;

    /**
     * 0 means unchecked and 1 means checked; it only drives the checkbox image and the tvTA colour
     * and is not put into the published entity.
     */
    private int checkState = 0;
    private List<View> getTouchExcludedViews() {
        return null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilds photoFile from the path stored under "photoFile" before the layout is set, so a
        // pending camera result still finds its file.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        setContentView(R.layout.activity_release_date);

        userId = AppUtils.getUserId(this);
        // Binding must happen after setContentView and before the listener calls below touch any
        // bound view.
        ButterKnife.bind(this);

        AppUtils.initStatusBar(this);

        // The activity is the single listener for all of these views; onClick tells them apart by
        // view id.
        ivLeft.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvAA.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        ivPhotoCamara.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        llType.setOnClickListener(this);
        ivCarCheckBox.setOnClickListener(this);

        isFirstRelease = SpUtils.getBoolean(ZimChatApplication.getInstance(),"isFirstReleaseDate",false);

        edtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                  // Only a visual hint: the background is gray while the detail text is empty and
                  // pink otherwise, and onClick still checks every required field itself.
                  if (TextUtils.isEmpty(s)){
                      tvPublish.setBackgroundResource(R.drawable.bg_gray_ten_round);
                  }else{
                      tvPublish.setBackgroundResource(R.drawable.bg_pink_ten_round);
                  }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The location button is hidden only for users whose "vip" value is 0 and whose
        // "permission.use" preference is "off"; for other users it keeps the layout's visibility.
        boolean permissionOff = SpUtils.getString(ZimChatApplication.getInstance(),"permission.use","").equals("off");
        boolean notVip = SpUtils.getInt(ZimChatApplication.getInstance(),"vip",0) == 0;
        if(notVip) {
            ivLocation.setVisibility(permissionOff ? View.GONE : View.VISIBLE);
        }

    }

    //接收权限返回状态回调的方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 5 (camera) is handled, and a denial shows a toast; code 103 (storage)
        // gets no action here, so after a grant the user has to tap the photo option again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断申请权限的请求码（int requestCode参数就是请求码）
        switch (requestCode) {
            //请求码5为相机权限
            case 5:
                //PackageManager.PERMISSION_GRANTED――是0 ，PackageManager.PERMISSION_DENIED――是-1
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showToast(this, "");
                }
                break;
        }
    }
    private void openCamera() {
/*
   *创建路径sd/image/，将拍照所得相片存入其中
   */
        photoFile = new File(FileUtils.createDir(Environment.getExternalStorageDirectory().getPath() + "/" + "image/"), System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri uriForFile = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uriForFile = FileProvider.getUriForFile(ZimReleaseDateActivity.this, getPackageName() + ".FileProvider", photoFile);
        } else {
            uriForFile = Uri.fromFile(photoFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);

        // Result code 100 is handled in onActivityResult, which sends photoFile to the crop
        // screen.
        startActivityForResult(intent, 100);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Result code 101 passes the picked image URI to startCrop.
        startActivityForResult(Intent.createChooser(intent, ""), 101);
    }

    /**
     * Posts only the user id to the release endpoint and ignores both failure and response
     * content; it is called only from the first-release branch of onClick.
     */
    private void  submitReleaseRequest() {
        OkHttpClient okHttpClient07 = new OkHttpClient();

        FormBody.Builder builder07 = new FormBody.Builder();
        builder07.add("userid", userId);
        FormBody formBody07 = builder07.build();
        Request request07 = new Request.Builder().url("http://server.example/chatserver//api/user/appointment/release").post(formBody07).build();
        Call call07 = okHttpClient07.newCall(request07);
        call07.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body to a string consumes and closes the response; the text itself
                // is discarded.
                response.body().string();
            }
        });
    }


    /**
     * A null URI returns without starting anything, so the current photo stays as it is; otherwise
     * the crop screen starts with type 2 and answers with result code 102, whose data is the
     * cropped image URI.
     */
    public void startCrop(Uri uri) {

        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ZimClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }

    /**
     * Sends the entity's fields as a form post; the + "" concatenations turn a null type or
     * address into the text "null". photoBg is filled from getPhoto, which onClick sets from the
     * "photoUrl" preference, not from imagePath.
     */
    public void publishAppointment(ZimChatPeopleEntity entity) {
        OkHttpClient okHttpClient01 = new OkHttpClient();

        FormBody.Builder builder01 = new FormBody.Builder();
        builder01.add("userid", AppUtils.getUserId(this));
        builder01.add("type", entity.getType() + "");
        builder01.add("address",entity.getAddress()+"");

        builder01.add("detail", entity.getContent() + "");
        builder01.add("time", entity.getTime());
        builder01.add("photoBg", entity.getPhoto());

        FormBody formBody01 = builder01.build();
        Request request01 = new Request.Builder().url("http://server.example/chatserver//api/user/appointment/insert").post(formBody01).build();
        Call call01 = okHttpClient01.newCall(request01);
        call01.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on OkHttp's background thread, and the navigation and finish below are
                // called from here.
                String res = response.body().string();
                if (res.contains("")) {
                    Intent intentMe = new Intent(ZimReleaseDateActivity.this, ZimChatPeopleDetailActivity.class);
                    intentMe.putExtra("detailList",entity);
                    intentMe.putExtra("isme",true);
                    intentMe.putExtra("isfrist",isFirstPublish);

                    // Marks the user as answered under a key built from "answer_", the user id and
                    // the stored create time, e.g. user "42" and create time "abc" give
                    // "answer_42abc".
                    SpUtils.putBoolean(ZimChatApplication.getInstance(),"answer_"+userId+SpUtils.getString(ZimReleaseDateActivity.this.getApplicationContext(), "usercreatetime", ""),true);

                    startActivity(intentMe);
                    finish();
                }
            }
        });
    }
    /**
     * The date list gets width 1200 and the time list 550 in the option dialog; the selection
     * handler then writes the chosen value into tvDate or tvTime.
     */
    public void showDateOrTimePicker(List<String> list, final Boolean isDate) {
        OptionDialog optionDialog = new OptionDialog(this);
        int width = isDate? 1200:550;
        optionDialog.setOptions(list, width);
        optionDialog.setOnOptionSelectListener(new OptionDialog.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(String option) {
                if (isDate) {
                    // getToday() + "" turns the value into a string so it can be compared with the
                    // selected option; when they match, tvDate is set from getToday() again.
                    if (!TextUtils.equals(AppUtils.getToday() + "", option)) {
                        tvDate.setText(option);
                        if (TextUtils.equals("", option)) {
                            tvTime.setVisibility(View.GONE);
                            return;
                        }
                    } else {
                        tvDate.setText(AppUtils.getToday());
                    }
                } else {
                    if(!TextUtils.equals("", option)){
                        tvTime.setText(option);
                    }else{
                        tvTime.setText("");
                    }
                }
            }
        });
        optionDialog.create().show();
    }

    public void showPayMethodPicker(List<String> list) {
        OptionDialog optionDialog = new OptionDialog(this);
        optionDialog.setOptions(list, -2);
        optionDialog.setOnOptionSelectListener(new OptionDialog.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(String option) {
                // The chosen pay method is only shown; onClick later reads it back from tvAA into
                // the entity.
                tvAA.setText(option);
            }
        });
        optionDialog.create().show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard for touches outside input fields and then still dispatches the
        // event normally, so taps keep reaching their views.
        DensityUtils.hideSoftInputOnTouch(this, ev, getTouchExcludedViews());
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the camera / gallery / cancel choice as a dialog pinned to the bottom, as wide as the
     * screen and as tall as its measured content.
     */
    public void showImageDialog() {
        dialog = new Dialog(this, R.style.my_dialog);
        LinearLayout dialog_view = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.update_head_image, null);
        dialog_view.findViewById(R.id.btn_open_camera).setOnClickListener(dialogClickListener);
        dialog_view.findViewById(R.id.btn_choose_img).setOnClickListener(dialogClickListener);
        dialog_view.findViewById(R.id.btn_cancel).setOnClickListener(dialogClickListener);

        dialog.setContentView(dialog_view);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.x = 0;
        lp.y = -20;
        lp.width = this.getResources().getDisplayMetrics().widthPixels;
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the view reports its natural height,
        // which then becomes the window height.
        dialog_view.measure(0, 0);

        lp.height = dialog_view.getMeasuredHeight();
        lp.alpha = 9f;
        window.setAttributes(lp);
        dialog.show();
    }


    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_open_camera:
                    // Without the camera permission it asks with code 5, but only on API 23 and up
                    // where runtime permissions exist; the camera is not opened after a grant, and
                    // the dialog is dismissed in every case.
                    if (ContextCompat.checkSelfPermission(ZimReleaseDateActivity.this,
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 5);}
                     } else {
                        openCamera();
                    }
                    dialog.dismiss();
                    break;

                case R.id.btn_choose_img:
                    // The storage request uses code 103, which onRequestPermissionsResult does not
                    // handle, so the gallery opens only on a later tap once access is granted.
                    if (ContextCompat.checkSelfPermission(ZimReleaseDateActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ZimReleaseDateActivity.this,
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                }, 103);

                    } else {
                        openGallery();
                    }
                    dialog.dismiss();
                    break;
                case R.id.btn_cancel:
                    // Only this branch checks dialog for null; the other two dismiss it directly.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }

        }
    };


    public void showTypeDialog() {
        ChatTypeDialog.Builder builder = new ChatTypeDialog.Builder(this);
        builder.setOnItemSelectListener(new ChatTypeDialog.Builder.OnItemSelectListener() {
            @Override
            public void onItemSelect(String option) {
                tvType.setText(option);
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK, such as a cancelled camera or picker, is ignored and
        // nothing changes on screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // photoFile can be missing if the activity was recreated without saved state;
                    // then there is nothing to crop.
                    if (photoFile == null) {
                        return;
                    }
                    // The crop screen gets a plain file URI for the photo, not the FileProvider
                    // URI that was handed to the camera.
                    Uri uri06 = Uri.fromFile(photoFile);
                    startCrop(uri06);
                    break;
                case 101:
                    // A null data URI is passed on, and startCrop then returns without doing
                    // anything.
                    Uri uri05 = intent.getData();
                    startCrop(uri05);
                    break;

                case 102:
                    Uri uri04 = intent.getData();
                    if (uri04 == null) {
                        return;
                    }

                    // Turns the cropped content URI into a file path, which is stored for
                    // publishing and decoded into the preview image.
                    imagePath = FileUtils.getPathFromUri(this.getApplicationContext(), uri04);

                    Bitmap bm01 = BitmapFactory.decodeFile(imagePath);
                    ivPhotoCamara.setImageBitmap(bm01);
                    break;

                case 525:
                    // The map screen returns its result in the "locationPoint" extra, which fills
                    // the editable address field.
                    tvAddress.setText(intent.getStringExtra("locationPoint"));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        switch (id) {
            case R.id.tvDate:
                showDateOrTimePicker(AppUtils.getDateList(), true);
                break;

            case R.id.tvTime:
                showDateOrTimePicker(AppUtils.getTimeList(), false);
                break;

            case R.id.tvAA:
                showPayMethodPicker(AppUtils.getPayMethodList());
                break;

            case R.id.ivLeft:
                finish();
                break;

            case R.id.ivLocation:
                Intent intent555 = new Intent(this, ZimMapSearchActivity.class);
                startActivityForResult(intent555, 525);
                break;

            case R.id.ivPhotoCamara:
                showImageDialog();
                break;
            case R.id.llType:
                showTypeDialog();
                break;

            case R.id.ivCarCheckBox:
                // Toggles between the two states, swapping the checkbox image and the colour of
                // the label beside it.
                if (checkState == 0) {
                    tvTA.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    ivCarCheckBox.setImageResource(R.drawable.rc_ic_checkbox_full);
                    checkState = 1;
                }else{
                    tvTA.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_999));
                    ivCarCheckBox.setImageResource(R.drawable.rc_ic_checkbox_none);
                    checkState = 0;
                }
                break;

            case R.id.tvPublish:
                // Cleared on every tap so a true value left from an earlier tap does not reach the
                // detail screen.
                isFirstPublish = false;
                // Detail, type, address, date and time must all be non-empty; pay method and photo
                // are optional.
                if (!TextUtils.isEmpty(edtInfo.getText().toString()) &&
                     !TextUtils.isEmpty(tvType.getText().toString())  &&
                     !TextUtils.isEmpty(tvAddress.getText().toString())  &&
                     !TextUtils.isEmpty(tvDate.getText().toString()) &&
                     !TextUtils.isEmpty(tvTime.getText().toString())){

                    // On the first release the preference is written before the request, and the
                    // release and insert requests are both enqueued, so their order of arrival is
                    // not fixed.
                    if (!isFirstRelease){
                        SpUtils.putBoolean(ZimChatApplication.getInstance(),"isFirstReleaseDate",true);
                        isFirstPublish = true;
                        submitReleaseRequest();
                    }
                    ZimChatPeopleEntity entity = new ZimChatPeopleEntity();
                    // userId must be a decimal number string here; Long.parseLong throws
                    // otherwise.
                    entity.setUserid(Long.parseLong(userId));
                    // Date and time are joined with two spaces, e.g. "12-05" and "19:00" give
                    // "12-05  19:00".
                    entity.setTime(tvDate.getText().toString()+"  "+tvTime.getText().toString());
                    entity.setContent(edtInfo.getText().toString());
                    entity.setAddress(tvAddress.getText().toString());
                    entity.setPhotoBg(imagePath);
                    entity.setPayMothed(tvAA.getText().toString());
                    entity.setPhoto(SpUtils.getString(this,"photoUrl",""));
                    entity.setName(SpUtils.getString(this,"userName",""));
                    entity.setBtnClick(false);
                    entity.setCommentList(new ArrayList<>());
                    entity.setCreateTime(TimeUtils.getCurrentTime());
                    // The numeric type code comes from mapping the displayed type text through
                    // AppUtils.getTypeCode.
                    entity.setType(AppUtils.getTypeCode(tvType.getText().toString()));

                    publishAppointment(entity);
                }else{
                    AppUtils.showToast(this, "");
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path so onCreate can rebuild photoFile if the activity is
        // recreated while the camera is open.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }
}
