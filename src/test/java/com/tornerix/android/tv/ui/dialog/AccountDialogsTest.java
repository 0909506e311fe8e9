/*
 * Drives the login screen's account dialogs under Robolectric against AuthServer: registration,
 * password reset and change, recharge-card redemption, and buying a membership through an order QR
 * code. Small helpers fetch the latest showing dialog, wait for a text in it, and pick out its
 * fields and QR image. openPurchase chains them: it starts the server with sales enabled,
 * registers through the dialog, binds the device, then opens the purchase dialog. Results are read
 * from the latest toast and from AuthManager and AppSettings state, so each step waits with
 * Screen.await or idles the main looper before it asserts.
 */
package com.tornerix.android.tv.ui.dialog;

import static com.tornerix.android.tv.Accounts.fill;
import static com.tornerix.android.tv.Accounts.sendCode;
import static com.tornerix.android.tv.Screen.all;
import static com.tornerix.android.tv.Screen.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.auth.AuthManager;
import app.auth.PendingOrder;
import app.settings.AppSettings;

import authserver.AuthServer;

import com.tornerix.android.tv.Accounts;
import com.tornerix.android.tv.Accounts.Answer;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The account and membership dialogs, opened from the login screen against the auth server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {

    /**
     * Only the most recent toast is returned, so each refusal must be asserted before the next
     * click can replace it.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fails at once if Robolectric recorded no dialog or the latest one has already closed, rather
     * than letting a later lookup fail on a dismissed window.
     */
    static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Waits until the dialog shows the text; on a time-out the assertion names what it shows. */
    static void awaitText(Dialog dialog, String text) throws Exception {
        try {
            // Screen.texts yields a list, so contains needs a whole text element equal to the
            // string, not a substring of one.
            Screen.await(() -> Screen.texts(dialog.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            // The rethrown message lists what the dialog does show and the last toast, so a
            // failure reveals whether an error toast took the place of the expected text.
            throw new AssertionError(text + " not in " + Screen.texts(dialog.getWindow().getDecorView()) + ", last toast " + toast());
        }
    }

    /**
     * T is fixed by the caller's assignment and is not checked here, so a view of another type
     * fails with ClassCastException at the call site.
     */
    static <T extends View> T view(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /**
     * The QR image is matched by its content description; String.valueOf turns a missing
     * description into "null", which never matches, and the method throws if no image matches.
     */
    static ImageView qr(Dialog dialog) {
        for (ImageView view : all(dialog.getWindow().getDecorView(), ImageView.class, new ArrayList<>())) {
            if ("支付宝订单二维码".contentEquals(String.valueOf(view.getContentDescription()))) return view;
        }
        throw new AssertionError("no QR code");
    }

    /**
     * Tests index this list by position, so the fields' order as Screen.all collects it is part of
     * what they depend on.
     */
    static List<EditText> fields(Dialog dialog) {
        return all(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<>());
    }

    /**
     * The first eight characters of a random UUID give a fresh address on each run, so a new
     * registration does not clash with an account made earlier.
     */
    static String registerThroughTheDialog(LoginActivity page, String password) throws Exception {
        String email = UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        Accounts.registerThroughTheDialog(page, email, password);
        return email;
    }

    /**
     * Binds this device to the logged-in account as the play check does: a device login with the
     * account, then the member status (which then reports the device bound).
     */
    static void bindDevice() throws Exception {
        // The device login must finish before the user refresh, because the user refresh is what
        // reports the device as bound.
        Answer device = new Answer();
        AuthManager.requestStateRefresh(device);
        Screen.await(() -> device.done);
        Answer user = new Answer();
        AuthManager.refreshUser(user);
        Screen.await(() -> user.done);
        // Checks the device error first and the user error only if the device step succeeded, so
        // an earlier failure is not hidden by a later one.
        assertEquals(null, device.error == null ? user.error : device.error);
        assertTrue(AuthManager.isMemberNow());
    }

    /** A new account's login screen with the device bound and sales open; its purchase dialog, opened, shows the plans. */
    static LoginActivity openPurchase() throws Exception {
        // The server is started before its system flags are set, and the flags must be in place
        // before the login screen loads.
        AuthServer.start();
        AuthServer.system.put("sales_enabled", true).put("provider_enabled", true);
        LoginActivity page = Accounts.loginScreen();
        registerThroughTheDialog(page, "secret-1");
        bindDevice();
        Screen.click(page.binding.openRecovery);
        // Waiting for the plan prompt means the plans have loaded before the caller picks one.
        awaitText(shown(), "选择套餐后将生成本订单专属支付宝二维码。");
        return page;
    }

    @Test
    public void registerThroughTheDialogAndItsRefusals() throws Exception {
        LoginActivity page = Accounts.loginScreen();
        // The stepCard row opens the registration form.
        Screen.click(page.binding.stepCard);
        Dialog form = shown();
        // These views are looked up by raw resource ids, which must match the generated R values
        // of the build.
        TextView send = view(form, 2131428114);
        TextView submit = view(form, 2131428165);
        // A malformed address is refused by the send button with a toast.
        fill(form, "not-an-email");
        send.performClick();
        assertEquals("请输入正确的邮箱地址", toast());
        String email = UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // sendCode sends a code for the "register" purpose and returns the code that was issued.
        String code = sendCode(form, email, "register");
        assertEquals("验证码已发送，请查收邮箱", toast());
        // The send button counts down 60 s before it may send again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After the countdown the button changes its label and is enabled again.
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isEnabled());
        // The checks run in a fixed order: a five-digit code is refused first, then a
        // five-character password (outside 6 to 64), then mismatched passwords, and only a form
        // that passes all of them registers.
        fill(form, email, "12345", "secret-1", "secret-1");
        submit.performClick();
        assertEquals("请输入 6 位邮箱验证码", toast());
        fill(form, email, code, "12345", "12345");
        submit.performClick();
        assertEquals("密码须为 6-64 位", toast());
        fill(form, email, code, "secret-1", "secret-2");
        submit.performClick();
        assertEquals("两次输入的密码不一致", toast());
        fill(form, email, code, "secret-1", "secret-1");
        submit.performClick();
        // Both conditions are needed, because the account is stored before the form closes.
        Screen.await(() -> AuthManager.hasAccount() && !form.isShowing());
        assertEquals("注册并登录成功", toast());
        List<String> texts = Screen.texts(page);
        // The page texts are passed as the assertion message so a failure shows what the screen
        // displayed.
        assertTrue(texts.toString(), texts.contains("已登录") && texts.contains(email));
    }

    @Test
    public void resetPasswordLogsIn() throws Exception {
        LoginActivity page = Accounts.loginScreen();
        // The account is created without the dialog, so the reset form under stepDevice is the
        // only dialog this test opens.
        String email = Accounts.register("secret-1");
        Screen.click(page.binding.stepDevice);
        Dialog form = shown();
        String code = sendCode(form, email, "reset");
        fill(form, email, code, "secret-9", "secret-9");
        ((TextView) view(form, 2131428165)).performClick();
        Screen.await(() -> AuthManager.hasAccount() && !form.isShowing());
        assertEquals("密码已重置，登录成功", toast());
        assertTrue(Screen.texts(page).contains("已登录"));
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        LoginActivity page = Accounts.loginScreen();
        String email = registerThroughTheDialog(page, "secret-1");
        Screen.click(page.binding.stepUser);
        Dialog dialog = shown();
        List<EditText> fields = fields(dialog);
        TextView submit = button(dialog, "确认修改");
        // A three-character current password fails the 6 to 64 length check before anything is
        // sent.
        fields.get(0).setText("123");
        submit.performClick();
        assertEquals("请输入 6-64 位当前密码", toast());
        // A new password equal to the current one is refused, and then a confirmation that differs
        // from the new password.
        fields.get(0).setText("secret-1");
        fields.get(1).setText("secret-1");
        submit.performClick();
        assertEquals("新密码不能与当前密码相同", toast());
        fields.get(1).setText("secret-2");
        fields.get(2).setText("secret-3");
        submit.performClick();
        assertEquals("两次输入的新密码不一致", toast());
        fields.get(2).setText("secret-2");
        submit.performClick();
        Screen.await(() -> !dialog.isShowing());
        assertEquals("密码已修改", toast());
        assertTrue(AuthManager.hasAccount());
        // The test waits for loggingOut to clear, so a new login does not overlap the logout still
        // in progress.
        Screen.click(page.binding.logout);
        Screen.await(() -> !AuthManager.hasAccount() && !page.loggingOut);
        // Logging in with the new password proves the change reached the server.
        Accounts.loggedIn(page, email, "secret-2");
        assertTrue(Screen.texts(page).contains("已登录"));
    }

    @Test
    public void redeemAnIssuedCardRetriedAfterALostAnswer() throws Exception {
        AuthServer.start();
        // Card redemption has to be enabled on the server before the dialog opens.
        AuthServer.system.put("card_redeem_enabled", true);
        LoginActivity page = Accounts.loginScreen();
        registerThroughTheDialog(page, "secret-1");
        bindDevice();
        Screen.click(page.binding.redeemSubscription);
        // The dialog is only picked up after the main looper runs whatever the click queued.
        Screen.idle();
        Dialog dialog = shown();
        EditText code = fields(dialog).get(0);
        TextView redeem = button(dialog, "立即兑换");
        redeem.performClick();
        assertEquals("请输入充值卡码", toast());
        // A code of two five-letter groups is refused locally, and the button stays enabled
        // because no request was started.
        code.setText("ABCDE-ABCDE");
        redeem.performClick();
        assertEquals("请输入有效充值卡码", toast());
        assertTrue(redeem.isEnabled());
        // A well-formed code the server does not know is refused, and its recovery record dropped.
        code.setText("ABCDEFGHJKLMNPQRSTUVWXYZ23");
        redeem.performClick();
        Screen.await(() -> redeem.isEnabled());
        assertEquals("卡密无效或已使用", toast());
        // A definite refusal leaves no pending redemption behind to retry.
        assertTrue(AppSettings.getPendingRedemption().isEmpty());
        String card = AuthServer.issueCard(30);
        // Typed in lower case with dashes and spaces, as printed on the card.
        code.setText((card.substring(0, 5) + "-" + card.substring(5, 10) + " " + card.substring(10)).toLowerCase());
        // The server credits the card but its answer is lost: the retry with the same request id gets the first result.
        AuthServer.loseNextAnswer = "/membership_card_redeem";
        redeem.performClick();
        Screen.await(() -> redeem.isEnabled());
        assertEquals("兑换结果未确认，请使用原卡码重试", toast());
        // The pending redemption is kept after the lost answer, so the next click retries with the
        // same request.
        assertFalse(AppSettings.getPendingRedemption().isEmpty());
        redeem.performClick();
        // Either ending counts as success: the dialog closes, or it stays open on the
        // retry-refresh label with its button enabled.
        Screen.await(() -> !dialog.isShowing() || redeem.getText().toString().equals("重试刷新权益") && redeem.isEnabled());
        assertEquals("充值卡兑换成功，会员权益已刷新", toast());
        assertTrue(AppSettings.getPendingRedemption().isEmpty());
        assertTrue(AuthManager.getStoredUser().vip);
        assertTrue(Screen.texts(page).toString(), Screen.texts(page).contains("会员可播放"));
    }

    @Test
    public void buyMembershipWithAnOrderQrCode() throws Exception {
        LoginActivity page = openPurchase();
        Dialog dialog = shown();
        // The yearly plan is only looked up here; the test picks the monthly plan.
        button(dialog, "年度会员");
        button(dialog, "月度会员").performClick();
        awaitText(dialog, "请使用支付宝扫码支付，支付后自动开通。");
        assertTrue(qr(dialog).getVisibility() == View.VISIBLE && qr(dialog).getDrawable() != null);
        // The order number is read from the pending order saved in AppSettings, the same record
        // that a reopened dialog restores.
        String orderNo = PendingOrder.parse(AppSettings.getPendingOrder()).orderNo;
        assertFalse(orderNo.isEmpty());
        // The order is polled and stays unpaid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitText(dialog, "请使用支付宝扫码支付，支付后自动开通。");
        assertFalse(AuthManager.getStoredUser().vip);
        // The recent orders list shows it as pending.
        button(dialog, "最近订单").performClick();
        // The recent-orders list opens as a new dialog, so the test waits until the latest dialog
        // is no longer the purchase one.
        Screen.await(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog recent = shown();
        // A row shows an ellipsis, the last eight characters of the order number, two spaces and
        // the status; an order ending "12345678" would read "…12345678  待支付 / 待入账".
        assertTrue(Screen.texts(recent.getWindow().getDecorView()).toString(), Screen.texts(recent.getWindow().getDecorView()).contains("…" + orderNo.substring(orderNo.length() - 8) + "  待支付 / 待入账"));
        recent.dismiss();
        // A dialog opened again restores the pending order: a new pick asks for that first.
        dialog.dismiss();
        Screen.click(page.binding.openRecovery);
        Dialog again = shown();
        awaitText(again, "选择套餐后将生成本订单专属支付宝二维码。");
        button(again, "月度会员").performClick();
        awaitText(again, "存在未完成订单，请点击恢复订单");
        button(again, "恢复/刷新订单").performClick();
        awaitText(again, "请使用支付宝扫码支付，支付后自动开通。");
        assertEquals(View.VISIBLE, qr(again).getVisibility());
        // After the server marks the order paid, three seconds of looper time let the next poll
        // see it and close the dialog.
        AuthServer.markPaid(orderNo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screen.await(() -> !again.isShowing());
        assertEquals("会员已开通", toast());
        assertTrue(AuthManager.getStoredUser().vip);
        assertTrue(AuthManager.getDeviceState().isPlaybackAllowed());
        assertTrue(Screen.texts(page).toString(), Screen.texts(page).contains("会员可播放"));
    }

    @Test
    public void anExpiredOrderClosesAndThePlansShowAgain() throws Exception {
        openPurchase();
        Dialog dialog = shown();
        // This order may be paid for a second only.
        AuthServer.orderSeconds = 1;
        button(dialog, "月度会员").performClick();
        awaitText(dialog, "请使用支付宝扫码支付，支付后自动开通。");
        // The short lifetime applies only to the order just created; it is restored so the second
        // order stays payable.
        AuthServer.orderSeconds = 900;
        String orderNo = PendingOrder.parse(AppSettings.getPendingOrder()).orderNo;
        // Idling the looper advances only Robolectric's clock, so a real one-second sleep is
        // needed for the order to outlive its lifetime on the server.
        Thread.sleep(1000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitText(dialog, "订单已结束，如已付款请联系客服。");
        assertEquals(View.GONE, qr(dialog).getVisibility());
        // A closed order can no longer be marked paid.
        assertFalse(AuthServer.markPaid(orderNo));
        // The plans show again, and a new order gets its own QR code.
        button(dialog, "重新选择套餐").performClick();
        awaitText(dialog, "选择套餐后将生成本订单专属支付宝二维码。");
        button(dialog, "年度会员").performClick();
        awaitText(dialog, "请使用支付宝扫码支付，支付后自动开通。");
        assertEquals(View.VISIBLE, qr(dialog).getVisibility());
        // The second order must have its own number, not reuse the expired one.
        assertFalse(orderNo.equals(PendingOrder.parse(AppSettings.getPendingOrder()).orderNo));
    }
}
