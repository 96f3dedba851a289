/*
 * Tests the paying screens and the sign-in rewards against the in-process server of
 * AppTestSupport. VIP tiers are bought through the VIP page, which opens the payment page, and
 * coins through the coin page. An Alipay payment is checked through log lines, the alert dialog
 * and Home's broadcast receiver; a WeChat payment is checked through the order query sent on
 * resume. Signed days are written straight into the server's user record before the sign-in
 * calendar and the phone-credit page load them. Server records are copied under the state's lock,
 * and the main looper is idled between clicks so posted work runs.
 */
package chat.appointment.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;
import chat.appointment.play.Zimui.activity.ZimBindPhoneActivity;
import chat.appointment.play.Zimui.activity.ZimCoinActivity;
import chat.appointment.play.Zimui.activity.ZimEnsurePayActivity;
import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimReturnDescActivity;
import chat.appointment.play.Zimui.activity.ZimSignInActivity;
import chat.appointment.play.Zimui.activity.ZimTelFeeActivity;
import chat.appointment.play.Zimui.activity.ZimVIPActivity;
import chat.appointment.play.Zimutils.SpUtils;

/** Money: buying VIP and coins (Alipay, WeChat), the sign-in calendar, the phone-credit reward. */
public class MoneyTest extends AppTestSupport {

    /** Lets ButterKnife's click guard re-arm (its post is lost if the looper is reset first). */
    /** From the VIP page, chooses the diamond tier and returns the payment page it opens. */
    private Activity diamondPayPage() {
        // Clicking the diamond tier starts the payment page; follow opens the screen the VIP page
        // started, whose text must show the tier's price of 139.00.
        Activity vip = launch(ZimVIPActivity.class, new Intent(app, ZimVIPActivity.class));
        view(vip, R.id.diamond_vip).performClick();
        Activity pay = follow(vip);
        assertTrue(texts(pay.getWindow().getDecorView()).contains("￥139.00"));
        return pay;
    }

    /**
     * A log item matches when its tag is the given one and its message starts with the given
     * prefix; this is how progress on background payment threads is seen.
     */
    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    private List<Map<String, String>> records(String kind) {
        synchronized (server.state()) {
            List<Map<String, String>> list = server.state().records.get(kind);
            // A missing kind gives an empty list. The copy, made under the lock, lets the caller
            // use it without holding the lock while the server keeps adding records.
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** Signs the user in on the server for the last n days, today included. */
    private void signedDays(long userid, int n) {
        Calendar c = Calendar.getInstance();
        synchronized (server.state()) {
            // c steps back one day after each add, so n = 3 records today, yesterday and the day
            // before in yyyy-MM-dd form.
            for (int i = 0; i < n; i++, c.add(Calendar.DAY_OF_MONTH, -1)) {
                server.user(userid).signDays.add(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            }
        }
    }

    @Test
    public void vipWithAlipayUnpaidCreatesTheOrderAndLeavesVipAtZero() throws Exception {
        long userid = signIn(0, 0);
        Activity pay = diamondPayPage();
        view(pay, R.id.ll_zhifubao).performClick();
        // the payment thread reports the payment just after Alipay answers
        waitUntil("Alipay's answer", () -> logged("MobclickAgent", "onEvent __submit_payment"));
        // Idling afterwards runs what the payment thread posted to the main thread before the
        // page's state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Store.Order order = server.state().orders.get(0);
        // Joining user, pay type, subject and amount checks the whole order in one assertion.
        assertEquals(userid + "/ali/钻石会员/139.00", order.userid + "/" + order.payType + "/" + order.subject + "/" + order.amount);
        // With no paid result, neither the local VIP level nor the server's changes, and the
        // payment page stays open without starting another screen.
        assertEquals(0, SpUtils.getInt(app, "vip", 0));
        assertEquals(0, server.user(userid).vip);
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void vipWithAlipayPaidBroadcastsAndHomeStoresTheTier() throws Exception {
        long userid = signIn(0, 0);
        // Home must be running so its pay receiver is registered before the payment succeeds.
        launch(ZimHomeActivity.class, new Intent(app, ZimHomeActivity.class));
        Activity pay = diamondPayPage();
        // PayTask is given this result for its next payment, so this payment is reported as paid.
        PayTask.setNextResultForTest("9000");
        view(pay, R.id.ll_zhifubao).performClick();
        // pay.reportsucc (extra pay = tier) reaches Home's receiver, which stores vip itself
        waitUntil("vip stored by Home's pay receiver", () -> SpUtils.getInt(app, "vip", 0) == 1);
        assertEquals("支付成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // On success the payment page starts Home and finishes itself.
        assertEquals(ZimHomeActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isFinishing());
        assertEquals(0, server.user(userid).vip);   // the server only learns it from Alipay
    }

    @Test
    public void coinsWithWechatSendTheOrderAndTheQueryAnswersNotPaid() throws Exception {
        long userid = signIn(0, 100);
        // The controller is kept so the page can be destroyed at the end.
        ActivityController<ZimCoinActivity> coinPage = Robolectric.buildActivity(ZimCoinActivity.class,
                new Intent(app, ZimCoinActivity.class)).setup();
        ZimCoinActivity coin = coinPage.get();
        waitUntil("the balance", () -> "100".equals(((TextView) view(coin, R.id.coin_num)).getText().toString()));
        // The 9000-coin option opens the payment page at 99.00, the amount checked below.
        view(coin, R.id.select_9000).performClick();
        ActivityController<ZimEnsurePayActivity> pay = Robolectric.buildActivity(ZimEnsurePayActivity.class,
                shadowOf(coin).getNextStartedActivity()).setup();
        assertTrue(texts(pay.get().getWindow().getDecorView()).contains("￥99.00"));
        view(pay.get(), R.id.ll_weixin).performClick();
        // A non-zero stored WeChat order id shows the order call has returned.
        waitUntil("the WeChat order", () -> SpUtils.getLong(app, "WXorderid", 0L) != 0L);
        Store.Order order = server.state().orders.get(0);
        assertEquals("wx/9000/99.00", order.payType + "/" + order.coinAmount + "/" + order.amount);

        pay.pause().resume();   // back from WeChat (no WeChat app: nothing paid): the order is queried
        waitUntil("api/wx/pay/query", () -> !records("wxPayQuery").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The query names the same order id the server created, sent as a string.
        assertEquals(order.orderid + "", records("wxPayQuery").get(0).get("orderid"));
        // After a query that answers not paid, the stored order id is cleared back to 0, the
        // balance stays at 100 and the page stays open.
        assertEquals(0L, SpUtils.getLong(app, "WXorderid", 0L));
        assertFalse(pay.get().isFinishing());
        assertEquals(100, server.user(userid).coin);
        // Destroying the page keeps its static selection from reaching later tests.
        coinPage.destroy();   // leaving the coin page clears its static selectingAmount
    }

    @Test
    public void theSignInCalendarShowsTheServersSignedDays() throws Exception {
        // One signed day, today, makes both the month count and the run of consecutive days 1.
        signedDays(signIn(0, 0), 1);
        Activity signIn = launch(ZimSignInActivity.class, new Intent(app, ZimSignInActivity.class));
        TextView month = view(signIn, R.id.signInCurMon);
        waitUntil("the calendar", () -> month.getText().length() > 0);
        assertEquals("本月签到天数1天", month.getText().toString());
        assertEquals("您已经连续签到1天", ((TextView) view(signIn, R.id.signInNum)).getText().toString());
        // Each calendar cell has an id named "sign_d" plus the day of the month; on the 7th that
        // is sign_d7, and it must show the signed text.
        int today = app.getResources().getIdentifier("sign_d" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                "id", app.getPackageName());
        assertEquals("已签到", ((TextView) view(signIn, today)).getText().toString());
    }

    @Test
    public void thePhoneCreditShowsTheRewardAndClaimingSendsThePhone() throws Exception {
        // VIP level 2 with 20 signed days reaches the reward's threshold, shown as 20/20.
        signedDays(signIn(2, 0), 20);
        Activity telFee = launch(ZimTelFeeActivity.class, new Intent(app, ZimTelFeeActivity.class));
        TextView level = view(telFee, R.id.sign_level);
        waitUntil("the reward", () -> level.getText().toString().equals("您已连续签到（20/20）"));
        ((EditText) view(telFee, R.id.phone)).setText("13800000000");
        view(telFee, R.id.tel_obtain).performClick();
        // The claim sends the phone number to the server and stores it locally; the button then
        // shows the claimed text.
        waitUntil("api/telfee/obtain", () -> !records("telfeeObtain").isEmpty());
        assertEquals("13800000000", records("telfeeObtain").get(0).get("phone"));
        assertEquals("13800000000", SpUtils.getString(app, "UserPhoneNumber", ""));
        assertEquals("已领取", ((TextView) view(telFee, R.id.tel_obtain)).getText().toString());

        // Idling runs what the last click left posted, so the next click is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        view(telFee, R.id.return_desc).performClick();
        assertEquals(ZimReturnDescActivity.class.getName(),
                shadowOf(telFee).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePhoneCreditNeedsTwentyDaysAndAPhoneNumber() throws Exception {
        long userid = signIn(2, 0);
        // At 19 of 20 days the claim button does nothing: its text stays unchanged.
        signedDays(userid, 19);
        Activity early = launch(ZimTelFeeActivity.class, new Intent(app, ZimTelFeeActivity.class));
        waitUntil("the reward", () -> ((TextView) view(early, R.id.sign_level)).getText().toString().contains("19/20"));
        ((EditText) view(early, R.id.phone)).setText("13800000000");
        view(early, R.id.tel_obtain).performClick();
        assertEquals("领取", ((TextView) view(early, R.id.tel_obtain)).getText().toString());

        // Writing the last 20 days again covers the day that was missing, so a newly opened page
        // shows 20/20.
        signedDays(userid, 20);
        Activity due = launch(ZimTelFeeActivity.class, new Intent(app, ZimTelFeeActivity.class));
        waitUntil("the reward", () -> ((TextView) view(due, R.id.sign_level)).getText().toString().contains("20/20"));
        view(due, R.id.tel_obtain).performClick();
        // With the phone field left empty, the claim stops at a toast and sends nothing to the
        // server.
        assertEquals("您还没有输入手机号码", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(records("telfeeObtain").isEmpty());
    }

    @Test
    public void bindingAPhoneKeepsOnlyAnElevenDigitNumber() {
        Activity bind = launch(ZimBindPhoneActivity.class, new Intent(app, ZimBindPhoneActivity.class));
        EditText phone = view(bind, R.id.phone);
        // A seven-digit number is rejected with a toast and nothing is stored; an eleven-digit one
        // is stored, confirmed and closes the page.
        phone.setText("1380000");
        view(bind, R.id.bind_phone_ok).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtils.getString(app, "UserPhoneNumber", ""));

        shadowOf(Looper.getMainLooper()).idle();
        phone.setText("13800000000");
        view(bind, R.id.bind_phone_ok).performClick();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000000", SpUtils.getString(app, "UserPhoneNumber", ""));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void aFailedOrderCallCreatesNoOrderAndPaysNothing() throws Exception {
        signIn(0, 0);
        Activity pay = diamondPayPage();
        int closed;
        // Port 0 asks the system for a free port on loopback; closing the socket at the end of try
        // leaves that port with no listener.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        // Pointing the https proxy port at that closed port makes the order call fail, so the page
        // logs the error and creates no order.
        System.setProperty("https.proxyPort", String.valueOf(closed));   // the payment server is unreachable
        view(pay, R.id.ll_zhifubao).performClick();
        waitUntil("the failed call", () -> logged("EnsurePayActivity", "http request error"));
        assertTrue(server.state().orders.isEmpty());
        assertEquals(0, SpUtils.getInt(app, "vip", 0));
        assertFalse(pay.isFinishing());
    }
}
