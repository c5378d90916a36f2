/*
 * Each test builds a screen with Robolectric, finds the DWebView it hosts, checks the URL it
 * loaded, then acts as the page by calling that view's JsApi and asserting on the next started
 * activity. page() fetches the JsApi, loadFails() sends a host-lookup error to the view's
 * WebViewClient, and hasText() searches a view tree for visible text. The later tests cover About,
 * the guide, the agreement and the test screen, checking what each one starts, shows or posts on
 * the RxBus.
 */
package com.alvevan.book.jobs;

import static com.alvevan.book.JobTestSupport.goOffline;
import static com.alvevan.book.JobTestSupport.goOnline;
import static com.alvevan.book.JobTestSupport.handed;
import static com.alvevan.book.JobTestSupport.nextStarted;
import static com.alvevan.book.JobTestSupport.settle;
import static com.alvevan.book.JobTestSupport.startMain;
import static com.alvevan.book.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvevan.book.R;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.h5.DSWebActivity;
import com.alvevan.book.h5.JsApi;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.manager.WebUrlManager;
import com.alvevan.book.nActivity.AboutUsActivity;
import com.alvevan.book.nActivity.ActivityDetailActivity;
import com.alvevan.book.nActivity.BookDetailsActivity;
import com.alvevan.book.nActivity.GuideActivity;
import com.alvevan.book.nActivity.MainActivity;
import com.alvevan.book.nActivity.SettingActivity;
import com.alvevan.book.nActivity.TestActivity;
import com.alvevan.book.nActivity.UserAgreementActivity;
import com.alvevan.book.nFragment.HomeFragment;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.alvevan.book.JobTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wendu.dsbridge.DWebView;

/**
 * The H5 store and search pages, the JS bridge, About and the screens nothing routes to. No page runs
 * under Robolectric, so the test plays the page (it calls the JsApi the screen registered) and the web engine
 * (it reports a load error to the screen's WebViewClient, or lets Robolectric report a finished load).
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Before
    public void setUp() {
        // Shared support state is reset before every test, so the screens start from the same
        // conditions.
        JobTestSupport.reset();
    }

    @Test
    public void storeTabLoadsHomePageWhoseBookAndActivityLinksOpenTheirScreens() {
        MainActivity main = startMain();
        DWebView web = homeWeb(main);
        // The store tab's web view must have loaded WEB_HOME before the page calls anything.
        assertEquals(WebUrlManager.WEB_HOME, shadowOf(web).getLastLoadedUrl());

        // The id arrives as a JSON string and must reach BookDetailsActivity as the long 1001
        // inside the handed BookInfoBean.
        page(web).bookDetails("{\"id\":\"1001\"}");
        assertEquals(1001L, (long) handed(nextStarted(main, BookDetailsActivity.class)).getBook_id());

        page(web).active("{\"id\":\"7\"}");
        // The activity id is passed as a long extra; the default 0 would show the extra was
        // missing.
        assertEquals(7L, nextStarted(main, ActivityDetailActivity.class).getLongExtra(ActivityDetailActivity.ACTIVITY_ID, 0));
    }

    @Test
    public void offlineStoreShowsErrorViewAndRetryLoadsItAgain() {
        MainActivity main = startMain();
        DWebView web = homeWeb(main);
        View errorView = homeTab(main).findViewById(R.id.error_view);
        goOffline();

        // With the error reported offline, the screen must swap the web view for the error view.
        loadFails(web);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // Retry while still offline: the page fails again and the error stays.
        errorView.findViewById(R.id.error_view_btn).performClick();
        // Retry reloads the page, so the failure is reported again for the URL just loaded, and
        // the error view must stay.
        loadFails(web);
        assertEquals(View.VISIBLE, errorView.getVisibility());

        // Back online, retry loads the store again and it replaces the error.
        goOnline();
        // Robolectric reports a finished load here. The JsApi captured next belongs to the load
        // that is about to be replaced.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        Object firstApi = page(web);
        errorView.findViewById(R.id.error_view_btn).performClick();
        settle();
        assertEquals(WebUrlManager.WEB_HOME, shadowOf(web).getLastLoadedUrl());
        // A different JsApi object after the retry shows that the retry reloaded the page, not
        // just that the error view was hidden.
        assertNotSame(firstApi, page(web));
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void searchIconOpensSearchPageWhoseResultsOpenTheReader() {
        MainActivity main = startMain();
        homeTab(main).findViewById(R.id.common_bar_right).performClick();
        DSWebActivity search = Robolectric.buildActivity(DSWebActivity.class, nextStarted(main, DSWebActivity.class))
                .setup().get();
        DWebView web = search.findViewById(R.id.ds_webview);
        assertEquals(WebUrlManager.WEB_SEARCH, shadowOf(web).getLastLoadedUrl());

        page(web).read("{\"id\":55,\"type\":\"short\",\"chapter_id\":3}");
        BookInfoBean story = handed(nextStarted(search, BookReaderActivity.class));
        assertEquals(55L, (long) story.getBook_id());
        // Type "short" sets is_short to 2 and chapter_id 3 becomes last_read_few; type "long"
        // below gives 1.
        assertEquals(2, story.getIs_short());
        assertEquals(3L, (long) story.getLast_read_few());

        page(web).read("{\"id\":56,\"type\":\"long\",\"chapter_id\":0}");
        assertEquals(1, handed(nextStarted(search, BookReaderActivity.class)).getIs_short());
    }

    @Test
    public void pageRedirectOpensSubPageOrBrowserAndBackClosesTheSubPage() {
        MainActivity main = startMain();
        JsApi store = page(homeWeb(main));

        // newWindow false opens a DSWebActivity on WEB_URL with fullPath appended.
        store.redirect("{\"path\":\"rank\",\"fullPath\":\"/app/rank\",\"newWindow\":false}");
        DSWebActivity sub = Robolectric.buildActivity(DSWebActivity.class, nextStarted(main, DSWebActivity.class))
                .setup().get();
        DWebView subWeb = sub.findViewById(R.id.ds_webview);
        assertEquals(WebUrlManager.WEB_URL + "/app/rank", shadowOf(subWeb).getLastLoadedUrl());

        // newWindow true with a full URL hands it to a browser through ACTION_VIEW.
        store.redirect("{\"fullPath\":\"https://help.novel.example/faq\",\"newWindow\":true}");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://help.novel.example/faq"), browser.getData());

        // A page that asks for a new window with a bare path gets it on the H5 host.
        store.redirect("{\"fullPath\":\"/app/notice\",\"newWindow\":true}");
        assertEquals(Uri.parse(WebUrlManager.WEB_URL + "/app/notice"), shadowOf(main).getNextStartedActivity().getData());

        // The sub page's back call must finish its own activity.
        page(subWeb).back("{}");
        assertTrue(sub.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndOpensAgreementAndCompanyPages() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_about_us).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, nextStarted(settings, AboutUsActivity.class))
                .setup().get();
        // The version text carries a leading v before the version name.
        assertEquals("v1.0.0", text(about, R.id.au_version));

        about.findViewById(R.id.user_agreement).performClick();
        assertEquals(WebUrlManager.WEB_USER_AGREEMENT,
                nextStarted(about, DSWebActivity.class).getStringExtra(DSWebActivity.WEB_URL));
        about.findViewById(R.id.company_profile).performClick();
        assertEquals(WebUrlManager.WEB_COMPANY, nextStarted(about, DSWebActivity.class).getStringExtra(DSWebActivity.WEB_URL));

        about.findViewById(R.id.back_btn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void guideShowsItsPagesThenGoesOnToMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(6, ((ViewPager) guide.findViewById(R.id.guide_viewpager)).getAdapter().getCount());
        assertFalse(guide.isFinishing());

        // The guide moves on by itself after a delay; 100 ms of main-looper time is enough for it
        // to start MainActivity and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        nextStarted(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void userAgreementScreenShowsTheAgreement() {
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        // The agreement heading must be present and actually shown somewhere in the window.
        assertTrue(hasText(agreement.getWindow().getDecorView(), "用户协议"));
    }

    @Test
    public void testScreenButtonPostsTheTestEvent() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        TestEvents events = new TestEvents();
        RxBus.get().register(events);
        try {
            screen.findViewById(R.id.camera).performClick();
            settle();
        } finally {
            // Unregistering in finally keeps a failing click from leaving this subscriber on the
            // shared bus for later tests.
            RxBus.get().unregister(events);
        }
        // Exactly one event, "222", must arrive, so a duplicate post would fail the test.
        assertEquals(Collections.singletonList("222"), events.received);
    }

    /** Receives what TestActivity posts under its "TEST" tag. */
    public static class TestEvents {
        final List<String> received = new ArrayList<>();

        @Subscribe(tags = {@Tag("TEST")})
        public void onTest(String event) {
            received.add(event);
        }
    }

    private static View homeTab(MainActivity main) {
        return JobTestSupport.page(main, HomeFragment.class);
    }

    private static DWebView homeWeb(MainActivity main) {
        return homeTab(main).findViewById(R.id.home_webview);
    }

    private static JsApi page(DWebView web) {
        // The object registered on the view under the null name is the one the test treats as the
        // page's JsApi. A cast failure would mean the screen registered something else.
        return (JsApi) web.getJavascriptObject(null);
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares against any CharSequence, including styled text. A matching view
        // counts only if it is shown, and a hidden match lets the search go on through its
        // siblings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The web engine reporting that the page it was loading could not be fetched. */
    private static void loadFails(DWebView web) {
        // The request describes the URL that was loaded last, so the screen sees an error for the
        // page it is actually showing.
        final String url = shadowOf(web).getLastLoadedUrl();
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            // Marking the request as main-frame makes it a failure of the whole page rather than
            // of one resource.
            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_INTERNET_DISCONNECTED";
            }
        };
        // The error goes to whichever WebViewClient the screen set on the view, as the web engine
        // would report it.
        shadowOf(web).getWebViewClient().onReceivedError(web, request, error);
    }
}
