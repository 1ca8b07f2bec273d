package com.Fentelio.FentelioBr;

/**
 * Placeholder for the main screen (TabControll.kt) until its own file joins the build (the main
 * screen issue). Maneger.makePacket reads the static instance and its current activity.
 */
public class TabControll extends android.app.Activity {
    public static TabControll instance;
    public android.content.Context currentActivity;
}
