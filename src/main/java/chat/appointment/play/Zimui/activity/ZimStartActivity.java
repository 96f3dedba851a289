/*
 * Runs the launch screen: it shows a blurred random splash image, fetches server settings into
 * SpUtils, then decides whether to show a consent dialog, ask for runtime permissions, or log in
 * straight away. Login goes through requestLogin, which either looks the device up by
 * AppConfig.imei or logs in with a stored userid, saves the returned profile into SpUtils and
 * posts a numbered message to handler, whose cases open the login-select, home or register screen
 * or show a server-error toast. OkHttp callbacks run off the main thread, so every UI step they
 * trigger goes through handler or runOnUiThread. The flag isChangeFirsStart, written once the
 * dialog is accepted, lets later launches skip the dialog. Permission answers arrive in
 * onRequestPermissionsResult under request code 1000 and continue the same login path.
 */
package chat.appointment.play.Zimui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.ZimMiscUtils;
import chat.appointment.play.Zimmodel.entity.ZimUserBean;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimJumpEntity;
import chat.appointment.play.Zimui.entity.ZimSettingEntity;
import chat.appointment.play.Zimui.service.ZimMyDateService;
import chat.appointment.play.Zimui.service.ZimMyGirlPagerService;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ImeiUtil;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.PickerImageLoader;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.caimuhao.rxpicker.RxPicker;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle hooks finish this activity on stop and ignore the back key, so once it hands over to
 * another screen it is not returned to.
 */
public class ZimStartActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    private static final String TAG = ZimStartActivity.class.getName();
    private ImageView startImageView;
    /**
     * Consent overlay from the layout; it is looked up and made visible only in showPrivacyDialog,
     * and hidden again by its accept button.
     */
    private RelativeLayout permissionDialog;
    /**
     * Replaced wholesale by the parsed data array in the fetchSettings callback; each entry is
     * also copied into SpUtils, which is where the rest of the code reads the settings.
     */
    private List<ZimSettingEntity.DataBean> settingList =new ArrayList<>();

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so it is bound to the main looper and messages posted from OkHttp callback threads
     * are handled where starting activities and toasts must run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 opens login select, 2 opens home, 3 only shows a server-error toast
            // and stays here, 4 opens the register screen; the three navigation cases finish this
            // activity so it does not stay in the back stack.
            switch (msg.what) {
                case 1:

                    Intent intentLogin = new Intent(ZimStartActivity.this, ZimLoginSelectActivity.class);
                    startActivity(intentLogin);
                    ZimStartActivity.this.finish();

                    break;
                case 2:

                    Intent intentHome = new Intent(ZimStartActivity.this, ZimHomeActivity.class);
                    startActivity(intentHome);
                    ZimStartActivity.this.finish();

                    break;
                case 3:

                    Toast.makeText(ZimStartActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();

                    break;
                case 4:

                    Intent intentRegister = new Intent(ZimStartActivity.this, ZimBoyRegisterActivity.class);
                    startActivity(intentRegister);
                    ZimStartActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Two server paths pick the next screen: with no stored userid the device is looked up by
     * AppConfig.imei, otherwise the stored userid is logged in directly. isJump only shortens the
     * delay before home to 500 ms instead of 1000 or 1500 ms. On a network failure only a toast
     * appears and no message is posted, so the splash stays up.
     */
    private void requestLogin(final boolean isJump) {
        final String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        // An empty string is the SpUtils default, so this branch runs both on a fresh install and
        // whenever no userid has been saved yet.
        if (userId.equals("")) {
            OkHttpClient client = new OkHttpClient();
            FormBody.Builder formBuilder = new FormBody.Builder();

            // The imei field is left out when AppConfig.imei is empty, so the request then goes
            // out with an empty form.
            if (!AppConfig.imei.equals("")) {
                formBuilder.add("imei", AppConfig.imei);
            }
            FormBody formBody = formBuilder.build();
            final Request request = new Request.Builder()
                    .url("http://chat.example/chatserver//api/user/info/by/imei")
                    .post(formBody)
                    .build();

            Call call = client.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    showToast("请连接网络！");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // body().string() reads the whole response and can be called only once; a body
                    // that is empty or not JSON falls through to message 3.
                    String responseBody = response.body().string();
                    //判断请求是否成功
                    if (responseBody != null && responseBody.length() > 0 && JsonUtils.isJson(responseBody)) {

                        // A plain substring check: any JSON body without the text switch anywhere,
                        // even inside a value, goes to login select after one second before code
                        // is looked at.
                        if (!responseBody.contains("switch")) {
                            handler.sendEmptyMessageDelayed(1, 1000);
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(responseBody);
                        // code 1 carries a switch value: 关 leads to register (4) and 开 to login
                        // select (1); both write the switch key in SpUtils before posting.
                        if (jsonObject.getInteger("code") == 1 && (jsonObject.getString("switch").equals("关"))) {

                            SpUtils.putString(getApplicationContext(), "switch",
                                    "关");
                            handler.sendEmptyMessageDelayed(4, 1000);
                            return;
                        }
                        if (jsonObject.getInteger("code") == 1 && (jsonObject.getString("switch").equals("开"))) {

                            SpUtils.putString(getApplicationContext(), "switch",
                                    "关");
                            handler.sendEmptyMessageDelayed(1, 1000);
                            return;
                        }
                        // code 0 means a user record under data; its fields are copied into
                        // SpUtils, where the rest of the app reads the session, and then home (2)
                        // is opened.
                        if (jsonObject.getInteger("code") == 0) {
                            ZimUserBean dataBean = JSON.parseObject(
                                    jsonObject.getString("data"), ZimUserBean.class);

                            SpUtils.putString(getApplicationContext(), "userid",
                                    dataBean.getUserid() + "");
                            SpUtils.putString(getApplicationContext(), "usercreatetime",
                                    dataBean.getCreateTime() + "");
                            SpUtils.putString(getApplicationContext(), "photoUrl",
                                    dataBean.getPhoto());
                            SpUtils.putString(getApplicationContext(), "userName",
                                    dataBean.getNickName());
                            SpUtils.putInt(getApplicationContext(), "coin",
                                    dataBean.getCoin());
                            SpUtils.putInt(getApplicationContext(), "vip", dataBean.getVip());
                            SpUtils.putString(getApplicationContext(), "address", dataBean.getAddress());

                            // Only a positive coin balance writes YES; a zero balance leaves
                            // whatever isNeedPush value was stored before.
                            if (dataBean.getCoin() > 0) {
                                SpUtils.putString(getApplicationContext(), "isNeedPush", "YES");
                            }
                            if (!isJump)
                                handler.sendEmptyMessageDelayed(2, 1000);
                            else {
                                handler.sendEmptyMessageDelayed(2, 500);
                            }
                            return;
                        }
                    }
                    // Reached for any code other than 0 or 1, for code 1 with another switch
                    // value, and for an empty or non-JSON body; message 3 only toasts, so the
                    // splash stays up.
                    handler.sendEmptyMessageDelayed(3, 0);

                }
            });
        }
        else {
            // Returning user: log in by the stored userid. This branch has no switch substring
            // check, so the code tests below run on every JSON body.
            OkHttpClient client = new OkHttpClient();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("userid", userId);
            FormBody formBody = formBuilder.build();
            final Request request = new Request.Builder()
                    .url("http://chat.example/chatserver//api/user/login")
                    .post(formBody)
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    showToast("请连接网络！");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    String responseBody = response.body().string();
                    //判断请求是否成功
                    if (responseBody != null && responseBody.length() > 0 && JsonUtils.isJson(responseBody)) {

                        JSONObject jsonObject = JSON.parseObject(responseBody);
                        if (jsonObject.getInteger("code") == 1 && (jsonObject.getString("switch").equals("关"))) {

                            SpUtils.putString(getApplicationContext(), "switch",
                                    "关");
                            // Delays in this branch are 2000 ms and 1500 ms rather than the 1000
                            // ms of the lookup branch; with isJump the home delay is 500 ms in
                            // both branches.
                            handler.sendEmptyMessageDelayed(4, 2000);
                            return;
                        }
                        if (jsonObject.getInteger("code") == 1 && (jsonObject.getString("switch").equals("开"))) {

                            SpUtils.putString(getApplicationContext(), "switch",
                                    "关");
                            handler.sendEmptyMessageDelayed(1, 2000);
                            return;
                        }
                        if (jsonObject.getInteger("code") == 0) {
                            ZimUserBean dataBean = JSON.parseObject(
                                    jsonObject.getString("data"), ZimUserBean.class);

                            SpUtils.putString(getApplicationContext(), "userid",
                                    dataBean.getUserid() + "");
                            SpUtils.putString(getApplicationContext(), "usercreatetime",
                                    dataBean.getCreateTime() + "");
                            SpUtils.putString(getApplicationContext(), "photoUrl",
                                    dataBean.getPhoto());
                            SpUtils.putString(getApplicationContext(), "userName",
                                    dataBean.getNickName());
                            SpUtils.putInt(getApplicationContext(), "coin",
                                    dataBean.getCoin());
                            SpUtils.putInt(getApplicationContext(), "vip", dataBean.getVip());
                            SpUtils.putString(getApplicationContext(), "address", dataBean.getAddress());
                            if (dataBean.getCoin() > 0) {
                                SpUtils.putString(getApplicationContext(), "isNeedPush", "YES");
                            }
                            if (!isJump)
                                handler.sendEmptyMessageDelayed(2, 1500);
                            else {
                                handler.sendEmptyMessageDelayed(2, 500);
                            }

                        } else {
                            // Any code other than 0 that did not match the two switch cases posts
                            // the error toast at once.
                            handler.sendEmptyMessageDelayed(3, 0);
                        }

                    } else {
                        handler.sendEmptyMessageDelayed(3, 0);
                    }

                }
            });
        }
    }

    /**
     * True when either the GPS or the network location provider is turned on in system settings;
     * it says nothing about whether this app holds location permission.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGPS || isNetwork;
    }

    /**
     * Used by decideNextPage when both providers are off; nothing in this class retries
     * afterwards, so the launch stops here until the app is started again.
     */
    public static final void showGpsTip(Context context) {
        Toast.makeText(context, "为确保此软件的正常使用请打开GPS,重新启动", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs after the consent dialog is accepted. isChangeFirsStart is written before the
     * permission check, so later launches skip the dialog even if permissions are then refused.
     * When checkPermissions returns false the login is not started here; it continues from
     * onRequestPermissionsResult once the system dialog answers.
     */
    private void initAfterPermission(boolean hasShow) {
        boolean granted = checkPermissions();
        SpUtils.putBoolean(ZimChatApplication.getInstance(), "isChangeFirsStart", true);


        initSdks();
        if (granted) {
            requestLogin(false);
            startDateService();
        }
    }

    /**
     * Does not call super, so the back key has no effect on this screen; the consent dialog's
     * decline button is the way to close the app from here.
     */
    @Override
    public void onBackPressed() {

        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.initActivity(this);


        SpUtils.putBoolean(ZimChatApplication.getInstance(), "ZimLoginSelectActivity", false);
        // Registered before the early-finish checks below; onDestroy unregisters, so instances
        // finished at once do not stay subscribed.
        EventBus.getDefault().register(this);
        // Registering with the application lets the decline button's finishAll close this screen
        // as well.
        ZimChatApplication.getInstance().addActivity(this);

        Log.e("IMEI", "IMEI：" + AppConfig.imei);

        // When this activity arrives as one brought to the front of an existing task, or is not
        // the task root, it finishes at once, so the settings fetch, services and login only run
        // in a fresh task.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        if (!isTaskRoot()) {
            finish();
            return;
        }

        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // The layout must be set before loadStartImage and showPrivacyDialog look up their views;
        // fetchSettings continues asynchronously into decideNextPage, so the image loads while
        // that request is in flight.
        setContentView(R.layout.activity_start);
        startGirlPagerService();
        fetchSettings();
        loadStartImage();
    }

    /**
     * nextInt(3) yields 0, 1 or 2, one index into the three drawables; e.g. 2 loads the third. The
     * blur uses radius 8 with sampling 2, so the image is downscaled by half before blurring.
     * Loading through the application context keeps the request from being tied to this activity's
     * lifecycle.
     */
    private void loadStartImage() {
        Random rand = new Random();
        int random = rand.nextInt(3);
        int[] imgData = {R.drawable.ic_loading_1, R.drawable.ic_loading_2, R.drawable.ic_loading_3};
        startImageView = (ImageView) findViewById(R.id.startImageBg);
        Glide.with(ZimChatApplication.getInstance())
                .load(imgData[random])
                .animate(R.anim.scale_large)
                .bitmapTransform(new BlurTransformation(this, 8, 2))
                .into(startImageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent pause and resume calls are paired per activity for the analytics session
        // timing.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Finishing on stop removes this screen as soon as another screen covers it or the app goes to
     * the background, including while the consent dialog is open; the next launch starts it
     * afresh.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    /**
     * Delivered on the main thread by EventBus; an event whose isJump is true reruns the login
     * with the short 500 ms delay before home, and events with isJump false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void voiceReceiver(ZimJumpEntity voiceMessageEntity) {
        if (voiceMessageEntity.isJump()) {
            requestLogin(true);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 is handled; both checkPermissions and checkLocationPermissions
        // use it, so the results hold either five or four permissions.
        switch (requestCode) {
            case 1000:
                // An empty grantResults array skips everything, so no login or service starts from
                // this call.
                if (grantResults.length > 0) {
                    boolean usePermission=SpUtils.getString(ZimChatApplication.getInstance(), "permission.use", "on").equals("on");
                    // Phone state is found by its position in permissions rather than assumed
                    // first, because the location-only request leaves it out; phoneIndex is then
                    // -1 and neither IMEI branch runs.
                    int phoneIndex = Arrays.asList(permissions).indexOf(Manifest.permission.READ_PHONE_STATE);
                    if (phoneIndex >= 0 && grantResults[phoneIndex] == PackageManager.PERMISSION_GRANTED) {
                        AppConfig.imei = ImeiUtil.getImei(this);
                        Log.e("local", "同意IMEI");
                    } else if (phoneIndex >= 0) {
                        Log.e("local", "拒绝IMEI,需要用户注册");
                        handler.sendEmptyMessageDelayed(1, 0);
                        finish();
                    }
                    // Every entry is checked; a single refusal is enough to make
                    // allPermissionGranted false.
                    boolean allPermissionGranted = true;
                    for (int i = 0; i < grantResults.length; i++) {

                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            allPermissionGranted = false;
                            break;
                        }
                    }
                    if (allPermissionGranted) {
                        Log.e("local", "同意定位1");
                        Log.e("local", "同意定位2");
                    } else if(usePermission){
                       finish();
                       return;
                    }else {
                        Log.e("local", "拒绝定位");
                    }

                    requestLogin(false);
                    startDateService();
                }
                return;

        }
    }


    /**
     * Checks five permissions one by one; each missing one triggers a request for the whole array
     * with code 1000 and makes the result false, so the answer comes later through
     * onRequestPermissionsResult. When phone state is already granted the IMEI is read at once.
     * Below API 23 permissions are granted at install, so the IMEI is read and true returned.
     * Example: only WRITE_EXTERNAL_STORAGE missing gives one request call and false.
     */
    private boolean checkPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            final String[] permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

            boolean res = true;

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                res = false;
                ActivityCompat.requestPermissions(this, permissions, 1000);
            } else {

                AppConfig.imei = ImeiUtil.getImei(this);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                res = false;
                ActivityCompat.requestPermissions(this, permissions, 1000);
            }


            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                res = false;
                ActivityCompat.requestPermissions(this, permissions, 1000);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                res = false;
                ActivityCompat.requestPermissions(this, permissions, 1000);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                res = false;
                ActivityCompat.requestPermissions(this, permissions, 1000);
            }
            return res;
        } else {
            // 6.0以下默认同意了

            AppConfig.imei = ImeiUtil.getImei(this);
            return true;
        }
    }

    /**
     * Same pattern as checkPermissions without phone state; decideNextPage ignores its return
     * value, and the reply still arrives in onRequestPermissionsResult under code 1000, which also
     * runs the login path.
     */
    private boolean checkLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            final String[] permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

            boolean res = true;

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                res = false;
                ActivityCompat.requestPermissions(this, permissions, 1000);
            }


            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                res = false;
                ActivityCompat.requestPermissions(this, permissions, 1000);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                res = false;
                ActivityCompat.requestPermissions(this, permissions, 1000);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                res = false;
                ActivityCompat.requestPermissions(this, permissions, 1000);
            }
            return res;
        } else {
            AppConfig.imei = ImeiUtil.getImei(this);
            return true;
        }


    }

    /**
     * Umeng's key and channel come from this package's manifest meta-data, and the AppConfig
     * device fields are filled last. The key's value is not logged, only whether it is present.
     */
    private void initSdks() {

        RxPicker.init(new PickerImageLoader());
        //初始化微信api
        initWeChat();
        ZimChatApplication.getInstance().getRtmHelper().initRtm();

        //初始化友盟统计
        ApplicationInfo appInfo = null;
        // GET_META_DATA is needed for metaData to be filled in the returned ApplicationInfo.
        try {
            appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String msg = appInfo.metaData.getString("UMENG_APPKEY");
        Log.d(TAG, "UMENG_APPKEY set: " + (msg != null));
        String channel = appInfo.metaData.getString("UMENG_CHANNEL");
        //友盟统计初始化
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, msg, channel, UMConfigure.DEVICE_TYPE_PHONE, null);

        AppConfig.brand = ZimMiscUtils.getBrand();
        // Only the first element of the array returned by getDeviceIds is kept.
        AppConfig.deviceInfo = ZimChatApplication.getDeviceIds(ZimChatApplication.getInstance())[0];
    }

    /**
     * May be called more than once per launch, from the accept path, the permission result and
     * decideNextPage; startService on a running service only delivers another start request to it.
     */
    private void startDateService() {
        Intent intent = new Intent(this, ZimMyDateService.class);
        startService(intent);
    }

    /**
     * The form carries a fixed channel value. Only a JSON body whose data field is present leads
     * on to decideNextPage; a network failure also continues to it, using whatever settings
     * SpUtils already holds, and any other response ends here without moving on.
     */
    private void fetchSettings() {

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("channel", "vivo");
        FormBody formBody = formBuilder.build();
        final Request request = new Request.Builder()
                .url("http://chat.example/chatserver//api/sys/setting/list")
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        decideNextPage();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {

                String responseBody = response.body().string();
                //判断请求是否成功

                if (responseBody != null && responseBody.length() > 0 && JsonUtils.isJson(responseBody)) {
                    JSONObject jsonObject = JSON.parseObject(responseBody);
                    if (jsonObject.getString("data") != null) {
                        // Each setting is stored in SpUtils under its own key, so a setting with
                        // key permission.use, for example, is what decideNextPage reads right
                        // after.
                        settingList = JSON.parseArray(
                                jsonObject.getString("data"), ZimSettingEntity.DataBean.class);

                        for (int i = 0; i < settingList.size(); i++) {
                            SpUtils.putString(ZimChatApplication.getInstance(), settingList.get(i).getKeys(), settingList.get(i).getValues());
                        }
                        // decideNextPage touches views and may start activities, so it is posted
                        // to the main thread after all settings have been written.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                decideNextPage();

                            }
                        });
                    }
                }
            }
        });


    }

    /**
     * Chooses the launch path from vip, permission.use, isChangeFirsStart and system location.
     * With vip 0 and permission.use on, the first launch shows the consent dialog and later
     * launches log in at once, also asking for location and storage when a userid is stored. Any
     * other case depends on location: on a later launch with location on, the login runs only if
     * all five permissions already hold; with location off only the GPS toast appears. Example:
     * vip 1, isChangeFirsStart false, location on leads to the dialog.
     */
    private void decideNextPage() {
        boolean isLocationOn = isLocationEnabled(ZimStartActivity.this);
        boolean usePermission=SpUtils.getString(ZimChatApplication.getInstance(), "permission.use", "on").equals("on");
        int vip = SpUtils.getInt(ZimChatApplication.getInstance(), "vip", 0);

        boolean isFirstStart = SpUtils.getBoolean(ZimChatApplication.getInstance(), "isChangeFirsStart", false);

        if (vip == 0&&usePermission) {
            if (!isFirstStart) {
                showPrivacyDialog(usePermission);


                ChatSocket.type = "附近";

            } else {

                ChatSocket.type = "附近";
                requestLogin(true);

                startDateService();

                // The userid is read right after requestLogin was started, so this only sees a
                // userid saved on an earlier launch, and the prompt runs alongside the login
                // request.
                if (!SpUtils.getString(ZimChatApplication.getInstance(), "userid", "").equals(""))
                    checkLocationPermissions();

            }

        } else {

            if (isFirstStart) {
                if (isLocationOn) {
                    // checkPermissions both tests and, if anything is missing, asks for it; the
                    // login then starts from onRequestPermissionsResult instead of here.
                    if (checkPermissions()) {
                        requestLogin(true);
                    }
                }
                if (isLocationOn) {

                    startDateService();
                } else {
                    showGpsTip(ZimStartActivity.this);


                }
            } else {
                if (isLocationOn) {
                    showPrivacyDialog(usePermission);
                } else {

                    showGpsTip(ZimStartActivity.this);

                }

            }
        }
    }

    /**
     * Builds the consent text with four link ranges and wires the two buttons; hasShow is only
     * forwarded to initAfterPermission.
     */
    private void showPrivacyDialog(final boolean hasShow) {

        permissionDialog = (RelativeLayout) findViewById(R.id.dialog_permission);
        permissionDialog.setVisibility(View.VISIBLE);

        TextView textView = (TextView) findViewById(R.id.dialog_tv);
        final TextView dialog_no = (TextView) findViewById(R.id.dialog_no);
        TextView dialog_yes = (TextView) findViewById(R.id.dialog_yes);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The spans below use fixed character offsets into this exact text, so changing any
        // appended line shifts all four link ranges.
        builder.append("欢迎登陆泡趣交友！\n泡趣交友重视与保障您的个人隐私，我们依据最新的监管要求更新了泡趣交友《用户协议》和《隐私政策》，特向您说明如下：\n");
        builder.append("1、未经您的同意，我们不会从第三方获取、共享或向其提供您的信息\n");
        builder.append("2、为了更好的提升体验我们将会经由您的授权同意后使用文件存储功能以保存您的聊天记录和头像等字符\n");
        builder.append("3、您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道\n");
        builder.append("我们非常重视你的个人信息保护。关于个人信息收集和使用的详细信息，您可以点击泡趣交友《用户协议》和《隐私政策》进行了解。");

        // Opens the user agreement page in whatever app handles a VIEW intent for the URL; with no
        // such app startActivity throws ActivityNotFoundException.
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://chat.example/user/hwbubblefundating/useragreement.html");
                intent.setData(content_url);
                startActivity(intent);
            }
        };


        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#32c5f3"));
        // End offsets are exclusive, so 44 to 50 covers six characters; the other ranges are 51 to
        // 57 in the first paragraph and 221 to 227 and 228 to 234 in the last one.
        builder.setSpan(clickableSpan, 44, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(blueSpan, 44, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the colored text would
        // not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());


        ClickableSpan clickableSpan2 = new ClickableSpan() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://chat.example/user/hwbubblefundating/privacy.html");
                intent.setData(content_url);
                startActivity(intent);
            }
        };


        builder.setSpan(clickableSpan2, 51, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 同一个span对象只能挂在一处，每段链接各用一个颜色span
        builder.setSpan(new ForegroundColorSpan(blueSpan.getForegroundColor()), 51, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);

        textView.setMovementMethod(LinkMovementMethod.getInstance());

        ClickableSpan clickableSpan3 = new ClickableSpan() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://chat.example/user/hwbubblefundating/useragreement.html");
                intent.setData(content_url);
                startActivity(intent);
            }
        };


        ClickableSpan clickableSpan4 = new ClickableSpan() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://chat.example/user/hwbubblefundating/privacy.html");
                intent.setData(content_url);
                startActivity(intent);
            }
        };
        builder.setSpan(clickableSpan3, 221, 227, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(blueSpan.getForegroundColor()), 221, 227, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        builder.setSpan(clickableSpan4, 228, 234, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(blueSpan.getForegroundColor()), 228, 234, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only this last setText is sure to carry all four links, so any new span must be added
        // before it.
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());


        // Accepting hides the overlay and runs initAfterPermission, which marks the dialog as seen
        // and starts the permission and login path.
        dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.setVisibility(View.GONE);
                initAfterPermission(hasShow);
            }
        });

        // Declining finishes every activity registered with the application, including this one
        // from onCreate; isChangeFirsStart stays unset, so the dialog appears again on the next
        // launch that reaches it.
        dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ZimChatApplication.getInstance().finishAll();
            }
        });

    }

    /**
     * Creates the WeChat API object in a static field of the application and registers the app id
     * from resources; the receiver repeats the registration whenever the WeChat refresh broadcast
     * arrives.
     */
    private void initWeChat() {
        ZimChatApplication.wxApi = WXAPIFactory.createWXAPI(this, ZimChatApplication.getInstance().getResources().getString(R.string.wx_api_key), true);
        ZimChatApplication.wxApi.registerApp(ZimChatApplication.getInstance().getResources().getString(R.string.wx_api_key));

        this.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                ZimChatApplication.wxApi.registerApp(ZimChatApplication.getInstance().getResources().getString(R.string.wx_api_key));
            }
        }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
    }

    /**
     * Started from onCreate before any settings or permission check, so it runs on every launch
     * that passes the task checks.
     */
    private void startGirlPagerService() {
        Intent intent = new Intent(this, ZimMyGirlPagerService.class);
        startService(intent);
    }


    /**
     * OkHttp callbacks run on a background thread, where a toast cannot be shown directly, so the
     * message is posted to the UI thread.
     */
    public void showToast(final String message) {
        runOnUiThread(

                new Runnable() {
                    public void run() {
                        Toast.makeText(ZimStartActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }

        );
    }


}
