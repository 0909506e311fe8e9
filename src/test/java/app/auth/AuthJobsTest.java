/*
 * Runs the account and device jobs through the real screens under Robolectric, against a local
 * AuthServer whose public static switches shape its answers (notice, lost answers, published
 * update, discovery host). The tests see results only through toasts, shown dialogs, view texts
 * and AuthManager or AppSettings state, and wait with Screen.await for background work. Any switch
 * a test sets is reset in a finally block, so the next test meets a default server.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.settings.AppSettings;

import authserver.AuthServer;
import authserver.DiscoveryPage;

import com.github.catvod.utils.b_2;

import com.tornerix.android.tv.Accounts;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.ui.activity.LoginActivity;

import org.json.JSONObject;

import task.TaskCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The account and device jobs against the auth server stand-in, from the running program. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    /**
     * Returns the latest dialog only while it is still showing, so a dismissed dialog reads as
     * null rather than as the stale one.
     */
    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void startUpVerifiesTheDeviceAndShowsTheNoticeOnce() throws Exception {
        AuthServer.start();
        // The once flag means the notice may appear a single time: after it is dismissed, the
        // second start must show no dialog.
        AuthServer.notice = new JSONObject().put("notice_id", "n1").put("title", "公告").put("content", "欢迎").put("once", true);
        try {
            Screen.launch();
            Screen.await(() -> shownDialog() != null);
            assertEquals("设备验证成功", ShadowToast.getTextOfLatestToast());
            // A non-empty token shows that the verification stored the device state, not only that
            // it toasted.
            assertFalse(AuthManager.getDeviceState().getToken().isEmpty());
            assertTrue(Screen.texts(shownDialog().getWindow().getDecorView()).contains("欢迎"));
            shownDialog().dismiss();
            Screen.launch();
            // Each start also reports the empty VOD config ("点播配置为空").
            Screen.await(() -> ShadowToast.shownToastCount() == 4);
            assertEquals(null, shownDialog());
        } finally {
            AuthServer.notice = null;
        }
    }

    @Test
    public void loginFromTheLoginScreen() throws Exception {
        LoginActivity page = Accounts.loginScreen();
        String email = Accounts.register("secret-1");
        // Empty fields are refused before any request.
        Screen.click(page.binding.stepAccount);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // A wrong password reaches the server, and its refusal shows as a toast.
        Accounts.login(page, email, "wrong-password");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        Accounts.loggedIn(page, email, "secret-1");
        List<String> texts = Screen.texts(page);
        // The list of texts is the failure message, so a failed check shows what the screen held.
        assertTrue(texts.toString(), texts.contains("已登录") && texts.contains(email));
    }

    @Test
    public void logoutRetriedAfterALostAnswerAndALogoutCutOffResumedAtTheNextStart() throws Exception {
        String email = Accounts.register("secret-1");
        LoginActivity page = Accounts.loggedIn(email, "secret-1");
        // The server unbinds the device but its answer is lost: the retry with the same logout id gets the first result.
        AuthServer.loseNextAnswer = "/logout";
        Screen.click(page.binding.logout);
        Screen.await(() -> !page.loggingOut);
        // The lost answer leaves the account in place with the device binding still pending, so
        // the logout is unconfirmed.
        assertTrue(AuthManager.hasAccount() && AuthManager.isDeviceBindingPending());
        Screen.click(page.binding.logout);
        Screen.await(() -> !AuthManager.hasAccount() && !page.loggingOut);
        assertTrue(Screen.texts(page).contains("未登录"));
        // A completed logout also empties the stored token.
        assertEquals("", AppSettings.getToken());
        // A logout whose request was written but never sent is finished by the next start.
        Accounts.loggedIn(email, "secret-1");
        assertTrue(AuthManager.createLogoutRequest(new TaskCallback(21), false) != null);
        // Clears the in-progress flag, as a fresh process would start with it clear, so only the
        // stored pending logout carries over to the next start.
        AuthManager.operationInProgress = false;
        Screen.launch();
        Screen.await(() -> !AuthManager.hasAccount() && AppSettings.getPendingLogout().isEmpty());
    }

    @Test
    public void playAuthorizationStatusRefreshAndRevocation() throws Exception {
        // Before any login the check answers code 2; below, a non-member gets 4, a member 1, and a
        // device the operator unbound gets 3.
        assertEquals(2, Accounts.check(Screen.launch()).code);
        String email = Accounts.register("secret-1");
        LoginActivity page = Accounts.loggedIn(email, "secret-1");
        PlayAuthResult refused = Accounts.check(page);
        assertEquals(4, refused.code);
        assertEquals("会员未开通或已到期，请先开通会员", refused.message);
        Accounts.member();
        assertTrue(AuthManager.getStoredUser().vip);
        assertEquals(1, Accounts.check(page).code);
        // The operator unbinds the device: the next check logs out and the login screen shows it.
        AuthServer.unbindDevice(AuthManager.getInstallationId());
        assertEquals(3, Accounts.check(page).code);
        Screen.await(() -> Screen.texts(page).contains("未登录"));
    }

    @Test
    public void updateWithAWrongChecksumOffersARetry() throws Exception {
        AuthServer.start();
        // The checksum published here does not match the package, so the download must fail its
        // check.
        AuthServer.publishUpdate(new byte[4096], 203, "2.03", "00".repeat(32));
        try {
            Screen.launch();
            Screen.await(() -> shownDialog() != null);
            assertTrue(Screen.texts(shownDialog().getWindow().getDecorView()).contains("发现新版本 2.03"));
            ((androidx.appcompat.app.AlertDialog) shownDialog()).getButton(-1).performClick();
            Screen.await(() -> Screen.texts(shownDialog().getWindow().getDecorView()).contains("更新包安全校验失败"));
            assertTrue(Screen.texts(shownDialog().getWindow().getDecorView()).contains("重试"));
        } finally {
            // Clears the published update so that later starts find none.
            AuthServer.upgrade = null;
        }
    }

    @Test
    public void hostFallbackAndDiscovery() throws Exception {
        Screen.launch();
        String email = Accounts.register("secret-1");
        // A stored host that does not answer is tried first; a successful login then clears the
        // stored override to empty.
        b_2.u("auth_base_url", "https://old.tornerix.test/api.php/vodapp");
        assertEquals(email, AuthApi.login(email, "secret-1").getUser().name);
        assertEquals("", b_2.l("auth_base_url", ""));
        // The built-in host is gone: the host that the discovery page publishes answers instead.
        String builtIn = System.getProperty("hsjtv.base_url");
        String mirror = Screen.builtInHostGone();
        try {
            assertEquals(email, AuthApi.login(email, "secret-1").getUser().name);
            // The discovered host is stored, so later requests go to it directly.
            assertEquals(mirror, b_2.l("auth_base_url", ""));
        } finally {
            // Restores the built-in host, stops the discovery page and drops the cached discovery
            // state, so other tests see the default hosts.
            System.setProperty("hsjtv.base_url", builtIn);
            DiscoveryPage.stop();
            AuthApi.discoveryState = null;
        }
    }
}
