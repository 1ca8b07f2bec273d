/*
 * Keeps a repeating health check running from a foreground service. A start request with the start
 * action posts a notification and enters the foreground; the stop action leaves the foreground and
 * stops the service. Either way, message 0 is queued on the handler ten seconds later. Each
 * message 0 runs a Parser task that calls Maneger's HealthCheck off the main thread, and the
 * task's onPostExecute queues the next message 0, which forms the loop. After 600 minutes since
 * UserData's lastUpdateTime, the handler ends the connection, stops the service, relaunches the
 * app and exits the process.
 */
package com.Fentelio.FentelioBr.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.Fentelio.FentelioBr.NotiEmptyActivity;
import com.Fentelio.FentelioBr.R;
import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.util.ModelUtil;

import java.util.ArrayList;
import java.util.List;

public class PushService extends Service {

    public PushService() {
    }

    /**
     * A new instance runs for each tick, because an AsyncTask can be executed only once; mode is
     * always 0, so the health-check branch is the only one taken.
     */
    public class Parser extends AsyncTask<List, Void, Void> {
        /**
         * One-element array that HealthCheck receives as an out-parameter; onPostExecute treats 1
         * as success and only then reads results[0].
         */
        public final int[] resultCode;
        public final int mode;
        public String[] results;

        public Parser() {
            this.resultCode = new int[1];
            this.mode = 0;
        }

        /**
         * Dropping the pending tick here ends the loop, since a cancelled task never reaches the
         * rescheduling in onPostExecute.
         */
        public void onCancelled() {
            super.onCancelled();
            handler.removeMessages(0);
        }

        public void onPreExecute() {
            isCancelled();
        }

        /**
         * The list argument is not read. Any exception is logged and counted as a failed check,
         * so onPostExecute still queues the next tick.
         */
        public Void doInBackground(List... lists) {
            try {
                List intents = lists[0];
                if (this.mode != 0) {
                    return null;
                }
                this.results = Maneger.getInstance().HealthCheck(this.resultCode);
                return null;
            } catch (Exception e) {
                Log.e("HealthCheckServiceTag ", "health check error", e);
                this.resultCode[0] = 0;
                return null;
            }
        }

        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            if (!isCancelled()) {
                if (this.mode == 0) {
                    if (this.resultCode[0] == 1) {
                        Log.d("HealthCheckServiceTag ", this.results[0]);
                    } else {
                        Log.d("HealthCheckServiceTag ", "failed");
                    }
                    // All pending tick messages are removed before one new one is posted, so this
                    // path leaves at most one tick queued.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 10000);
                }
            }
        }
    }

    /**
     * Runs on the main looper, because the service and this field are created on the main thread;
     * message 0 is the only handled code.
     */
    public final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            PushService service = PushService.this;
            switch (msg.what) {
                case 0:
                    if (!service.stopped) {
                        // lastUpdateTime is taken as epoch milliseconds; dividing by 1000 and then
                        // 60 gives minutes, so 600 is ten hours. Example: 599 minutes elapsed runs
                        // another check, while 600 falls through to the restart.
                        long curTime = System.currentTimeMillis() - UserData.getInstance().lastUpdateTime;
                        if (curTime / 1000 / 60 < 600) {
                            List slots = new ArrayList();
                            service.executeParser(slots);
                            return;
                        }
                        // The restart path closes the connection, stops the foreground service
                        // only when findPushService returns non-null, and then relaunches.
                        Maneger.getInstance().endConnection();
                        Context appCon = service.getApplicationContext();
                        if (ModelUtil.findPushService(appCon) != null) {
                            Intent intent1 = new Intent(appCon, PushService.class);
                            intent1.setAction("BR_ACTION_STOP_FOREGROUND_SERVICE");
                            appCon.stopService(intent1);
                        }
                        Intent intent = service.getApplicationContext().getPackageManager().getLaunchIntentForPackage(service.getApplicationContext().getPackageName());
                        // makeRestartActivityTask adds new-task and clear-task flags, which
                        // startActivity from an application context needs, so the launcher
                        // activity starts fresh before the process exits.
                        intent = Intent.makeRestartActivityTask(intent.getComponent());
                        service.getApplicationContext().startActivity(intent);
                        Runtime.getRuntime().exit(0);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Set in onDestroy so that a tick still queued after the service stops does nothing.
     */
    public boolean stopped;

    private void executeParser(List slots){
        PushService.Parser parser = new PushService.Parser();
        parser.execute(slots);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped =true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared on each start so that ticks queued by this call keep the loop going.
        stopped = false;
        if (intent != null) {
            if (Data.appContext == null) {
                Data.appContext = this;
            }
            String action = intent.getAction();
            NotificationCompat.Builder notiBuilder;
            switch (action) {
                case "BR_ACTION_START_FOREGROUND_SERVICE":

                    // Create notification default intent.
                    Intent intent_broaroImg = new Intent(this, NotiEmptyActivity.class);
                    intent_broaroImg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later, and
                    // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent with the new
                    // extras.
                    PendingIntent nIntent = PendingIntent.getActivity(
                            this, 0, intent_broaroImg,PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE);
                    // Create notification builder.
                    notiBuilder = new NotificationCompat.Builder(this,"br_service");
                    notiBuilder.setLights(Color.GREEN, 300,1000 );

                    notiBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                    notiBuilder.setSmallIcon(R.drawable.fentelio_logo);
                    notiBuilder.setContentTitle("다온 관리자 실행 중!");
                    notiBuilder.setAutoCancel(false);
                    // Make head-up notification.
                    notiBuilder.setFullScreenIntent(nIntent, true);
                    // Make notification show big text.
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.setBigContentTitle("다온 관리자");
                    bigTextStyle.bigText("다온 관리자 실행 중! 배달 정보를 주기적으로 조회하여 알려드립니다.");
                    // Set big text style.
                    notiBuilder.setStyle(bigTextStyle);

                    notiBuilder.setWhen(System.currentTimeMillis());

                    // Build the notification.
                    Notification notification = notiBuilder.build();

                    // The three-argument startForeground with a service type exists only from API
                    // 29, so older devices use the two-argument form with the same id 1010.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        startForeground(1010, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                    }else{
                        startForeground(1010, notification);
                    }

                    Toast.makeText(getApplicationContext(), "다온 관리자앱 실행 ", Toast.LENGTH_LONG).show();

                    break;

                case "BR_ACTION_STOP_FOREGROUND_SERVICE":

                    Log.d("BR_FOREGROUND_SERVICE", "Stop foreground service.");

                    // Stop foreground service and remove the notification.
                    stopForeground(true);

                    // Stop the foreground service.
                    stopSelf();

                    Toast.makeText(getApplicationContext(), "다온 관리자앱 중지", Toast.LENGTH_LONG).show();

                    break;
            }
            // Runs for both actions and for any other action, so each non-null start schedules the
            // first tick ten seconds out.
            handler.sendEmptyMessageDelayed(0, 10000);
        }
        // The default start mode is sticky, so after the system restarts the service the intent is
        // null and the check above skips both the notification and the tick.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
