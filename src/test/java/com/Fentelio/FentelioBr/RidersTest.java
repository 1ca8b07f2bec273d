/*
 * Drives the rider screens under Robolectric. Each test seeds branches and riders into the Servers
 * object from Host.reset, logs in through MainScreen.open, and reaches WorkerActivity either
 * through the settings tab's riders row or by a direct intent. It then acts on views and checks
 * both what the screen shows and what the seeded desks hold afterwards. Navigation is followed one
 * intent at a time: Host.next takes the intent a screen started and Host.open starts the matching
 * activity with it. Messages are checked through the message extra of the started intent, and
 * lists that load later are read through Host.await.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static com.Fentelio.FentelioBr.Host.next;
import static com.Fentelio.FentelioBr.Host.open;
import static com.Fentelio.FentelioBr.MainScreen.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

import java.util.List;

import standin.OrderDesk;
import standin.RiderDesk;
import standin.Servers;

/** The riders screens, opened from the settings tab's riders row. */
@RunWith(RobolectricTestRunner.class)
public class RidersTest {
    /**
     * Replaced before every test by setUp; the tests seed it and then read it back to see what the
     * screens sent.
     */
    private Servers s;

    @Before
    public void setUp() throws Exception {
        // A fresh reset per test keeps riders, branches and notices from earlier tests out of the
        // row counts asserted below.
        s = Host.reset();
        // A device's spinner reports a selection once, after layout; the host's default reports it
        // on every setSelection, which loops in the bulk edit's listeners.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so clearing this keeps the real-spinner setting from
        // leaking into later tests in the same run.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Logs in, opens the settings tab and taps the riders row. */
    private WorkerActivity riders(String id, int level, String branch) throws Exception {
        // Level 42 at B501 lists riders of the sibling branch B502 in the first test, while level
        // 35 accounts see only their own branch.
        TabControll t = MainScreen.open(s, id, level, branch);
        tab(t, 4);
        t.findViewById(2131297618).performClick();
        // The intent the tab screen started is replayed into a new WorkerActivity, which is the
        // screen returned.
        return open(WorkerActivity.class, next(t));
    }

    /** The rows the rider list shows (each row's text up to its first " / "). */
    private static List<String> shown(WorkerActivity w) {
        // Only the text before the first " / " is kept, so assertions compare rider names; a row
        // with no separator is kept whole by split.
        return MainScreen.texts(w.findViewById(R.id.worker_list), R.id.list_worker_text).stream().map(r -> r.split(" / ")[0]).toList();
    }

    private static List<String> shownAfter(WorkerActivity w, int rows) throws InterruptedException {
        // The supplier yields null until the list has exactly the given number of rows, so a test
        // expecting 20 rows never reads a half-loaded list.
        return await(() -> shown(w).size() == rows ? shown(w) : null);
    }

    @Test
    public void riderListPagesAndSearches() throws Exception {
        // One head code over two branches, 20 riders in B501 and one in B502: the level-42 account
        // sees 21, a full first page of 20 and a second page of one.
        s.gateway.addBranch("B501", "강남지점", "H0501");
        s.gateway.addBranch("B502", "서초지점", "H0501");
        for (int i = 1; i <= 20; i++) s.riders.addRider(String.format("R5%02d", i), "B501", "기사" + i, 0, 0);
        s.riders.addRider("R521", "B502", "김배달", 0, 0);
        WorkerActivity w = riders("dist501", 42, "B501");
        assertEquals(20, shownAfter(w, 20).size());               // all branches, 20 a page
        assertEquals("20/1", ((TextView) w.findViewById(R.id.worker_page_text)).getText().toString());
        w.findViewById(R.id.worker_page_next_button).performClick();
        // The second page holds only the 21st rider, the one from B502.
        assertEquals(List.of("김배달"), shownAfter(w, 1));
        Host.type(w, R.id.worker_search_key, "기사7");
        w.findViewById(R.id.worker_search_button).performClick();
        // The search narrows the list to the single matching rider; 기사17 does not contain 기사7, so
        // it is not in the result.
        assertEquals(List.of("기사7"), shownAfter(w, 1));
    }

    @Test
    public void aBranchAccountSeesItsOwnRidersAndCallsOne() throws Exception {
        // At level 35 for B503 only B503's two riders are listed; R533 of B504 is left out.
        s.gateway.addBranch("B503", "역삼지점", "H0503");
        s.gateway.addBranch("B504", "선릉지점", "H0503");
        s.riders.addRider("R531", "B503", "박기사", 0, 0).phone = "010-2222-3333";
        s.riders.addRider("R532", "B503", "최기사", 0, 0);
        s.riders.addRider("R533", "B504", "남의기사", 0, 0);
        // CALL_PHONE is granted first so the phone icon starts an ACTION_CALL intent instead of
        // something else.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        WorkerActivity w = riders("hub503", 35, "B503");
        assertEquals(List.of("박기사", "최기사"), shownAfter(w, 2));
        assertEquals("역삼지점", ((TextView) w.findViewById(R.id.worker_title_text)).getText().toString());

        ListView l = w.findViewById(R.id.worker_list);
        // Views come straight from the adapter, so the click lands on a fresh view for row 0, 박기사,
        // whose phone is set.
        l.getAdapter().getView(0, null, l).findViewById(R.id.list_worker_ic_phone).performClick();
        Intent call = next(w);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dashes of the stored phone are gone from the tel: URI.
        assertEquals("tel:01022223333", call.getDataString());
        // Row 1, 최기사, has no phone, so the click shows the no-phone message instead of calling.
        l.getAdapter().getView(1, null, l).findViewById(R.id.list_worker_ic_phone).performClick();
        assertEquals("전화번호가 없습니다.", next(w).getStringExtra("message"));
    }

    @Test
    public void bulkEditStoresTheValuesForEveryCheckedRider() throws Exception {
        s.gateway.addBranch("B505", "삼성지점", "H0505");
        // All three riders share lock time 10; rows 0 and 2 (R551 and R553) are checked, and R552
        // stays unchecked to show it keeps its value.
        for (String c : new String[] {"R551", "R552", "R553"}) s.riders.addRider(c, "B505", "기사" + c, 0, 0).lockTime = "10";
        WorkerActivity w = riders("hub505", 35, "B505");
        shownAfter(w, 3);
        ListView l = w.findViewById(R.id.worker_list);
        ((CheckBox) l.getAdapter().getView(0, null, l).findViewById(R.id.list_worker_checkbox)).setChecked(true);
        ((CheckBox) l.getAdapter().getView(2, null, l).findViewById(R.id.list_worker_checkbox)).setChecked(true);
        // The edit intent carries the lock time the checked riders have in common.
        w.findViewById(R.id.worker_modify_button).performClick();
        Intent edit = next(w);
        assertEquals("10", edit.getStringExtra("locktime"));     // shared by both
        WorkerEditActivity e = open(WorkerEditActivity.class, edit);
        assertEquals("10", ((Spinner) e.findViewById(R.id.spin_locktime)).getSelectedItem());
        ((Spinner) e.findViewById(R.id.spin_locktime)).setSelection(5);          // 30
        ((Spinner) e.findViewById(R.id.spin_bet)).setSelection(3);               // 20
        Host.type(e, R.id.edit_baecha, "4");
        // The main looper is drained before saving so the pending spinner and text callbacks have
        // run and the chosen values are in place.
        ShadowLooper.idleMainLooper();
        e.findViewById(R.id.btn_save).performClick();
        // The message counts the two checked riders.
        assertEquals("2명의 기사 정보가 수정되었습니다.", next(e).getStringExtra("message"));
        for (String c : new String[] {"R551", "R553"}) {
            RiderDesk.Rider r = s.riders.riders.get(c);
            // Each checked rider now holds lock time 30, order limit 20 and baechaAble 4.
            assertEquals("30,20,4", r.lockTime + "," + r.orderLimit + "," + r.baechaAble);
        }
        assertEquals("10", s.riders.riders.get("R552").lockTime);
    }

    @Test
    public void registeringARiderChecksDuplicatesThenListsIt() throws Exception {
        s.gateway.addBranch("B506", "대치지점", "H0506");
        // The existing rider holds employee number E100, which is then typed into etPassword so
        // the duplicate check fails.
        s.riders.addRider("R561", "B506", "기존기사", 0, 0).employeeNo = "E100";
        WorkerActivity w = riders("hub506", 35, "B506");
        shownAfter(w, 1);
        w.findViewById(R.id.worker_new_button).performClick();
        WorkerNewActivity n = open(WorkerNewActivity.class, next(w));
        Host.type(n, R.id.etWorkerName, "신입기사");
        Host.type(n, R.id.etPassword, "E100");
        n.findViewById(R.id.btnCheckPassword).performClick();                  // 223: taken
        await(() -> "이미 사용중인 사번입니다.".equals(ShadowToast.getTextOfLatestToast()));
        // Save after a failed check is refused with a message asking for the duplicate check
        // first.
        n.findViewById(R.id.btnSave).performClick();
        assertEquals("사번 중복체크를 하십시오.", next(n).getStringExtra("message"));

        // Only after the free number E200 and terminal T200 both pass their checks does save
        // register the rider.
        Host.type(n, R.id.etPassword, "E200");
        n.findViewById(R.id.btnCheckPassword).performClick();
        await(() -> "사용 가능한 사번입니다.".equals(ShadowToast.getTextOfLatestToast()));
        Host.type(n, R.id.etTerminalNo, "T200");
        n.findViewById(R.id.btnCheckTerminalNo).performClick();
        await(() -> "사용 가능한 단말기번호입니다.".equals(ShadowToast.getTextOfLatestToast()));
        n.findViewById(R.id.btnSave).performClick();                            // 228
        await(() -> "기사가 등록되었습니다.".equals(ShadowToast.getTextOfLatestToast()));

        // Search reloads the list so the new rider shows after the existing one.
        w.findViewById(R.id.worker_search_button).performClick();
        assertEquals(List.of("기존기사", "신입기사"), shownAfter(w, 2));
        RiderDesk.Rider r = s.riders.riders.values().stream().filter(x -> x.name.equals("신입기사")).findFirst().get();
        // The new rider lands in the logged-in account's branch with the checked numbers, and
        // workTime 00002359 is stored though no work time was typed.
        assertEquals("B506 E200 T200 00002359", r.branchCode + " " + r.employeeNo + " " + r.terminalNo + " " + r.workTime);
    }

    @Test
    public void aNoticeGoesToTheCheckedRiders() throws Exception {
        s.gateway.addBranch("B507", "논현지점", "H0507");
        for (String c : new String[] {"R571", "R572", "R573"}) s.riders.addRider(c, "B507", "기사" + c, 0, 0);
        TabControll t = MainScreen.open(s, "hub507", 35, "B507");
        // The NOTICE extra opens the list in notice mode, with a send button for checked riders.
        Intent notice = new Intent(t, WorkerActivity.class).putExtra("NOTICE", true);   // as NoticeActivity opens it
        WorkerActivity w = open(WorkerActivity.class, notice);
        shownAfter(w, 3);
        w.findViewById(R.id.worker_notice_send).performClick();
        // Sending with nothing checked is refused with a select-a-rider message.
        assertEquals("기사를 선택해 주세요.", next(w).getStringExtra("message"));
        ListView l = w.findViewById(R.id.worker_list);
        ((CheckBox) l.getAdapter().getView(1, null, l).findViewById(R.id.list_worker_checkbox)).setChecked(true);
        w.findViewById(R.id.worker_notice_send).performClick();
        Intent write = next(w);
        // The writer's intent reports request code 11, and receiveResult below answers that
        // request.
        assertEquals(11, write.getIntExtra("requestCode", 0));
        // The reply carries the title and message back; only R572, the checked row 1, is a target.
        shadowOf(w).receiveResult(write, Activity.RESULT_OK, new Intent().putExtra("title", "안전운행").putExtra("message", "빗길 주의"));
        assertEquals("등록 완료", next(w).getStringExtra("message"));
        OrderDesk.Notice n = s.desk.notices.get(0);
        // The stored notice has kind 6, the checked codes in brackets, and the typed title and
        // content.
        assertEquals("6 [R572] 안전운행 빗길 주의", n.kind + " " + n.targets + " " + n.title + " " + n.content);
    }

    /** Taps the rider row of the list and opens the detail it starts, once 219 has answered. */
    private static WorkerDetail detail(WorkerActivity w, int row) throws InterruptedException {
        ((ListView) w.findViewById(R.id.worker_list)).performItemClick(null, row, row);
        WorkerDetail d = open(WorkerDetail.class, next(w));
        // The cash field is empty until the detail's request returns, so waiting on it means the
        // rider is loaded before any field is read.
        await(() -> !MainScreen.shown(d, R.id.txtv_worker_cash).isEmpty());
        return d;
    }

    @Test
    public void riderDetailShowsTheRiderAndCashGoesInAndOut() throws Exception {
        s.gateway.addBranch("B508", "청담지점", "H0508");
        // The phone is stored without dashes, and workTime 09001830 is shown split as 09:00 and
        // 18:30.
        RiderDesk.Rider r = s.riders.addRider("R581", "B508", "홍길동", 0, 0);
        r.phone = "01077778888";
        r.workTime = "09001830";
        r.status = "40";
        r.cash = 5000;
        WorkerActivity w = riders("hub508", 35, "B508");
        shownAfter(w, 1);
        WorkerDetail d = detail(w, 0);
        View v = d.getWindow().getDecorView();
        assertEquals("홍길동 010-7777-8888 09:00 18:30 정지 5000원", MainScreen.text(v, R.id.txtv_worker_name) + " "
                + MainScreen.text(v, R.id.txtv_worker_phone_num) + " " + MainScreen.text(v, R.id.txtv_work_start_end_time) + " "
                + MainScreen.text(v, R.id.txtv_worker_limit) + " " + MainScreen.text(v, R.id.txtv_worker_state) + " "
                + MainScreen.text(v, R.id.txtv_worker_cash));
        d.findViewById(R.id.img_profile).performClick();                      // no photo yet
        assertEquals("이미지가 없거나 로딩 전 입니다.", next(d).getStringExtra("message"));

        d.findViewById(R.id.btn_cash_plus).performClick();
        // Cash in goes through AlertActivity, and its result intent is fed back to the detail.
        AlertActivity in = open(AlertActivity.class, next(d));
        Host.type(in, R.id.amount_input, "2000");
        in.findViewById(R.id.amount_confirm_button).performClick();
        // receiveResult needs the exact intent the detail started for result, so it is taken from
        // the shadow rather than rebuilt.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(in).getResultIntent());
        // 5000 plus 2000 gives 7000원.
        await(() -> MainScreen.text(v, R.id.txtv_worker_cash).equals("7000원"));
        d.findViewById(R.id.btn_cash_minus).performClick();
        Intent out = next(d);
        // Cash out is answered directly with modCash and modMemo, without opening a dialog: 7000
        // minus 1500 leaves 5500.
        shadowOf(d).receiveResult(out, Activity.RESULT_OK, new Intent().putExtra("modCash", "1500").putExtra("modMemo", "선지급"));
        await(() -> MainScreen.text(v, R.id.txtv_worker_cash).equals("5500원"));
        assertEquals(5500, s.riders.riders.get("R581").cash);
        // substring(20) drops each entry's time-and-separator prefix, leaving amount|memo; the
        // cash-in entry has an empty memo.
        assertEquals(List.of("2000|", "-1500|선지급"), s.riders.riders.get("R581").cashLog.stream().map(e -> e.substring(20)).toList());
    }

    @Test
    public void aRiderPhotoIsPickedCroppedUploadedAndPreviewed() throws Exception {
        s.gateway.addBranch("B509", "압구정지점", "H0509");
        s.riders.addRider("R591", "B509", "김사진", 0, 0);
        WorkerActivity w = riders("hub509", 35, "B509");
        shownAfter(w, 1);
        WorkerDetail d = detail(w, 0);
        // RidersTest's setUp does not register the crop activity, so it is added here before the
        // photo flow needs it.
        StoreImagesTest.cropApp();
        d.findViewById(R.id.btn_photo).performClick();
        // photo drives the gallery pick, crop and upload, and the bytes end up stored under
        // worker/R591.
        StoreImagesTest.photo(d, d.imageUtil, false, "cropped photo".getBytes());   // from the gallery
        assertEquals("cropped photo", new String(s.images.images.get("worker/R591")));

        d.findViewById(R.id.img_profile).performClick();
        Intent preview = next(d);
        assertEquals(AlertPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("R591", preview.getStringExtra("url"));
        // Opening the detail again reads inDate, which must equal the upload time the image store
        // recorded.
        assertEquals(s.images.uploadedAt.get("worker/R591"), detail(w, 0).inDate);   // 219 gives the upload time
    }
}
