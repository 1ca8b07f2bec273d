package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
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
 * J35: an order's departure, destination and rider on the Kakao or the Naver map. The job is opened
 * from the order's detail; the rider's position reaches the map screens only through UserData
 * (no detail token carries it), so its marker is checked by starting the screens as the detail does.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderMapTest {
    private final UserData u = UserData.getInstance();
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
        s.gateway.addBranch("B350", "선릉지점", "H0550");
        Data.screenHeight = 0;
    }

    /** Logs in, opens order no's detail from tab 1 (in progress) and taps its map button. */
    private Intent mapOf(String id, String no, int mapType) throws Exception {
        OrderDesk.Order o = s.desk.addOrder(no, "B350", "김밥천국", "2");
        o.startAddr = "서울특별시 강남구 역삼동 823-15 2층";
        o.destAddr = "테헤란로 427";
        o.customerName = "홍길동";
        o.confX = "127.0276"; o.confY = "37.4979";         // pickup longitude, latitude
        o.destLat = "37.5013"; o.destLng = "127.0396";
        s.gateway.addAccount(id, MainScreen.PASSWORD, 35, "B350", Host.PHONE);
        OrderResult r = MainScreen.detail(Host.main(id), 1, "김밥천국");
        Data.screenHeight = mapType;                        // the map type setting
        r.findViewById(R.id.caller_map_button).performClick();
        return Host.next(r);
    }

    private static String at(com.kakao.vectormap.LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    private static String at(LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    private static Intent screen(Class<?> cls, int prev) {
        return new Intent().setClassName("com.Fentelio.FentelioBr", cls.getName()).putExtra("PREV_SCREEN", prev);
    }

    @Test
    public void kakaoMapFromTheDetailShowsTheOrderAndTheButtonsMoveTheCamera() throws Exception {
        Intent intent = mapOf("map35k", "O3501", 1);
        assertEquals(MapViewActivity.class.getName(), intent.getComponent().getClassName());
        MapViewActivity a = Host.open(MapViewActivity.class, intent);
        KakaoMap map = await(() -> a.kakaoMap);
        Label start = map.getLabelManager().getLayer().getLabel("start");
        Label dest = map.getLabelManager().getLayer().getLabel("dest");
        assertEquals("37.4979,127.0276", at(start.getPosition()));
        assertEquals("37.5013,127.0396", at(dest.getPosition()));
        assertEquals("강남구 역삼동 823-15 2층", start.getTexts()[0]);    // the last 17 characters
        assertEquals("테헤란로 427", dest.getTexts()[0]);
        assertEquals("37.4996,127.0336", at(map.getCameraPosition().getPosition()));  // fits both

        a.findViewById(R.id.departureButton).performClick();
        assertEquals("37.4979,127.0276", at(map.getCameraPosition().getPosition()));
        a.findViewById(R.id.arrivalButton).performClick();
        assertEquals("37.5013,127.0396", at(map.getCameraPosition().getPosition()));

        // A tap on a label centres it and opens one info window with its text; a map tap closes it.
        map.onLabelClickListener.onLabelClicked(map, map.getLabelManager().getLayer(), start);
        assertEquals("37.4979,127.0276", at(map.getCameraPosition().getPosition()));
        assertEquals(1, map.getMapWidgetManager().getInfoWindowLayer().infoWindows.size());
        map.onMapClickListener.onMapClicked(map, null, null, null);
        assertEquals(0, map.getMapWidgetManager().getInfoWindowLayer().infoWindows.size());
    }

    @Test
    public void naverMapFromTheDetailShowsTheOrderAndTheButtonsMoveTheCamera() throws Exception {
        Intent intent = mapOf("map35n", "O3502", 0);
        assertEquals(NMapViewActivity.class.getName(), intent.getComponent().getClassName());
        NMapViewActivity a = Host.open(NMapViewActivity.class, intent);
        NaverMap map = await(() -> a.naverMap);
        List<String> markers = new ArrayList<>();
        PathOverlay path = null;
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) markers.add(((Marker) o).getCaptionText() + "@" + at(((Marker) o).getPosition()));
            else path = (PathOverlay) o;
        }
        assertEquals(List.of("김밥천국@37.4979,127.0276", "홍길동@37.5013,127.0396"), markers);
        assertEquals("[37.4979,127.0276, 37.5013,127.0396]",
                path.getCoords().stream().map(OrderMapTest::at).toList().toString());
        assertEquals("37.4979,127.0276", at(map.getCameraPosition().target));   // screen 1, no rider: the pickup
        assertEquals(11.0, map.getCameraPosition().zoom, 0);

        a.findViewById(R.id.map_destination_btn).performClick();
        assertEquals("37.5013,127.0396", at(map.getCameraPosition().target));
        a.findViewById(R.id.map_departure_btn).performClick();
        assertEquals("37.4979,127.0276", at(map.getCameraPosition().target));
    }

    @Test
    public void theRiderHasAMarkOnlyWhereItsPositionIsKnown() throws Exception {
        // As the detail stores them: X is the longitude, Y the latitude.
        u.latitude = 127.0276; u.longitude = 37.4979;      // departure
        u.radius = 127.0396; u.balance = 37.5013;          // destination
        u.tipRate = 127.0301; u.commissionRate = 37.4990;  // rider
        u.orderDetail.pickupAddr1 = "역삼동 1";
        u.orderDetail.customerAddress = "역삼동 9";
        MapViewActivity a = Host.open(MapViewActivity.class, screen(MapViewActivity.class, 1));
        KakaoMap map = await(() -> a.kakaoMap);
        assertEquals("37.499,127.0301", at(map.getLabelManager().getLayer().getLabel("rider").getPosition()));
        a.findViewById(R.id.riderButton).performClick();
        assertEquals("37.499,127.0301", at(map.getCameraPosition().getPosition()));
        NMapViewActivity n = Host.open(NMapViewActivity.class, screen(NMapViewActivity.class, 1));
        NaverMap nmap = await(() -> n.naverMap);
        assertEquals("37.499,127.0301", at(((Marker) nmap.overlays.get(3)).getPosition()));
        assertEquals("37.499,127.0301", at(nmap.getCameraPosition().target));    // screen 1: the rider first

        u.tipRate = 0; u.latitude = 0;
        MapViewActivity b = Host.open(MapViewActivity.class, screen(MapViewActivity.class, 1));
        KakaoMap bmap = await(() -> b.kakaoMap);
        assertNull(bmap.getLabelManager().getLayer().getLabel("rider"));
        assertNull(bmap.getLabelManager().getLayer().getLabel("start"));
        assertEquals("37.5013,127.0396", at(bmap.getCameraPosition().getPosition()));  // the one left
        b.findViewById(R.id.riderButton).performClick();
        assertEquals("기사 위치를 불러올 수 없습니다.", ShadowToast.getTextOfLatestToast());
        b.findViewById(R.id.departureButton).performClick();
        assertEquals("출발지 좌표가 없습니다.", shadowOf(b).getNextStartedActivity().getStringExtra("message"));
    }
}
