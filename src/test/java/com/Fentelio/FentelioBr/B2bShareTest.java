/*
 * Robolectric tests of the B2B share screens, reached from the main screen's settings tab. Each
 * test seeds a branch, a level 42 account and two share partners on freshly reset servers, logs
 * in, and drives B2bManageActivity or the share-hide option through AlertB2bShareReqActivity
 * dialogs. The helpers open each dialog from the intent the screen launched and hand its result
 * back by hand. The checks read alert texts, the stored share rows and the log tab's rendered
 * rows.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.MainScreen.click;
import static com.Fentelio.FentelioBr.MainScreen.shown;
import static com.Fentelio.FentelioBr.StoreTest.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import standin.BranchDesk;
import standin.Servers;

/** B2B share status, request log and requests; hiding a branch's shared orders. */
@RunWith(RobolectricTestRunner.class)
public class B2bShareTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        // Each test gets new servers, so the share rows that the size-based lookups read below are
        // only those this test created.
        s = Host.reset();
    }

    /** A level 42 login on the branch, with two partners (only the first takes requests): the main screen's settings tab. */
    private TabControll settings(String id, String branch) throws Exception {
        s.gateway.addBranch(branch, branch + "지점", "H" + branch);
        s.gateway.addAccount(id, MainScreen.PASSWORD, 42, branch, Host.PHONE);
        s.branchDesk.addShare(branch, "A" + branch, "요기요");
        // Ten "N" flags mark this second partner; the first keeps whatever addShare sets.
        s.branchDesk.addShare(branch, "Z" + branch, "배민").flags = "NNNNNNNNNN";
        TabControll t = Host.main(id);
        // Index 4 is the settings tab.
        MainScreen.tab(t, 4);
        return t;
    }

    private B2bManageActivity manage(TabControll t) throws Exception {
        MainScreen.click(t, R.id.layoutB2bManage);
        B2bManageActivity b = Host.open(B2bManageActivity.class, Host.next(t));
        Host.await(() -> !b.changeTargetNames.isEmpty());   // the two status requests have answered
        return b;
    }

    /** Fills the request dialog the screen opened, confirms it and hands the result back. */
    private static AlertB2bShareReqActivity answer(Activity from, Consumer<AlertB2bShareReqActivity> fill) throws Exception {
        Intent i = Host.next(from);
        AlertB2bShareReqActivity d = Host.open(AlertB2bShareReqActivity.class, i);
        fill.accept(d);
        click(d, R.id.btnOk);
        // Robolectric does not deliver onActivityResult by itself, so the dialog's code and intent
        // are passed to the opener here, after OK has set them.
        shadowOf(from).receiveResult(i, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        return d;
    }

    /** The log tab's rows: type, status and memo of each. */
    private static String log(B2bManageActivity b) throws Exception {
        click(b, R.id.tab2);
        ListView l = b.findViewById(R.id.list);
        // The list fills only after the log request answers, so rows read earlier would be empty.
        Host.await(() -> l.getAdapter().getCount() > 0);
        // Each row is its four fields joined by spaces and ended with ";", newest first.
        return MainScreen.rows(l, R.id.btn_request_type, R.id.btn_request_status, R.id.txt_company_info, R.id.txt_memo_info);
    }

    @Test
    public void shareStatusAndRequestLog() throws Exception {
        TabControll t = settings("dist721", "B721");
        BranchDesk.ShareRequest old = new BranchDesk.ShareRequest();
        old.branchCode = "B721";
        old.areaCode = "AB721";
        old.companyCode = "요기요";
        old.requestType = "지연시간변경";
        old.status = "O";
        old.memo = "기상악화<BR>지연시간 20분";
        s.branchDesk.shareRequests.add(old);
        B2bManageActivity b = manage(t);
        // Only the first partner's area code is listed, with a trailing comma.
        assertEquals("AB721,", b.shareCodes);
        click(b, R.id.btn_request_add);
        AlertB2bShareReqActivity d = Host.open(AlertB2bShareReqActivity.class, Host.next(b));
        String partners = shown(d, R.id.tvBrCountB2b);
        assertTrue(partners, partners.contains("요기요 /") && partners.contains("배민 /"));
        // Status "O" shows as "완료" and the memo's "<BR>" as ", ".
        assertEquals("지연시간변경 완료 요기요 기상악화, 지연시간 20분;", log(b));
        assertEquals(View.VISIBLE, b.findViewById(R.id.layout_content1).getVisibility());
    }

    @Test
    public void surchargeDelaySuspensionAndReleaseRequestsAreLogged() throws Exception {
        B2bManageActivity b = manage(settings("dist731", "B731"));
        click(b, R.id.btn_request_add);
        // Confirming untouched takes the dialog's default reason.
        answer(b, d -> { });
        assertEquals("할증요금적용 요청이 접수되었습니다.", alert(b));
        click(b, R.id.btn_request_modify);
        // The first reason box gives the memo "기상악화, 지연시간 20분" and the 20 delay minutes checked
        // below.
        answer(b, d -> click(d, R.id.checkBoxFirst));
        assertEquals("지연시간변경 요청이 접수되었습니다.", alert(b));
        click(b, R.id.btn_request_suspend);                 // fetches the partners it can suspend first
        answer(b, d -> click(d, R.id.checkBoxSecond));
        assertEquals("수행중단적용 요청이 접수되었습니다.", alert(b));
        click(b, R.id.btn_request_release);
        answer(b, d -> { });
        assertEquals("수행중단해제 요청이 접수되었습니다.", alert(b));
        // size - 2 is the first partner's share row, the two rows being added in setup order; the
        // four requests left these flags and a 20-minute delay on it.
        assertEquals("YYNNNYNNNN 20", s.branchDesk.shares.get(s.branchDesk.shares.size() - 2).flags + " "
                + s.branchDesk.shares.get(s.branchDesk.shares.size() - 2).delayMinutes);
        assertEquals("수행중단해제 요청 요기요 ;수행중단적용 요청 요기요 주문폭주;지연시간변경 요청 요기요 기상악화, 지연시간 20분;"
                + "할증요금적용 요청 요기요 ;", log(b));
    }

    @Test
    public void aDelayRequestNeedsAReason() throws Exception {
        B2bManageActivity b = manage(settings("dist732", "B732"));
        click(b, R.id.btn_request_modify);
        AlertB2bShareReqActivity d = Host.open(AlertB2bShareReqActivity.class, Host.next(b));
        click(d, R.id.checkBoxOther);                       // "other" with no text
        click(d, R.id.btnOk);
        assertEquals("사유를 정확히 입력해 주세요.", alert(d));
        assertTrue(!d.isFinishing());
    }

    @Test
    public void hidingAndShowingABranchsSharedOrders() throws Exception {
        TabControll t = settings("dist741", "B741");
        // The first pass selects rbHide; the second confirms the default, which releases the hide.
        for (boolean hide : new boolean[] {true, false}) {
            MainScreen.click(t, R.id.layoutShareHide);
            StoreTest.pick(t, 0);                  // the branch, from BranchList
            answer(t, d -> { if (hide) click(d, R.id.rbHide); });
            assertEquals(hide ? "공유숨김적용 요청이 접수되었습니다." : "공유숨김해제 요청이 접수되었습니다.", alert(t));
        }
        // After the release, the second partner's row is back to all "N".
        assertEquals("NNNNNNNNNN", s.branchDesk.shares.get(s.branchDesk.shares.size() - 1).flags);
        // Each hide request is logged once per partner, including the second partner with all-"N"
        // flags.
        assertEquals("공유숨김해제 요청 배민 ;공유숨김해제 요청 요기요 ;공유숨김적용 요청 배민 ;공유숨김적용 요청 요기요 ;",
                log(manage(t)));
    }
}
