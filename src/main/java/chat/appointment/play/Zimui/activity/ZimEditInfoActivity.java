/*
 * Shows the signed-in user's profile and lets them edit it, one field at a time. onCreate binds
 * the views, fills them from the launching intent and from preferences, and sets up the image
 * picker. Each tapped row opens a dialog, and its listener updates the matching view. Name,
 * address, height, emotional state, labels and photo are then posted as form fields to the server.
 * Weight, career and hobby are only saved to preferences. A new photo goes through a multipart
 * upload, and the URL the server returns is reused for display, for the photo update post and for
 * local storage.
 */
package chat.appointment.play.Zimui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimFilePathUtils;
import chat.appointment.play.Zimmodel.entity.ZimLabelBean;
import chat.appointment.play.Zimui.adapter.ZimGlideImageLoader;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.AddressDialog;
import chat.appointment.play.Zimui.dialog.CareerDialog;
import chat.appointment.play.Zimui.dialog.EmotionDialog;
import chat.appointment.play.Zimui.dialog.HobbyDialog;
import chat.appointment.play.Zimui.dialog.LabelDialog;
import chat.appointment.play.Zimui.dialog.ListDialog;
import chat.appointment.play.Zimui.dialog.NameDialog;
import chat.appointment.play.Zimui.dialog.HeightDialog;
import chat.appointment.play.Zimui.dialog.chat.WeightDialog;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.donkingliang.labels.LabelsView;
import com.lzy.imagepicker.view.CropImageView;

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

public class ZimEditInfoActivity extends AppCompatActivity {

    private static final String TAG = ZimEditInfoActivity.class.getName();

    /**
     * Passed to the image picker as its selection limit.
     */
    private int maxImageCount = 8;

    @BindView(R.id.photo)
    ImageView mPhoto;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.userid)
    TextView mUserId;

    @BindView(R.id.tall)
    TextView mTall;

    @BindView(R.id.address)
    TextView mAddress;

    @BindView(R.id.emotion)
    TextView mEmotion;

    @BindView(R.id.weight)
    TextView mWeight;

    @BindView(R.id.career)
    TextView mCareer;

    @BindView(R.id.hobby)
    TextView mHobby;

    @BindView(R.id.labels)
    LabelsView labelsView;

    /**
     * Current height in centimetres and weight in kilograms; each dialog starts from these values
     * and its listener writes the chosen value back.
     */
    private int height;
    private int weight;
    /**
     * userName seeds the name dialog. userId is the stored id read from preferences, and it is
     * sent as the userid form field on every update post.
     */
    private String userName;
    private String userId;

    /**
     * Replaced in loadUserInfo by the intent's emotionState extra, even when that extra is absent
     * and so null.
     */
    private String emotionState = "单身";

    /**
     * 弹出选择对话框
     */
    private ListDialog showSelectDialog(ListDialog.ItemClickListener itemClickListener,
                                        List<String> datas) {
        // The dialog is created even when the activity is finishing but is only shown while the
        // activity is alive, so the caller always gets a non-null dialog back.
        ListDialog dialog = new ListDialog(this, R.style.transparentFrameWindowStyle,
                itemClickListener, datas);
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    //图片上传过程
    private void uploadImage(final String path) {
        // Only exceptions thrown while building and enqueuing the request reach the catch block
        // below; network and server failures arrive later, in the callback.
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            File imageFile = new File(path);
            RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
            String fileName = imageFile.getName();

            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, imageBody)
                    .build();
            Request request = new Request.Builder()
                    .url("http://api.example/chatserver/" + "/api/image/upload")
                    .post(requestBody).build();
            // enqueue runs the call asynchronously, and both callback methods run on an OkHttp
            // background thread, not the UI thread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "获取用户信息失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read as a string only once; every later step works on this
                    // copy.
                    String result = response.body().string();
                    Log.d(TAG, "result : " + result);
                    // Empty bodies, text that is not valid JSON and responses without a non-empty
                    // url field all end the callback silently, so the photo and the server record
                    // stay unchanged.
                    if (result == null || result.length() <= 0)
                        return;
                    if (!JsonUtils.isValidJson(result)) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(result);
                    final String url = jsonObject.getString("url");
                    if (url == null || url.length() <= 0) {
                        return;
                    }
                    // View and Glide work must run on the main thread, so it is posted there; the
                    // post and preference write after it keep running on the background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity can be destroyed while the upload is in flight, so the
                            // load is skipped rather than started against a torn-down activity.
                            if (isDestroyed()) {
                                return;
                            }
                            Glide.with(ZimEditInfoActivity.this)
                                    .load(url)
                                    .asBitmap()
                                    .centerCrop()
                                    .into(new BitmapImageViewTarget(mPhoto) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            // Wraps the centre-cropped bitmap in a circular
                                            // drawable, so the avatar shows as a circle instead of
                                            // the square image Glide delivers.
                                            RoundedBitmapDrawable roundedBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            roundedBitmapDrawable.setCircular(true);
                                            mPhoto.setImageDrawable(roundedBitmapDrawable);
                                        }
                                    });

                        }
                    });
                    // Stores the new URL on the server through the photo update endpoint and keeps
                    // a local copy under photoUrl.
                    postUpdate("photo", url, "/api/user/photo/update");
                    SpUtils.putString(getApplicationContext(), "photoUrl", url);
                }
            });

        } catch (Exception e) {
            // Shown when the file cannot be turned into a request, for example when the path
            // cannot be opened as a file.
            Toast.makeText(ZimEditInfoActivity.this, "该图片暂不支持", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Maps the three locally kept fields to their preference keys, for example weight to mWeight;
     * any other key is ignored. loadUserInfo reads these same keys back.
     */
    private void saveLocalValue(String key, String value) {
        switch (key) {
            case "weight":
                SpUtils.putString(ZimChatApplication.getInstance(), "mWeight", value);
                break;
            case "career":
                SpUtils.putString(ZimChatApplication.getInstance(), "mCareer", value);
                break;
            case "hobby":
                SpUtils.putString(ZimChatApplication.getInstance(), "mHobby", value);
                break;
        }
    }

    /**
     * Sends one profile field as a form post to the given path under the server base URL; type
     * names the form field and value is its text.
     */
    private void postUpdate(String type, String value, String uri) {
        //创建OkHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();//创建表单请求体
        // Every update carries the stored user id, so the field must already be loaded from
        // preferences before any dialog can post.
        formBuilder.add("userid", userId);//传递键值对参数
        formBuilder.add(type, value);//传递键值对参数

        //第二步，通过Request.Builder设置参数，url，
        Request request = new Request.Builder()
                .url("http://api.example/chatserver/" + uri)
                .post(formBuilder.build())//传参
                .build();//创建Request 对象

        //第三步， 调用OkHttpClient对象的newCall()方法，创建一个Call对象，并调用它的enqueue()方法发送请求并获取服务器返回的数据。
        Call call = okHttpClient.newCall(request);
        // Fire-and-forget: the result is only logged, so the views keep the new value even if the
        // server rejects it.
        call.enqueue(new Callback() {
            //请求失败时回调
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            //请求成功时回调
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is read and logged only; nothing from it flows back into the
                // activity.
                String result = response.body().string();//使用 response.body().string() 服务器返回的数据
                Log.d(TAG, "result : " + result);
            }
        });
    }

    private void loadUserInfo() {
        // The field gets the id kept in preferences for posting, while the local userId declared
        // below holds the intent extra used only for display.
        userId = SpUtils.getString(getApplicationContext(), "userid", "");
        Intent intent = getIntent();
        String userId = intent.getStringExtra("userid");
        String photo = intent.getStringExtra("photo");
        userName = intent.getStringExtra("name");
        String height = intent.getStringExtra("height");
        // Written to a static field on ChatSocket, so other code reading currentAddress sees the
        // address the edit screen was opened with.
        ChatSocket.currentAddress = intent.getStringExtra("address");
        String label = intent.getStringExtra("label");
        emotionState = intent.getStringExtra("emotionState");

        // The intent must carry a numeric height extra; a missing or non-numeric value makes
        // parseInt throw and ends onCreate.
        this.height = Integer.parseInt(height);

        mUserId.setText(userId);
        mName.setText(userName);
        mTall.setText(this.height + "cm");
        // The empty-string prefix converts the value to text, so a null address is displayed as
        // the word null.
        mAddress.setText("" + ChatSocket.currentAddress);
        mEmotion.setText(emotionState);
        Glide.with(ZimEditInfoActivity.this)
                .load(photo)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(mPhoto) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        roundedBitmapDrawable.setCircular(true);
                        mPhoto.setImageDrawable(roundedBitmapDrawable);
                    }
                });
        // Everything below, including the weight, career and hobby views, is filled only when the
        // label extra is non-empty.
        if (label != null && label.length() > 0) {
            List<ZimLabelBean> label_list = new ArrayList<>();
            // Labels travel as one comma-joined string; "a,b," splits into ["a","b"] because
            // String.split drops trailing empty strings, and each label gets its array index as
            // its position.
            String[] strLabelArray = label.split(",");
            for (int i = 0; i < strLabelArray.length; i++) {
                ZimLabelBean labelBean = new ZimLabelBean(strLabelArray[i], i);
                label_list.add(labelBean);
            }
            labelsView.setLabels(label_list,
                    new LabelsView.LabelTextProvider<ZimLabelBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, ZimLabelBean data) {
                            return data.getName();
                        }
                    });
            // Multi-select with a minimum of zero and all selections cleared, so the labels are
            // shown without a starting selection.
            labelsView.setSelectType(LabelsView.SelectType.MULTI);
            labelsView.setMaxSelect(0);
            labelsView.setMinSelect(0);
            labelsView.clearAllSelect();

            // These three values exist only in preferences, written by saveLocalValue; the second
            // argument is the text shown before the user has chosen anything.
            String selectWeight = SpUtils.getString(ZimChatApplication.getInstance(),
                    "mWeight",
                    "59kg");
            mWeight.setText(selectWeight);

            String selectCareer = SpUtils.getString(ZimChatApplication.getInstance(),
                    "mCareer",
                    "大唐经理");
            mCareer.setText(selectCareer);

            String selectHobby = SpUtils.getString(ZimChatApplication.getInstance(),
                    "mHobby",
                    "健身");
            mHobby.setText(selectHobby);
        }
    }

    /**
     * Configures the shared ImagePicker singleton for single-image mode with a rectangular crop, a
     * 1000 by 1000 crop frame and 1000 by 1000 output.
     */
    private void initImagePicker() {
        com.lzy.imagepicker.ImagePicker imagePicker = com.lzy.imagepicker.ImagePicker.getInstance();
        imagePicker.setImageLoader(new ZimGlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImageCount);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // Sets the crop frame to 1000 by 1000, and the two calls after it make the saved output
        // 1000 by 1000 as well.
        imagePicker.setFocusWidth(1000);
        imagePicker.setFocusHeight(1000);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * Offers a single choice, the album, and opens the system picker for images; the result comes
     * back to onActivityResult under request code 169.
     */
    private void showPhotoPicker() {
        List<String> datas = new ArrayList<>();
        datas.add("相册");
        showSelectDialog(new ListDialog.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the only entry in the list, so this branch handles every
                // selection.
                if (position == 0) {
                    // 打开选择图片选项
                    if (Build.VERSION.SDK_INT < 19) {
                        // Before API 19 ACTION_OPEN_DOCUMENT is not available, so the older
                        // ACTION_GET_CONTENT is used with the same image type and request code.
                        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                                .setType("image/*"), 169);
                    } else {
                        // From API 19 the document picker is used; CATEGORY_OPENABLE limits the
                        // results to items that can be opened as a stream.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(intent, 169);
                    }
                }
            }
        }, datas);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 169 is handled; cancelled picks and other
        // request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 169) {
            if (data != null) {
                // The returned content URI is converted to a file-system path, because uploadImage
                // builds its request from a File.
                uploadImage(ZimFilePathUtils.getPath(ZimEditInfoActivity.this,
                        data.getData()));
            } else {
                Toast.makeText(ZimEditInfoActivity.this, "图片损坏，请重新选择", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @OnClick({R.id.back, R.id.photo, R.id.ll_name, R.id.ll_address,
            R.id.ll_weight, R.id.ll_career, R.id.ll_tall, R.id.ll_hobby, R.id.ll_emotion, R.id.ll_label})
    public void onClick(View view) {
        // Dialog-based cases assign this variable, and it is shown once after the switch; the back
        // and photo cases leave it null.
        Dialog dialog = null;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.photo:
                showPhotoPicker();
                break;
            case R.id.ll_address:
                dialog = new AddressDialog(this,
                        new AddressDialog.AddressListener() {
                            @Override
                            public void onAddressSelected(String address) {
                                mAddress.setText(address);
                                postUpdate("address", address, "/api/user/address/update");
                            }
                        });
                break;
            case R.id.ll_name:
                dialog = new NameDialog(this,
                        new NameDialog.NameListener() {
                            @Override
                            public void onNameSelected(String name) {
                                mName.setText(name);
                                userName = name;
                                postUpdate("name", name, "/api/user/name/update");
                                SpUtils.putString(getApplicationContext(),
                                        "userName", name);
                            }
                        }, userName);
                break;
            case R.id.ll_weight:
                // Reset on every tap, so the weight dialog always opens at 59 rather than the last
                // weight chosen.
                weight = 59;
                dialog = new WeightDialog(this,
                        new WeightDialog.WeightListener() {
                            @Override
                            public void onWeightSelected(int weight) {
                                // The listener parameter shadows the field, so the qualified name
                                // is needed to store the chosen value.
                                ZimEditInfoActivity.this.weight = weight;
                                mWeight.setText(weight + "kg");
                                saveLocalValue("weight", ZimEditInfoActivity.this.weight + "kg");
                            }
                        }, weight);
                break;
            case R.id.ll_tall:
                dialog = new HeightDialog(this,
                        new HeightDialog.HeightListener() {
                            @Override
                            public void onHeightSelected(int height) {
                                // Keeps the field in sync, so the next height dialog opens at the
                                // newly chosen height.
                                ZimEditInfoActivity.this.height = height;
                                mTall.setText(height + "cm");
                                postUpdate("height",
                                        ZimEditInfoActivity.this.height + "",
                                        "/api/user/height/update");
                            }
                        }, height);
                break;
            case R.id.ll_career:
                dialog = new CareerDialog(this,
                        new CareerDialog.CareerListener() {
                            @Override
                            public void onCareerSelected(List<ZimLabelBean> careers) {
                                // Only the first selected career is shown and saved, so the dialog
                                // must deliver at least one item; an empty list makes get(0)
                                // throw.
                                mCareer.setText(careers.get(0).getName());
                                saveLocalValue("career", careers.get(0).getName());
                            }
                        });
                break;
            case R.id.ll_hobby:
                dialog = new HobbyDialog(this,
                        new HobbyDialog.HobbyListener() {
                            @Override
                            public void onHobbySelected(List<ZimLabelBean> hobbies) {
                                // As with careers, only the first hobby is used, and the list must
                                // be non-empty.
                                mHobby.setText(hobbies.get(0).getName());
                                saveLocalValue("hobby", hobbies.get(0).getName());
                            }
                        });
                break;
            case R.id.ll_emotion:
                dialog = new EmotionDialog(this,
                        new EmotionDialog.EmotionListener() {
                            @Override
                            public void onEmotionSelected(String emotion) {
                                mEmotion.setText(emotion);
                                emotionState = emotion;
                                postUpdate("emotionState",
                                        emotion,
                                        "/api/user/emotion/state/update");
                            }
                        },
                        emotionState);
                break;
            case R.id.ll_label:
                dialog = new LabelDialog(this,
                        new LabelDialog.LabelListener() {
                            @Override
                            public void onLabelSelected(List<ZimLabelBean> labels) {
                                // Builds the comma-joined string that loadUserInfo splits; labels
                                // a and b become "a,b," with a trailing comma.
                                String labelNames = "";
                                for (ZimLabelBean userLabel : labels) {
                                    labelNames += userLabel.getName() + ",";
                                }
                                labelsView.setLabels(labels,
                                        new LabelsView.LabelTextProvider<ZimLabelBean>() {
                                            @Override
                                            public CharSequence getLabelText(TextView label,
                                                                          int position,
                                                                          ZimLabelBean data) {
                                                return data.getName();
                                            }
                                        });
                                // The server receives the joined string, and the view above shows
                                // the chosen labels straight away without waiting for the reply.
                                postUpdate("label", labelNames, "/api/user/label/update");
                            }
                        });
                break;
        }
        // The dialog is shown here, after the switch, so each case only has to build it.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set before the content view, and it keeps the window out of screenshots
        // and non-secure displays while AppUtils.secureScreen is true.
        if (AppUtils.secureScreen) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_edit_info);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        // Binding must come before loadUserInfo, which writes to the injected views.
        ButterKnife.bind(this);
        loadUserInfo();
        initImagePicker();
    }
}
