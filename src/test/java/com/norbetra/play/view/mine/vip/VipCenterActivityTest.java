/*
 * Tests the VIP centre opened the way the app opens it, after an e-mail login on the test server:
 * the price loads, subscribing ends in the billing-not-supported toast, and a QR picture picked
 * from the gallery is decoded and sent for activation, which the server refuses. qrPicture encodes
 * a string with zxing into a PNG, and the Pictures provider serves that one file to media-store
 * queries and opens. Native graphics mode makes setPixel and PNG compression produce a real image
 * that the scan screen can decode.
 */
package com.norbetra.play.view.mine.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.utils.UIHelper;
import com.norbetra.play.view.mine.qr_scan.QrScanActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The VIP centre as the Mine tab opens it for a logged-in user: price, subscribe (unpaid answer), and QR
 * activation through the scan screen (flashlight, a gallery picture decoded with zxing, refused by the server).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipCenterActivityTest extends ServerTest {

    /** The device's picture store, which Robolectric lacks: one picture file, found by its path. */
    public static class Pictures extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test must set it
         * before the provider is queried, and both query and openFile read it.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has only an _ID column; a row with id 1 is added only when the first
            // selection argument equals the file's path, so looking up that path finds one
            // picture, while any other path or null args give an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            if (args != null && file.getPath().equals(args[0])) {
                cursor.addRow(new Object[]{1});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same file read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private VipCenterActivity open() {
        // blockingFirst completes the e-mail login on the test server before the centre is opened.
        UserBeanModuleFactory.emailLogin("vip.buyer@example.com", "secret9", "", 0).blockingFirst();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.startVipCenter(host);
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView price = vip.findViewById(R.id.tv_vip_center_price);
        // Returns only once the price from the server has been shown.
        waitFor(() -> price.getText().toString().startsWith("$2.99"));
        return vip;
    }

    @After
    public void logOut() {
        // Runs after each test so a login does not carry over into the next test.
        UserManger.builder().logout();
    }

    @Test
    public void subscribingEndsInTheUnpaidAnswer() {
        VipCenterActivity vip = open();
        vip.findViewById(R.id.fl_vip_center_billing).performClick();
        String unpaid = vip.getString(R.string.expressreader_billing_not_supported);
        waitFor(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void qrFromTheGalleryIsDecodedAndRefusedByTheServer() throws Exception {
        VipCenterActivity vip = open();
        // Camera and storage permissions are granted before the scan screen starts, because it
        // uses the camera and reads the picture store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        vip.findViewById(R.id.fl_vip_center_scan).performClick();
        ShadowActivity.IntentForResult toScan = shadowOf(vip).getNextStartedActivityForResult();
        // The scan screen must be started for a result with request code 1008; QrScanActivity is
        // then built from that exact intent.
        assertEquals(1008, toScan.requestCode);
        QrScanActivity scan = Robolectric.buildActivity(QrScanActivity.class, toScan.intent).setup().get();

        TextView flash = scan.findViewById(R.id.tv_scan_flash);
        flash.performClick();
        // One tap turns the flash on, so the label switches to the close-flash text.
        assertEquals(scan.getString(R.string.expressreader_close_flash), flash.getText().toString());

        Pictures.file = qrPicture("ENT-UNKNOWN-0001");
        // The file is written first, then the provider is registered under MediaStore.AUTHORITY so
        // media-store lookups reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        scan.findViewById(R.id.iv_qr_scan_system_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Returns a file URI as the picker's result, as if the user had chosen the written
        // picture.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Pictures.file)));

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_confirm_message)).getText().toString();
        // The message is passed to assertTrue so a failure shows what the dialog said instead.
        assertTrue(message, message.contains("啟用碼無效"));
    }

    private static File qrPicture(String text) throws Exception {
        // Encodes the text as a 300 by 300 matrix; the loops then copy each module into the
        // bitmap, black where m.get(x, y) is set and white elsewhere.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The same cache file name is reused, so each call overwrites the previous picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // An IOException becomes an AssertionError, so the test fails with the cause attached.
            throw new AssertionError(e);
        }
        return file;
    }
}
