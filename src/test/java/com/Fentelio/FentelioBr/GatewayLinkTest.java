package com.Fentelio.FentelioBr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Gateway;

/** The rules the login rests on: packet framing, reply splitting and the authority string. */
@RunWith(RobolectricTestRunner.class)
public class GatewayLinkTest {
    private Gateway gateway;
    /**
     * One-element out-parameter that Maneger writes its result code into: 1 after a success reply,
     * 0 after a failure. It is reused by every call in a test.
     */
    private final int[] result = new int[1];

    @Before
    public void setUp() throws Exception {
        gateway = Host.reset().gateway;
        Data.appContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Login reads the id and password from the UserData singleton, so they are set there first.
     * The same singleton, filled from the reply, is returned.
     */
    private UserData login(String id, String password) {
        UserData.getInstance().loginId = id;
        UserData.getInstance().password = password;
        Maneger.getInstance().Login(result, Data.appContext);
        return UserData.getInstance();
    }

    @Test
    public void packetFramingBothWays() throws Exception {
        Gateway.Request[] seen = new Gateway.Request[1];
        Gateway.Handler health = gateway.codes.get("999");
        // Wraps the stock "999" handler so each parsed request is caught in seen[0] before the
        // original handler answers it.
        gateway.codes.put("999", r -> health.handle(seen[0] = r));

        String[] reply = Maneger.getInstance().HealthCheck(result);
        byte[] h = seen[0].header;
        // Bytes 0 and 1 hold the body length, big-endian.
        assertArrayEquals(new byte[] {0, 5}, new byte[] {h[0], h[1]}); // body "999" GB GB
        // Host.reset gives the device "+821012345678", and the header carries it in its
        // leading-zero 11-digit form followed by "B2", 13 ASCII bytes in all.
        assertEquals(Host.PHONE + "B2", new String(h, 2, 13, "US-ASCII"));
        // Java bytes are signed, so this check holds only while both bytes are below 128.
        assertEquals(1, (h[15] << 8) | h[16]); // version code
        assertEquals("1001", new String(h, 17, 4, "US-ASCII"));
        assertEquals(0, h[21]);
        // The request splits into the code and one empty token.
        assertEquals(List.of("999", ""), seen[0].tokens);
        assertEquals(1, result[0]);
        assertEquals(14, reply[0].length()); // server time, yyyyMMddHHmmss

        // A failure reply: another result digit and the message text, kept as Data.serverMessage.
        UserData.getInstance().loginId = "nobody";
        // Login returns null on a failure reply and leaves the reply's text in Data.serverMessage.
        assertNull(Maneger.getInstance().Login(result, Data.appContext));
        assertEquals(0, result[0]);
        assertEquals("입력하신 ID가 조회되지 않습니다.", Data.serverMessage);
    }

    @Test
    public void loginReplyKeepsEmptyFieldsInPlace() {
        Gateway.Account a = gateway.addAccount("hub30", "abcd1234!!", 42, null, Host.PHONE);
        a.name = "홍길동";
        a.optionFlags = "NNNNNNNNNNNNNNY";
        UserData u = login("hub30", "abcd1234!!");
        assertEquals(1, result[0]);
        // Empty tokens keep their positions in the split, so the level, name and later tokens
        // still land in their own fields.
        assertEquals("", u.distributorId);   // T8..T10 empty: no branch
        assertEquals("", u.branchCode);
        assertEquals(42, u.userLevel);    // T7
        assertEquals("홍길동", u.userName); // T11
        assertEquals("Y", u.openTime);    // T15
        assertFalse(u.withdrawalAuth);             // T20
        assertFalse(u.workerSupportEnabled); // T22 char 1
        // optionFlags has 15 characters with Y only at index 14. Of the flags read here, only
        // shareAuth comes out true.
        assertTrue(u.shareAuth);          // T22 char 14, the last one read
    }

    @Test
    public void authorityStringSetsTheFlags() {
        Gateway.Account a = gateway.addAccount("hub31", "abcd1234!!", 35, null, Host.PHONE);
        // Entries are seven digits, with groups separated by '/'. Going by the checks below, the
        // first six digits name a right and the seventh turns it on (1) or off (0). For example,
        // 1301011 sets 130101 on and 1301020 sets 130102 off.
        a.authority = "1301011,1301020,1304021,1306011,1307010/0201080/0401021/0902020";
        a.alarmFlags = "YNNNNNNNNN";
        UserData u = login("hub31", "abcd1234!!");
        assertTrue(u.goodsAmountEditable);       // 130101
        assertFalse(u.deliveryFeeEditable);      // 130102
        assertTrue(u.workerStatsAuth);      // 130402
        // A right missing from the string defaults to on. The last two lines of this test show
        // that an explicit 0 turns it off.
        assertTrue(u.newWorkerAuth);       // 130302, absent from the string: on
        assertTrue(u.branchAuth);       // 130601 branch authority
        assertFalse(u.multiBranch);      // 130701 multi-branch
        assertFalse(u.autoPrintEnabled);
        assertTrue(u.showBalance); // 040102
        assertFalse(u.branchMenu); // 090202
        // alarmFlags starts with Y, which sets hasUnpaid.
        assertTrue(u.hasUnpaid);   // T14 char 0

        // The gateway builds each reply from the account as it is at that moment, so editing it
        // between logins changes the next reply.
        a.authority = "1303020";
        assertFalse(login("hub31", "abcd1234!!").newWorkerAuth);
    }
}
