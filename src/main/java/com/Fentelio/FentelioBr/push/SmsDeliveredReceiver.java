/*
 * Shows a short toast for an SMS delivery report broadcast, taking the outcome from the
 * broadcast's result code.
 */
package com.Fentelio.FentelioBr.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class SmsDeliveredReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only RESULT_OK and RESULT_CANCELED show a toast, and any other result code is ignored.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                //전송 성공
                Toast.makeText(context, "SMS delivered", Toast.LENGTH_SHORT).show();
                break;
            case Activity.RESULT_CANCELED:
                //전송 실패
                Toast.makeText(context, "SMS not delivered", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
