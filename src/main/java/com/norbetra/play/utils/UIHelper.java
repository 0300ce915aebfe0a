/*
 * Builds explicit intents for the app's activities, puts each screen's inputs under string keys,
 * and starts the screen either plainly or for a result. The key strings are the contract with each
 * target activity, so a key renamed here must match what that activity reads. Request codes are
 * either passed in by the caller or fixed here as 1004, 1008 and 1011, and the caller's
 * onActivityResult must check the same numbers.
 */
package com.norbetra.play.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.view.billing.BillingServiceActivity;
import com.norbetra.play.view.image_detail.DragPhotoActivity;
import com.norbetra.play.view.magazine.magazine_detail.MagazineDetailActivity;
import com.norbetra.play.view.magazine.magazine_preview.MagazinePreviewActivity;
import com.norbetra.play.view.magazine.magazine_unit.MagazineUnitActivity;
import com.norbetra.play.view.mine.about.AboutUsActivity;
import com.norbetra.play.view.mine.local.LocalDataActivity;
import com.norbetra.play.view.mine.qr_scan.QrScanActivity;
import com.norbetra.play.view.mine.user.LoginActivity;
import com.norbetra.play.view.mine.vip.VipCenterActivity;
import com.norbetra.play.view.mine.vip.VipInfoActivity;
import com.norbetra.play.view.mine.web_page.WebPageActivity;
import com.norbetra.play.view.news.news_detail.NewsDetailActivity;
import com.norbetra.play.view.search_view.SearchViewActivity;
import com.norbetra.play.view.travel.travel_meta.TravelMetaActivity;
import com.norbetra.play.view.travel.travel_preview.TravelPreviewActivity;
import com.norbetra.play.view.travel.travel_preview.TravelPreviewMetaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's screens with the extras each one reads.
 */
public class UIHelper {

    /**
     * This takes an Activity rather than a Context because startActivityForResult is an Activity
     * method; the same holds for every starter here that takes an Activity.
     */
    public static void startLoginActivity(Activity activity, boolean showExpireDialog, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("showExpireDialog", showExpireDialog);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startBillingService(Activity activity, String brandCode, int requestCode) {
        Intent intent = new Intent(activity, BillingServiceActivity.class);
        intent.putExtra("BrandCode", brandCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startDragPhoto(Activity activity, List<String> urls, Rect rect, int index, int turnType) {
        Intent intent = new Intent(activity, DragPhotoActivity.class);
        // The urls are copied into an ArrayList because putStringArrayListExtra accepts only that
        // type.
        intent.putStringArrayListExtra("image_detail_urls", new ArrayList<>(urls));
        // Rect is Parcelable, so the bounds travel inside the intent.
        intent.putExtra("rect", rect);
        intent.putExtra("image_current_index", index);
        intent.putExtra("turnType", turnType);
        activity.startActivity(intent);
        // Calling this with 0, 0 right after startActivity turns off the default window transition
        // for this start.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * A Context is enough here because no result is needed.
     */
    public static void startLocalActivity(Context context, boolean isCollect) {
        Intent intent = new Intent(context, LocalDataActivity.class);
        intent.putExtra("favorFlag", isCollect);
        context.startActivity(intent);
    }

    /**
     * Each of the ten inputs goes under its own key, including the upper-case "BrandCode" and
     * "LCID" keys that other starters share. The result comes back under the fixed request code
     * 1004.
     */
    public static void startMagazinePreview(Activity activity, String issueId, String issueName, String issueNo, String urlPrefix,
                                            int pageTotal, int lastPageNo, int turnType, String brandCode, String lcid) {
        Intent intent = new Intent(activity, MagazinePreviewActivity.class);
        intent.putExtra("issueId", issueId);
        intent.putExtra("issueName", issueName);
        intent.putExtra("issueNo", issueNo);
        intent.putExtra("urlPrefix", urlPrefix);
        intent.putExtra("pageTotal", pageTotal);
        intent.putExtra("lastPageNo", lastPageNo);
        intent.putExtra("turnType", turnType);
        intent.putExtra("BrandCode", brandCode);
        intent.putExtra("LCID", lcid);
        activity.startActivityForResult(intent, 1004);
    }

    public static void startMagazineUnit(Activity activity, String issueId, String brandCode, String magzName, String lcid) {
        Intent intent = new Intent(activity, MagazineUnitActivity.class);
        intent.putExtra("issueId", issueId);
        intent.putExtra("BrandCode", brandCode);
        // magzName is sent under the key "MemberName".
        intent.putExtra("MemberName", magzName);
        intent.putExtra("LCID", lcid);
        activity.startActivity(intent);
    }

    public static void startMazDetailPage(Activity activity, String mnId, String lcid) {
        Intent intent = new Intent(activity, MagazineDetailActivity.class);
        intent.putExtra("MnID", mnId);
        intent.putExtra("LCID", lcid);
        // The result comes back under the fixed request code 1011.
        activity.startActivityForResult(intent, 1011);
    }

    public static void startNewsDetail(Context context, HotSpot.ListBean listBean) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        // The item goes under the key "301"; putExtra accepts it only because HotSpot.ListBean is
        // Serializable or Parcelable.
        intent.putExtra("301", listBean);
        context.startActivity(intent);
    }

    /**
     * Sends the same extra as startNewsDetail, but the caller chooses the request code.
     */
    public static void startNewsDetailForResult(Activity activity, HotSpot.ListBean listBean, int requestCode) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("301", listBean);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startQrCode(Activity activity) {
        // The result comes back under the fixed request code 1008.
        activity.startActivityForResult(new Intent(activity, QrScanActivity.class), 1008);
    }

    public static void startSearchView(Context context, int searchFrom) {
        Intent intent = new Intent(context, SearchViewActivity.class);
        intent.putExtra("search_from", searchFrom);
        context.startActivity(intent);
    }

    /**
     * Opens the app's page in the store app, or in the browser where there is no store app.
     */
    public static void startToGooglePlay(Context context) {
        String packageName = context.getPackageName();
        try {
            // The market: scheme is tried first, and only a store app handles it. When no activity
            // resolves it, the ActivityNotFoundException leads to the web address below.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void startTravelMeta(Context context, int bookId, String bookName, String coverPath) {
        Intent intent = new Intent(context, TravelMetaActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        // coverPath is sent under the key "paperCover".
        intent.putExtra("paperCover", coverPath);
        context.startActivity(intent);
    }

    /**
     * Works like the magazine preview, but the book is keyed by an int bookId, the caller chooses
     * the request code, and no BrandCode is sent.
     */
    public static void startTravelPreview(Activity activity, int bookId, String bookName, String urlPrefix, int pageTotal,
                                          int lastPageNo, int turnType, String lcid, int requestCode) {
        Intent intent = new Intent(activity, TravelPreviewActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("urlPrefix", urlPrefix);
        intent.putExtra("pageTotal", pageTotal);
        intent.putExtra("lastPageNo", lastPageNo);
        intent.putExtra("turnType", turnType);
        intent.putExtra("LCID", lcid);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startTravelMetaPreview(Context context, String headingName, String urlPrefix, int start, int end, int turnType) {
        Intent intent = new Intent(context, TravelPreviewMetaActivity.class);
        // headingName is sent under "bookName", and start and end travel as "pageStart" and
        // "pageEnd".
        intent.putExtra("bookName", headingName);
        intent.putExtra("urlPrefix", urlPrefix);
        intent.putExtra("pageStart", start);
        intent.putExtra("pageEnd", end);
        intent.putExtra("turnType", turnType);
        context.startActivity(intent);
    }

    public static void startVipCenter(Activity activity) {
        activity.startActivity(new Intent(activity, VipCenterActivity.class));
    }

    public static void startVipInfo(Activity activity) {
        activity.startActivity(new Intent(activity, VipInfoActivity.class));
    }

    public static void startWebPage(Context context, int type) {
        Intent intent = new Intent(context, WebPageActivity.class);
        // type is sent under the key "web_flag".
        intent.putExtra("web_flag", type);
        context.startActivity(intent);
    }

    public static void startAboutActivity(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }
}
