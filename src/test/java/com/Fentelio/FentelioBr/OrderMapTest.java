package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/** J35: an order's departure, destination and rider on the Kakao or the Naver map. */
@RunWith(RobolectricTestRunner.class)
public class OrderMapTest {
    private final UserData u = UserData.getInstance();

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // As the order detail stores them: X is the longitude, Y the latitude.
        u.latitude = 127.0276; u.longitude = 37.4979;      // departure
        u.radius = 127.0396; u.balance = 37.5013;          // destination
        u.tipRate = 127.0301; u.commissionRate = 37.4990;  // rider
        u.orderDetail.pickupAddr1 = "서울특별시 강남구 역삼동 823-15 2층";
        u.orderDetail.customerAddress = "테헤란로 427";
        u.orderDetail.storeName = "김밥천국";
        u.orderDetail.customerName = "홍길동";
    }

    private static Intent screen(Class<?> cls, int prev) {
        return new Intent().setClassName("com.Fentelio.FentelioBr", cls.getName()).putExtra("PREV_SCREEN", prev);
    }

    private static String at(com.kakao.vectormap.LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    private static String at(LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    @Test
    public void kakaoMapShowsTheThreeLabelsAndTheButtonsMoveTheCamera() throws Exception {
        MapViewActivity a = Host.open(MapViewActivity.class, screen(MapViewActivity.class, 1));
        KakaoMap map = await(() -> a.kakaoMap);
        Label rider = map.getLabelManager().getLayer().getLabel("rider");
        Label start = map.getLabelManager().getLayer().getLabel("start");
        Label dest = map.getLabelManager().getLayer().getLabel("dest");
        assertEquals("37.499,127.0301", at(rider.getPosition()));
        assertEquals("37.4979,127.0276", at(start.getPosition()));
        assertEquals("37.5013,127.0396", at(dest.getPosition()));
        assertEquals("강남구 역삼동 823-15 2층", start.getTexts()[0]);    // the last 17 characters
        assertEquals("테헤란로 427", dest.getTexts()[0]);
        assertEquals("37.4996,127.0336", at(map.getCameraPosition().getPosition()));  // fits both

        a.findViewById(R.id.departureButton).performClick();
        assertEquals("37.4979,127.0276", at(map.getCameraPosition().getPosition()));
        a.findViewById(R.id.arrivalButton).performClick();
        assertEquals("37.5013,127.0396", at(map.getCameraPosition().getPosition()));
        a.findViewById(R.id.riderButton).performClick();
        assertEquals("37.499,127.0301", at(map.getCameraPosition().getPosition()));

        // A tap on a label centres it and opens one info window with its text; a map tap closes it.
        map.onLabelClickListener.onLabelClicked(map, map.getLabelManager().getLayer(), start);
        assertEquals("37.4979,127.0276", at(map.getCameraPosition().getPosition()));
        assertEquals(1, map.getMapWidgetManager().getInfoWindowLayer().infoWindows.size());
        map.onMapClickListener.onMapClicked(map, null, null, null);
        assertEquals(0, map.getMapWidgetManager().getInfoWindowLayer().infoWindows.size());
    }

    @Test
    public void naverMapShowsTheMarkersAndPathAndTheButtonsMoveTheCamera() throws Exception {
        NMapViewActivity a = Host.open(NMapViewActivity.class, screen(NMapViewActivity.class, 1));
        NaverMap map = await(() -> a.naverMap);
        List<String> markers = new ArrayList<>();
        PathOverlay path = null;
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) markers.add(((Marker) o).getCaptionText() + "@" + at(((Marker) o).getPosition()));
            else path = (PathOverlay) o;
        }
        assertEquals(List.of("김밥천국@37.4979,127.0276", "홍길동@37.5013,127.0396", "@37.499,127.0301"), markers);
        assertEquals("[37.4979,127.0276, 37.5013,127.0396]",
                path.getCoords().stream().map(OrderMapTest::at).toList().toString());
        assertEquals("37.499,127.0301", at(map.getCameraPosition().target));   // screen 1: the rider
        assertEquals(11.0, map.getCameraPosition().zoom, 0);

        a.findViewById(R.id.map_departure_btn).performClick();
        assertEquals("37.4979,127.0276", at(map.getCameraPosition().target));
        a.findViewById(R.id.map_destination_btn).performClick();
        assertEquals("37.5013,127.0396", at(map.getCameraPosition().target));
        a.findViewById(R.id.main_currenticonpos).performClick();
        assertEquals("37.499,127.0301", at(map.getCameraPosition().target));
    }

    @Test
    public void missingCoordinatesLeaveTheirMarksOutAndTheButtonsSaySo() throws Exception {
        u.tipRate = 0; u.latitude = 0;
        MapViewActivity a = Host.open(MapViewActivity.class, screen(MapViewActivity.class, 1));
        KakaoMap map = await(() -> a.kakaoMap);
        assertNull(map.getLabelManager().getLayer().getLabel("rider"));
        assertNull(map.getLabelManager().getLayer().getLabel("start"));
        assertEquals("37.5013,127.0396", at(map.getCameraPosition().getPosition()));  // the one left
        a.findViewById(R.id.riderButton).performClick();
        assertEquals("기사 위치를 불러올 수 없습니다.", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.departureButton).performClick();
        assertEquals("출발지 좌표가 없습니다.", shadowOf(a).getNextStartedActivity().getStringExtra("message"));

        NMapViewActivity n = Host.open(NMapViewActivity.class, screen(NMapViewActivity.class, 0));
        NaverMap nmap = await(() -> n.naverMap);
        assertEquals(1, nmap.overlays.size());                                  // the destination only
        assertEquals("37.5013,127.0396", at(nmap.getCameraPosition().target));  // screen 0: the destination
        n.findViewById(R.id.map_departure_btn).performClick();
        assertEquals("출발지 좌표가 없습니다.", shadowOf(n).getNextStartedActivity().getStringExtra("message"));
    }
}
