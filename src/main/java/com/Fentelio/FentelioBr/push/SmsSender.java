package com.Fentelio.FentelioBr.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * A plain holder with raw lists, so element types are not checked.
 * sendSMS sends a text from the device; SmsDeliveredReceiver answers the delivery report.
 */
public class SmsSender {
    public static SmsSender instance;
    public Context context;
    public ArrayList recipients;
    public ArrayList messages;

    public static SmsSender getInstance(Context context) {
        if (instance == null) instance = new SmsSender();
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void sendSMS(String phone, String text) {
        PendingIntent delivered = PendingIntent.getBroadcast(context, 0,
                new Intent(context, SmsDeliveredReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        SmsManager.getDefault().sendTextMessage(phone, null, text, null, delivered);
    }
}
