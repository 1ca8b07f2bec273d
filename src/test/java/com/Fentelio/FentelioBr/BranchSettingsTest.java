/*
 * Exercises the branch settings screen. Each test seeds a branch, logs in a level 42 account,
 * opens the screen from tab 4 and waits for openTime. A setting is changed through a picker, an
 * input or a time dialog and then saved; some saves first open a reason screen, whose result
 * reason() feeds back. Each test then checks the branch record on the gateway and, in most cases,
 * reopens the screen to see the stored value shown again. open and reason are static so that other
 * test classes can call them with their own server objects.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.type;
import static com.Fentelio.FentelioBr.MainScreen.click;
import static com.Fentelio.FentelioBr.MainScreen.shown;
import static com.Fentelio.FentelioBr.StoreTest.alert;
import static com.Fentelio.FentelioBr.StoreTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Gateway;
import standin.Servers;

/** The branch settings screen, opened from the settings tab's branch row. */
@RunWith(RobolectricTestRunner.class)
public class BranchSettingsTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    /** Logs in (level 42: every branch of the distributor), taps the branch row and waits for the detail. */
    static BranchActivity open(Servers s, String id, String branch) throws Exception {
        s.gateway.addAccount(id, MainScreen.PASSWORD, 42, branch, Host.PHONE);
        TabControll t = Host.main(id);
        MainScreen.tab(t, 4);
        MainScreen.click(t, R.id.layoutBranch);
        BranchActivity b = Host.open(BranchActivity.class, Host.next(t));
        Host.await(() -> b.openTime);
        return b;
    }

    /** Answers the reason screen the settings open (AlertExtraChargeReasonActivity) with a reason. */
    static void reason(Activity from, String reason) throws Exception {
        // Takes the activity the screen started next, asserts it is the reason screen, and
        // delivers RESULT_OK with a reason extra as that screen would. The settings screen then
        // carries on with its save using that reason.
        Intent i = Host.next(from);
        assertEquals(AlertExtraChargeReasonActivity.class.getName(), i.getComponent().getClassName());
        shadowOf(from).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("reason", reason));
    }

    @Test
    public void switchingBranchShowsItsSettings() throws Exception {
        s.gateway.addBranch("B641", "강남1지점", "H064");
        s.gateway.addBranch("B642", "강남2지점", "H064").cookMinutes = 35;
        BranchActivity b = open(s, "dist641", "B641");
        assertEquals("강남1지점", shown(b, R.id.region));
        // 20분 shows for a branch added without cookMinutes; B642 was given 35.
        assertEquals("20분", shown(b, R.id.time));
        click(b, R.id.region);
        // pick returns the offered items joined with ";" and selects index 1, the second branch.
        assertEquals("강남1지점;강남2지점;", pick(b, 1));
        // Switching branches reloads asynchronously, so the test waits for the second branch's 35
        // minutes before it checks the name and code.
        Host.await(() -> "35분".equals(shown(b, R.id.time)));
        assertEquals("강남2지점", shown(b, R.id.region));
        assertEquals("B642", b.branchCode);
    }

    @Test
    public void surchargeAndExtraTimeAreStored() throws Exception {
        Gateway.Branch br = s.gateway.addBranch("B651", "역삼1지점", "H065");
        BranchActivity b = open(s, "dist651", "B651");
        type(b, R.id.amount, "500");
        type(b, R.id.count, "10");
        // A nonzero amount and count make the save ask for a reason before anything is stored.
        click(b, R.id.timeSetting);
        reason(b, "비가와서");
        assertEquals("할증 설정이 변경되었습니다.", alert(b));
        assertEquals("500/10/비가와서", br.surcharge + "/" + br.surchargeCount + "/" + br.surchargeReason);
        // Applying the surcharge is a separate action with its own reason screen; it is what sets
        // surchargeOn.
        click(b, R.id.extraRequest);
        reason(b, "심야");
        assertEquals("할증이 적용되었습니다.", alert(b));
        assertTrue(br.surchargeOn);

        // A different login reopening the same branch must show the stored 500 and 10.
        BranchActivity again = open(s, "dist652", "B651");
        assertEquals("500", shown(again, R.id.amount));
        assertEquals("10", shown(again, R.id.count));
    }

    @Test
    public void surchargeInputRules() throws Exception {
        Gateway.Branch br = s.gateway.addBranch("B653", "역삼3지점", "H065");
        br.surcharge = 300;
        BranchActivity b = open(s, "dist653", "B653");
        // An empty amount is rejected with a toast rather than an alert, and no reason screen is
        // started.
        type(b, R.id.amount, "");
        click(b, R.id.timeSetting);
        assertEquals("숫자만 정확히 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        // Input is clamped while typing, so 123456 becomes the five-digit maximum of 99999.
        type(b, R.id.amount, "123456");                    // clamped to the limit
        assertEquals("99999", shown(b, R.id.amount));
        type(b, R.id.amount, "0");
        type(b, R.id.count, "0");
        // With both values zero, no reason screen opens and the stored reason is the default text
        // instead of one the user entered.
        click(b, R.id.timeSetting);                         // both zero: no reason asked
        assertEquals("할증 설정이 변경되었습니다.", alert(b));
        assertEquals("0/할증사유없음", br.surcharge + "/" + br.surchargeReason);
        click(b, R.id.normalRequest);
        assertEquals("할증이 해제되었습니다.", alert(b));
    }

    @Test
    public void cookTimeIsStored() throws Exception {
        Gateway.Branch br = s.gateway.addBranch("B661", "선릉1지점", "H066");
        BranchActivity b = open(s, "dist661", "B661");
        click(b, R.id.time);
        // Index 6 of the cook-time picker; the stored minutes are checked below as 30.
        pick(b, 6);                                         // "30"
        click(b, R.id.alert);
        // Saving the cook time first starts an AlertActivity to confirm. The test opens it,
        // presses OK and hands its result intent back to the settings screen, which only then asks
        // for the reason.
        Intent scope = Host.next(b);
        AlertActivity ask = Host.open(AlertActivity.class, scope);
        ask.findViewById(R.id.cust_ok_button).performClick();
        shadowOf(b).receiveResult(scope, Activity.RESULT_OK, shadowOf(ask).getResultIntent());
        reason(b, "배달폭주");
        assertEquals("조리시간이 변경되었습니다.", alert(b));
        // The stored record holds the minutes, a cookMemo of Y and the reason, in that order.
        assertEquals("30/Y/배달폭주", br.cookMinutes + "/" + br.cookMemo + "/" + br.cookReason);
        assertEquals("30분", shown(open(s, "dist662", "B661"), R.id.time));
    }

    @Test
    public void callSituationBulletinIsStored() throws Exception {
        Gateway.Branch br = s.gateway.addBranch("B671", "삼성1지점", "H067");
        BranchActivity b = open(s, "dist671", "B671");
        // Two states are shown joined by an arrow; after 정체 is saved, the reopened screen shows it
        // on the left.
        assertEquals("원활 -> 원활", shown(b, R.id.callSituation));
        click(b, R.id.callSituation);
        // The picker offers three states, and index 2 is chosen.
        assertEquals("원활;지체;정체;", pick(b, 2));
        click(b, R.id.callUpdate);
        assertEquals("콜 상황이 변경되었습니다.", alert(b));
        assertEquals("정체", br.traffic);
        assertEquals("정체 -> 원활", shown(open(s, "dist672", "B671"), R.id.callSituation));
    }

    @Test
    public void openRestAndDeliveryStatusIsStored() throws Exception {
        Gateway.Branch br = s.gateway.addBranch("B681", "논현1지점", "H068");
        BranchActivity b = open(s, "dist681", "B681");
        assertEquals("영업", shown(b, R.id.branchStatus));
        click(b, R.id.branchStatus);
        // Choosing this rest status makes the save ask for a reason; it is stored as status D
        // together with that reason.
        pick(b, 2);                                         // "배달대행휴식"
        click(b, R.id.dvryStatus);
        reason(b, "기사부족");
        assertEquals("영업/휴식 상태가 변경되었습니다.", alert(b));
        assertEquals("D/기사부족", br.deliveryStatus + "/" + br.statusReason);
        BranchActivity again = open(s, "dist682", "B681");
        assertEquals("배달대행휴식", shown(again, R.id.branchStatus));
        click(again, R.id.branchStatus);
        // Going back to index 0 starts no reason screen, and the status stored is Y.
        pick(again, 0);                                     // back to "영업": no reason asked
        click(again, R.id.dvryStatus);
        assertEquals("영업/휴식 상태가 변경되었습니다.", alert(again));
        assertEquals("Y", br.deliveryStatus);
    }

    @Test
    public void openingAndClosingTimeIsStored() throws Exception {
        Gateway.Branch br = s.gateway.addBranch("B691", "청담1지점", "H069");
        BranchActivity b = open(s, "dist691", "B691");
        assertEquals("09:00", shown(b, R.id.openTime));
        click(b, R.id.openTime);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 07:05 on the picker and presses its positive button as a user would.
        d.updateTime(7, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:05", shown(b, R.id.openTime));
        click(b, R.id.upDate);
        assertEquals("오픈/마감 시간이 변경되었습니다.", alert(b));
        // Stored as the opening time followed by the closing time, each as HHmm: 0705 and then the
        // unchanged 2200.
        assertEquals("07052200", br.openClose);
        assertEquals("07:05", shown(open(s, "dist692", "B691"), R.id.openTime));
    }

    @Test
    public void orderExposureTimeIsStored() throws Exception {
        Gateway.Branch br = s.gateway.addBranch("B701", "신사1지점", "H070");
        BranchActivity b = open(s, "dist701", "B701");
        // 사용안함 shows while the branch has no exposure minutes set.
        assertEquals("사용안함", shown(b, R.id.orderDelay));
        click(b, R.id.orderDelay);
        // Index 3 is stored as the integer 15 and shown as 15분 on reopening.
        pick(b, 3);                                         // "15"
        click(b, R.id.upDate3);
        assertEquals("오더노출 시간이 변경되었습니다.", alert(b));
        assertEquals(15, br.exposureMinutes);
        assertEquals("15분", shown(open(s, "dist702", "B701"), R.id.orderDelay));
    }
}
