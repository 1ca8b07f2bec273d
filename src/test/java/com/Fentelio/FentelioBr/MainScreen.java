package com.Fentelio.FentelioBr;


import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Servers;

/**
 * The main screen after a real login: the account logs in on Dragon against the stand-ins, then
 * TabControll starts with the intent Dragon sent, and its permission request is answered, which
 * selects tab 0.
 */
final class MainScreen {
    static final String PASSWORD = "abcd1234!!";

    static TabControll open(Servers s, String id, int level, String branch) throws Exception {
        s.gateway.addAccount(id, PASSWORD, level, branch, Host.PHONE);
        return Host.main(id);
    }

    /** Taps a tab icon (0-4), more than a second after the last tap as a user would. */
    static void tab(TabControll t, int n) {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        click(t, new int[] {R.id.tabIcon1, R.id.tabIcon2, R.id.tabIcon3, R.id.tabIcon4, R.id.tabIcon5}[n]);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The texts of each row's views, " "-joined, rows ";"-ended. */
    static String rows(ListView l, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            View row = l.getAdapter().getView(i, null, l);
            for (int j = 0; j < ids.length; j++) sb.append(j > 0 ? " " : "").append(text(row, ids[j]));
            sb.append(';');
        }
        return sb.toString();
    }

    /** The text each row shows in the view, in list order (none while the list has no adapter). */
    static List<String> texts(ListView l, int id) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            shown.add(text(l.getAdapter().getView(i, null, l), id));
        }
        return shown;
    }

    /**
     * What list tab n (1-3) shows: its page text, then the first word of each row's title, e.g.
     * "2/1 김밥집;피자집;".
     */
    static String shows(TabControll t, int n) {
        ListView l = t.findViewById(new int[] {R.id.listViewTab1, R.id.listViewTab2Plain, R.id.noticeList}[n - 1]);
        int title = n == 3 ? R.id.textNoticeTitle : R.id.textTitle;
        StringBuilder sb = new StringBuilder(shown(t,
                new int[] {R.id.textPageTab1, R.id.textPageTab2, R.id.textPageTab3}[n - 1]) + " ");
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            sb.append(text(l.getAdapter().getView(i, null, l), title).split(" ")[0]).append(';');
        }
        return sb.toString();
    }

    /** Taps the only row of list tab n (0-2) and opens the order detail it starts, once it shows the store. */
    static OrderResult detail(TabControll t, int n, String store) throws InterruptedException {
        Host.await(() -> t.getCurrentTab() == 0);                  // the first tab is selected first
        if (n > 0) tab(t, n);
        ListView list = t.findViewById(new int[] {R.id.listOrders, R.id.listViewTab1, R.id.listViewTab2Plain}[n]);
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        OrderResult r = Host.open(OrderResult.class, Host.next(t));
        Host.await(() -> shown(r, R.id.store_name_view).equals(store));
        return r;
    }

    /** Waits until list tab n shows this (see shows). */
    static void await(TabControll t, int n, String expected) throws InterruptedException {
        try {
            Host.await(() -> expected.equals(shows(t, n)));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + " but shows " + shows(t, n));
        }
    }

    private MainScreen() {
    }
}
