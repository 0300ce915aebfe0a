/*
 * Base for MVP screens: it sets up edge swipe-back, an immersive status bar, a lazily built
 * loading dialog and login and expiry prompts around a presenter the subclass supplies. onCreate
 * calls the subclass hooks in a fixed order: layout, presenter, intent extras, then initView. A
 * token expiry opens login with request code 1000, and a successful return from it triggers the
 * expiry message check. On destroy the presenter is detached and the loading dialog dismissed.
 */
package com.norbetra.play.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.norbetra.play.R;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.utils.ToastUtils;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.utils.statusbar.StatusBarCompatFactory;
import com.norbetra.play.view.dialog.InfoDialog;
import com.norbetra.play.view.dialog.LoadingDialog;
import com.norbetra.play.view.dialog.VipExpireDialog;

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity implements BaseView, BGASwipeBackHelper.Delegate {

    private static final String TAG = "BaseActivity";
    protected Context mContext;

    protected BGASwipeBackHelper mSwipeBackHelper;

    private P mPresenter;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The swipe-back helper is created and configured before super.onCreate and before any
        // content view is set.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);

        if (statusBarImmerse()) {
            StatusBarCompatFactory.getInstance()
                    .setStatusBarImmerse(this, true);
        }

        mContext = this;
        // The layout is set before initView so subclasses can look up their views there.
        setContentView(getActivityLayoutId());
        // The presenter is attached before getExtraFromBundle and initView, so both hooks can
        // already call into it.
        attachPresenter();
        getExtrasFromIntent();
        initView();
    }

    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        // 设置滑动返回是否可用。默认值为 true
        mSwipeBackHelper.setSwipeBackEnable(true);
        // 设置是否仅仅跟踪左侧边缘的滑动返回。默认值为 true
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否是微信滑动返回样式。默认值为 true
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id。默认值为 R.drawable.bga_sbl_shadow
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // 设置是否显示滑动返回的阴影效果。默认值为 true
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // 设置阴影区域的透明度是否根据滑动的距离渐变。默认值为 true
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值，默认值为 0.3f
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        // 设置底部导航条是否悬浮在内容上
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // On a completed swipe the helper itself carries out the return from this screen.
        mSwipeBackHelper.swipeBackward();
    }

    /**
     * 是否支持滑动返回。这里在父类中默认返回 true 来支持滑动返回，如果某个界面不想支持滑动返回则重写该方法返回 false 即可
     *
     * @return
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back presses during an ongoing slide are ignored; otherwise the helper performs the
        // return instead of super.onBackPressed, which is never called here.
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }

    private void attachPresenter() {
        mPresenter = initPresenter();
        // The cast to V is unchecked; a subclass must implement its own view type V, since the
        // presenter treats this activity as that view.
        mPresenter.attachView((V) this);
    }

    // 初始化过程中相关 intent 信息返回
    private void getExtrasFromIntent() {
        Intent intent = getIntent();
        // getExtraFromBundle is only reached with a non-null intent, so overrides need not check
        // for null.
        if (intent != null) {
            getExtraFromBundle(intent);
        }
    }

    @Override
    public void showLoading() {
        if (!isFinishing()) {
            // The dialog is built once per activity and its message is read from getLoadingMessage
            // only then, so later changes to that text are not shown; repeated showLoading calls
            // reuse the one dialog and never stack.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(mContext, R.style.ExpressReader_TranslucentLightDialog);
                mLoadingDialog.setMessage(getLoadingMessage());
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never built, is already hidden, or the activity is
        // finishing.
        if (!isFinishing() && mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void showInfoDialog(String message, DialogInterface.OnClickListener listener) {
        // A new dialog is built on each call; it cannot be cancelled by back or an outside touch,
        // so it closes only through the confirm listener.
        InfoDialog infoDialog = new InfoDialog.Builder().setCancelable(false)
                .setTouchFocusCancelable(false)
                .setMessage(message)
                .setOnConfirmListener(listener).build(mContext);

        if (!isFinishing() && !infoDialog.isShowing()) {
            infoDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录页返回且登录成功
        if (requestCode == 1000 && resultCode == 1001) {
            checkShowExpireMsgDialog();
        }
    }

    /**
     * Check & show payment expire dialog, if there exist expire message from service!
     */
    protected void checkShowExpireMsgDialog() {
        Log.d("MineFragment", "checkShowExpireMsgDialog: start >>> ");
        UserBean.UserDataBean userBean = UserManger.builder().getUserInfo();
        if (userBean != null) {
            int msgType = userBean.getMsgType();
            Log.d(TAG, "checkShowExpireMsgDialog: msgType >>> " + msgType);
            // msgType 2 shows the VIP expiry dialog on every check, msgType 3 shows nothing, and
            // any other type shows the server text until it has been confirmed once.
            switch (msgType) {
                case 2:
                    VipExpireDialog vipExpireDialog = new VipExpireDialog(mContext);
                    vipExpireDialog.show();
                    break;
                case 3:
                    break;
                default:
                    final String msg = userBean.getMsg();
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }
                    //判断是否已显示/已阅读到期通知
                    boolean showExpireMsg = SpUtil.getBoolean(mContext, "showExpireNotification" + msgType);
                    // The flag is kept per msgType, e.g. type 1 reads key showExpireNotification1;
                    // it is set only when the user confirms, so an unconfirmed message appears
                    // again on the next check.
                    if (showExpireMsg) {
                        return;
                    }
                    showInfoDialog(msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SpUtil.setBoolean(mContext, "showExpireNotification" + msgType, true);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void showTokenExpireDialog() {
        Log.d(TAG, "showTokenExpireDialog: >>> ");
        // Opens login for a result with request code 1000, which onActivityResult matches.
        UIHelper.startLoginActivity(BaseActivity.this, true, 1000);
    }

    @Override
    public void onReqError(int errorCode, int errorType) {
        // By default an error only hides the loading dialog; subclasses override to react further.
        hideLoading();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showS(mContext, msg);
    }

    @Override
    public void showToast(int strId) {
        ToastUtils.showS(mContext, strId);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy and dropping the reference lets the presenter stop
        // addressing this view.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        // A loading dialog still showing (hideLoading skips a finishing activity) goes with it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 是否要沉浸式状态栏
     *
     * @return true 沉浸式状态栏
     */
    protected boolean statusBarImmerse() {
        // Subclasses return false to keep the normal status bar.
        return true;
    }

    /**
     * 返回布局的资源 id
     *
     * @return layout 布局的资源 id
     */
    protected abstract int getActivityLayoutId();

    /**
     * 初始化 Presenter
     *
     * @return Presenter 的实例
     */
    protected abstract P initPresenter();

    /**
     * intent 相关信息都在这个方法里面
     *
     * @param intent
     */
    protected void getExtraFromBundle(Intent intent) {
    }

    /**
     * Loading 对话框显示的文本，在对话框显示前更新。默认为空文本。
     *
     * @return 字符串
     */
    protected String getLoadingMessage() {
        // An empty string by default; the value is read only when the loading dialog is first
        // built.
        return "";
    }

    /**
     * 初始化控件以及相关的数据
     */
    protected abstract void initView();

}
