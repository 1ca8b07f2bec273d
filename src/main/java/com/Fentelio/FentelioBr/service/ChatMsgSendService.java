/*
 * Rebroadcasts a chat message inside the app: each start request runs a worker thread that copies
 * the serializable "ChatMessage" extra into a new "chat_add_message" broadcast limited to this
 * package.
 */
package com.Fentelio.FentelioBr.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ChatMsgSendService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        final Intent finalIntent = intent;

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("DBG", "ChatMsgSendService _onStartCommand Called");

                Intent intentMsg = new Intent();
                intentMsg.setAction("chat_add_message");
                intentMsg.setPackage(getPackageName());
                intentMsg.putExtra("ChatMessage", finalIntent.getExtras().getSerializable("ChatMessage"));

                sendBroadcast(intentMsg);

            }
        });

        t.start();
        // Redeliver mode has the system restart the service with this same intent if the process
        // is killed, so the message is broadcast again.
        return super.START_REDELIVER_INTENT;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
