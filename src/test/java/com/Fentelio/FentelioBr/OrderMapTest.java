/*
 * Checks the order map screens end to end. Each test seeds an order, and optionally its rider, on
 * the Servers that Host.reset returns. It then logs in, opens the order's detail from tab 1, taps
 * the map button and inspects the map once the activity holds it. The map type setting picks the
 * screen: 1 opens MapViewActivity with a Kakao map, and 0 opens NMapViewActivity with a Naver map.
 * Labels, markers, path points and camera targets are all compared the same way, as
 * "latitude,longitude" strings.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.Fentelio.data.Data;
import com.kakao.vectormap.KakaoMap;
import com.kakao.vectormap.label.Label;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.PathOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.OrderDesk;
import standin.Servers;

/**
 * J35: an order's departure, destination and rider on the Kakao or the Naver map, opened from the
 * order's detail; the rider is where the rider table puts the order's rider.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderMapTest {
    /**
     * Recreated by each setUp, so orders, riders and accounts never carry over between tests.
     */
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
        s.gateway.addBranch("B350", "선릉지점", "H0550");
        // Resets the shared static map type to the Naver value, so one test's choice doesn't leak
        // into the next.
        Data.mapType = 0;
    }

    /** An order in progress, with a rider allocated at 37.4990, 127.0301 or none. */
    private OrderDesk.Order order(String no, boolean rider) {
        // Status "2" is the allocated state, which keeps the order on tab 1 where mapOf looks for
        // it.
        OrderDesk.Order o = s.desk.addOrder(no, "B350", "김밥천국", "2");
        o.startAddr = "서울특별시 강남구 역삼동 823-15 2층";
        o.destAddr = "테헤란로 427";
        o.customerName = "홍길동";
        o.confX = "127.0276"; o.confY = "37.4979";         // pickup longitude, latitude
        o.destLat = "37.5013"; o.destLng = "127.0396";
        if (rider) {
            // The rider id is built from the order number, so order O3501 gets rider WO3501 and
            // tests never share a rider.
            s.riders.addRider("W" + no, "B350", "박기사", 37.4990, 127.0301);
            s.riders.assign(no, "W" + no);
        }
        return o;
    }

    /** Logs in, opens the order's detail from tab 1 (in progress) and taps its map button. */
    private Intent mapOf(String id, int mapType) throws Exception {
        // Each test passes its own login id; the account always gets grade 35 and branch B350, the
        // order's branch.
        s.gateway.addAccount(id, MainScreen.PASSWORD, 35, "B350", Host.PHONE);
        OrderResult r = MainScreen.detail(Host.main(id), 1, "김밥천국");
        // Set only after the login and the detail screen have opened, just before the tap, so the
        // value in place at the click decides which map activity the returned intent names.
        Data.mapType = mapType;                        // the map type setting
        r.findViewById(R.id.caller_map_button).performClick();
        // Host.next returns the intent the detail screen started; the caller still has to open it.
        return Host.next(r);
    }

    private static String at(com.kakao.vectormap.LatLng p) {
        // Joining doubles into a string prints 37.4990 as 37.499, which is why the expected
        // strings drop trailing zeros.
        return p.latitude + "," + p.longitude;
    }

    private static String at(LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    @Test
    public void kakaoMapFromTheDetailShowsTheOrderAndTheButtonsMoveTheCamera() throws Exception {
        order("O3501", true);
        Intent intent = mapOf("map35k", 1);
        assertEquals(MapViewActivity.class.getName(), intent.getComponent().getClassName());
        MapViewActivity a = Host.open(MapViewActivity.class, intent);
        // The map field is read through await until the activity holds a map.
        KakaoMap map = await(() -> a.kakaoMap);
        Label start = map.getLabelManager().getLayer().getLabel("start");
        Label dest = map.getLabelManager().getLayer().getLabel("dest");
        assertEquals("37.4979,127.0276", at(start.getPosition()));
        assertEquals("37.5013,127.0396", at(dest.getPosition()));
        // The full start address is 서울특별시 강남구 역삼동 823-15 2층, and keeping its last 17 characters
        // drops the leading 서울특별시 and the space after it.
        assertEquals("강남구 역삼동 823-15 2층", start.getTexts()[0]);    // the last 17 characters
        assertEquals("테헤란로 427", dest.getTexts()[0]);
        assertEquals("37.499,127.0301", at(map.getLabelManager().getLayer().getLabel("rider").getPosition()));
        // The first camera is the midpoint of departure and destination: (37.4979 + 37.5013) / 2 =
        // 37.4996 and (127.0276 + 127.0396) / 2 = 127.0336. The rider at 37.499,127.0301 lies
        // between them.
        assertEquals("37.4996,127.0336", at(map.getCameraPosition().getPosition()));  // fits both

        // Each button moves the camera straight onto its own point, as the check after each click
        // shows.
        a.findViewById(R.id.riderButton).performClick();
        assertEquals("37.499,127.0301", at(map.getCameraPosition().getPosition()));

        a.findViewById(R.id.departureButton).performClick();
        assertEquals("37.4979,127.0276", at(map.getCameraPosition().getPosition()));
        a.findViewById(R.id.arrivalButton).performClick();
        assertEquals("37.5013,127.0396", at(map.getCameraPosition().getPosition()));

        // A tap on a label centres it and opens one info window with its text; a map tap closes it.
        map.onLabelClickListener.onLabelClicked(map, map.getLabelManager().getLayer(), start);
        assertEquals("37.4979,127.0276", at(map.getCameraPosition().getPosition()));
        assertEquals(1, map.getMapWidgetManager().getInfoWindowLayer().infoWindows.size());
        // Passing null for the tap's other arguments is enough for the open info window to close.
        map.onMapClickListener.onMapClicked(map, null, null, null);
        assertEquals(0, map.getMapWidgetManager().getInfoWindowLayer().infoWindows.size());
    }

    @Test
    public void naverMapFromTheDetailShowsTheOrderAndTheButtonsMoveTheCamera() throws Exception {
        order("O3502", true);
        Intent intent = mapOf("map35n", 0);
        assertEquals(NMapViewActivity.class.getName(), intent.getComponent().getClassName());
        NMapViewActivity a = Host.open(NMapViewActivity.class, intent);
        NaverMap map = await(() -> a.naverMap);
        List<String> markers = new ArrayList<>();
        PathOverlay path = null;
        // Markers are gathered in overlay order, and any overlay that isn't a Marker is taken as
        // the route line, so a second non-marker would replace the first.
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) markers.add(((Marker) o).getCaptionText() + "@" + at(((Marker) o).getPosition()));
            else path = (PathOverlay) o;
        }
        // The first two markers are captioned with the store name at the pickup and the customer
        // name at the destination.
        assertEquals("김밥천국@37.4979,127.0276 홍길동@37.5013,127.0396", String.join(" ", markers.subList(0, 2)));
        // Only the rider marker's position is checked, not its caption.
        assertTrue(markers.get(2).endsWith("@37.499,127.0301"));                       // the rider
        // The path runs from the pickup straight to the destination, two points with no rider
        // stop.
        assertEquals("[37.4979,127.0276, 37.5013,127.0396]",
                path.getCoords().stream().map(OrderMapTest::at).toList().toString());
        assertEquals("37.499,127.0301", at(map.getCameraPosition().target));    // screen 1: the rider first
        // Zoom is compared with a tolerance of 0, so it must be exactly 11.0.
        assertEquals(11.0, map.getCameraPosition().zoom, 0);

        a.findViewById(R.id.map_destination_btn).performClick();
        assertEquals("37.5013,127.0396", at(map.getCameraPosition().target));
        a.findViewById(R.id.map_departure_btn).performClick();
        assertEquals("37.4979,127.0276", at(map.getCameraPosition().target));
    }

    @Test
    public void withoutARiderOrAPickupPointTheirButtonsSaySo() throws Exception {
        // An empty confX removes the pickup longitude, and this order also has no rider.
        order("O3503", false).confX = "";
        MapViewActivity b = Host.open(MapViewActivity.class, mapOf("map35x", 1));
        KakaoMap bmap = await(() -> b.kakaoMap);
        assertNull(bmap.getLabelManager().getLayer().getLabel("rider"));
        assertNull(bmap.getLabelManager().getLayer().getLabel("start"));
        // With no start label and no rider label, the destination is the only point, so the camera
        // centres on it instead of on a midpoint.
        assertEquals("37.5013,127.0396", at(bmap.getCameraPosition().getPosition()));  // the one left
        b.findViewById(R.id.riderButton).performClick();
        assertEquals("기사 위치를 불러올 수 없습니다.", ShadowToast.getTextOfLatestToast());
        b.findViewById(R.id.departureButton).performClick();
        // The missing pickup is reported through a started activity carrying a "message" extra,
        // whereas the missing rider is reported as a toast.
        assertEquals("출발지 좌표가 없습니다.", shadowOf(b).getNextStartedActivity().getStringExtra("message"));
    }
}
