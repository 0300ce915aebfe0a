/*
 * Runs a camera QR scanner screen that sends each non-empty decoded result to QrScanPresenter for
 * a server-side check, and can also decode a QR code from a gallery image. The camera starts in
 * onStart and stops in onStop, and ZXingView reports results back through the QRCodeView.Delegate
 * callbacks implemented here. Choosing a gallery image first requests storage permissions, with
 * this activity as the listener. It then opens a picker whose result becomes a file path, then a
 * MediaStore URI, then a Bitmap, before decoding. The isFromGalleryParse flag is set just before a
 * gallery decode and cleared by showConfirmDialog; it decides whether a parse failure shows a
 * dialog and whether confirming resumes camera scanning.
 */
package com.norbetra.play.view.mine.qr_scan;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.norbetra.play.R;
import com.norbetra.play.base.BaseActivity;
import com.norbetra.play.dynamicpermission.IPermissionListener;
import com.norbetra.play.dynamicpermission.PermissionManagerFactory;
import com.norbetra.play.utils.UriUtils;
import com.norbetra.play.utils.statusbar.StatusBarCompatFactory;
import com.norbetra.play.view.dialog.ConfirmDialog;
import com.norbetra.play.zxing.ZXingView;

import java.io.File;
import java.io.FileDescriptor;
import java.util.List;

public class QrScanActivity extends BaseActivity<QrScanView, QrScanPresenter> implements QrScanView,
        View.OnClickListener, QRCodeView.Delegate, IPermissionListener{

    private static final String TAG = "QrScanActivity";
    /**
     * Typed reference to the presenter built in initPresenter, so scan results can call
     * scanForPermission directly.
     */
    private QrScanPresenter mQrScanPresenter;
    private ZXingView mZXingView;
    private TextView mTvFlashLight;
    private ConfirmDialog mExitDialog;
    /**
     * Tracks the state that the flash toggle in onClick flips; it starts false, so the first tap
     * opens the light.
     */
    private boolean isFlashLightOpen = false;
    /**
     * True only between starting a gallery decode in onActivityResult and the next
     * showConfirmDialog, which resets it; onScanQRCodeUnParse shows its dialog only while it is
     * set.
     */
    private boolean isFromGalleryParse;

    @Override
    protected void onStart() {
        super.onStart();
        // Camera and detection restart every time the activity becomes visible, pairing with
        // stopCamera in onStop, so returning from another screen resumes scanning.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.expressreader_activity_qr_scan;
    }

    @Override
    protected QrScanPresenter initPresenter() {
        mQrScanPresenter = new QrScanPresenter(this);
        return mQrScanPresenter;
    }

    @Override
    public void initView() {
        // Sets a fully transparent status bar colour (alpha 00).
        StatusBarCompatFactory.getInstance().setStatusBarColor(this, Color.parseColor("#00000000"),false, true);

        ImageView imgBack = findViewById(R.id.iv_qr_scan_back);
        imgBack.setOnClickListener(this);

        mZXingView = findViewById(R.id.zxv_qr_scan);
        // Registers this activity for ZXingView's decode, brightness and camera-error callbacks
        // below.
        mZXingView.setDelegate(this);

        mTvFlashLight = findViewById(R.id.tv_scan_flash);
        mTvFlashLight.setOnClickListener(this);
        ImageView ivSystemPhoto = findViewById(R.id.iv_qr_scan_system_photo);
        ivSystemPhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_qr_scan_back:
                finish();
                break;
            case R.id.tv_scan_flash:
                // Each tap flips the light and swaps the icon and label so they describe the next
                // action: while the light is on, the label offers to close it.
                if (isFlashLightOpen){
                    mZXingView.closeFlashlight();
                    isFlashLightOpen = false;
                    Drawable drawable = getResources().getDrawable(R.drawable.expressreader_icon_flash_close);
                    // setCompoundDrawables draws the drawable with the bounds it already has, so
                    // they are set to its minimum size first; without them the top icon would have
                    // empty bounds.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvFlashLight.setCompoundDrawables(null, drawable, null, null);
                    mTvFlashLight.setText(R.string.expressreader_open_flash);
                }else {
                    mZXingView.openFlashlight();
                    isFlashLightOpen = true;
                    Drawable drawable = getResources().getDrawable(R.drawable.expressreader_icon_flash_open);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvFlashLight.setCompoundDrawables(null, drawable, null, null);
                    mTvFlashLight.setText(R.string.expressreader_close_flash);
                }
                break;
            case R.id.iv_qr_scan_system_photo:
                // Storage access is requested before the picker opens; because this activity is
                // the listener, onGranted opens the album and onDenied shows the go-to-settings
                // dialog.
                PermissionManagerFactory.getPermissionManager().requestRuntimePermission(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                        , this);

                break;
            default:
                break;
        }
    }

    @Override
    public void scanRegSuccess() {
        Log.e("MyLog", "scanRegSuccess");
    }

    @Override
    public void scanPermissionSuccess() {
        showToast(R.string.expressreader_qr_scan_success);
        // 1009 is the result code that QrScanResultActivity checks in onActivityResult before it
        // refreshes its VIP card.
        setResult(1009);
        finish();
    }

    @Override
    public void scanCodeFailed(String msg, int type) {
        String tips = msg;
        // Server or network messages can arrive empty; the generic failure text replaces them, and
        // the buttons let the user either leave (cancel finishes) or keep scanning.
        if (TextUtils.isEmpty(msg)) {
            tips = getString(R.string.expressreader_qr_scan_fail);
        }
        showConfirmDialog(tips, true);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Vibrates for 200 ms as feedback; the null check skips this if no Vibrator service is
        // returned.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
        Log.e(TAG, "scan result ："+ result);
        // A non-empty result goes to the presenter, whose reply comes back as
        // scanPermissionSuccess or scanCodeFailed; an empty one shows the illegal-code dialog
        // straight away.
        if (!TextUtils.isEmpty(result)) {
            mQrScanPresenter.scanForPermission(result);
        }else {
            showConfirmDialog(getString(R.string.expressreader_qr_scan_illegal), true);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The dark-environment hint is appended to the scan box tip at most once, because the
        // contains check runs on every callback; when light returns, the tip is cut at the hint's
        // index. Example: tip T becomes T plus the hint when it is dark, and goes back to T when
        // it is bright.
        String tipText = mZXingView.getScanBoxView().getTipText();
        if (isDark) {
            if (!tipText.contains("\n环境过暗，请打开闪光灯")) {
                tipText = tipText + "\n环境过暗，请打开闪光灯";
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        } else {
            if (tipText.contains("\n环境过暗，请打开闪光灯")) {
                tipText = tipText.substring(0, tipText.indexOf("\n环境过暗，请打开闪光灯"));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onScanQRCodeUnParse() {
        Log.e(TAG, "onScanQRCodeUnParse >>>> ");

        // Live camera frames that fail to parse stay silent; only a failed gallery image gets a
        // dialog, built with isCancelable false.
        if (isFromGalleryParse){
            showConfirmDialog(getString(R.string.expressreader_qr_scan_unparse), false);
        }
    }

    /**
     * 扫描结果弹框
     * @param msg 提示语
     * @param isCancelable 能否取消
     */
    void showConfirmDialog(String msg, boolean isCancelable){
        Log.d(TAG, "showConfirmDialog: msg >>> " + msg);
        // Kept for the confirm listener, which runs after the flag is reset below.
        final boolean fromGallery = isFromGalleryParse;
        // A new dialog is built on each call and can never be dismissed by back or by an outside
        // touch. isCancelable changes only the buttons: true gives cancel and scan-confirm labels,
        // while false passes an empty cancel label and a fixed confirm text.
        mExitDialog = new ConfirmDialog.Builder()
                .setMessage(msg)
                .setCancel(isCancelable ? getString(R.string.expressreader_cancel) : "")
                .setConfirm(isCancelable ? getString(R.string.expressreader_scan_confirm) : "好的")
                .setCancelable(false)
                .setTouchFocusCancelable(false)
                .setConfirmColor(mContext.getResources().getColor(R.color.expressreader_colorPrimary))
                .setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling leaves the scanner altogether.
                        mExitDialog.dismiss();
                        finish();
                    }
                })
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mExitDialog.dismiss();
                        // After a camera-scan failure, confirming calls startSpot to resume
                        // detection; after a gallery failure it leaves scanning as it is.
                        if (!fromGallery){
                            mZXingView.startSpot();
                        }
                    }
                })
                .build(mContext);
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
        // After this reset, the next failure is treated as a camera one unless a new gallery
        // decode sets the flag again.
        isFromGalleryParse = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view before the activity is torn down.
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the permission manager sees results from screens it started; the
        // album branch below does not depend on it.
        PermissionManagerFactory.getPermissionManager().onActivityResult(requestCode, resultCode, data);
        // The picked image goes through three conversions: picker URI to file path via UriUtils,
        // path to a MediaStore content URI, then that URI to a Bitmap. The flag is set just before
        // decodeQRCode so the resulting callback knows the image came from the gallery.
        if (requestCode == OPEN_ALBUM_REQUEST){
            // Without returned data nothing is decoded and the flag is left unchanged.
            if (data != null) {
                Uri uri = data.getData();
                String imagePath = UriUtils.getPicturePathFromUri(this, uri);
                Uri imageContentUri = getImageContentUri(this, imagePath);
                Bitmap bitmap = getBitmapFromUri(this, imageContentUri);
                isFromGalleryParse = true;
                mZXingView.decodeQRCode(bitmap);
            }
        }
    }

    //【Uri ----> Bitmap】
    public  Bitmap getBitmapFromUri(Context context, Uri uri) {
        // Opens the URI read-only and decodes the whole image at full size; any exception on the
        // way is printed and turns into a null result.
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //【Path ----> Uri】
    public Uri getImageContentUri(Context context, String imagePath) {
        // Looks the path up in MediaStore's DATA column to find the image's row id.
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{imagePath};
        String sortOrder = null;

        Cursor cursor = context.getContentResolver().query
                (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt
                    (cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        }else {
            if (cursor != null) {
                cursor.close();
            }
            // With no MediaStore row, an existing file is inserted so that it gets a content URI;
            // a path that is not on disk yields null.
            if (new File(imagePath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Request code that ties the picker launched by openAlbum to its branch in onActivityResult.
     */
    private static final int OPEN_ALBUM_REQUEST = 1017;

    private void openAlbum(){
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, OPEN_ALBUM_REQUEST);
    }

    @Override
    public void onGranted() {
        openAlbum();
    }

    @Override
    public void onDenied(List<String> deniedList) {
        // Any denial leads to the settings dialog rather than to a new request.
        showDialogTipUserGoToAppSetting();
    }

    /**
     * 显示弹框提醒用户去设置页面开启权限
     */
    private void showDialogTipUserGoToAppSetting(){
        // The dialog cannot be cancelled, so the user must either open this app's details page in
        // settings (request 123) or leave the scanner through finish.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.expressreader_dynamicpermission_title))
                .setMessage(getString(R.string.expressreader_dynamicpermission_des))
                .setPositiveButton(getString(R.string.expressreader_dynamicpermission_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, 123);
                    }
                })
                .setNegativeButton(getString(R.string.expressreader_dynamicpermission_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the system result lets the permission manager call onGranted or onDenied on
        // this activity.
        PermissionManagerFactory.getPermissionManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
