/*
 * Opens the shared dialogs directly with hand-built intents. AlertActivity reads requestCode as
 * its mode and message as its text; AlertListActivity shows a list and returns the tapped
 * position. The favourites test chains the two, feeding the list's result back into the message
 * dialog to check that the pick is appended to what was typed.
 */
package com.Fentelio.FentelioBr;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The common dialogs every screen uses: AlertActivity's modes and the AlertListActivity picker. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * requestCode selects the dialog mode and message supplies its text.
     */
    static Intent alert(int mode, String message) {
        return new Intent().putExtra("requestCode", mode).putExtra("message", message);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Names the component inside the app package so that buildActivity targets cls; setup
        // takes the activity through creation and resume.
        return Robolectric.buildActivity(cls, intent.setClassName("com.Fentelio.FentelioBr", cls.getName())).setup().get();
    }

    @Test
    public void modeOneConfirmsAndModeTwoCancels() {
        AlertActivity one = open(AlertActivity.class, alert(1, "확인하세요"));
        assertEquals("확인하세요", ((TextView) one.findViewById(R.id.alert_msg_text)).getText().toString());
        // Mode 1's confirm button finishes the dialog with RESULT_OK.
        one.findViewById(R.id.cust_confirm_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());

        AlertActivity two = open(AlertActivity.class, alert(2, "종료하시겠습니까?"));
        // Mode 2's cancel button gives RESULT_CANCELED and finishes the dialog.
        two.findViewById(R.id.cust_calcel_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(two).getResultCode());
        assertEquals(true, two.isFinishing());
    }

    @Test
    public void favouritesAreListedAndThePickIsAppended() {
        AlertActivity message = open(AlertActivity.class, alert(3, ""));
        ((EditText) message.findViewById(R.id.msg_input_edit)).setText("배달이 ");
        // The favourites button starts AlertListActivity; the test takes that intent from the
        // message dialog to open the list itself.
        message.findViewById(R.id.cust_button3).performClick();
        Intent listIntent = shadowOf(message).getNextStartedActivity();

        AlertListActivity list = Robolectric.buildActivity(AlertListActivity.class, listIntent).setup().get();
        assertEquals("즐겨찾기", ((TextView) list.findViewById(R.id.activity_alert_list_title_txt)).getText().toString());
        ListView rows = list.findViewById(R.id.listview);
        // Six favourites are listed, and position 2 is tapped.
        assertEquals(6, rows.getAdapter().getCount());
        rows.performItemClick(null, 2, 2);
        Intent pick = shadowOf(list).getResultIntent();
        assertEquals(2, pick.getIntExtra("position", -1));

        // Returns the pick to the message dialog as the system would; the favourite's text is
        // appended after the typed 배달이.
        shadowOf(message).receiveResult(listIntent, Activity.RESULT_OK, pick);
        assertEquals("배달이 7분지연", ((EditText) message.findViewById(R.id.msg_input_edit)).getText().toString());
    }

    @Test
    public void theListShowsWhatTheCallerFilled() {
        // UserData is one shared instance, so its list is cleared first and then holds only the
        // row added here.
        UserData.getInstance().listItems.clear();
        UserData.getInstance().listItems.add(new AlertList(0, "상품", "12,000원 / 2개"));
        ActivityController<AlertListActivity> c = Robolectric.buildActivity(AlertListActivity.class,
                new Intent().putExtra("requestCode", 2).putExtra("title", "상품목록")).setup();
        ListView rows = c.get().findViewById(R.id.listview);
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("12,000원 / 2개", ((TextView) row.findViewById(R.id.list_item_alert_column1)).getText().toString());
    }
}
