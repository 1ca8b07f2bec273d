/*
 * Drives the two password paths that start from the login screen, Dragon: a first login that
 * forces a change, and a forgotten password reset through an SMS code. Both paths open
 * AlertPasswordChangeActivity from the intent Dragon starts, fill it in and hand its result back
 * to Dragon. Each then logs in with the new password to show it works. For the reset, the test
 * also logs in with the old password to show it no longer works.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static com.Fentelio.FentelioBr.Host.login;
import static com.Fentelio.FentelioBr.Host.next;
import static com.Fentelio.FentelioBr.Host.open;
import static com.Fentelio.FentelioBr.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;

/** Forced password change and forgotten password, then logging in with each password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Both accounts start on OLD and end on NEW.
     */
    private static final String OLD = "abcd1234!!", NEW = "newpass99!!";
    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = Host.reset();
        servers.gateway.addBranch("B200", "서초지점", "H0095");
    }

    /** Sends the change screen's result back to the login screen that asked for it. */
    private static void finish(Dragon dragon, Intent request, AlertPasswordChangeActivity screen) throws Exception {
        screen.findViewById(R.id.btnOk).performClick();
        // Waits until the screen is finishing, because its result code is only read after that.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The change screen is built on its own, so nothing routes its result to the Dragon that
        // asked for it; it is handed over here by hand.
        shadowOf(dragon).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    private static String started(Activity a) throws Exception {
        // Formats the next started activity as its short class name, a colon and its "message"
        // extra. When the main screen opens without a message this gives ".TabControll:null".
        Intent i = next(a);
        return i.getComponent().getShortClassName() + ":" + i.getStringExtra("message");
    }

    @Test
    public void firstLoginForcesAChange() throws Exception {
        // firstLogin makes the correct password lead to the change screen instead of the main
        // screen.
        servers.gateway.addAccount("hub10", OLD, 35, "B200", Host.PHONE).firstLogin = true;
        Dragon dragon = login("hub10", OLD);
        Intent request = next(dragon);
        assertTrue(request.getBooleanExtra("isFirstJoin", false));
        AlertPasswordChangeActivity screen = open(AlertPasswordChangeActivity.class, request);
        type(screen, R.id.currentPassword, OLD);
        type(screen, R.id.newPassword, NEW);
        type(screen, R.id.newPasswordConfirm, NEW);
        finish(dragon, request, screen);
        // The first-login toast also asks for a fresh login, which the next line performs.
        assertEquals("변경되었습니다. 다시 로그인 부탁드립니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(".TabControll:null", started(login("hub10", NEW)));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        servers.gateway.addAccount("hub11", OLD, 35, "B200", Host.PHONE);
        // Built directly rather than through login, since only the forgot button is needed.
        Dragon dragon = Robolectric.buildActivity(Dragon.class).setup().get();
        dragon.findViewById(R.id.loginForgetButton).performClick();
        Intent request = next(dragon);
        AlertPasswordChangeActivity screen = open(AlertPasswordChangeActivity.class, request);
        type(screen, R.id.idField, "hub11");
        screen.findViewById(R.id.btn_oksend).performClick();
        assertEquals(".AlertActivity:인증번호 요청 완료", started(screen));
        // The code is read back from the gateway as the last one sent for hub11.
        type(screen, R.id.authNumber, servers.gateway.lastSmsCode("hub11"));
        screen.findViewById(R.id.btn_auth).performClick();
        assertEquals(".AlertActivity:인증 완료되었습니다.", started(screen));
        type(screen, R.id.resetPassword, NEW);
        type(screen, R.id.resetPasswordConfirm, NEW);
        finish(dragon, request, screen);
        assertEquals("변경되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(".TabControll:null", started(login("hub11", NEW)));
        // After the reset the old password no longer logs in and brings up an alert instead.
        assertTrue(started(login("hub11", OLD)).startsWith(".AlertActivity:다른 로그인 정보를 1회"));
    }
}
