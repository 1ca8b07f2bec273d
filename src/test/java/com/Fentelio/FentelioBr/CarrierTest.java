package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Fentelio.data.templates.CarInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Servers;

/** J83 the carrier list and J84 the carrier photos, both started by intent after a login. */
@RunWith(RobolectricTestRunner.class)
public class CarrierTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    private void login(String id, String branch) throws Exception {
        s.gateway.addAccount(id, MainScreen.PASSWORD, 35, branch, Host.PHONE);
        Host.next(Host.login(id, MainScreen.PASSWORD));
    }

    /** The rider name of each row, in list order. */
    private static List<String> rows(CarrierInfoActivity a) {
        ListView l = a.findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            names.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.textView0)).getText().toString());
        }
        return names;
    }

    @Test
    public void carrierListSearchesSortsAndPreviewsACarsPhotos() throws Exception {
        s.gateway.addBranch("B830", "구로지점", "H0830");
        s.gateway.addBranch("B831", "금천지점", "H0830");
        s.carriers.addCar("W8301", "B830", "박기사", "12가3456").lastUploadDate = "20261201103000";
        s.carriers.addCar("W8302", "B830", "김기사", "34나5678");
        s.carriers.addCar("W8303", "B830", "이기사", "56다7890").lastUploadDate = "20261115090000";
        s.carriers.addCar("W8311", "B831", "최기사", "78라1234");   // another branch: not this hub's
        login("hub830", "B830");
        CarrierInfoActivity a = Host.open(CarrierInfoActivity.class, new Intent());
        await(() -> rows(a).size() == 3);
        assertEquals(List.of("김기사", "박기사", "이기사"), rows(a));          // by name, ascending

        Host.type(a, R.id.searchField, "56다");
        a.findViewById(R.id.inquiryButton2).performClick();
        assertEquals(List.of("이기사"), rows(a));
        a.findViewById(R.id.brButton).performClick();                        // all again
        ((RadioButton) a.findViewById(R.id.rb_ViewSize_M)).setChecked(true);  // by code
        ((RadioButton) a.findViewById(R.id.rb_PrinterType_Complex)).setChecked(true);  // descending
        assertEquals(List.of("이기사", "김기사", "박기사"), rows(a));
        ((RadioButton) a.findViewById(R.id.rb_ViewSize_S)).setChecked(true);  // by last upload
        assertEquals(List.of("박기사", "이기사", "김기사"), rows(a));

        ListView l = a.findViewById(R.id.listView);
        l.getAdapter().getView(0, null, l).findViewById(R.id.buttonDetail).performClick();
        Intent preview = Host.next(a);
        assertEquals(4, preview.getIntExtra("type", -1));
        assertEquals("W8301", ((CarInfo) preview.getSerializableExtra("carInfo")).wkCode);
    }

    @Test
    public void anEmptyCarListAndASearchOfNothingGetTheirAlerts() throws Exception {
        s.gateway.addBranch("B832", "독산지점", "H0832");
        login("hub832", "B832");
        CarrierInfoActivity a = Host.open(CarrierInfoActivity.class, new Intent());
        assertEquals("조회된 내용이 없습니다.", Host.next(a).getStringExtra("message"));
        a.findViewById(R.id.inquiryButton2).performClick();
        assertEquals("검색 내용이 없습니다.", Host.next(a).getStringExtra("message"));
    }
}
