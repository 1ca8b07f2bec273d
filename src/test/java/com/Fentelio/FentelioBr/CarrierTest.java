/*
 * Covers the carrier list screen and the carrier photo screen, each opened with a bare intent
 * after a level 35 login has set the session. The list test seeds cars across two branches, then
 * checks the branch filtering, the plate search, the radio-button sort orders and the preview
 * intent of a row. The preview loads images from the image server by hub, branch and worker code.
 * The photo test plays the camera's part by writing JPEG bytes into the files the screen names,
 * then steps through the confirm and done alerts and checks the uploads and the recorded car.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static com.Fentelio.FentelioBr.StoreImagesTest.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;


import com.Fentelio.data.templates.CarInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.List;

import standin.CarrierDesk;
import standin.Servers;

/** The carrier list and the carrier photos, both started by intent after a login. */
@RunWith(RobolectricTestRunner.class)
public class CarrierTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    private void login(String id, String branch) throws Exception {
        s.gateway.addAccount(id, MainScreen.PASSWORD, 35, branch, Host.PHONE);
        // Consumes the activity the login starts, so a later Host.next call in the test sees only
        // what the screen under test starts.
        Host.next(Host.login(id, MainScreen.PASSWORD));
    }

    /** The rider name of each row, in list order. */
    private static List<String> rows(CarrierInfoActivity a) {
        // Reads textView0 from every row of listView.
        return MainScreen.texts(a.findViewById(R.id.listView), R.id.textView0);
    }

    @Test
    public void carrierListSearchesSortsAndPreviewsACarsPhotos() throws Exception {
        s.gateway.addBranch("B830", "구로지점", "H0830");
        s.gateway.addBranch("B831", "금천지점", "H0830");
        // Only two cars get upload stamps: the later stamp ranks first in the upload sort, and the
        // car without one ranks last.
        s.carriers.addCar("W8301", "B830", "박기사", "12가3456").lastUploadDate = "20261201103000";
        s.carriers.addCar("W8302", "B830", "김기사", "34나5678");
        s.carriers.addCar("W8303", "B830", "이기사", "56다7890").lastUploadDate = "20261115090000";
        s.carriers.addCar("W8311", "B831", "최기사", "78라1234");   // another branch: not this hub's
        login("hub830", "B830");
        CarrierInfoActivity a = Host.open(CarrierInfoActivity.class, new Intent());
        // The fourth car belongs to B831, so only three rows come back for B830.
        await(() -> rows(a).size() == 3);
        assertEquals(List.of("김기사", "박기사", "이기사"), rows(a));          // by name, ascending

        Host.type(a, R.id.searchField, "56다");
        a.findViewById(R.id.inquiryButton2).performClick();
        assertEquals(List.of("이기사"), rows(a));
        a.findViewById(R.id.brButton).performClick();                        // all again
        ((RadioButton) a.findViewById(R.id.rb_ViewSize_M)).setChecked(true);  // by code
        ((RadioButton) a.findViewById(R.id.rb_PrinterType_Complex)).setChecked(true);  // descending
        // By code, descending: W8303, W8302, W8301, which gives 이, 김, 박.
        assertEquals(List.of("이기사", "김기사", "박기사"), rows(a));
        ((RadioButton) a.findViewById(R.id.rb_ViewSize_S)).setChecked(true);  // by last upload
        assertEquals(List.of("박기사", "이기사", "김기사"), rows(a));

        ListView l = a.findViewById(R.id.listView);
        // Builds row 0's view from the adapter to press its detail button; under the upload sort,
        // row 0 is 박기사, that is W8301.
        l.getAdapter().getView(0, null, l).findViewById(R.id.buttonDetail).performClick();
        Intent preview = Host.next(a);
        assertEquals(4, preview.getIntExtra("type", -1));
        assertEquals("W8301", ((CarInfo) preview.getSerializableExtra("carInfo")).wkCode);
        // The images are stored under carrier/hub_branch_worker-n before the preview opens, so the
        // preview's load finds them.
        s.images.images.put("carrier/H0830_B830_W8301-1", jpeg(0xCC3300));  // as uploaded
        s.images.images.put("carrier/H0830_B830_W8301-2", jpeg(0x3366CC));
        AlertPreViewActivity p = Host.open(AlertPreViewActivity.class, preview);
        await(() -> ((ImageView) p.findViewById(R.id.car_image_1)).getDrawable() != null
                && ((ImageView) p.findViewById(R.id.car_image_2)).getDrawable() != null);
    }

    @Test
    public void anEmptyCarListAndASearchOfNothingGetTheirAlerts() throws Exception {
        s.gateway.addBranch("B832", "독산지점", "H0832");
        login("hub832", "B832");
        CarrierInfoActivity a = Host.open(CarrierInfoActivity.class, new Intent());
        // Each empty result is reported through an alert activity, whose message extra is read
        // from the intent started next.
        assertEquals("조회된 내용이 없습니다.", Host.next(a).getStringExtra("message"));
        a.findViewById(R.id.inquiryButton2).performClick();
        assertEquals("검색 내용이 없습니다.", Host.next(a).getStringExtra("message"));
    }

    /** The device's part: the camera writes its photo to the file the screen named, and returns. */
    private static void photo(CarrierAdActivity a, int view, int rgb) throws Exception {
        // Pressing the image view starts the capture intent.
        a.findViewById(view).performClick();
        Intent camera = Host.next(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes into whichever file the screen prepared for that side; the result carries no
        // data, so the screen has to read the file itself.
        Files.write((view == R.id.frontImageView ? a.frontImageFile : a.backImageFile).toPath(), jpeg(rgb));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void carPhotosAreTakenUploadedAndRecorded() throws Exception {
        s.gateway.addBranch("B840", "시흥지점", "H0840");
        s.carriers.addCar("W8401", "B840", "정기사", "");
        login("hub840", "B840");
        CarInfo car = new CarInfo();
        car.wkCode = "W8401";
        car.brCode = "B840";
        car.hdCode = "H0840";
        car.carNum = "서울12가3456";
        CarrierAdActivity a = Host.open(CarrierAdActivity.class, new Intent().putExtra("carInfo", car));
        assertEquals("서울12가3456", ((EditText) a.findViewById(R.id.carNumberInput)).getText().toString());
        photo(a, R.id.frontImageView, 0xCC3300);
        a.findViewById(R.id.registerButton).performClick();
        // With only the front photo taken, registering stops at this alert.
        assertEquals("왼쪽/오른쪽 사진을 모두 찍어주세요.", Host.next(a).getStringExtra("message"));   // no rear photo yet

        photo(a, R.id.backImageView, 0x3366CC);
        // Spaces are typed here; the recorded number has them removed.
        Host.type(a, R.id.carNumberInput, "경기 34나 5678");
        a.findViewById(R.id.registerButton).performClick();
        Intent confirm = Host.next(a);
        assertEquals("등록하시겠습니까?", confirm.getStringExtra("message"));
        // Confirming the first alert leads to the done alert; confirming that one finishes the
        // screen with RESULT_OK.
        shadowOf(a).receiveResult(confirm, Activity.RESULT_OK, null);
        Intent done = Host.next(a);
        assertEquals("등록완료되었습니다.", done.getStringExtra("message"));
        shadowOf(a).receiveResult(done, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        assertTrue(s.images.images.get("carrier/H0840_B840_W8401-1").length > 0);
        assertTrue(s.images.images.get("carrier/H0840_B840_W8401-2").length > 0);
        CarrierDesk.Car recorded = s.carriers.cars.get("W8401");
        // The record holds carNum without spaces, the ad company the screen sets, and the login id
        // as the updater.
        assertEquals("경기34나5678", recorded.carNum);
        assertEquals("YOGIYO", recorded.adComp);
        assertEquals("hub840", recorded.updateUsrId);
    }
}
