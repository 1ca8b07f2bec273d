/*
 * Checks that LocationIO round-trips the "login" and "setup" settings through SharedPreferences.
 * It sets fields on the UserData singleton and on static Data fields, then saves both groups. It
 * clears everything to mimic a restart, loads both groups back and compares each field.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;

import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.util.LocationIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** What LocationIO saves loads back into the same fields after a restart, the password encrypted. */
@RunWith(RobolectricTestRunner.class)
public class LocationIOTest {
    @Test
    public void savedSettingsLoadBack() {
        Context context = RuntimeEnvironment.getApplication();
        UserData user = UserData.getInstance();
        user.loginId = "branch01";
        user.password = "비밀번호Pw!23";
        user.saveLoginId = true;
        Data.soundChoice = 30;
        Data.fontSize = 21;
        Data.panelMode = true;
        LocationIO.saveSettings(context, "login");
        LocationIO.saveSettings(context, "setup");

        // The stored password is read raw under USER_PWD_E. It must not contain the typed tail
        // "Pw!23", so it was not written as typed.
        String stored = context.getSharedPreferences("login", Context.MODE_PRIVATE).getString("USER_PWD_E", "");
        assertFalse(stored.contains("Pw!23"));

        UserData.instance = null;                    // a restart
        // Every value is zeroed or set false, so the asserts below can pass only if loadSettings
        // writes them back.
        Data.soundChoice = 0;
        Data.fontSize = 0;
        Data.panelMode = false;
        LocationIO.loadSettings(context, "login");
        LocationIO.loadSettings(context, "setup");
        assertEquals("branch01", UserData.getInstance().loginId);
        assertEquals("비밀번호Pw!23", UserData.getInstance().password);
        assertEquals(true, UserData.getInstance().saveLoginId);
        assertEquals(30, Data.soundChoice);
        assertEquals(21, Data.fontSize);
        assertEquals(true, Data.panelMode);
        UserData.instance = user;                    // the instance Maneger keeps, for later tests
    }
}
