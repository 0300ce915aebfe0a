/*
 * Exercises the News tab of ErHomeActivity and the NewsDetailActivity it opens, against the test
 * server. The checks cover channel paging with pinned rows, a retried load-more, the remembered
 * tab, and sparse three-picture rows. They also cover reading history, favourites behind login,
 * sharing, and translation and the image viewer through the page's JsToNative bridge. Helpers find
 * the news fragment by its "news" tag and each page's list by its pager tag, then tap a row and
 * build the detail from the intent the home recorded. Logging out after each test keeps logins
 * made by logIn out of later tests.
 */
package com.norbetra.play.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norbetra.play.ErApplication;
import com.norbetra.play.R;
import com.norbetra.play.ServerTest;
import com.norbetra.play.model.bean.AppVersion;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.local.UserManger;
import com.norbetra.play.model.remote.HotSpotModuleFactory;
import com.norbetra.play.model.remote.UserBeanModuleFactory;
import com.norbetra.play.utils.SpUtil;
import com.norbetra.play.view.dialog.TranslationDialog;
import com.norbetra.play.view.home.ErHomeActivity;
import com.norbetra.play.view.image_detail.DragPhotoActivity;
import com.norbetra.play.view.mine.user.LoginActivity;
import com.norbetra.play.view.news.news_detail.NewsDetailActivity;
import com.norbetra.play.view.news.news_type.NewsTypeAdapter;
import com.norbetra.play.view.widget.web.ActionWebView;
import com.norbetra.play.view.widget.web.JsToNative;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.line.Line;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The News tab of the home screen and the articles it opens, against stubs/server.
 */
public class NewsTest extends ServerTest {

    @After
    public void logOut() {
        UserManger.builder().logout();
    }

    /** Home as the splash opens it, with the version it checked: no update notice can show over a later dialog. */
    private static ErHomeActivity home() {
        return Robolectric.buildActivity(ErHomeActivity.class, new Intent(ErApplication.getAppContext(), ErHomeActivity.class)
                .putExtra("appVersion", new AppVersion())).setup().get();
    }

    private static View newsView(ErHomeActivity home) {
        // The news fragment is looked up by tag in home's fragment manager; the helpers call this
        // after setup(), once the tab has been added.
        return home.getSupportFragmentManager().findFragmentByTag("news").getView();
    }

    private static RecyclerView list(ErHomeActivity home, int tab) {
        NewsFragment news = (NewsFragment) home.getSupportFragmentManager().findFragmentByTag("news");
        ViewPager pager = news.getView().findViewById(R.id.vp_fragment_news);
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so this finds a page only after the pager has created it; the lookup lives in the news
        // fragment's child manager because the pages are nested there.
        return news.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab)
                .getView().findViewById(R.id.rv_fragment_hotspot_content);
    }

    private static String title(RecyclerView rv, int position) {
        // Each row style uses its own title id, so the first of the three ids present in the row
        // gives the title, and null means none matched; the row must already be bound, which is
        // why callers wait for its holder.
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        for (int id : new int[]{R.id.tv_news_title_one, R.id.tv_news_title_none, R.id.tv_news_title_three}) {
            if (row.findViewById(id) != null) {
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    /** Taps the row at this position in the shown list and opens the article it starts. */
    private static NewsDetailActivity open(ErHomeActivity home, RecyclerView rv, int position) {
        // Only laid-out rows have view holders, so the list is scrolled to the row and the test
        // waits for its holder before tapping.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The row's click starts the detail from home, so home's shadow holds the intent, which
        // must target NewsDetailActivity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static NewsDetailActivity openFirstArticle() {
        ErHomeActivity home = home();
        RecyclerView rv = list(home, 0);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        NewsDetailActivity detail = open(home, rv, 0);
        ShadowWebView web = shadowOf((ActionWebView) detail.findViewById(R.id.wv_news_detail));
        // The article counts as loaded once the web view has received data through
        // loadDataWithBaseURL.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return detail;
    }

    private static void logIn(String email) {
        // The login result's user data is saved into UserManger explicitly, so the app sees a
        // logged-in user with that account.
        UserManger.builder().setUserInfo(UserBeanModuleFactory.emailLogin(email, "pw123456", "", 1)
                .blockingFirst().getData().getUserData());
    }

    @Test
    public void channelListsRefreshLoadMoreShowPinnedAndKeepTheLastTab() {
        // Resetting the saved tab to 0 makes home open on the first channel, whatever an earlier
        // run left, since this test itself switches to the second tab.
        SpUtil.setInt(ErApplication.getAppContext(), "news_selected_position", 0);
        ErHomeActivity home = home();
        RecyclerView tw = list(home, 0);
        // The first page of a channel holds 20 rows.
        waitFor(() -> tw.getAdapter().getItemCount() == 20);
        // Pinned items come first, with the pinned tag in place of the time.
        View pinned = tw.findViewHolderForAdapterPosition(0).itemView;
        // On a pinned row the pinned tag is visible and the time is hidden.
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.tv_news_top_one).getVisibility());
        assertEquals(View.GONE, pinned.findViewById(R.id.tv_news_time_one).getVisibility());
        assertEquals("氣象局發布週末天氣提醒 民眾出門注意防曬", title(tw, 0));

        SmartRefreshLayout srl = (SmartRefreshLayout) tw.getParent();
        assertTrue(srl.autoLoadMore());
        // Load-more appends the second page, 20 + 20 = 40 rows.
        waitFor(() -> tw.getAdapter().getItemCount() == 40);
        assertTrue(srl.autoRefresh());
        // A refresh replaces the list with the first page again, 20 rows, and must clear the
        // no-more-data state.
        waitFor(() -> tw.getAdapter().getItemCount() == 20 && !srl.isNoMoreData());

        // The Hong Kong tab loads its own channel and is remembered.
        MagicIndicator indicator = newsView(home).findViewById(R.id.indicator_fragment_news);
        ((View) ((CommonNavigator) indicator.getNavigator()).getPagerTitleView(1)).performClick();
        RecyclerView hk = list(home, 1);
        waitFor(() -> hk.getAdapter().getItemCount() == 20 && hk.findViewHolderForAdapterPosition(0) != null);
        assertEquals("天文台提醒市民留意強烈季候風", title(hk, 0));

        ErHomeActivity again = home();
        ViewPager pager = newsView(again).findViewById(R.id.vp_fragment_news);
        // A new home reads the remembered tab position back and must open the pager on page 1.
        waitFor(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        SpUtil.setInt(ErApplication.getAppContext(), "news_selected_position", 0);
        RecyclerView tw = list(home(), 0);
        waitFor(() -> tw.getAdapter().getItemCount() == 20);
        SmartRefreshLayout srl = (SmartRefreshLayout) tw.getParent();
        // loadMoreOffline comes from ServerTest; whatever that attempt does, the later load-more
        // must still end with 40 rows.
        loadMoreOffline(srl);
        assertTrue(srl.autoLoadMore());
        waitFor(() -> tw.getAdapter().getItemCount() == 40);
        tw.scrollToPosition(20);
        waitFor(() -> tw.findViewHolderForAdapterPosition(20) != null);
        // Row 20, the first row of the second page, must match the first item the server gives for
        // page 2 of 20 in the same channel, so the retried load asked for page 2 and not page 3.
        assertEquals(HotSpotModuleFactory.getNewsByLCID("1028", 2, 20, "0").blockingFirst().getData()
                .getList().get(0).getNewsTitle(), title(tw, 20));
    }

    @Test
    public void threePictureRowsWithOneOrTwoUrlsAreShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HotSpot.ListBean> items = new ArrayList<>();
        for (int urls = 1; urls <= 2; urls++) {
            HotSpot.ListBean item = new HotSpot.ListBean();
            item.setStyleType(3);
            item.setNewsTitle("三圖" + urls);
            // Collections.nCopies repeats one image URL, giving one row with a single URL and one
            // with two, both in the three-picture style 3.
            item.setNewsImages(Collections.nCopies(urls, server.baseUrl() + "img/news/1028003-0.jpg"));
            items.add(item);
        }
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new NewsTypeAdapter(activity, items));
        activity.setContentView(rv);
        // Waiting for row 1's holder and reading its title shows that both short rows were bound
        // and laid out.
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals("三圖2", title(rv, 1));
    }

    @Test
    public void readingAnArticleByIdOrSourceUrlAddsItToHistory() {
        // Logging in first lets the server record reads for this user's history.
        logIn("news.history@example.com");
        ErHomeActivity home = home();
        RecyclerView rv = list(home, 0);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);

        // Row 2 is read by id (HTML from the server), row 6 from its source URL.
        NewsDetailActivity byId = open(home, rv, 2);
        ShadowWebView web = shadowOf((ActionWebView) byId.findViewById(R.id.wv_news_detail));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        // For row 2, the HTML loaded into the web view must contain the row's title, and the share
        // button must be shown.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains(title(rv, 2)));
        assertEquals(View.VISIBLE, byId.findViewById(R.id.iv_news_share).getVisibility());

        NewsDetailActivity byUrl = open(home, rv, 6);
        String url = shadowOf((ActionWebView) byUrl.findViewById(R.id.wv_news_detail)).getLastLoadedUrl();
        // Row 6's article is loaded from a URL under news/source/1028005 on the test server
        // instead.
        assertTrue(url, url.startsWith(server.baseUrl() + "news/source/1028005"));

        waitFor(() -> {
            List<HotSpot.ListBean> read = HotSpotModuleFactory.getHistoryNewsList(1, 20).blockingFirst().getData().getList();
            // History must hold exactly two entries, with the article read last first: 1028005
            // from row 6 ahead of 1028001 from row 2. The check polls because the reads are
            // recorded asynchronously.
            return read.size() == 2 && read.get(0).getNewsUnitId().equals("1028005")
                    && read.get(1).getNewsUnitId().equals("1028001");
        });
    }

    @Test
    public void favouritingNeedsLoginFirstThenTogglesOnTheServer() {
        NewsDetailActivity detail = openFirstArticle();
        View collect = detail.findViewById(R.id.iv_news_collect);
        collect.performClick();
        // With no user, tapping favourite shows the login hint and starts LoginActivity for result
        // with request code 1000.
        assertEquals(detail.getString(R.string.expressreader_login_hint), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1000, login.requestCode);

        // Logged in, the login screen's result applies the favourite.
        logIn("news.favor@example.com");
        // The test logs in, then hands the detail result code 1001, as a successful login screen
        // returns; the detail then applies the favourite, which the server reports as 1.0.
        shadowOf(detail).receiveResult(login.intent, 1001, null);
        waitFor(() -> favour("1028900") == 1.0);
        collect.performClick();
        // A second tap removes it again, and the server reports 0.0.
        waitFor(() -> favour("1028900") == 0.0);

        // Leaving un-favourited tells the favourites list to drop it.
        detail.onBackPressed();
        // Leaving with the article un-favourited finishes with result code 1014 and the article's
        // id in the "newsId" extra.
        assertEquals(1014, shadowOf(detail).getResultCode());
        assertEquals("1028900", shadowOf(detail).getResultIntent().getStringExtra("newsId"));
    }

    private static double favour(String newsUnitId) {
        // The favour state comes back as untyped data and is cast to Double; the tests read 1.0 as
        // favourited and 0.0 as not.
        return (Double) HotSpotModuleFactory.getNewsFavor(newsUnitId, "1028").blockingFirst().getData();
    }

    @Test
    public void sharingSendsTheArticleLink() {
        // Clears the recorded last share so the assertions see only this test's share.
        ShareSDK.clearLastShare();
        NewsDetailActivity detail = openFirstArticle();
        detail.findViewById(R.id.iv_news_share).performClick();
        AlertDialog platforms = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 in the platform dialog must be LINE.
        shadowOf(platforms).clickOnItem(1);
        assertEquals(Line.NAME, ShareSDK.getLastSharePlatformName());
        // The shared text is the article's share link, carrying its newsUnitId and lcid.
        assertEquals(server.baseUrl() + "share/news?newsUnitId=1028900&lcid=1028&a=02",
                ShareSDK.getLastShareParams().getText());
    }

    @Test
    public void selectedTextIsTranslatedInTheDialog() throws Exception {
        NewsDetailActivity detail = openFirstArticle();
        // The bridge is the object the detail registered on the web view under the name
        // "JsToNative".
        JsToNative bridge = (JsToNative) shadowOf((ActionWebView) detail.findViewById(R.id.wv_news_detail))
                .getJavascriptInterface("JsToNative");
        // The page's script calls the bridge on its own thread.
        Thread js = new Thread(() -> bridge.onTranslate("天氣提醒"));
        js.start();
        // join only waits for the bridge call to return; the dialog is still awaited afterwards,
        // until its result shows the server's translation of the selected text.
        js.join();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TranslationDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_translation_result))
                .getText().toString().equals("[en] 天氣提醒"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("天氣提醒", ((TextView) dialog.findViewById(R.id.tv_translation_text)).getText().toString());
    }

    @Test
    public void tappingAnArticleImageOpensTheViewer() throws Exception {
        NewsDetailActivity detail = openFirstArticle();
        ActionWebView webView = detail.findViewById(R.id.wv_news_detail);
        ShadowWebView web = shadowOf(webView);
        // Calling onPageFinished by hand runs the client's end-of-page step, which must load a
        // javascript: URL into the page.
        web.getWebViewClient().onPageFinished(webView, null);
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:"));

        List<String> images = new ArrayList<>();
        // Image URLs are taken from the img tags of the loaded HTML; the first article must have
        // exactly two.
        Matcher m = Pattern.compile("<img src=\"([^\"]+)\"").matcher(web.getLastLoadDataWithBaseURL().data);
        while (m.find()) {
            images.add(m.group(1));
        }
        assertEquals(2, images.size());
        JsToNative bridge = (JsToNative) web.getJavascriptInterface("JsToNative");
        // Asks for the viewer at index 1, the second image, through the bridge from its own thread
        // as the page script would.
        Thread js = new Thread(() -> bridge.checkImageDetail(images.toArray(new String[0]), 1));
        js.start();
        js.join();
        // peekNextStartedActivity waits without consuming the intent, and getNextStartedActivity
        // then takes it; the intent must carry all URLs and index 1.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(DragPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(images, viewer.getStringArrayListExtra("image_detail_urls"));
        assertEquals(1, viewer.getIntExtra("image_current_index", -1));

        DragPhotoActivity photo = Robolectric.buildActivity(DragPhotoActivity.class, viewer).setup().get();
        // The viewer labels index 1 of 2 images as "2/2", a 1-based position over the total.
        waitFor(() -> "2/2".equals(((TextView) photo.findViewById(R.id.tv_image_detail_index)).getText().toString()));
    }
}
