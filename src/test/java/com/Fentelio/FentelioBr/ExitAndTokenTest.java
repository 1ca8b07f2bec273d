package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.login;
import static com.Fentelio.FentelioBr.Host.next;
import static com.Fentelio.FentelioBr.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.InstanceIdResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mapping.DataFunctionAdapter;
import standin.Servers;

/** Exit confirm on the login screen, and the FCM token reaching the login packet. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndTokenTest {
    @Test
    public void backAsksThenConfirmingCloses() throws Exception {
        Host.reset();
        Dragon dragon = Robolectric.buildActivity(Dragon.class).setup().get();
        dragon.onBackPressed();
        // next drives the main looper until Dragon has started an activity, so the back press has
        // started the confirm alert instead of finishing Dragon at once.
        Intent confirm = next(dragon);
        assertEquals("프로그램을 종료하시겠습니까?", confirm.getStringExtra("message"));
        AlertActivity alert = open(AlertActivity.class, confirm);
        alert.findViewById(R.id.cust_ok_button).performClick();
        // The alert's result code and intent go back to Dragon through receiveResult, the path
        // onActivityResult takes. Finishing is checked only after Dragon has handled that result.
        shadowOf(dragon).receiveResult(confirm, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());
        assertTrue(dragon.isFinishing());
    }

    @Test
    public void firebaseTokenIsSentWithTheLogin() throws Exception {
        Servers servers = Host.reset();
        // The account's phone matches the line-1 number that Host.reset gives the device. Level 35
        // and a null branch leave the account with no branch.
        servers.gateway.addAccount("hub20", "abcd1234!!", 35, null, Host.PHONE);
        // Under Robolectric Dragon's instance-id task fails (MISSING_INSTANCEID_SERVICE: no Play
        // services), so the test hands a token to the same completion listener Dragon registers.
        new DataFunctionAdapter(1).onComplete(Tasks.forResult(new InstanceIdResult() {
            public String getId() {
                return "iid-1";
            }

            public String getToken() {
                return "fcm-token-1";
            }
        }));
        // next returns once the login has started its next screen, so the login request carrying
        // the token has already reached the gateway.
        next(login("hub20", "abcd1234!!"));
        assertEquals("fcm-token-1", servers.gateway.account("hub20").pushToken);
    }
}
