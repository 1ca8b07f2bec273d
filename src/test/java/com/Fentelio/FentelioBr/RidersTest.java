package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static com.Fentelio.FentelioBr.Host.next;
import static com.Fentelio.FentelioBr.Host.open;
import static com.Fentelio.FentelioBr.MainScreen.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.RiderDesk;
import standin.Servers;

/** J55-J61: the riders screens, opened from the settings tab's riders row. */
@RunWith(RobolectricTestRunner.class)
public class RidersTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
        // A device's spinner reports a selection once, after layout; the host's default reports it
        // on every setSelection, which loops in the bulk edit's listeners.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Logs in, opens the settings tab and taps the riders row. */
    private WorkerActivity riders(String id, int level, String branch) throws Exception {
        TabControll t = MainScreen.open(s, id, level, branch);
        tab(t, 4);
        t.findViewById(2131297618).performClick();
        return open(WorkerActivity.class, next(t));
    }

    /** The rows the rider list shows (each row's text up to its first " / "). */
    private static List<String> shown(WorkerActivity w) {
        ListView l = w.findViewById(R.id.worker_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            rows.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.list_worker_text)).getText().toString().split(" / ")[0]);
        }
        return rows;
    }

    private static List<String> shownAfter(WorkerActivity w, int rows) throws InterruptedException {
        return await(() -> shown(w).size() == rows ? shown(w) : null);
    }

    @Test
    public void riderListPagesAndSearches() throws Exception {
        s.gateway.addBranch("B501", "강남지점", "H0501");
        s.gateway.addBranch("B502", "서초지점", "H0501");
        for (int i = 1; i <= 20; i++) s.riders.addRider(String.format("R5%02d", i), "B501", "기사" + i, 0, 0);
        s.riders.addRider("R521", "B502", "김배달", 0, 0);
        WorkerActivity w = riders("dist501", 42, "B501");
        assertEquals(20, shownAfter(w, 20).size());               // all branches, 20 a page
        assertEquals("20/1", ((TextView) w.findViewById(R.id.worker_page_text)).getText().toString());
        w.findViewById(R.id.worker_page_next_button).performClick();
        assertEquals(List.of("김배달"), shownAfter(w, 1));
        Host.type(w, R.id.worker_search_key, "기사7");
        w.findViewById(R.id.worker_search_button).performClick();
        assertEquals(List.of("기사7"), shownAfter(w, 1));
    }

    @Test
    public void aBranchAccountSeesItsOwnRidersAndCallsOne() throws Exception {
        s.gateway.addBranch("B503", "역삼지점", "H0503");
        s.gateway.addBranch("B504", "선릉지점", "H0503");
        s.riders.addRider("R531", "B503", "박기사", 0, 0).phone = "010-2222-3333";
        s.riders.addRider("R532", "B503", "최기사", 0, 0);
        s.riders.addRider("R533", "B504", "남의기사", 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        WorkerActivity w = riders("hub503", 35, "B503");
        assertEquals(List.of("박기사", "최기사"), shownAfter(w, 2));
        assertEquals("역삼지점", ((TextView) w.findViewById(R.id.worker_title_text)).getText().toString());

        ListView l = w.findViewById(R.id.worker_list);
        l.getAdapter().getView(0, null, l).findViewById(R.id.list_worker_ic_phone).performClick();
        Intent call = next(w);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01022223333", call.getDataString());
        l.getAdapter().getView(1, null, l).findViewById(R.id.list_worker_ic_phone).performClick();
        assertEquals("전화번호가 없습니다.", next(w).getStringExtra("message"));
    }

    @Test
    public void bulkEditStoresTheValuesForEveryCheckedRider() throws Exception {
        s.gateway.addBranch("B505", "삼성지점", "H0505");
        for (String c : new String[] {"R551", "R552", "R553"}) s.riders.addRider(c, "B505", "기사" + c, 0, 0).lockTime = "10";
        WorkerActivity w = riders("hub505", 35, "B505");
        shownAfter(w, 3);
        ListView l = w.findViewById(R.id.worker_list);
        ((CheckBox) l.getAdapter().getView(0, null, l).findViewById(R.id.list_worker_checkbox)).setChecked(true);
        ((CheckBox) l.getAdapter().getView(2, null, l).findViewById(R.id.list_worker_checkbox)).setChecked(true);
        w.findViewById(R.id.worker_modify_button).performClick();
        Intent edit = next(w);
        assertEquals("10", edit.getStringExtra("locktime"));     // shared by both
        WorkerEditActivity e = open(WorkerEditActivity.class, edit);
        assertEquals("10", ((Spinner) e.findViewById(R.id.spin_locktime)).getSelectedItem());
        ((Spinner) e.findViewById(R.id.spin_locktime)).setSelection(5);          // 30
        ((Spinner) e.findViewById(R.id.spin_bet)).setSelection(3);               // 20
        Host.type(e, R.id.edit_baecha, "4");
        ShadowLooper.idleMainLooper();
        e.findViewById(R.id.btn_save).performClick();
        assertEquals("2명의 기사 정보가 수정되었습니다.", next(e).getStringExtra("message"));
        for (String c : new String[] {"R551", "R553"}) {
            RiderDesk.Rider r = s.riders.riders.get(c);
            assertEquals("30,20,4", r.lockTime + "," + r.orderLimit + "," + r.baechaAble);
        }
        assertEquals("10", s.riders.riders.get("R552").lockTime);
    }

    @Test
    public void registeringARiderChecksDuplicatesThenListsIt() throws Exception {
        s.gateway.addBranch("B506", "대치지점", "H0506");
        s.riders.addRider("R561", "B506", "기존기사", 0, 0).employeeNo = "E100";
        WorkerActivity w = riders("hub506", 35, "B506");
        shownAfter(w, 1);
        w.findViewById(R.id.worker_new_button).performClick();
        WorkerNewActivity n = open(WorkerNewActivity.class, next(w));
        Host.type(n, R.id.etWorkerName, "신입기사");
        Host.type(n, R.id.etPassword, "E100");
        n.findViewById(R.id.btnCheckPassword).performClick();                  // 223: taken
        await(() -> "이미 사용중인 사번입니다.".equals(ShadowToast.getTextOfLatestToast()));
        n.findViewById(R.id.btnSave).performClick();
        assertEquals("사번 중복체크를 하십시오.", next(n).getStringExtra("message"));

        Host.type(n, R.id.etPassword, "E200");
        n.findViewById(R.id.btnCheckPassword).performClick();
        await(() -> "사용 가능한 사번입니다.".equals(ShadowToast.getTextOfLatestToast()));
        Host.type(n, R.id.etTerminalNo, "T200");
        n.findViewById(R.id.btnCheckTerminalNo).performClick();
        await(() -> "사용 가능한 단말기번호입니다.".equals(ShadowToast.getTextOfLatestToast()));
        n.findViewById(R.id.btnSave).performClick();                            // 228
        await(() -> "기사가 등록되었습니다.".equals(ShadowToast.getTextOfLatestToast()));

        w.findViewById(R.id.worker_search_button).performClick();
        assertEquals(List.of("기존기사", "신입기사"), shownAfter(w, 2));
        RiderDesk.Rider r = s.riders.riders.values().stream().filter(x -> x.name.equals("신입기사")).findFirst().get();
        assertEquals("B506 E200 T200 00002359", r.branchCode + " " + r.employeeNo + " " + r.terminalNo + " " + r.workTime);
    }
}
