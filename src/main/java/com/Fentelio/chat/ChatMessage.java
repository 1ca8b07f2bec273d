/*
 * A serializable chat message record with public fields, carried in the "ChatMessage" intent extra
 * and displayed row by row by ChatAdapter.
 */
package com.Fentelio.chat;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    public String senderId;
    public String time;
    public String subtitle;
    public String text;
    public String senderName;

    public ChatMessage() {
    }

    public String content;
    public String sendDate;
    public String sendTime;
    public String readState;
    /** The chat room the message belongs to. */
    public String msgNo;

}
