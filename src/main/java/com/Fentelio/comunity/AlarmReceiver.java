package com.Fentelio.comunity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * AlarmUtils addresses its alarm intents to this class. Nothing in the app says what the alarm
 * does, so receiving it does nothing.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
