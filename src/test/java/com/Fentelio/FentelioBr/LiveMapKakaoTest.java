/*
 * Exercises WorkerControlKakaoActivity, reached by logging in, setting Data.mapType to 1 and
 * tapping the map button on tab 1 of the main screen. setUp seeds one branch, two riders and one
 * order assigned to the first rider. The tests then push rider moves and order status changes from
 * the server side and wait for the screen's labels and rider map to follow. Two cases end in an
 * alert: a branch whose distributor changed after login, and a push connection made with a bad
 * token. tearDown destroys the screen and puts the static mapType back to 0 for later tests.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.kakao.vectormap.KakaoMap;
import com.kakao.vectormap.label.Label;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.OrderDesk;
import standin.Servers;

/** The live rider map (Kakao) and the push client it starts. */
@RunWith(RobolectricTestRunner.class)
public class LiveMapKakaoTest {
    private Servers s;
    private ActivityController<WorkerControlKakaoActivity> screen;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
        s.gateway.addBranch("B800", "삼성지점", "D800");
        // Only R801 gets a phone number.
        s.riders.addRider("R801", "B800", "김배달", 37.50, 127.03).phone = "01080010001";
        s.riders.addRider("R802", "B800", "이대기", 37.51, 127.04);
        OrderDesk.Order o = s.desk.addOrder("O8001", "B800", "피자나라", "2");
        o.startAddr = "삼성동 10";
        o.destAddr = "대치동 20";
        // confX holds the pickup's longitude and confY its latitude, as the start label at
        // 37.505,127.035 shows.
        o.confX = "127.035"; o.confY = "37.505";
        o.destLat = "37.515"; o.destLng = "127.045";
        // R801 now has one call in status "2", which the screen shows as 배차[1].
        s.riders.assign("O8001", "R801");
    }

    @After
    public void tearDown() {
        // Runs the screen down through pause, stop and destroy in lifecycle order.
        if (screen != null) screen.pause().stop().destroy();
        Data.mapType = 0;
    }

    /** Logs in, sets the map type to Kakao and taps the map button of the main screen's tab 1. */
    private WorkerControlKakaoActivity open(String id) throws Exception {
        s.gateway.addAccount(id, MainScreen.PASSWORD, 35, "B800", Host.PHONE);
        return open(Host.main(id));
    }

    private WorkerControlKakaoActivity open(TabControll tab) throws Exception {
        // Host.main waits only until some tab shows, so this waits for tab 0 before switching to
        // tab 1.
        await(() -> tab.getCurrentTab() == 0);
        MainScreen.tab(tab, 1);
        // Set before the tap, because the tap starts the Kakao screen for type 1, as the next
        // assertion checks.
        Data.mapType = 1;
        MainScreen.click(tab, R.id.buttonWorkerMap);
        Intent intent = Host.next(tab);
        assertEquals(WorkerControlKakaoActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(WorkerControlKakaoActivity.class, intent).setup();
        return screen.get();
    }

    /**
     * Formats a label as "latitude,longitude" using Double.toString, so 37.50 prints as "37.5".
     */
    private static String at(Label l) {
        return l.getPosition().latitude + "," + l.getPosition().longitude;
    }

    @Test
    public void ridersLoadLiveMoveWhenPushedAndShowTheirCalls() throws Exception {
        WorkerControlKakaoActivity a = open("live80");
        KakaoMap map = await(() -> a.kakaoMap);
        // Both rider labels are waited for before any position is read.
        await(() -> a.findLabel("R802"));
        assertEquals("37.5,127.03", at(a.findLabel("R801")));
        assertEquals("37.51,127.04", at(a.findLabel("R802")));
        // Both riders are on duty, so the toast counts 2.
        assertEquals("2명 출근 중", ShadowToast.getTextOfLatestToast());
        // Connected with the login's access token, subscribed to its distributor.
        assertEquals(List.of("room-updated-distributor:D800"), s.push.subscriptions);

        s.fulfillment.moved("R802", 37.52, 127.05);                  // pushed over the socket
        // The push changes the rider's stored location right away. Its label moves only on the 5 s
        // redraw, so the test waits for the data and then advances the clock.
        await(() -> a.workerMap.get("R802").getLocation().getLatitude() == 37.52);
        Host.later(5);                                                 // the 5 s redraw
        assertEquals("37.52,127.05", at(a.findLabel("R802")));

        a.searchInput.setText("김배");
        a.findViewById(R.id.activity_worker_ctrl_worker_search).performClick();
        // "김배" matches only 김배달 (R801). Picking row 0 loads that rider's calls.
        a.searchListView.performItemClick(null, 0, 0);
        ListView calls = a.callListView;
        await(() -> calls.getAdapter() != null && calls.getAdapter().getCount() == 1);
        assertTrue(((android.widget.TextView) a.workerInfoView).getText().toString().startsWith("=김배달= 배차중 배차[1]"));
        // The call pins take the order's coordinates: confY/confX for the start and
        // destLat/destLng for the destination.
        assertEquals("37.505,127.035", at(a.findLabel("1R801start")));
        assertEquals("37.515,127.045", at(a.findLabel("1R801dest")));
        assertEquals(1, map.getRouteLineManager().getLayer().routeLines.size());

        // A long press on the call row opens OrderResult carrying the order number.
        calls.getOnItemLongClickListener().onItemLongClick(calls, null, 0, 0);
        Intent detail = Host.next(a);
        assertEquals(OrderResult.class.getName(), detail.getComponent().getClassName());
        assertEquals("O8001", detail.getStringExtra("ORD_NO"));
    }

    @Test
    public void anOrderChangePushedUpdatesItsRider() throws Exception {
        WorkerControlKakaoActivity a = open("live81");
        await(() -> a.findLabel("R801"));
        // Status "13" turns the assigned rider to DRIVING, and status "3" turns the rider back to
        // WAITING.
        s.desk.setStatus("O8001", "13");                              // picked up: the rider drives
        await(() -> a.workerMap.get("R801").getUser().getAttendCode().name().equals("DRIVING") ? true : null);
        s.desk.setStatus("O8001", "3");                               // delivered: waiting again
        await(() -> a.workerMap.get("R801").getUser().getAttendCode().name().equals("WAITING") ? true : null);
    }

    @Test
    public void aForbiddenHubClearsTheSavedBranchSelection() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // A branch selection saved in "setup" before login, which the failing check must clear.
        app.getSharedPreferences("setup", Context.MODE_PRIVATE).edit().putString("SELECTED_BR_NO_NEW", "B800").commit();
        s.gateway.addAccount("live82", MainScreen.PASSWORD, 35, "B800", Host.PHONE);
        TabControll tab = Host.main("live82");
        // Moving the branch under another distributor after login makes the hub that the map
        // screen sees differ from the login's hub.
        s.gateway.branches.get("B800").distributorId = "D900";      // the hub has moved away
        Intent alert = Host.next(open(tab));
        assertEquals("[총판] 소속 허브 정보가 변경되어 재접속 부탁드립니다. ", alert.getStringExtra("message"));
        assertEquals("", app.getSharedPreferences("setup", Context.MODE_PRIVATE).getString("SELECTED_BR_NO_NEW", ""));
    }

    @Test
    public void aPushConnectionWithoutAValidTokenEndsInAnAlert() throws Exception {
        s.gateway.addAccount("live83", MainScreen.PASSWORD, 35, "B800", Host.PHONE);
        TabControll tab = Host.main("live83");
        String token = UserData.getInstance().accessToken;
        // The map screen connects to push with this token. The real token is restored right after,
        // because UserData is a singleton the other tests share.
        UserData.getInstance().accessToken = "expired";
        Intent alert = Host.next(open(tab));
        UserData.getInstance().accessToken = token;
        assertEquals("요청이 실패하였습니다.[푸시연결]", alert.getStringExtra("message"));
        // The refused connection leaves no subscription behind.
        assertTrue(s.push.subscriptions.isEmpty());
    }
}
