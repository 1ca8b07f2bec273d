/*
 * Exercises TabControll after a real login. Each test adds its own branch, orders, notices or
 * account on fresh Servers, opens the screen through MainScreen.open, switches tabs and checks
 * what the lists and settings show. Lists are compared through MainScreen.await, which polls until
 * the page text and row titles match rather than checking once. The settings, support chat and
 * password tests call Host.reset midway to mimic a restart and check what survives it.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.type;
import static com.Fentelio.FentelioBr.MainScreen.await;
import static com.Fentelio.FentelioBr.MainScreen.click;
import static com.Fentelio.FentelioBr.MainScreen.open;
import static com.Fentelio.FentelioBr.MainScreen.tab;
import static com.Fentelio.FentelioBr.MainScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.dordavel.channel.plugin.android.ChannelIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;

/** The main screen's lists, notices, settings, support chat and password change. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    @Test
    public void inProgressOrdersPageByPageAndNarrow() throws Exception {
        s.gateway.addBranch("B401", "역삼지점", "H0401");
        s.desk.addOrder("P01", "B401", "피자집", "13");
        // Tab 1 counts 11 of these 12 orders, since 끝난집 with status "3" never shows there. At ten
        // rows a page, page 1 holds 김밥11 down to 김밥2, newest first, and page 2 holds 피자집.
        for (int i = 2; i <= 11; i++) s.desk.addOrder("P" + i, "B401", "김밥" + i, "2");
        s.desk.addOrder("P12", "B401", "끝난집", "3");
        TabControll t = open(s, "hub401", 35, "B401");
        tab(t, 1);
        // The page text reads the total, then the page number.
        await(t, 1, "11/1 김밥11;김밥10;김밥9;김밥8;김밥7;김밥6;김밥5;김밥4;김밥3;김밥2;");
        click(t, R.id.tabOnePagerNext);
        await(t, 1, "11/2 피자집;");
        click(t, R.id.checkTab1A);                          // B alone: picked up
        await(t, 1, "1/1 피자집;");
        click(t, R.id.checkTab1A);
        // With A checked again both kinds show, and the search text narrows them to the one
        // matching store.
        type(t, R.id.editTab1A, "김밥7");
        click(t, R.id.btnSearchTab1);
        await(t, 1, "1/1 김밥7;");
    }

    @Test
    public void completedOrdersWithTotalAndNarrow() throws Exception {
        s.gateway.addBranch("B402", "선릉지점", "H0402");
        // Tab 2 lists the three orders with status "3" or "9", newest first. C04 with status "2"
        // stays out, giving "3/1".
        s.desk.addOrder("C01", "B402", "김밥집", "3");
        s.desk.addOrder("C02", "B402", "피자집", "9");
        s.desk.addOrder("C03", "B402", "치킨집", "3");
        s.desk.addOrder("C04", "B402", "배차중", "2");
        TabControll t = open(s, "hub402", 35, "B402");
        tab(t, 2);
        await(t, 2, "3/1 치킨집;피자집;김밥집;");
        click(t, R.id.checkTab2B);                          // A alone: done
        await(t, 2, "2/1 치킨집;김밥집;");
        click(t, R.id.checkTab2A);
        click(t, R.id.checkTab2B);                          // B alone: cancelled
        await(t, 2, "1/1 피자집;");
        // Once both boxes are checked again, searching 김밥 keeps only 김밥집 of the three.
        click(t, R.id.checkTab2A);
        type(t, R.id.editTab2A, "김밥");
        click(t, R.id.btnSearchTab2);
        await(t, 2, "1/1 김밥집;");
    }

    @Test
    public void noticesFromTheGateway() throws Exception {
        s.gateway.addBranch("B403", "삼성지점", "H0403");
        s.desk.addNotice("휴무안내", "내일 휴무");
        s.desk.addNotice("요금변경", "다음달부터");
        TabControll t = open(s, "hub403", 35, "B403");
        tab(t, 3);
        // Notices list newest first. startsWith lets any further rows follow these two.
        Host.await(() -> MainScreen.shows(t, 3).startsWith("1 요금변경;휴무안내;"));
    }

    @Test
    public void settingsSaveAndLoadAfterARestart() throws Exception {
        s.gateway.addBranch("B404", "논현지점", "H0404");
        TabControll t = open(s, "hub404", 35, "B404");
        tab(t, 4);
        assertEquals(View.VISIBLE, t.findViewById(R.id.layoutBranch).getVisibility());   // 090202 granted
        // Each choice differs from what an empty "setup" file gives.
        int[] chosen = {R.id.radioBoldStyle, R.id.radioVibrateAlert, R.id.radioSecondVibrate, R.id.radioLayoutCompact,
                R.id.radioMapKakao, R.id.radioListScroll, R.id.radioTimeMode2, R.id.radioVoiceOn, R.id.radioSwipeOn,
                R.id.radioPanelOn, R.id.radioExtraOn, R.id.checkBoxAddrA, R.id.checkBoxAddrB};
        // Each click selects a radio button or flips a checkbox. checkBoxAddrB starts checked, so
        // its click turns it off.
        for (int id : chosen) click(t, id);
        ((SeekBar) t.findViewById(R.id.seekFontSize)).setProgress(6);
        // Saving stores the choices together with font size 6 from the seek bar, and the toast
        // confirms it.
        click(t, R.id.buttonSaveSettings);
        assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast());

        Host.reset();                                       // a restart: log in again, a new main screen
        TabControll again = Host.main("hub404");
        tab(again, 4);
        // After the restart every chosen view must be checked except checkBoxAddrB. The entry name
        // labels which view failed.
        for (int id : chosen) assertEquals(again.getResources().getResourceEntryName(id), id != R.id.checkBoxAddrB,
                ((CompoundButton) again.findViewById(id)).isChecked());
        assertEquals(6, ((SeekBar) again.findViewById(R.id.seekFontSize)).getProgress());
    }

    @Test
    public void supportChatAsksConsentOnceThenBootsWithTheProfile() throws Exception {
        s.gateway.addBranch("B405", "신사지점", "H0405");
        TabControll t = open(s, "hub405", 35, "B405");
        tab(t, 4);
        click(t, R.id.layoutSupportChat);
        // The first chat tap starts AlertCheckBoxConfirm. The test taps positive and hands its
        // result back to the main screen by hand, since Robolectric does not deliver activity
        // results itself.
        Intent ask = Host.next(t);
        AlertCheckBoxConfirm consent = Host.open(AlertCheckBoxConfirm.class, ask);
        assertEquals(t.getString(R.string.channel_talk_consent), shown(consent, R.id.txtMessage));
        consent.findViewById(R.id.btnPositive).performClick();
        shadowOf(t).receiveResult(ask, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        // After consent, ChannelIO boots with the login id as member id and the phone, branch code
        // and branch name as profile properties. The messenger then opens on the main screen.
        assertEquals("hub405", ChannelIO.bootConfig.memberId);
        assertEquals(Host.PHONE, ChannelIO.bootConfig.profile.properties.get("mobileNumber"));
        assertEquals("B405 신사지점", ChannelIO.bootConfig.profile.properties.get("br_code") + " "
                + ChannelIO.bootConfig.profile.properties.get("br_name"));
        assertEquals(t, ChannelIO.messengerActivity);

        Host.reset();                                       // after a restart the consent stands
        TabControll again = Host.main("hub405");
        tab(again, 4);
        click(again, R.id.layoutSupportChat);
        assertEquals(again, ChannelIO.messengerActivity);
        // The consent kept across the restart means no dialog starts and the messenger opens
        // directly.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void ownPasswordChangeIsStoredAndLogsIn() throws Exception {
        s.gateway.addBranch("B406", "청담지점", "H0406");
        TabControll t = open(s, "hub406", 35, "B406");
        tab(t, 4);
        click(t, R.id.buttonPasswordChange);
        // The change screen is filled and confirmed. Awaiting isFinishing waits until it closes
        // before its result is passed back by hand.
        Intent request = Host.next(t);
        AlertPasswordChangeActivity screen = Host.open(AlertPasswordChangeActivity.class, request);
        type(screen, R.id.currentPassword, MainScreen.PASSWORD);
        type(screen, R.id.newPassword, "newpass77!!");
        type(screen, R.id.newPasswordConfirm, "newpass77!!");
        screen.findViewById(R.id.btnOk).performClick();
        Host.await(screen::isFinishing);
        shadowOf(t).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("변경 완료되었습니다.", ShadowToast.getTextOfLatestToast());
        // The gateway now holds the new password, and a fresh login with it reaches TabControll.
        assertEquals("newpass77!!", s.gateway.account("hub406").password);
        assertEquals(TabControll.class.getName(),
                Host.next(Host.login("hub406", "newpass77!!")).getComponent().getClassName());
    }
}
