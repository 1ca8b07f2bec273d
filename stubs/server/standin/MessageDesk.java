// Stand-in for the gateway codes of notices, boards, chat and push receipts: 253 notice detail, 201
// Board list, 280 program-update list, 261 a board-1 post or program update, 269 board detail,
// The chat group 1004
// (SP_GET_MSG_USR, SP_GET_MSG_LIST, SP_GET_MSG_BODY, SP_PUT_MSG_START, SP_PUT_MSG_BODY) and
// the push receipt 103 (group 1000). Notices and board posts are OrderDesk's notices table; chat
// users are the gateway's accounts and RiderDesk's riders; rooms and their messages are kept here.
package standin;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageDesk {
    /** Board type of the program-update notices (280); boards 1, 5 and 6 are 201's. */
    public static final String UPDATES = "P";

    /** One chat message. */
    public static class Message {
        public final String senderId;
        public final String text;
        public final LocalDateTime time = LocalDateTime.now();
        public final Set<String> readBy = new HashSet<>();

        Message(String senderId, String text) {
            this.senderId = senderId;
            this.text = text;
            readBy.add(senderId);
        }
    }

    /** One chat room between accounts. code "0" is a general chat, else the order it is about. */
    public static class Room {
        public final int no;
        public final List<String> members = new ArrayList<>();
        public String code = "0";
        public final List<Message> messages = new ArrayList<>();

        Room(int no) {
            this.no = no;
        }
    }

    public final Gateway gateway;
    public final OrderDesk desk;
    public final RiderDesk riders;
    /** Chat rooms by number. */
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    /** Push receipts (103): the push seq and the phone that received it. */
    public final List<String[]> receipts = new ArrayList<>();

    public MessageDesk(Gateway gateway, OrderDesk desk, RiderDesk riders) {
        this.gateway = gateway;
        this.desk = desk;
        this.riders = riders;
        gateway.codes.put("253", r -> detail(find(r.field(0), null), false));
        gateway.codes.put("261", r -> detail(find(r.field(1), "1") != null ? find(r.field(1), "1")
                : find(r.field(1), UPDATES), false));
        gateway.codes.put("269", r -> detail(find(r.field(1), r.field(2)), true));
        gateway.codes.put("201", r -> desk.board(r.field(0), r.field(2), r.field(3)));
        gateway.codes.put("280", r -> desk.board(UPDATES, r.field(1), r.field(2)));
        gateway.codes.put("103", this::receipt);
        gateway.codes.put("SP_GET_MSG_USR", this::users);
        gateway.codes.put("SP_GET_MSG_LIST", this::roomList);
        gateway.codes.put("SP_GET_MSG_BODY", r -> messages(r, room(r.field(0))));
        gateway.codes.put("SP_PUT_MSG_START", this::start);
        gateway.codes.put("SP_PUT_MSG_BODY", this::send);
    }

    // ---- Java API for tests ----

    public OrderDesk.Notice addPost(String type, String title, String content) {
        synchronized (gateway) {
            OrderDesk.Notice n = desk.addNotice(title, content);
            n.kind = type;
            return n;
        }
    }

    /** A room between the accounts, with messages "sender:text" in order. */
    public Room addRoom(String code, List<String> members, String... messages) {
        synchronized (gateway) {
            Room room = new Room(rooms.size() + 1);
            room.code = code;
            room.members.addAll(members);
            for (String m : messages) room.messages.add(new Message(m.split(":", 2)[0], m.split(":", 2)[1]));
            rooms.put(room.no, room);
            return room;
        }
    }

    // ---- Notices and boards ----

    private OrderDesk.Notice find(String seq, String type) {
        for (OrderDesk.Notice n : desk.notices) {
            if (String.valueOf(n.seq).equals(seq) && (type == null || n.kind.equals(type))) return n;
        }
        return null;
    }

    // 253/261: T0 content, T1 title. 269: T0 title, T1 content.
    private Gateway.Reply detail(OrderDesk.Notice n, boolean titleFirst) {
        if (n == null) return Gateway.Reply.fail("해당 글이 없습니다.");
        return titleFirst ? Gateway.Reply.ok(n.title, n.content) : Gateway.Reply.ok(n.content, n.title);
    }

    // 103 (group 1000): F0 the push seq; the header phone is the device's.
    private Gateway.Reply receipt(Gateway.Request r) {
        receipts.add(new String[] {r.field(0), r.phone});
        return Gateway.Reply.ok("");
    }

    // ---- Chat (group 1004: msgCd, the asker's login id, payload) ----

    private static String asker(Gateway.Request r) {
        return r.tokens.size() > 1 ? r.tokens.get(1) : "";
    }

    private Room room(String no) {
        try {
            return rooms.get(Integer.parseInt(no));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 1 상담원, 2 가맹점, 3 지사, 4 총판, 5 기사, 7 시스템 (UserListFragment's labels). */
    static String memberCode(Gateway.Account a) {
        return a.storeCode != null ? "2" : a.level >= 40 ? "4" : "3";
    }

    private String name(String id) {
        Gateway.Account a = gateway.account(id);
        RiderDesk.Rider rider = riders.riders.get(id);
        return a != null && a.name != null ? a.name : rider != null ? rider.name : id;
    }

    private boolean known(String id) {
        return gateway.account(id) != null || riders.riders.containsKey(id);
    }

    // SP_GET_MSG_USR: every other account, then the riders: id, name, group, phone, image, member code, gen.
    private Gateway.Reply users(Gateway.Request r) {
        if (gateway.account(asker(r)) == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        List<String> t = new ArrayList<>();
        gateway.accounts.values().stream().sorted(Comparator.comparing(a -> a.id)).forEach(a -> {
            if (!a.id.equals(asker(r))) {
                t.add(Gateway.row(a.id, a.name, desk.branchName(a.branchCode), a.phone, "", memberCode(a), ""));
            }
        });
        for (RiderDesk.Rider rider : riders.riders.values()) {
            t.add(Gateway.row(rider.code, rider.name, desk.branchName(rider.branchCode), rider.phone, "", "5", ""));
        }
        t.add(0, String.valueOf(t.size()));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // SP_GET_MSG_LIST: F0 page, F1 size. The asker's rooms, latest message first.
    private Gateway.Reply roomList(Gateway.Request r) {
        String me = asker(r);
        List<Room> mine = new ArrayList<>();
        for (Room room : rooms.values()) if (room.members.contains(me)) mine.add(room);
        mine.sort(Comparator.comparing(MessageDesk::lastTime).reversed());
        return StoreDesk.page(mine, r.field(0), r.field(1), (room, t) -> {
            Message last = room.messages.isEmpty() ? null : room.messages.get(room.messages.size() - 1);
            long unread = room.messages.stream().filter(m -> !m.readBy.contains(me)).count();
            List<String> others = new ArrayList<>();
            for (String id : room.members) if (!id.equals(me)) others.add(name(id));
            t.add(Gateway.row(room.no, room.messages.size(), room.code, unread, last == null ? "" : last.text, "", "",
                    String.join(", ", others), room.messages.size()));
        });
    }

    private static LocalDateTime lastTime(Room room) {
        return room.messages.isEmpty() ? LocalDateTime.MIN : room.messages.get(room.messages.size() - 1).time;
    }

    // SP_GET_MSG_BODY: F0 room number. Rows: room, sender id, sender name, unread, text, time, read.
    // A room with no messages yet is one row with no text, so the app learns the room number.
    private Gateway.Reply messages(Gateway.Request r, Room room) {
        String me = asker(r);
        if (room == null || !room.members.contains(me)) return Gateway.Reply.fail("채팅방이 없습니다.");
        List<String> t = new ArrayList<>();
        for (Message m : room.messages) {
            boolean read = m.readBy.contains(me);
            m.readBy.add(me);
            t.add(Gateway.row(room.no, m.senderId, name(m.senderId), room.members.size() - m.readBy.size(), m.text,
                    m.time.format(OrderDesk.STAMP), read ? "Y" : "N"));
        }
        if (t.isEmpty()) t.add(Gateway.row(room.no, me, name(me), 0, "", LocalDateTime.now().format(OrderDesk.STAMP), "Y"));
        t.add(0, String.valueOf(t.size()));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // SP_PUT_MSG_START: F3 the user to chat with. Opens their general room, or makes one.
    private Gateway.Reply start(Gateway.Request r) {
        String me = asker(r), other = r.field(3);
        if (gateway.account(me) == null || !known(other)) {
            return Gateway.Reply.fail("대화 상대가 없습니다.");
        }
        for (Room room : rooms.values()) {
            if (room.code.equals("0") && room.members.size() == 2 && room.members.containsAll(List.of(me, other))) {
                return messages(r, room);
            }
        }
        return messages(r, addRoom("0", List.of(me, other)));
    }

    // SP_PUT_MSG_BODY: F0 room number, F1 text.
    private Gateway.Reply send(Gateway.Request r) {
        Room room = room(r.field(0));
        if (room == null || !room.members.contains(asker(r))) return Gateway.Reply.fail("채팅방이 없습니다.");
        room.messages.add(new Message(asker(r), r.field(1)));
        return Gateway.Reply.ok("전송되었습니다.");
    }
}
