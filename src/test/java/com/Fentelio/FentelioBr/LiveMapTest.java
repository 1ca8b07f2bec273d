package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static com.Fentelio.FentelioBr.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.PathOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.OrderDesk;
import standin.RiderDesk;
import standin.Servers;

/** The riders live on the Naver map (main screen's map button), and the call-list map. */
@RunWith(RobolectricTestRunner.class)
public class LiveMapTest {
    private Servers s;
    private WorkerControlNaverActivity live;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    /** Leaves the live map as back does, which lets go of the push connection for the next test. */
    @After
    public void tearDown() {
        if (live != null) live.onBackPressed();
    }

    /** A call of the rider's: picked up ("13") or not, from the store to the customer. */
    private OrderDesk.Order call(String no, String branch, String store, String status, String rider) {
        // A status of "2" counts toward a rider's 배차 figure, and "13" counts toward 픽업 and shows
        // the rider as 운행중.
        OrderDesk.Order o = s.desk.addOrder(no, branch, store, status);
        o.startAddr = "역삼동 823";
        o.destAddr = "테헤란로 427";
        o.confX = "127.0301";                            // the pickup point: X longitude, Y latitude
        o.confY = "37.4990";
        o.destLat = "37.5060";
        o.destLng = "127.0530";
        // Assigning the call to the rider is what makes it appear in that rider's call list and
        // counts.
        s.riders.assign(no, rider);
        return o;
    }

    /** The rows a list shows. */
    private static List<String> rows(ListView l) {
        List<String> rows = new ArrayList<>();
        // A list with no adapter yields no rows. Each row view is built fresh with a null
        // convertView and read as a TextView.
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            rows.add(((TextView) l.getAdapter().getView(i, null, l)).getText().toString());
        }
        return rows;
    }

    private static <T extends Overlay> List<T> on(NaverMap map, Class<T> kind) {
        List<T> list = new ArrayList<>();
        // Collects the overlays of one type from the map, in the order the map holds them.
        for (Overlay o : map.overlays) if (kind.isInstance(o)) list.add(kind.cast(o));
        return list;
    }

    @Test
    public void callListMapShowsTheRidersAndARidersCalls() throws Exception {
        s.gateway.addBranch("B821", "강남지점", "H0821");
        s.riders.addRider("R821", "B821", "김민수", 37.4979, 127.0276);
        s.riders.addRider("R822", "B821", "이영희", 37.5013, 127.0396);
        // Three riders are added, but only two markers are waited for below. 박철수 at 0,0 is listed
        // yet gets no marker.
        s.riders.addRider("R823", "B821", "박철수", 0, 0);
        call("820001", "B821", "김밥천국", "2", "R821");
        NCallListMapActivity a = callListMap("ncall821", "B821", 2);
        NaverMap map = a.naverMap;

        // The rows come out as 김, 박, 이, not in the order the riders were added, and only 김민수 has a
        // call.
        assertEquals(List.of("=김민수= 배차중 배차[1] 픽업[0] 총[1]", "=박철수= 대기중 배차[0] 픽업[0] 총[0]",
                "=이영희= 대기중 배차[0] 픽업[0] 총[0]"), rows(a.workerListView));
        Marker rider = (Marker) a.workerMarkers.get("R821");
        assertEquals(37.4979, rider.getPosition().latitude, 0);
        assertTrue(on(map, Marker.class).contains(rider));

        // A tap on the rider's marker shows the rider's calls, their pins and path.
        rider.performClick();
        await(() -> a.callLayout.getVisibility() == View.VISIBLE);
        assertEquals("=김민수= 배차중 배차[1] 픽업[0] 총[1]", a.callTitleText.getText().toString());
        assertTrue(rows(a.callListView).get(0).startsWith("[김밥천국]\n역삼동 823 → 테헤란로 427"));
        // The two pins come in that order: index 0 is the customer at destLat 37.5060, and index 1
        // is the store at confY 37.4990.
        assertEquals(2, a.callMarkers.size());                // the customer, then the store
        assertEquals(37.5060, ((Marker) a.callMarkers.get(0)).getPosition().latitude, 0);
        assertTrue(((Marker) a.callMarkers.get(0)).getCaptionText().startsWith("김밥천국 "));
        assertEquals(37.4990, ((Marker) a.callMarkers.get(1)).getPosition().latitude, 0);
        PathOverlay path = (PathOverlay) a.callPaths.get(0);
        assertEquals(map, path.getMap());
        // The path's second point is the pickup, at confX 127.0301.
        assertEquals(127.0301, path.getCoords().get(1).longitude, 0);

        // A long tap on the call opens its order.
        a.callListView.getOnItemLongClickListener().onItemLongClick(a.callListView, null, 0, 0);
        Intent order = next(a);
        assertEquals(OrderResult.class.getName(), order.getComponent().getClassName());
        assertEquals("820001", order.getStringExtra("ORD_NO"));
    }

    /** Logs in, taps the map button of the main screen's tab 1 (Naver map) and waits for the riders of the first load. */
    private WorkerControlNaverActivity liveMap(String id, String branch, int markers) throws Exception {
        TabControll t = MainScreen.open(s, id, 42, branch);
        MainScreen.tab(t, 1);
        t.findViewById(2131296642).performClick();
        WorkerControlNaverActivity a = live = Host.open(WorkerControlNaverActivity.class, next(t));
        // Waits until the first load has placed the expected number of rider markers.
        await(() -> a.markersByCode.size() == markers);
        return a;
    }

    @Test
    public void liveMapShowsTheRidersFollowsPushedUpdatesAndShowsARidersCalls() throws Exception {
        s.gateway.addBranch("B811", "강남지점", "H0811");
        s.riders.addRider("R811", "B811", "김민수", 37.4979, 127.0276);
        RiderDesk.Rider lee = s.riders.addRider("R812", "B811", "이영희", 37.5013, 127.0396);
        // R813 is off duty, so only two markers are placed and the toast counts 2 riders.
        s.riders.addRider("R813", "B811", "박철수", 37.5100, 127.0100).onDuty = false;
        call("810001", "B811", "김밥천국", "2", "R811");
        WorkerControlNaverActivity a = liveMap("nlive811", "B811", 2);
        assertEquals("2명 출근 중", ShadowToast.getTextOfLatestToast());
        // Unlike the call-list map, these rows end with the rider's GPS flag.
        assertEquals(List.of("=김민수= 배차중 배차[1] 픽업[0] 총[1] GPS사용유무[Y]",
                "=이영희= 대기중 배차[0] 픽업[0] 총[0] GPS사용유무[Y]"), rows(a.workerList));
        NaverMap map = a.naverMap;
        assertEquals(37.4979, ((Marker) a.markersByCode.get("R811")).getPosition().latitude, 0);

        // A pushed update moves the rider's marker on the next 5 s redraw.
        s.fulfillment.moved("R812", 37.5200, lee.lng);
        // The pushed data lands in workersByCode at once. The marker follows only on the 5 s
        // redraw advanced next.
        await(() -> ((com.Fentelio.comunity.retrofit.dto.fulfillment.FulfillmentDto.ResponseData) a.workersByCode.get("R812"))
                .getLocation().getLatitude() == 37.5200);
        Host.later(5);
        assertEquals(37.5200, ((Marker) a.markersByCode.get("R812")).getPosition().latitude, 0);

        // A tap on a marker shows the rider's calls with their pickup and target pins and the path.
        ((Marker) a.markersByCode.get("R811")).performClick();
        await(() -> a.callListLayout.getVisibility() == View.VISIBLE);
        assertEquals("=김민수= 배차중 배차[1] 픽업[0] 총[1] GPS사용유무[Y]", a.workerInfoView.getText().toString());
        assertTrue(rows(a.callList).get(0).startsWith("[김밥천국]\n역삼동 823 → 테헤란로 427"));
        // Here too the customer's pin comes first and the pickup second.
        assertEquals(37.5060, ((Marker) a.callMarkers.get(0)).getPosition().latitude, 0);   // target
        assertEquals(37.4990, ((Marker) a.callMarkers.get(1)).getPosition().latitude, 0);   // pickup
        assertTrue(((Marker) a.callMarkers.get(1)).getCaptionText().startsWith("김밥천국 "));
        PathOverlay path = (PathOverlay) a.routeOverlays.get(0);
        assertEquals(map, path.getMap());
        assertEquals(127.0301, path.getCoords().get(1).longitude, 0);

        // A long tap on the call opens its order.
        a.callList.getOnItemLongClickListener().onItemLongClick(a.callList, null, 0, 0);
        Intent order = next(a);
        assertEquals(OrderResult.class.getName(), order.getComponent().getClassName());
        assertEquals("810001", order.getStringExtra("ORD_NO"));

        // A list tap on a rider without calls asks for the rider's detail, then shows the rider.
        Host.later(2);
        // Row 1 is 이영희, who has no calls.
        a.workerList.performItemClick(null, 1, 1);
        await(() -> a.workerInfoView.getText().toString().startsWith("=이영희="));
        // A rider without calls is shown only after the screen sends a "219" request, the last one
        // the gateway received.
        assertEquals("219", s.gateway.received.get(s.gateway.received.size() - 1).code());
        // With no calls the call list stays invisible.
        assertEquals(View.INVISIBLE, a.callList.getVisibility());
    }

    @Test
    public void liveMapDropsAnOffDutyRiderAndAMapTapClosesTheCalls() throws Exception {
        s.gateway.addBranch("B861", "서초지점", "H0861");
        s.riders.addRider("R861", "B861", "김민수", 37.4979, 127.0276);
        RiderDesk.Rider lee = s.riders.addRider("R862", "B861", "이영희", 37.5013, 127.0396);
        call("860001", "B861", "피자집", "13", "R861");
        WorkerControlNaverActivity a = liveMap("nlive861", "B861", 2);

        // A rider gone off duty without calls leaves the map.
        lee.onDuty = false;
        // The push reports R862 changed. The screen then finds the rider off duty with no calls
        // and drops them.
        s.fulfillment.changed("R862");
        await(() -> !a.workersByCode.containsKey("R862"));
        Host.later(5);
        // After the redraw only R861's marker is left, still at its first position.
        assertEquals(List.of("R861"), new ArrayList<>(a.markersByCode.keySet()));
        assertEquals(37.4979, ((Marker) a.markersByCode.get("R861")).getPosition().latitude, 0);

        // A second tap within a second is refused; a map tap closes the rider's calls.
        Marker marker = (Marker) a.markersByCode.get("R861");
        marker.performClick();
        // The second click within a second is refused with a toast, while the first one goes on to
        // load the calls.
        marker.performClick();
        assertEquals("중복 클릭하지 마십시오.", ShadowToast.getTextOfLatestToast());
        await(() -> a.callListLayout.getVisibility() == View.VISIBLE);
        // One call gives two pins, the customer and the pickup.
        assertEquals(2, a.callMarkers.size());
        // The map-click listener is called with null arguments, and closing the calls does not
        // need either of them.
        a.naverMap.getOnMapClickListener().onMapClick(null, null);
        assertEquals(View.GONE, a.callListLayout.getVisibility());
        assertEquals(0, a.callMarkers.size() + a.routeOverlays.size());
        // Closing also hides the rider's info line and clears every call pin and path.
        assertEquals(View.INVISIBLE, a.workerInfoView.getVisibility());
    }

    /** Opens the call-list map for a level-42 login of the branch and waits for its first load. */
    private NCallListMapActivity callListMap(String id, String branch, int markers) throws Exception {
        MainScreen.open(s, id, 42, branch);
        // Opened with an empty intent: the screen takes the login and branch from what
        // MainScreen.open left in shared state.
        NCallListMapActivity a = Host.open(NCallListMapActivity.class, new Intent());
        await(() -> a.naverMap);
        // One second covers the first load, which starts 100 ms after the map is ready.
        Host.later(1);                                   // the first load, 100 ms after the map
        await(() -> a.workerMarkers.size() == markers);
        return a;
    }

    @Test
    public void callListMapPollsEverySevenSecondsButKeepsAShownRidersCallsUntilTheMapIsTapped() throws Exception {
        s.gateway.addBranch("B831", "서초지점", "H0831");
        RiderDesk.Rider kim = s.riders.addRider("R831", "B831", "김민수", 37.4979, 127.0276);
        // Status "13" makes R831 a rider who has picked up, shown as 운행중 with 픽업[1].
        call("830001", "B831", "피자집", "13", "R831");
        NCallListMapActivity a = callListMap("ncall831", "B831", 1);
        // Moved on the server only. The next seven-second poll brings the new latitude to the
        // marker.
        kim.lat = 37.4800;
        Host.later(7);
        await(() -> ((Marker) a.workerMarkers.get("R831")).getPosition().latitude == 37.4800);

        ((Marker) a.workerMarkers.get("R831")).performClick();
        await(() -> a.callLayout.getVisibility() == View.VISIBLE);
        // 픽업[1] with 배차[0], because the call's status "13" counts as picked up.
        assertEquals("=김민수= 운행중 배차[0] 픽업[1] 총[1]", a.callTitleText.getText().toString());
        kim.lat = 37.4700;
        s.riders.addRider("R832", "B831", "최지훈", 37.5100, 127.0100);
        Host.later(7);
        // Two workers means the third reply, with the added rider, is in: the first load plus two
        // seven-second polls.
        await(() -> a.workers.size() == 2);                       // the third poll's reply is in
        assertEquals(1, a.workerMarkers.size());                  // left as they were
        // While a rider's calls are shown, polled replies leave the markers as they were: still
        // one marker, at 37.4800.
        assertEquals(37.4800, ((Marker) a.workerMarkers.get("R831")).getPosition().latitude, 0);

        // Closing the calls applies the held reply: two markers, with R831 at 37.4700.
        a.naverMap.getOnMapClickListener().onMapClick(null, null);
        assertEquals(View.GONE, a.callLayout.getVisibility());
        assertEquals(0, a.callMarkers.size());
        assertEquals(2, a.workerMarkers.size());
        assertEquals(37.4700, ((Marker) a.workerMarkers.get("R831")).getPosition().latitude, 0);
    }

    @Test
    public void callListMapSearchesRidersByName() throws Exception {
        s.gateway.addBranch("B841", "송파지점", "H0841");
        s.riders.addRider("R841", "B841", "김민수", 37.4979, 127.0276);
        s.riders.addRider("R842", "B841", "이영희", 37.5013, 127.0396);
        NCallListMapActivity a = callListMap("ncall841", "B841", 2);
        a.findViewById(R.id.menuButton).performClick();
        // Text of spaces only counts as no name and is refused with a toast.
        Host.type(a, R.id.searchEditText, "  ");
        a.findViewById(R.id.searchButton).performClick();
        assertEquals("기사 이름을 입력하세요", ShadowToast.getTextOfLatestToast());
        Host.type(a, R.id.searchEditText, "박");
        a.findViewById(R.id.searchButton).performClick();
        // No rider's name contains 박, so nothing is listed.
        assertEquals("찾으시는 기사님이 없습니다.", ShadowToast.getTextOfLatestToast());
        // Part of a name is enough: 영희 finds 이영희.
        Host.type(a, R.id.searchEditText, "영희");
        a.findViewById(R.id.searchButton).performClick();
        assertEquals(List.of("=이영희= 대기중 배차[0] 픽업[0] 총[0]"), rows(a.searchListView));

        // Picking a found rider works as a tap on the rider's marker.
        a.searchListView.performItemClick(null, 0, 0);
        await(() -> a.callLayout.getVisibility() == View.VISIBLE);
        // Picking the row sends a request whose field 1 is the rider's code, R842.
        assertEquals("R842", s.gateway.received.get(s.gateway.received.size() - 1).field(1));
        // R842 has no calls, so the call list stays invisible.
        assertEquals(View.INVISIBLE, a.callListView.getVisibility());   // no calls
    }

    @Test
    public void callListMapClosesAfterTheAlertOfAFailedLoad() throws Exception {
        s.gateway.addBranch("B851", "마포지점", "H0851");
        MainScreen.open(s, "ncall851", 42, "B851");
        // The account is removed after login, so the map's first load gets the unknown-id failure.
        s.gateway.accounts.remove("ncall851");
        NCallListMapActivity a = Host.open(NCallListMapActivity.class, new Intent());
        await(() -> a.naverMap);
        Host.later(1);
        Intent alert = next(a);
        assertEquals("입력하신 ID가 조회되지 않습니다.", alert.getStringExtra("message"));
        // Feeding the alert's OK back to the screen makes it finish.
        shadowOf(a).receiveResult(alert, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }
}
