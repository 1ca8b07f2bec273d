/*
 * Holds one chat user's profile and contact fields as public strings, with no behaviour.
 */
package com.Fentelio.data.templates;

public class ChatUser {
	public String userId;
	public String nickname;
	public String profileImage;
	public String onlineState;
	public String userName;
	public String groupName;
	public String phoneNumber;
	public String memberCode;
}
