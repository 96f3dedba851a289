/*
 * Application subclass that sets up the app's process-wide services and tracks activity state.
 * Static code installs the default pull-to-refresh header and footer before any layout exists.
 * onCreate stores the singleton and creates the RTM manager. Depending on a stored flag, it then
 * either initializes the picker, WeChat, RTM and Umeng analytics, or only sets the channel from
 * the device brand. A lifecycle callback counts started activities and records an end time;
 * getStartedCount and getActivityCount both report that count.
 */
package chat.appointment.play.Zimui.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.ZimMiscUtils;
import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimutils.PickerImageLoader;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.TimeUtils;

import com.caimuhao.rxpicker.RxPicker;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.LinkedList;
import java.util.List;

public class ZimChatApplication extends MultiDexApplication {
    /**
     * Created in initWechat, so it stays null unless onCreate takes the full-init branch.
     */
    public static IWXAPI wxApi;
    public static String appTag = "";
    /**
     * Set at the start of onCreate; getInstance and getAppContext return null before that.
     */
    public static ZimChatApplication instance = null;

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so it counts the
     * activities currently started; zero means none is visible.
     */
    private int startedActivityCount = 0;
    /**
     * Filled by addActivity; finishAll calls finish on each entry.
     */
    private List<Activity> activities = new LinkedList<>();
    private RtmManager rtmHelper;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The header and the footer both use the gray_zi color, and the footer uses it for
                // both its normal and animating states.
                return new MaterialHeader(context).setColorSchemeColors(
                        context.getResources().getColor(R.color.gray_zi));
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {

                return new BallPulseFooter(context).setNormalColor(
                        context.getResources().getColor(R.color.gray_zi)).setAnimatingColor(
                        context.getResources().getColor(R.color.gray_zi));
            }
        });
    }

    public static String[] getDeviceIds(Context mContext) {
        // Only index 0 is ever filled; it stays null, like index 1, when the context is null or
        // the lookup throws, because the exception is swallowed.
        String[] deviceIds = new String[2];
        if (mContext != null) {
            try {
                deviceIds[0] = DeviceConfig.getDeviceIdForGeneral(mContext);
            } catch (Exception e) {
            }

        }
        return deviceIds;
    }

    private void initWechat() {
        // The key from the wx_api_key string is passed to both createWXAPI and registerApp, with
        // the check flag set to true.
        wxApi = WXAPIFactory.createWXAPI(this,
                getInstance().getResources().getString(R.string.wx_api_key), true);
        wxApi.registerApp(getInstance().getResources().getString(R.string.wx_api_key));

        //收到微信刷新广播时重新注册
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp(getInstance().getResources().getString(R.string.wx_api_key));
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public static ZimChatApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return getInstance();
    }


    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, makes classes in the secondary dex files
        // loadable before any other app code runs.
        MultiDex.install(base);
    }

    public int getStartedCount() {
        return startedActivityCount;
    }

    public RtmManager getRtmHelper() {
        return rtmHelper;
    }

    public int getActivityCount() {
        return startedActivityCount;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 给外部提供本应用实例
        instance = this;

        //初始化sdk管理器
        rtmHelper = new RtmManager(this);

        // Reads the stored flag with a default of false; only a true value triggers the full SDK
        // setup below.
        boolean isFirstStart = SpUtils.get(getInstance(), "isChangeFirsStart", false);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);


        // Example: with the flag unset, none of the picker, WeChat, RTM or Umeng setup runs, and
        // AppConfig.channel becomes the device brand.
        if (isFirstStart) {
            //初始化图片选择器
            RxPicker.init(new PickerImageLoader());
            // WeChat is set up first, then RTM; in the other branch RTM is never initialized, so
            // getRtmHelper().getRtmClient() returns null there.
            initWechat();

            //初始化声网
            rtmHelper.initRtm();

            String channel = null;
            String appKey = null;
            ApplicationInfo appInfo = null;
            // The application meta-data read here supplies the Umeng key and channel under
            // UMENG_APPKEY and UMENG_CHANNEL.
            try {
                appInfo = this.getPackageManager()
                        .getApplicationInfo(getPackageName(),
                                PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //友盟
            appKey = appInfo.metaData.getString("UMENG_APPKEY");
            Log.d("ZimChatApplication", "UMENG_APPKEY : " + appKey);

            channel = appInfo.metaData.getString("UMENG_CHANNEL");

            /** 友盟统计初期化 */
            UMConfigure.setLogEnabled(true);
            //初期化
            UMConfigure.init(this, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);

            // The Umeng channel also becomes the app-wide channel, and the device id is element 0
            // from getDeviceIds, which may be null.
            AppConfig.channel = channel;
            AppConfig.deviceId = getDeviceIds(getInstance())[0];

        } else {
            //渠道号
            AppConfig.channel = ZimMiscUtils.getBrand();
        }
        // 加入Activity的启动监听
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d("ZimChatApplication", "onActivityCreated");
                activity.getClass().equals(ZimHomeActivity.class);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d("ZimChatApplication", "onActivityStarted");
                // Every start is counted, but only the home activity writes endTime on start.
                startedActivityCount++;
                if (activity.getClass().equals(ZimHomeActivity.class)) {
                    SpUtils.put(activity, "endTime", TimeUtils.getCurrentTime());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("ZimChatApplication", "onActivityResumed");
                activity.getClass().equals(ZimHomeActivity.class);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d("ZimChatApplication", "onActivityPaused");
                activity.getClass().equals(ZimHomeActivity.class);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.d("ZimChatApplication", "onActivityStopped");
                // Every stop decrements the count and writes the current time to endTime,
                // whichever activity stopped.
                startedActivityCount--;
                SpUtils.put(activity, "endTime", TimeUtils.getCurrentTime());

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                activity.getClass().equals(ZimHomeActivity.class);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activity.getClass().equals(ZimHomeActivity.class);
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
