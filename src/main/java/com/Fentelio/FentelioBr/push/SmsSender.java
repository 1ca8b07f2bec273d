package com.Fentelio.FentelioBr.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Sends a text from the device through SmsManager; SmsDeliveredReceiver answers the delivery
 * report. recipients and messages keep what was sent, in order.
 */
public class SmsSender {
    public static SmsSender instance;
    public Context context;
    public ArrayList recipients = new ArrayList();
    public ArrayList messages = new ArrayList();

    public static SmsSender getInstance(Context context) {
        if (instance == null) instance = new SmsSender();
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void sendSMS(String phone, String text) {
        PendingIntent delivered = PendingIntent.getBroadcast(context, 0,
                new Intent(context, SmsDeliveredReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        SmsManager.getDefault().sendTextMessage(phone, null, text, null, delivered);
        recipients.add(phone);
        messages.add(text);
    }
}
