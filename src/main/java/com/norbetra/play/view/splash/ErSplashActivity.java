/*
 * Gates app start on storage permission and privacy consent, then opens the home screen. onCreate
 * styles the window, sets the layout and asks the permission manager for write and read external
 * storage. A grant leads to checkPrivacy and a denial to a dialog that either opens the app's
 * system settings page or closes the activity. Consent saved in preferences and tied to the
 * version name skips the privacy dialog; otherwise agreeing saves consent and continues, and
 * exiting finishes. The version check's result, or null on error, goes to the home activity after
 * a one-second timer, and mPendingDisposable holds whichever of the two is running so onDestroy
 * can cancel it.
 */
package com.norbetra.play.view.splash;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norbetra.play.ErApplication;
import com.norbetra.play.R;
import com.norbetra.play.base.BaseModel;
import com.norbetra.play.dynamicpermission.IPermissionListener;
import com.norbetra.play.dynamicpermission.PermissionManager;
import com.norbetra.play.dynamicpermission.PermissionManagerFactory;
import com.norbetra.play.model.bean.AppVersion;
import com.norbetra.play.model.remote.AppVersionModuleFactory;
import com.norbetra.play.utils.ManifestUtils;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.utils.statusbar.StatusBarCompatFactory;
import com.norbetra.play.view.dialog.PrivacyDialog;
import com.norbetra.play.view.home.ErHomeActivity;
import com.mob.MobSDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * APP开屏页Activity
 */
public class ErSplashActivity extends AppCompatActivity {

    private static final String TAG = "ErSplashActivity";

    /**
     * 动态权限管理器
     */
    private PermissionManager mPermissionManager;

    /**
     * 跳转到主页Activity延迟
     */
    private Disposable mPendingDisposable;

    /**
     * 隐私条款弹出框
     */
    private PrivacyDialog privacyDialog;

    /**
     * 当前版本名
     */
    private String currentVersionName;

    /**
     * 生命的周期方法 —— onCreate()
     *
     * @param savedInstanceState 存储的实例状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window styling comes first, then the layout, then the permission request; every later
        // step of the splash flow starts from the permission callback.
        initStatusBar();
        setContentView(R.layout.expressreader_activity_splash);
        checkRuntimePermission();
    }

    /**
     * 沉浸式状态栏设置
     */
    private void initStatusBar() {
        //沉浸式状态栏，设置全屏沉浸样式并使用兼容类去适配不同手机品牌
        StatusBarCompatFactory.getInstance().fullScreenCompatImmerse(this);

        //获取手机品牌
        String manufacturer = Build.MANUFACTURER;
        Log.e(TAG, "手机品牌是 -- > " + manufacturer);
        // The extra window flag is set only when the manufacturer string equals this one name,
        // ignoring case.
        if (manufacturer.equalsIgnoreCase("xiaomi")) {
            try {
                Class<Window> clazz = Window.class;
                // The method is looked up by reflection, so a Window without addExtraFlags still
                // compiles and runs; the flag value is passed as given, and any reflection failure
                // is caught below and only logged, so startup goes on.
                clazz.getMethod("addExtraFlags", int.class).invoke(getWindow(),
                        1792);
            } catch (Exception e) {
                Log.i(TAG, "addExtraFlags not found.");
            }
        }
    }

    /**
     * 检测运行时权限
     */
    private void checkRuntimePermission() {
        // The manager is kept in a field because the permission-result and activity-result
        // callbacks below must be forwarded to it.
        mPermissionManager = PermissionManagerFactory.getPermissionManager();
        // Both storage permissions are asked for together. onGranted continues to the privacy
        // check and onDenied shows the settings dialog, so home is reached only through onGranted.
        mPermissionManager.requestRuntimePermission(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new IPermissionListener() {
                    @Override
                    public void onGranted() {
                        checkPrivacy();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissionList) {
                        showDialogTipUserGoToAppSetting();
                    }
                });
    }


    /**
     * 检查是否同意隐私条款
     */
    private void checkPrivacy() {
        // 获取现版本名到全局变量
        currentVersionName = ManifestUtils.getVersionName(ErApplication.getAppContext());

        // Consent is tied to the version name, compared ignoring case. With "privacy" true and
        // stored "1.2" matching current "1.2", the dialog is skipped; after an update to "1.3" the
        // names differ and the dialog appears again.
        String versionName = SpUtil.getString(ErApplication.getAppContext(), "version_name");

        if (SpUtil.getBoolean(ErApplication.getAppContext(), "privacy")
                && versionName.equalsIgnoreCase(currentVersionName)) {
            checkAppVersionUpdate();
        } else {
            showPrivacy();
        }
    }

    /**
     * 显示隐私条款
     */
    private void showPrivacy() {
        // The listeners refer to the privacyDialog field, which is assigned by this statement
        // before any click can happen.
        privacyDialog = new PrivacyDialog.Builder().setOnAgreeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyDialog.dismiss();
                // Agreeing saves the current version name and the consent flag, the pair
                // checkPrivacy tests on the next start, reports the grant to MobSDK, then goes on
                // to the version check.
                SpUtil.setString(ErApplication.getAppContext(), "version_name", currentVersionName);
                SpUtil.setBoolean(ErApplication.getAppContext(), "privacy", true);
                MobSDK.submitPolicyGrantResult(true, null);
                checkAppVersionUpdate();
            }
        }).setOnExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exiting without consent finishes the splash, so neither the version check nor
                // home starts.
                privacyDialog.dismiss();
                finish();
            }
        }).build(this);
        privacyDialog.show();
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = privacyDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // Sets the dialog to 80% of the screen width, for example 1080 px becomes 864 px; the cast
        // drops any fraction.
        p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
        privacyDialog.getWindow().setAttributes(p); //设置生效
    }

    /**
     * 动态权限申请结果回调
     *
     * @param requestCode  申请权值
     * @param permissions  申请的动态权限
     * @param grantResults 授予的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on only while the manager exists; onDestroy clears it.
        if (mPermissionManager != null) {
            mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 当前Activity回调
     *
     * @param requestCode 申请权值
     * @param resultCode  执行的结果
     * @param data        附带的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This carries the return from the settings page, opened by the denial dialog with request
        // code 123, back to the manager.
        if (mPermissionManager != null) {
            mPermissionManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 询问用户如何配置开启权限
     */
    private void showDialogTipUserGoToAppSetting() {
        // Not cancelable, so the user must pick one of the two buttons: open settings or exit.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.expressreader_dynamicpermission_title))
                .setMessage(getString(R.string.expressreader_dynamicpermission_des))
                .setPositiveButton(getString(R.string.expressreader_dynamicpermission_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //申请确定
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package URI names this app, so settings opens on this app's
                                // own details page.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 123);
                            }
                        })
                .setNegativeButton(getString(R.string.expressreader_dynamicpermission_exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //申请取消
                                finish();
                            }
                        })
                .setCancelable(false)
                .show();
    }

    /**
     * 检查应用App版本更新
     */
    private void checkAppVersionUpdate() {
        // Results are moved to the main thread before map. A null from getData is rejected by
        // RxJava 2 and arrives at onError, which still opens home. The check is kept in the same
        // field as the timer, so onDestroy also cancels a check still pending.
        mPendingDisposable = AppVersionModuleFactory.checkAppVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseModel<AppVersion>, AppVersion>() {
                    @Override
                    public AppVersion apply(BaseModel<AppVersion> appVersionBaseModel) {
                        return appVersionBaseModel.getData();
                    }
                })
                .subscribeWith(new DisposableObserver<AppVersion>() {
                    @Override
                    public void onNext(AppVersion appVersion) {
                        if (appVersion != null) {
                            //跳转到主页Activity界面
                            startIntentToHomeActivity(appVersion);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the check still leads home, only without version data.
                        Log.d(TAG, "onFailure: >>> " + e.getMessage());
                        //不带版本信息跳转到主页
                        startIntentToHomeActivity(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 跳转到主页Activity
     */
    private void startIntentToHomeActivity(AppVersion appVersion) {
        // Replaces the finished check's disposable with the one-second timer, so onDestroy also
        // cancels the jump if the splash closes during the delay.
        mPendingDisposable = Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        Intent intent = new Intent(ErSplashActivity.this,
                                ErHomeActivity.class);
                        // appVersion is null here when the check failed; the extra is put either
                        // way.
                        intent.putExtra("appVersion", appVersion);
                        startActivity(intent);
                        // The splash finishes after starting home, so Back does not return to it.
                        finish();
                    }
                });
    }

    /**
     * 生命的周期方法 —— onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending version check or jump to home that has not fired yet.
        if (mPendingDisposable != null) mPendingDisposable.dispose();
        // The manager is released and set to null, which turns the forwarding in
        // onRequestPermissionsResult and onActivityResult into no-ops from then on.
        if (mPermissionManager != null) {
            mPermissionManager.onDestroy();
            mPermissionManager = null;
        }
    }
}
