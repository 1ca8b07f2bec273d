/*
 * Holds one chat room's fields as plain public strings, unread count and last sequence included.
 */
package com.Fentelio.data.templates;

public class ChatRoom {
    public String roomId;
    public String title;
    public String lastMessage;
    public String unreadCount;
    public String lastSeq;
    public String content;
    public String groupName;
}
