/*
 * Drives the branch cash withdrawal screen against the server objects from Host.reset(). Each test
 * seeds a branch, an account, a bank and a balance, then checks both what the screen shows and
 * what the desk records. The open helper reaches the screen through tab 4 of the main screen and
 * waits for the bank code to load. verify then walks through the SMS code request and
 * confirmation, which a submit needs before it goes through. The tests cover a withdrawal that
 * lowers the balance, the amount and code rules, a refusal from the gateway, a withdrawal-only
 * login and a branch with no bank account.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.type;
import static com.Fentelio.FentelioBr.MainScreen.click;
import static com.Fentelio.FentelioBr.StoreTest.alert;
import static com.Fentelio.FentelioBr.MainScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Gateway;
import standin.Servers;

/** Branch cash withdrawal, from the settings tab's cash row and from a withdrawal-only login. */
@RunWith(RobolectricTestRunner.class)
public class BranchCashTest {
    /**
     * Replaced in setUp before each test; the tests read balances, bank records and the last SMS
     * code back from it.
     */
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    /** A level 42 login (the cash row shows for it) with a bank account and cash; taps the cash row. */
    private BranchCashWithdrawal open(String id, String branch, long cash) throws Exception {
        // Seeds only on the first call for an id, so a second open for the same id keeps the
        // stored balance and ignores the cash argument. The follow-up check in the first test
        // depends on this to see 200,000 rather than 0.
        if (s.gateway.account(id) == null) {
            s.gateway.addBranch(branch, branch + "지점", "H071");
            s.gateway.addAccount(id, MainScreen.PASSWORD, 42, branch, Host.PHONE);
            s.branchDesk.addBank(branch, "004", "123-456-789", "홍길동");
            s.desk.setBalance(branch, cash, 0);
        }
        TabControll t = Host.main(id);
        MainScreen.tab(t, 4);
        MainScreen.click(t, R.id.layoutCashWithdrawal);
        BranchCashWithdrawal w = Host.open(BranchCashWithdrawal.class, Host.next(t));
        // Returns only once bankCode is set, that is after the account lookup has answered, so the
        // account fields are already filled when the caller reads them.
        Host.await(() -> w.bankCode);
        return w;
    }

    private void verify(BranchCashWithdrawal w, String id) throws Exception {
        click(w, R.id.submitAuthButton);
        assertEquals("인증번호 요청 완료", alert(w));
        // Types the code the gateway last sent for this id, so the confirmation that follows
        // succeeds.
        type(w, R.id.authCodeInput, s.gateway.lastSmsCode(id));
        click(w, R.id.confirmAuthButton);
        assertEquals("인증 완료되었습니다.", alert(w));
    }

    @Test
    public void withdrawalWithinTheLimitsLowersTheBalance() throws Exception {
        BranchCashWithdrawal w = open("dist711", "B711", 500_000);
        assertEquals("123-456-789 홍길동 500,000원", shown(w, R.id.accountNumberText) + " "
                + shown(w, R.id.accountHolderText) + " " + shown(w, R.id.totalAmountText));
        assertEquals("1,999,999원", shown(w, R.id.dailyLimitText));
        verify(w, "dist711");
        type(w, R.id.amountInput, "300000");
        assertEquals("300,000", shown(w, R.id.amountInput));
        type(w, R.id.memoInput, "정산");
        click(w, R.id.submitButton);
        // The daily limit of 1,999,999 minus the 300,000 just withdrawn leaves 1,699,999; checking
        // only the prefix lets the alert carry further lines.
        assertTrue(alert(w).startsWith("출금 요청 완료되었습니다.\n1일 잔여 출금한도 : 1,699,999원"));
        // The 500,000 seeded minus the 300,000 withdrawn leaves 200,000.
        assertEquals(200_000, s.desk.balances.get("B711")[0]);

        // The cash argument of 0 is ignored because the account already exists, so the reopened
        // screen reloads the stored 200,000 and the 300,000 used today.
        BranchCashWithdrawal again = open("dist711", "B711", 0);
        assertEquals("200,000원", shown(again, R.id.totalAmountText));
        assertEquals("300,000원", shown(again, R.id.dailyUsedText));
    }

    @Test
    public void amountRulesAndTheSmsCode() throws Exception {
        BranchCashWithdrawal w = open("dist712", "B712", 2_000_000);
        type(w, R.id.amountInput, "5000");
        type(w, R.id.memoInput, "정산");
        click(w, R.id.submitButton);
        // Submitting before any code is confirmed, and confirming before any code is requested,
        // each fail with their own alert.
        assertEquals("인증 완료 후 진행해 주세요", alert(w));
        click(w, R.id.confirmAuthButton);
        assertEquals("인증요청 후 진행해 주세요", alert(w));
        click(w, R.id.submitAuthButton);
        assertEquals("인증번호 요청 완료", alert(w));
        // Picks whichever of two fixed codes differs from the one actually sent, so the mismatch
        // alert is certain whatever code was generated.
        type(w, R.id.authCodeInput, "000000".equals(s.gateway.lastSmsCode("dist712")) ? "111111" : "000000");
        click(w, R.id.confirmAuthButton);
        assertEquals("인증번호가 일치하지 않습니다.", alert(w));
        type(w, R.id.authCodeInput, s.gateway.lastSmsCode("dist712"));
        click(w, R.id.confirmAuthButton);
        assertEquals("인증 완료되었습니다.", alert(w));

        type(w, R.id.amountInput, "1500");
        click(w, R.id.submitButton);
        assertEquals("최소 2000원 이상부터 출금 가능합니다.", alert(w));
        // Typing alone triggers the clamp: 1,200,000 is above the 999,999 per-transfer limit, so
        // the field is rewritten to 999,999 and an alert explains the change.
        type(w, R.id.amountInput, "1200000");               // over the per-transfer limit
        assertEquals("1회 잔여 출금가능 한도 초과\n출금요청 금액이 999,999원으로 변경되었습니다.", alert(w));
        assertEquals("999,999", shown(w, R.id.amountInput));
        // No submit went through in this test, so the seeded 2,000,000 is untouched.
        assertEquals(2_000_000, s.desk.balances.get("B712")[0]);
    }

    @Test
    public void theGatewayRefusesWhatTheBranchCannotPay() throws Exception {
        BranchCashWithdrawal w = open("dist713", "B713", 900_000);
        // Set after the screen has loaded, so the screen still shows 900,000 while only 50,000 is
        // left unreserved, which is below the 60,000 requested. The refusal therefore has to come
        // from the gateway.
        s.branchDesk.banks.get("B713").reserved = 850_000;  // cash held back since the screen loaded
        verify(w, "dist713");
        type(w, R.id.amountInput, "60000");
        type(w, R.id.memoInput, "정산");
        click(w, R.id.submitButton);
        assertEquals("지사 캐쉬가 부족합니다.", alert(w));
        // A refused request leaves the balance as seeded.
        assertEquals(900_000, s.desk.balances.get("B713")[0]);
    }

    @Test
    public void aWithdrawalOnlyLoginOpensTheWithdrawalScreen() throws Exception {
        s.gateway.addBranch("B714", "B714지점", "H071");
        Gateway.Account a = s.gateway.addAccount("dist714", MainScreen.PASSWORD, 42, "B714", Host.PHONE);
        // With these two account flags, the login goes straight to the withdrawal screen instead
        // of the main tabs.
        a.open = false;
        a.withdrawal = true;
        standin.Start.device();
        assertEquals(BranchCashWithdrawal.class.getName(),
                Host.next(Host.login("dist714", MainScreen.PASSWORD)).getComponent().getClassName());
    }

    @Test
    public void aBranchWithoutAnAccountClosesTheScreen() throws Exception {
        // No addBank call is made for this branch, so the screen finds no registered account,
        // shows the alert and finishes.
        s.gateway.addBranch("B715", "B715지점", "H071");
        s.gateway.addAccount("dist715", MainScreen.PASSWORD, 42, "B715", Host.PHONE);
        TabControll t = Host.main("dist715");
        MainScreen.tab(t, 4);
        MainScreen.click(t, R.id.layoutCashWithdrawal);
        BranchCashWithdrawal w = Host.open(BranchCashWithdrawal.class, Host.next(t));
        assertEquals("등록된 출금계좌가 아닙니다.", alert(w));
        assertTrue(w.isFinishing());
    }
}
