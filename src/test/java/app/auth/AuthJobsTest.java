package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import app.settings.AppSettings;

import authserver.AuthServer;

import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.ui.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

/** The account and device jobs against the auth server stand-in, from the running program. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    static String register(String password) throws Exception {
        String email = UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        AuthApi.sendEmailCode(email, "register");
        AuthApi.register(email, AuthServer.emailCode(email, "register"), password, password);
        return email;
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static LoginActivity loginScreen(Activity home) throws Exception {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void startUpVerifiesTheDeviceAndShowsTheNoticeOnce() throws Exception {
        AuthServer.start();
        AuthServer.notice = new JSONObject().put("notice_id", "n1").put("title", "公告").put("content", "欢迎").put("once", true);
        try {
            Screen.launch();
            Screen.await(() -> shownDialog() != null);
            assertEquals("设备验证成功", ShadowToast.getTextOfLatestToast());
            assertFalse(AuthManager.getDeviceState().getToken().isEmpty());
            assertTrue(Screen.texts(shownDialog().getWindow().getDecorView()).contains("欢迎"));
            shownDialog().dismiss();
            Screen.launch();
            Screen.await(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(null, shownDialog());
        } finally {
            AuthServer.notice = null;
        }
    }

    @Test
    public void loginFromTheLoginScreen() throws Exception {
        LoginActivity page = loginScreen(Screen.launch());
        String email = register("secret-1");
        // Empty fields are refused before any request.
        page.binding.stepAccount.performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        page.binding.account.setText(email);
        page.binding.password.setText("wrong-password");
        page.binding.stepAccount.performClick();
        Screen.await(() -> !page.inputLocked);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        page.binding.password.setText("secret-1");
        page.binding.stepAccount.performClick();
        Screen.await(() -> AuthManager.hasAccount() && !page.inputLocked);
        List<String> texts = Screen.texts(page);
        assertTrue(texts.toString(), texts.contains("已登录") && texts.contains(email));
    }
}
