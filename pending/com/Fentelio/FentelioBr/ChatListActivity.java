package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen ChatListActivity until its own file joins the build (a later issue).
 */
public class ChatListActivity extends android.app.Activity {
}
