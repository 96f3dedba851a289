/*
 * Settings screen that shows the cache size and app version, and opens dialogs to clear the cache,
 * show a version note or log out, plus two terms pages. ButterKnife binds the views in onCreate,
 * and showCacheAndVersion then fills the labels. Every tap arrives in onClick, which dispatches by
 * view id. The cache and version dialogs are built on first use, kept in fields for reuse, and
 * dropped in onDestroy. Logging out opens the login selection screen and finishes this one.
 */
package chat.appointment.play.Zimui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.CustomDialog;
import chat.appointment.play.Zimui.dialog.VersionTipDialog;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.CacheUtils;

public class ZimSettingActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView mBack;       // 返回键
    @BindView(R.id.current_versionName)
    TextView versionName;  // 当前版本号


    /**
     * Created on the first showVersionDialog call and reused afterwards; cleared in onDestroy.
     */
    private Dialog versionDialog = null;
    /**
     * Same lifecycle as versionDialog, but built by showClearCacheDialog.
     */
    private Dialog cacheDialog = null;

    @BindView(R.id.cache_size)
    TextView cacheSize;   // 缓存大小

    @BindView(R.id.privacy)
    TextView privacy;

    @BindView(R.id.protocol)
    TextView protocol;

    /**
     * get App versionName
     */
    private static String getAppVersionName(Context context) {
        // Stays empty when the package lookup fails, so the version label then shows only its
        // prefix.
        String versionName = "";
        try {
            versionName = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }

    private void showLogoutDialog(String uinfo) {
        // A new dialog is built on every call, unlike the cached version and cache dialogs.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = LayoutInflater.from(ZimSettingActivity.this).inflate(R.layout.dialog_haveyve, null);
        view.setMinimumHeight(-2);
        view.setMinimumWidth(-2);
        dialog.setContentView(view);
        View cancel =  view.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View ensure = view.findViewById(R.id.dialog_sure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then opens the login selection screen and finishes this
                // activity so Back does not return to settings.
                dialog.dismiss();
                Intent intent = new Intent(ZimSettingActivity.this, ZimLoginSelectActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    private void showCacheAndVersion() {
        // 设置缓存大小和当前版本
        try {
            // Any exception while measuring the cache is swallowed, which leaves the size label at
            // its layout default.
            String size = CacheUtils.getCacheSize(this);
            cacheSize.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        versionName.setText("当前版本" + getAppVersionName(this));
    }

    /**
     * ButterKnife routes clicks on all six ids here, and the switch picks the action by id.
     */
    @OnClick({R.id.back, R.id.ll_clear, R.id.ll_version, R.id.switch_user_name, R.id.privacy, R.id.protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_clear:
                // 清理缓存  dialog
                showClearCacheDialog();
                break;
            case R.id.ll_version:
                showVersionDialog();
                break;
            case R.id.switch_user_name:
                showLogoutDialog("");
                break;
            case R.id.privacy: {
                Intent intent = new Intent(this, ZimTermsActivity.class);
                // Both terms entries open the same activity; only the isProtocol string extra
                // differs, "no" here and "yes" for the protocol entry.
                intent.putExtra("isProtocol", "no");
                startActivity(intent);
            }
            break;
            case R.id.protocol:{
                Intent intent = new Intent(this, ZimTermsActivity.class);
                intent.putExtra("isProtocol", "yes");
                startActivity(intent);
            }
            break;
        }
    }

    private void showClearCacheDialog() {
        // Builds the dialog once; later taps show the same instance again.
        if (null == cacheDialog) {
            View view = getLayoutInflater().inflate(R.layout.dialog_clear_cache, null);
            cacheDialog = new CustomDialog(this, view, new CustomDialog.ClearCacheListener() {
                @Override
                public void onCleared() {
                    cacheSize.setText("0KB");
                }
            });
            cacheDialog.setCancelable(true);
        }
        cacheDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window while the app-wide
        // switch is on.
        if(AppUtils.secureWindow) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_setting);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        // Must follow setContentView so the annotated views exist, and must come before
        // showCacheAndVersion, which writes into them.
        ButterKnife.bind(this);
        showCacheAndVersion();
        // Registers this activity in the application's activity list.
        ZimChatApplication.getInstance().addActivity(this);
    }

    /***
     * 当前版本点击
     */
    public void showVersionDialog() {
        //显示版本提示
        if (null == versionDialog) {
            // The ok and cancel listeners are attached only when the dialog is first built; later
            // calls just show it again.
            View view = getLayoutInflater().inflate(R.layout.dialog_version_tip, null);
            versionDialog =new VersionTipDialog(this, view, R.style.DialogTheme);
            versionDialog.setCancelable(true);
            versionDialog.show();
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    versionDialog.dismiss();
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    versionDialog.dismiss();
                }
            });
        } else versionDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both dialog references so this activity's dialogs are no longer held by its
        // fields.
        versionDialog=null;
        cacheDialog=null;
    }
}
