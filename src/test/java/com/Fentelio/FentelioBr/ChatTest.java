/*
 * Follows one chat from the user list into a room and back through the room list, checking the
 * screens against the message server's rooms. A reply is injected as a push. The app hands that
 * push to ChatMsgSendService, which the test starts by hand because under Robolectric a started
 * service is only recorded, not run. The open room must then show the reply.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.MainScreen.click;
import static com.Fentelio.FentelioBr.MainScreen.rows;
import static com.Fentelio.FentelioBr.MainScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.Fentelio.FentelioBr.service.ChatMsgSendService;
import com.Fentelio.data.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.util.Map;

import standin.MessageDesk;
import standin.OrderDesk;
import standin.Servers;

/** The user and room lists, a room, sending, and a pushed message for the open room. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    /**
     * Joins the message_text of each row with ";".
     */
    static String shows(ChatActivity chat) {
        return rows(chat.findViewById(R.id.mainListView), R.id.message_text);
    }

    @Test
    public void chatWithAUserThenTheRoomIsListed() throws Exception {
        s.gateway.addBranch("B781", "역삼지점", "H0781");
        s.riders.addRider("R781", "B781", "박기사781", 37.5, 127.0);
        TabControll t = MainScreen.open(s, "hub781", 35, "B781");
        MainScreen.tab(t, 4);
        click(t, R.id.layoutChat);
        ChatListActivity lists = Host.open(ChatListActivity.class, Host.next(t, ChatListActivity.class));
        UserListFragment users = (UserListFragment) lists.pagerAdapter.getItem(0);
        Host.await(() -> users.adapter != null);
        users.searchEdit.setText("박기사781");
        // The search narrows the list to the one rider; each row joins the class name and the
        // item.
        assertEquals("기사 역삼지점 (박기사781);", rows(users.listView, R.id.tvItem, R.id.tvClassName));
        users.listView.performItemClick(null, 0, 0);

        ChatActivity chat = Host.open(ChatActivity.class, Host.next(lists));
        assertEquals("박기사781", shown(chat, R.id.titleTextView));
        Host.await(() -> !UserData.getInstance().reviewList.isEmpty());
        Host.type(chat, R.id.inputField, "안녕하세요");
        chat.findViewById(R.id.sendButton).performClick();
        assertEquals("안녕하세요;", shows(chat));
        MessageDesk.Room room = s.messages.rooms.values().iterator().next();
        // Sending is asynchronous, so the test waits until the server room holds the message; this
        // room is the only one.
        Host.await(() -> room.messages.size() == 1);
        assertEquals("hub781 안녕하세요", room.messages.get(0).senderId + " " + room.messages.get(0).text);

        // The other side answers; the push for the open room goes through the relay service.
        String stamp = LocalDateTime.now().format(OrderDesk.STAMP);
        // The push's message fields are joined with the "│" separator and carry the room number,
        // so the push targets the open room.
        PushTest.push(Map.of("seq", "7801", "service", "2", "msg", stamp + "│" + room.no + "│5│R781│박기사781│네 반갑습니다"));
        Intent relay;
        // Skips other services started earlier until the relay service's intent turns up.
        do relay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!relay.getComponent().getClassName().equals(ChatMsgSendService.class.getName()));
        // create and startCommand run the service as the system would.
        Robolectric.buildService(ChatMsgSendService.class, relay).create().startCommand(0, 1);
        Host.await(() -> shows(chat).equals("안녕하세요;네 반갑습니다;"));

        lists.tabHost.setCurrentTab(1);
        ChatListFragment rooms = (ChatListFragment) lists.pagerAdapter.getItem(1);
        Host.await(() -> rooms.adapter != null);
        assertEquals("박기사781 일반;", rows(rooms.listView, R.id.chatlist_item_title, R.id.chatlist_item_last_message));
        rooms.listView.performItemClick(null, 0, 0);
        ChatActivity again = Host.open(ChatActivity.class, Host.next(lists));
        // The pushed reply was never added to the server room, so reopening the room from the list
        // reloads only the sent message.
        Host.await(() -> shows(again).equals("안녕하세요;"));
    }
}
