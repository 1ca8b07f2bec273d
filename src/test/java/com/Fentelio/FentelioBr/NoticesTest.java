/*
 * Checks the notice screens: a notice's detail from tab 3 with its link made clickable,
 * NoticeActivity's boards paged ten rows a page, program updates, writing a notice, and the alert
 * for a missing post. The helper shows reads NoticeActivity's page text and each row's title into
 * one string, and await polls until that string matches. noticeScreen logs a new account into its
 * own branch and opens NoticeActivity from the notice entry on tab 4.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.MainScreen.click;
import static com.Fentelio.FentelioBr.MainScreen.rows;
import static com.Fentelio.FentelioBr.MainScreen.shown;
import static com.Fentelio.FentelioBr.StoreTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.MessageDesk;
import standin.Servers;

/** A notice's detail, the boards and program updates, and writing a notice. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    /** The page text, then each row's title, e.g. "1 휴무;공지;". */
    static String shows(NoticeActivity n) {
        // Each row's title is read from its distance_text view, and rows ends each title with ";".
        return shown(n, R.id.noticepage_text) + " " + rows(n.findViewById(R.id.notice_list), R.id.distance_text);
    }

    static void await(NoticeActivity n, String expected) throws InterruptedException {
        Host.await(() -> expected.equals(shows(n)));
    }

    static NoticeActivity noticeScreen(Servers s, String id, String branch) throws Exception {
        s.gateway.addBranch(branch, "공지지점", "H" + branch);
        TabControll t = MainScreen.open(s, id, 35, branch);
        MainScreen.tab(t, 4);
        click(t, R.id.layoutNotice);
        return Host.open(NoticeActivity.class, Host.next(t, NoticeActivity.class));
    }

    @Test
    public void noticeDetailFromTab3WithItsLink() throws Exception {
        s.gateway.addBranch("B751", "역삼지점", "H0751");
        // The content carries a line break and a URL, so the test can check the text shows
        // unchanged and the URL becomes a URLSpan.
        s.desk.addNotice("휴무안내", "내일 휴무\n안내 https://example.com/rest");
        TabControll t = MainScreen.open(s, "hub751", 35, "B751");
        MainScreen.tab(t, 3);
        MainScreen.await(t, 3, "1 휴무안내;");
        ListView l = t.findViewById(R.id.noticeList);
        l.performItemClick(null, 0, 0);
        NoticeDetail d = Host.open(NoticeDetail.class, Host.next(t, NoticeDetail.class));
        Host.await(() -> shown(d, R.id.tvTitle).equals("휴무안내"));
        TextView content = d.findViewById(R.id.tvContent);
        assertEquals("내일 휴무\n안내 https://example.com/rest", content.getText().toString());
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        assertEquals("https://example.com/rest", links[0].getURL());
    }

    @Test
    public void boardsAndProgramUpdatesPageByPage() throws Exception {
        // Eleven posts go on board "5" and one on board "1". The screen opens on the board showing
        // 전체공지. The other board pages 가맹11 down to 가맹2 on page 1 and 가맹1 on page 2.
        for (int i = 1; i <= 11; i++) s.messages.addPost("5", "가맹" + i, "가맹 본문 " + i);
        s.messages.addPost("1", "전체공지", "전체 본문");
        NoticeActivity n = noticeScreen(s, "hub761", "B761");
        await(n, "1 전체공지;");
        n.findViewById(R.id.roundlist_btnjijoor).performClick();
        // The button offers three boards, and index 1 switches to the one holding the 가맹 posts.
        assertEquals("공지사항;가맹점 공지;기사 공지;", pick(n, 1));
        await(n, "1 가맹11;가맹10;가맹9;가맹8;가맹7;가맹6;가맹5;가맹4;가맹3;가맹2;");
        n.findViewById(R.id.notice_Nextpage_btn).performClick();
        await(n, "2 가맹1;");
        ((ListView) n.findViewById(R.id.notice_list)).performItemClick(null, 0, 0);
        NoticeDetail d = Host.open(NoticeDetail.class, Host.next(n));
        Host.await(() -> shown(d, R.id.tvContent).equals("가맹 본문 1"));
        // The detail shows a title label in front of the title.
        assertEquals("제목 가맹1", shown(d, R.id.tvTitleLabel) + " " + shown(d, R.id.tvTitle));

        // A post under MessageDesk.UPDATES shows in a NoticeActivity started with an empty intent.
        s.messages.addPost(MessageDesk.UPDATES, "버전 2.1", "변경 내용");
        NoticeActivity updates = Host.open(NoticeActivity.class, new Intent());
        await(updates, "1 버전 2.1;");
        ((ListView) updates.findViewById(R.id.notice_list)).performItemClick(null, 0, 0);
        NoticeDetail u = Host.open(NoticeDetail.class, Host.next(updates));
        Host.await(() -> shown(u, R.id.tvContent).equals("변경 내용"));
    }

    @Test
    public void writingANoticeOpensTheChosenTargets() throws Exception {
        NoticeActivity n = noticeScreen(s, "hub771", "B771");
        n.findViewById(R.id.finishbtn).performClick();
        // The write button offers two targets. Index 0 starts StoreActivity with NOTICE set true,
        // and index 1 below starts WorkerActivity.
        assertEquals("가맹점 공지;기사 공지;", pick(n, 0));
        Intent stores = Host.next(n);
        assertEquals(StoreActivity.class.getName(), stores.getComponent().getClassName());
        assertTrue(stores.getBooleanExtra("NOTICE", false));
        n.findViewById(R.id.finishbtn).performClick();
        assertEquals("가맹점 공지;기사 공지;", pick(n, 1));
        assertEquals(WorkerActivity.class.getName(), Host.next(n).getComponent().getClassName());
    }

    @Test
    public void aMissingPostShowsTheGatewaysMessage() throws Exception {
        // Logging in first sets up the session. The detail then opens directly with seq 99, which
        // no post has, and the gateway's message comes back in an alert.
        Host.main(addAccount("hub781", "B781"));
        NoticeDetail d = Host.open(NoticeDetail.class, new Intent().putExtra("seq", "99").putExtra("type", "other")
                .putExtra("NOTICE_BD_TYPE_CD", 6));
        Intent alert = Host.next(d);
        assertEquals("해당 글이 없습니다.", alert.getStringExtra("message"));
    }

    /**
     * Adds a branch and an account with the shared password, then returns the id so it can be
     * passed straight to Host.main.
     */
    private String addAccount(String id, String branch) {
        s.gateway.addBranch(branch, "지점", "H" + branch);
        s.gateway.addAccount(id, MainScreen.PASSWORD, 35, branch, Host.PHONE);
        return id;
    }
}
