/*
 * Robolectric tests that act as a user of the wallet screens and check the results against the
 * test server from JobTestSupport. The user flows covered are recharging from the Mine tab, the
 * bill list, the answers that come back from payment apps, and the promotion screen. Each test
 * starts from reset() in setUp. tearDown closes the opened screens and returns every static switch
 * a test may flip to its default, so no test leaks a paid answer, failing requests or a login into
 * the next. Orders are created by the app through the payment popup, and the tests complete them
 * on the server with payLastOrder. The helpers at the end wrap choosing a channel, waiting for a
 * started activity by class, and seeding paid orders.
 */
package com.alvevan.book.jobs;

import com.alvevan.book.JobTestSupport;
import static com.alvevan.book.JobTestSupport.drag;
import static com.alvevan.book.JobTestSupport.failRequests;
import static com.alvevan.book.JobTestSupport.pullUpWhileRequestsFail;
import static com.alvevan.book.JobTestSupport.goOffline;
import static com.alvevan.book.JobTestSupport.goOnline;
import static com.alvevan.book.JobTestSupport.layout;
import static com.alvevan.book.JobTestSupport.loginUser;
import static com.alvevan.book.JobTestSupport.nextStarted;
import static com.alvevan.book.JobTestSupport.open;
import static com.alvevan.book.JobTestSupport.page;
import static com.alvevan.book.JobTestSupport.pullUp;
import static com.alvevan.book.JobTestSupport.server;
import static com.alvevan.book.JobTestSupport.settle;
import static com.alvevan.book.JobTestSupport.startMain;
import static com.alvevan.book.JobTestSupport.text;
import static com.alvevan.book.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.alvevan.book.R;
import com.alvevan.book.bean.UserInfoBean;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nActivity.ActivityDetailActivity;
import com.alvevan.book.nActivity.LoginActivity;
import com.alvevan.book.nActivity.MainActivity;
import com.alvevan.book.nActivity.RechargeBillActivity;
import com.alvevan.book.nActivity.RechargeMoneyActivity;
import com.alvevan.book.nFragment.MineFragment;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.wxapi.CallbackActivity;
import com.alvevan.book.wxapi.WXPayEntryActivity;
import com.hwangjr.rxbus.RxBus;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Recharge, the bill, payment results, promotions. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() {
        // reset() runs before server() so the server reached here belongs to the freshly reset
        // support state of this test.
        JobTestSupport.reset();
        server();
    }

    @After
    public void tearDown() {
        // Every line below undoes shared or static state: the answerPaid flags are static fields,
        // so a test that set them would make the next test's payments succeed without these
        // resets.
        JobTestSupport.closeAll();
        failRequests(false);
        AuthTask.answerPaid = false;
        WXAPIFactory.answerPaid = false;
        // Logging out lets the guest tests rely on starting without an account.
        UserInfoManager.setUserLogout();
    }

    // ------------------------------------------------------------------ recharge

    @Test
    public void eachChannelOrdersTheAmountAndTheUnpaidAnswerKeepsTheBalance() {
        UserInfoBean user = loginUser();
        // The credit makes the balance read 50 instead of 0, so the unchanged-balance check at the
        // end means something.
        server().credit(user.getUid(), 50);
        MainActivity main = startMain();
        RechargeMoneyActivity recharge = openRecharge(main);
        assertEquals("50", text(recharge, R.id.me_money_value));
        RecyclerView amounts = recharge.findViewById(R.id.recharge_money_value);
        // RecyclerView children exist only after a layout pass; without it getChildAt returns
        // null.
        layout(amounts);
        assertEquals("￥30", text(amounts.getChildAt(2), R.id.recharge_money_item_value));

        // The second amount opens the payment popup for ￥6, which the popup shows as 600 coins.
        amounts.getChildAt(1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("￥6（600书币）", text(popup.getContentView(), R.id.recharge_payment_amount));
        // AuthTask.answerPaid is false after tearDown, so Alipay answers unpaid; the order is
        // still created on the server, as the final checks show.
        pay(popup, "支付宝");
        waitFor("Alipay's answer", () -> "支付失败，01".equals(ShadowToast.getTextOfLatestToast()));

        // The mistake: QQ wallet chosen on a phone without mobile QQ; no order is made.
        pay(popup, "QQ钱包");
        assertEquals("未安装腾讯QQ !", ShadowToast.getTextOfLatestToast());
        // Installing a package under the mobile QQ name in the shadow package manager is what lets
        // the second QQ attempt get past the install check.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(recharge.getPackageManager()).installPackage(qq);
        pay(popup, "QQ钱包");
        // QQ's answer arrives through CallbackActivity; the test builds it with the exact Intent
        // the recharge screen started.
        Intent answer = waitForStarted(recharge, CallbackActivity.class);
        Robolectric.buildActivity(CallbackActivity.class, answer).create();
        waitFor("QQ's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // Nothing was paid, so the balance keeps the credited 50 and the popup stays open for
        // another try.
        assertEquals("50", text(recharge, R.id.me_money_value));
        assertTrue(popup.isShowing());
        // Two unpaid orders exist, from Alipay and from the second QQ attempt, so payLastOrder
        // succeeds twice and then finds none; this proves the first QQ attempt created no order.
        assertTrue(server().payLastOrder(user.getUid()));
        assertTrue(server().payLastOrder(user.getUid()));
        assertFalse(server().payLastOrder(user.getUid()));
    }

    @Test
    public void aGuestIsSentToLoginAndOfflineTheScreenOffersAReload() {
        MainActivity main = startMain();
        page(main, MineFragment.class).findViewById(R.id.mine_money).performClick();
        // A guest tapping the money entry is sent to login instead of the recharge screen.
        nextStarted(main, LoginActivity.class);

        loginUser();
        goOffline();
        // The screen is opened directly while offline, so its first request fails and the error
        // view replaces the amounts.
        RechargeMoneyActivity recharge = open(new Intent(main, RechargeMoneyActivity.class));
        assertEquals("网络连接失败，请检查网络", text(recharge, R.id.error_view_text));
        goOnline();
        recharge.findViewById(R.id.error_view_btn).performClick();
        RecyclerView amounts = recharge.findViewById(R.id.recharge_money_value);
        // The retry button alone must reload the five amounts once back online, and the tips
        // overlay must be hidden again.
        waitFor("the amounts", () -> amounts.getAdapter() != null && amounts.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, recharge.findViewById(R.id.show_view_tips).getVisibility());
    }

    // ------------------------------------------------------------------ the bill

    @Test
    public void theBillListsTheRechargesPageByPage() {
        UserInfoBean user = loginUser();
        // Seventeen paid orders, one more than the first page can hold.
        paidRecharges(user, 17);
        RechargeMoneyActivity recharge = openRecharge(startMain());
        recharge.findViewById(R.id.common_bar_right_text).performClick();
        RechargeBillActivity bill = open(nextStarted(recharge, RechargeBillActivity.class));
        RecyclerView list = bill.findViewById(R.id.recycler_refresh_container);
        // 16 items on the first page and 18 after the second, for 17 orders, means the adapter
        // holds one item besides the rows. A page is therefore 15 rows, and the second page brings
        // the last 2.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 16);
        layout(list);
        // The newest first: the 17th order was 600 coins by WeChat.
        assertEquals("微信充值", text(list.getChildAt(1), R.id.payment_channel_name));
        assertEquals("+600", text(list.getChildAt(1), R.id.payment_channel_consume));

        pullUp(list, bill.findViewById(R.id.recycler_refresh_view));
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 18);
    }

    @Test
    public void theBillOutlivesARefreshDuringItsFirstLoadAFailedPageAndItsEnd() {
        UserInfoBean user = loginUser();
        // Sixteen orders make 15 rows on the first page and a single row on the last.
        paidRecharges(user, 16);
        ActivityController<RechargeBillActivity> opened;
        // The open and the pull-down drag both run while this thread holds the server object's
        // monitor. Anything the server does synchronized on itself waits until the block ends.
        synchronized (server()) { // the first page is still on its way when the user pulls down
            opened = open(RechargeBillActivity.class, new Intent(RuntimeEnvironment.getApplication(), RechargeBillActivity.class));
            // Dragging from y 10 to y 410 pulls the refresh view 400 pixels down.
            drag(opened.get().findViewById(R.id.recycler_refresh_view), 10, 410);
        }
        RechargeBillActivity bill = opened.get();
        RecyclerView list = bill.findViewById(R.id.recycler_refresh_container);
        View refresh = bill.findViewById(R.id.recycler_refresh_view);
        // The list must still end with exactly one first page, 15 rows plus the extra item, even
        // though a refresh began while that page was loading.
        waitFor("the first page under its header", () -> list.getAdapter().getItemCount() == 16);

        // A failed next-page request must leave the list at 16 items, so the following pull still
        // asks for page two.
        pullUpWhileRequestsFail(list, refresh);
        pullUp(list, refresh);
        // 17 = 16 orders as rows + the extra item.
        waitFor("the last page", () -> list.getAdapter().getItemCount() == 17);
        // Earlier toasts are cleared so that a count of zero refers to this last pull alone.
        ShadowToast.reset();
        pullUp(list, refresh); // the end: nothing more is asked for
        settle();
        assertEquals(0, ShadowToast.shownToastCount());

        // One more order brings the total to 17, but only a refresh from the top may show it.
        paidRecharges(user, 1);
        // The list is scrolled to the top and laid out so that the drag starts a pull-to-refresh
        // rather than a scroll.
        list.scrollToPosition(0);
        layout(list);
        drag(refresh, 10, 410);
        waitFor("the refreshed first page", () -> list.getAdapter().getItemCount() == 16);
        pullUp(list, refresh);
        // Reaching 18 shows that the refresh cleared the earlier end-of-list state, so paging
        // works again.
        waitFor("the new last page", () -> list.getAdapter().getItemCount() == 18);
    }

    @Test
    public void aUserWhoNeverRechargedSeesTheEmptyBill() {
        loginUser();
        RechargeMoneyActivity recharge = openRecharge(startMain());
        recharge.findViewById(R.id.common_bar_right_text).performClick();
        RechargeBillActivity bill = open(nextStarted(recharge, RechargeBillActivity.class));
        // An account with no orders gets the empty-bill text with the tips view shown, not an
        // empty list.
        waitFor("the empty bill", () -> "暂无充值记录".equals(text(bill, R.id.error_view_text))
                && bill.findViewById(R.id.show_view_tips).getVisibility() == View.VISIBLE);
    }

    // ------------------------------------------------------------------ payment results

    @Test
    public void aWeChatAnswerReachesTheAppAndAPaidOneRefreshesTheBalance() {
        UserInfoBean user = loginUser();
        MainActivity main = startMain();
        RechargeMoneyActivity recharge = openRecharge(main);
        RecyclerView amounts = recharge.findViewById(R.id.recharge_money_value);
        layout(amounts);
        // The third amount is ￥30, as the first test checks.
        amounts.getChildAt(2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        // The mistake: the user cancels in WeChat; the balance stays.
        pay(popup, "微信支付");
        // WXAPIFactory.answerPaid is still false here, so WeChat answers cancelled and the balance
        // stays at 0.
        answerFromWeChat(recharge);
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(recharge, R.id.me_money_value));

        WXAPIFactory.answerPaid = true;
        pay(popup, "微信支付");
        Intent answer = waitForStarted(recharge, WXPayEntryActivity.class);
        // The order is marked paid before the answer activity is created. The balance refresh
        // triggered by that answer therefore already finds the coins.
        assertTrue(server().payLastOrder(user.getUid())); // the payment provider's notice to the server
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
        // 3000 coins for ￥30 matches the 100 coins per yuan seen with ￥6 giving 600.
        waitFor("the new balance", () -> "3000".equals(text(recharge, R.id.me_money_value)));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ promotions

    @Test
    public void aGuestCopiesTheAccountNameAndIsSentToLoginToReceive() {
        MainActivity main = startMain();
        ActivityDetailActivity detail = openPromotion(main);
        assertEquals("新用户首充礼", text(detail, R.id.common_bar_title));
        assertEquals("立即领取", text(detail, R.id.btn_receive));

        // Copying the account name is available to guests; it puts the name on the clipboard and
        // confirms with a toast.
        detail.findViewById(R.id.btn_copy_wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例公众号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The mistake: receiving without an account.
        detail.findViewById(R.id.btn_receive).performClick();
        nextStarted(detail, LoginActivity.class);
        // A null latest popup means no payment popup was created at any point in this test.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aUserPaysThePromotionAndItClosesForThem() {
        MainActivity main = startMain();
        ActivityDetailActivity detail = openPromotion(main);
        // The user logs in only after the detail screen is open. The screen therefore learns of it
        // solely from the RxBus event posted on the next line.
        UserInfoBean user = loginUser();
        RxBus.get().post("user_login", RxBusFlag.UserLoginFlag.login); // as the login screen does
        waitFor("the user's coins", () -> "我的书币：0".equals(text(detail, R.id.user_coin)));

        detail.findViewById(R.id.btn_receive).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The promotion offers 1200 coins for ￥6, double the 600 of a plain recharge.
        assertEquals("￥6（1200书币）", text(popup.getContentView(), R.id.recharge_payment_amount));
        // The flag must be set before pay(), since the Alipay answer is decided when the order is
        // sent.
        AuthTask.answerPaid = true;
        pay(popup, "支付宝");
        payWhenOrdered(user); // the payment provider's notice to the server, before the app hears back
        // A paid promotion must relabel and disable the receive button, credit 1200 coins and
        // close the popup.
        waitFor("the closed promotion", () -> "仅限新用户参与".equals(text(detail, R.id.btn_receive)));
        assertEquals("我的书币：1200", text(detail, R.id.user_coin));
        assertFalse(detail.findViewById(R.id.btn_receive).isEnabled());
        assertFalse(popup.isShowing());
    }

    @Test
    public void receivingAnEndedPromotionOffersNoPayment() {
        loginUser();
        // Promotion id 2 is one the server reports as ended, so the screen shows the refusal as
        // soon as it loads.
        ActivityDetailActivity detail = open(ActivityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 2));
        waitFor("the refusal", () -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.btn_receive).performClick();
        // After the refusal, tapping receive must not even create a payment popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    // ------------------------------------------------------------------ helpers

    /** Mine tab -> money, as a user opens the recharge screen; waits for the amounts. */
    private RechargeMoneyActivity openRecharge(MainActivity main) {
        page(main, MineFragment.class).findViewById(R.id.mine_money).performClick();
        // open() builds the activity from the Intent that MainActivity started, so the screen
        // receives its real extras.
        RechargeMoneyActivity recharge = open(nextStarted(main, RechargeMoneyActivity.class));
        RecyclerView amounts = recharge.findViewById(R.id.recharge_money_value);
        // The helper returns only once all five amounts are in the adapter; callers still run
        // layout() before touching children.
        waitFor("the amounts", () -> amounts.getAdapter().getItemCount() == 5);
        return recharge;
    }

    /** The promotion as the main screen's promotion popup opens it (that popup is StartJobsTest's). */
    private ActivityDetailActivity openPromotion(MainActivity main) {
        ActivityDetailActivity detail = open(ActivityDetailActivity.createIntent(main, 1));
        // The tips view going to GONE is taken as the sign that the promotion has loaded.
        waitFor("the promotion", () -> detail.findViewById(R.id.show_view_tips).getVisibility() == View.GONE);
        return detail;
    }

    /** Picks the channel in the payment popup and confirms. */
    private static void pay(PopupWindow popup, String channel) {
        RadioGroup channels = popup.getContentView().findViewById(R.id.recharge_payment_channels);
        // The radio button whose label matches is clicked. If no label matches, none is clicked
        // and the confirm below uses whichever channel was already checked.
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (channel.equals(((TextView) channels.getChildAt(i)).getText().toString())) {
                channels.getChildAt(i).performClick();
            }
        }
        popup.getContentView().findViewById(R.id.recharge_payment_confirm).performClick();
    }

    private static void answerFromWeChat(Activity from) {
        // The WXPayEntryActivity is built from the Intent the screen started, then settle() lets
        // its result reach the screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, waitForStarted(from, WXPayEntryActivity.class)).create();
        settle();
    }

    private static Intent waitForStarted(Activity from, Class<? extends Activity> type) {
        // A one-element array carries the Intent out of the lambda, which can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            // getNextStartedActivity removes each Intent it returns, so started activities of
            // other types are dropped while waiting. The loop stops at the first Intent that
            // matches.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && type.getName().equals(intent.getComponent().getClassName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Marks the user's order paid at the server as soon as it exists, without letting the app run on. */
    private static void payWhenOrdered(UserInfoBean user) {
        // The loop polls every 20 ms for up to 10 seconds. It sleeps instead of idling the main
        // looper, so the app cannot handle the payment answer until the order is paid.
        long end = System.currentTimeMillis() + 10000;
        while (!server().payLastOrder(user.getUid())) {
            assertTrue("no order", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Recharge orders made and paid, amounts and channels in turn; the last one is the newest. */
    private static void paidRecharges(UserInfoBean user, int count) {
        for (int i = 0; i < count; i++) {
            // blockingFirst waits until the order exists, so payLastOrder pays the order just
            // made. Amounts cycle 1 to 4 and channels 1 to 3; for example, i = 5 gives amount 2
            // and channel 3.
            HttpManager.putPayment(0, 1 + i % 4, 1 + i % 3, null).blockingFirst();
            server().payLastOrder(user.getUid());
        }
    }
}
