/*
 * Runs IntroActivity under Robolectric, with RootBeer shadowed so the rooted check can be switched
 * on from the test. Each test checks where the chain of start checks sends the user: the
 * install-source alert, the permission agreement, the rooted alert, the phone-number alert, the
 * login screen Dragon, or finishing after a denial. A test sets up only what is needed to pass the
 * checks before the one it tests, starting from setUp's unrooted device.
 */
package com.Fentelio.FentelioBr;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start checks, each behind the one before it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRootBeer.class, instrumentedPackages = "com.scottyab.rootbeer")
public class IntroActivityTest {
    /**
     * The two phone permissions that noPhoneNumberStopsTheChain withdraws in the middle of the
     * chain.
     */
    static final String[] PHONE = {Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE};
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // rooted is a static field of the shadow, so it is cleared before each test. Otherwise the
        // rooted test would carry over into the tests that follow it.
        ShadowRootBeer.rooted = false;
        Start.device();
    }

    /**
     * Records the Play Store as the installer. Without it the intro stops at the install-source
     * alert.
     */
    static void installFromStore(Application app) {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    void agreeAndGrantAll() {
        // Marks the permission agreement as accepted, grants the listed permissions and gives the
        // device a line-1 number for the phone check.
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("PERMISSION_AGREEMENT", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821012345678");
    }

    /** Runs the intro (answering its permission request with a grant) and returns the screen it starts. */
    Intent runIntro() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // With no agreement or no installer, the intro starts its next screen without a permission
        // request, so there is nothing to answer.
        if (!app.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("PERMISSION_AGREEMENT", false)
                || app.getPackageManager().getInstallerPackageName(app.getPackageName()) == null) {
            return shadowOf(intro).getNextStartedActivity();
        }
        return Permissions.answer(intro, true);
    }

    static void assertAlert(Intent started, String message) {
        assertEquals(AlertActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(message, started.getStringExtra("message"));
    }

    @Test
    public void notInstalledFromTheStoreShowsTheInstallSourceAlert() {
        Intent started = runIntro();
        assertAlert(started, "Play 스토어를 통해 정식으로 다운 받지 않은 앱은 실행이 불가합니다. 앱 삭제 후 Play 스토어에서 다운 받아 주세요.");
    }

    @Test
    public void firstRunGoesToThePermissionAgreement() {
        installFromStore(app);
        Intent started = runIntro();
        assertEquals(PermissionAgreement.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void rootedDeviceGetsTheRootedAlert() {
        installFromStore(app);
        agreeAndGrantAll();
        ShadowRootBeer.rooted = true;
        assertAlert(runIntro(), "루팅된 휴대폰은 앱 실행이 불가합니다.");
    }

    @Test
    public void noPhoneNumberStopsTheChain() {
        installFromStore(app);
        agreeAndGrantAll();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The intro's next activity is the permission request. Building TedPermissionActivity from
        // it brings the request up without answering it.
        Robolectric.buildActivity(TedPermissionActivity.class, shadowOf(intro).getNextStartedActivity()).setup();
        // The phone permissions are withdrawn while the chain runs, so no number can be read.
        shadowOf(app).denyPermissions(PHONE);
        // Two seconds of main-looper time let the chain's later steps run while the phone
        // permissions are withdrawn.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertAlert(next, "전화번호를 불러올 수 없습니다.");
    }

    @Test
    public void passingEveryCheckOpensTheLoginScreen() {
        installFromStore(app);
        agreeAndGrantAll();
        Intent started = runIntro();
        assertEquals(Dragon.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsCloseTheIntro() {
        installFromStore(app);
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("PERMISSION_AGREEMENT", true).commit();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // After a denial the intro starts no further screen, so answer returns null.
        assertNull(Permissions.answer(intro, false));
        assertTrue(intro.isFinishing());
    }
}
