/*
 * Checks both answers to the app's permission request on PermissionAgreement. setUp ticks the
 * check box, which starts the permission library's screen, and each test answers it through
 * Permissions.answer. Only a grant stores PERMISSION_AGREEMENT in the "login" preferences. The
 * screen finishes on either answer.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The permission agreement. */
@RunWith(RobolectricTestRunner.class)
public class PermissionAgreementTest {
    PermissionAgreement screen;

    @Before
    public void setUp() {
        Start.device();
        screen = Robolectric.buildActivity(PermissionAgreement.class).setup().get();
        // This click starts the permission request that Permissions.answer reads back from the
        // screen.
        screen.findViewById(R.id.check).performClick();
    }

    boolean agreed() {
        // Reads false when the flag was never written, so an unset flag counts as not agreed.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .getBoolean("PERMISSION_AGREEMENT", false);
    }

    @Test
    public void grantingRecordsTheAgreementAndOpensTheLogin() {
        Intent next = Permissions.answer(screen, true);
        assertEquals(Dragon.class.getName(), next.getComponent().getClassName());
        assertTrue(agreed());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void denyingShowsTheToastAndCloses() {
        Permissions.answer(screen, false);
        assertEquals("모든 권한을 승인하셔야 안정적인 앱 사용이 가능하니 모두 승인 바랍니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(agreed());
        assertTrue(screen.isFinishing());
    }
}
