/*
 * Runs Dragon's login end to end against the gateway and OAuth servers from Host.reset, then reads
 * the next started intent to see where the app went. Each test starts from fresh Servers with
 * branch B100 and adds only the accounts it needs. It then checks the screen opened, the tokens
 * stored or the text AlertActivity shows.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.login;
import static com.Fentelio.FentelioBr.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Gateway;
import standin.Servers;

/** Logging in on Dragon against the stand-in gateway and OAuth service. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = Host.reset();
        servers.gateway.addBranch("B100", "강남지점", "H0095");
    }

    private Gateway.Account account(String id, String password) {
        return servers.gateway.addAccount(id, password, 35, "B100", Host.PHONE);
    }

    /**
     * Fails unless the intent opens AlertActivity, then returns the "message" extra the user would
     * see.
     */
    private static String alert(Intent intent) {
        assertEquals(AlertActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("message");
    }

    @Test
    public void rightPasswordOpensMainScreenAndSavesTokens() throws Exception {
        account("hub01", "abcd1234!!");
        Dragon dragon = login("hub01", "abcd1234!!");
        Intent main = next(dragon);
        // The intent's message extra is the failure text, so a login that ended on an alert shows
        // why.
        assertEquals(main.getStringExtra("message"), TabControll.class.getName(), main.getComponent().getClassName());
        // The access token is stored per user, under "access_token" followed by the login id, and
        // the OAuth server maps it back to its account.
        String access = RuntimeEnvironment.getApplication().getSharedPreferences("oauth_login", 0)
                .getString("access_tokenhub01", "");
        assertEquals("hub01", servers.oauth.loginIdFor(access));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        account("hub02", "abcd1234!!");
        String message = alert(next(login("hub02", "wrong-pass1!")));
        assertTrue(message, message.startsWith("다른 로그인 정보를 1회 입력하였습니다."));
    }

    @Test
    public void emptyIdOrPasswordIsRefused() throws Exception {
        assertEquals("아이디를 입력하세요.", alert(next(login("", "abcd1234!!"))));
        assertEquals("비밀번호를 입력하세요.", alert(next(login("hub03", ""))));
    }

    @Test
    public void suspendedAccountGoesToWithdrawalOrIsBlocked() throws Exception {
        // A closed account without withdrawal rights is blocked with an alert. A closed account
        // that may withdraw is sent to BranchCashWithdrawal instead.
        account("hub04", "abcd1234!!").open = false;
        Gateway.Account withdraw = account("hub05", "abcd1234!!");
        withdraw.open = false;
        withdraw.withdrawal = true;
        assertEquals(BranchCashWithdrawal.class.getName(),
                next(login("hub05", "abcd1234!!")).getComponent().getClassName());
        assertEquals("사용중지 상태이며, 출금 권한이 없어 앱 이용이 불가합니다.", alert(next(login("hub04", "abcd1234!!"))));
    }

    @Test
    public void noServerAnsweringIsANetworkFailure() throws Exception {
        String port = System.getProperty("fentelio.gateway.port");
        // Binding port 0 takes a free port, and closing it at once leaves a port nothing listens
        // on, so the connection is refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("fentelio.gateway.port", "" + closed.getLocalPort());
        }
        try {
            assertEquals("네트워크에 이상이 있습니다.", alert(next(login("hub06", "abcd1234!!"))));
            // The refused connection leaves result 8 in DataIO's shared instance.
            assertEquals(8, com.Fentelio.comunity.DataIO.getInstance().result);
        } finally {
            // The old port is put back even when an assert fails, so later tests reach the gateway
            // again.
            System.setProperty("fentelio.gateway.port", port);
        }
    }
}
