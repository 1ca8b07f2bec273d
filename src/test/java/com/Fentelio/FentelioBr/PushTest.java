/*
 * Covers what the app does with Firebase data pushes and with taps on what they post. push hands a
 * data map to MyFirebaseMessagingService and runs the main looper. With the main screen open, an
 * order or notice push switches its tab. With none open, the service posts a notification whose
 * tap intent targets NotiEmptyActivity or carries the support chat id. Pushes with a seq are
 * recorded in s.messages.receipts as seq@phone. A tap on NotiEmptyActivity leads to the notice,
 * the chat or the support chat, or to IntroActivity when no main screen exists, and the activity
 * finishes each time. The alarm and the idle worker are checked separately.
 */
package com.Fentelio.FentelioBr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.startup.InitializationProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.Fentelio.FentelioBr.push.MyFirebaseMessagingService;
import com.Fentelio.comunity.AlarmReceiver;
import com.Fentelio.comunity.AlarmUtils;
import com.Fentelio.comunity.AppWorker;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.dordavel.channel.plugin.android.ChannelIO;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import standin.Servers;

/** Push messages, the notification entry, the alarm and the idle worker. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Servers s;
    private Application app;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Hands a data push to the app's messaging service, as FCM does. */
    static void push(Map<String, String> data) {
        // A new service instance is created for every push.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("fentelio@fcm.googleapis.com").setData(data).build());
        // Runs what the handler posted to the main looper, so tabs and notifications are in place
        // when push returns.
        ShadowLooper.idleMainLooper();
    }

    private Notification posted(int id) {
        // Looks the notification up by the id it was posted under.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static String show(Notification n) {
        return n.getChannelId() + " " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private static Intent opens(Notification n) {
        // The saved intent of the content PendingIntent is what a tap on the notification would
        // start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private String receipts() throws InterruptedException {
        // Waits until at least one receipt is recorded before listing them.
        Host.await(() -> !s.messages.receipts.isEmpty());
        StringBuilder sb = new StringBuilder();
        // Each receipt is a seq and a phone, written as, for example, "8011@" plus Host.PHONE plus
        // ";".
        for (String[] r : s.messages.receipts) sb.append(r[0]).append('@').append(r[1]).append(';');
        return sb.toString();
    }

    @Test
    public void orderAndNoticePushesWithTheAppRunning() throws Exception {
        s.gateway.addBranch("B801", "역삼지점", "H0801");
        TabControll t = MainScreen.open(s, "hub801", 35, "B801");
        // Starts on tab 4 so that the switch to tab 0 below is visible.
        MainScreen.tab(t, 4);
        // Service "0" is an order push, and it brings the main screen to tab 0.
        push(Map.of("seq", "8011", "service", "0", "msg", "새 주문"));
        assertEquals(0, t.getCurrentTab());
        // The notice msg is split on │, and its first field, 5, becomes the seq passed to
        // NoticeDetail.
        push(Map.of("seq", "8012", "service", "1", "msg", "5│요금 변경 안내", "useType", ""));
        assertEquals(3, t.getCurrentTab());
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeDetail.class.getName() + " 5", detail.getComponent().getClassName() + " " + detail.getStringExtra("seq"));
        Host.await(() -> s.messages.receipts.size() == 2);     // 103, with the phone permission the app asks for
        assertEquals("8011@" + Host.PHONE + ";8012@" + Host.PHONE + ";", receipts());
    }

    @Test
    public void pushesForNoOpenScreenPostNotifications() throws Exception {
        // Clearing the main screen instance and the initialized flag leaves the pushes below with
        // no open screen.
        TabControll.instance = null;
        Data.initialized = false;
        // The chat msg is split on │. Its second field, 9001, serves as both the notification id
        // and IN_MSG_NO. The fourth and fifth fields give the user id and the name shown in "김상점 :
        // 도착했어요".
        push(Map.of("seq", "8021", "service", "2", "msg", "20260101093000│9001│2│store802│김상점│도착했어요"));
        Notification chat = posted(9001);
        assertEquals("br_massage 새 알림이 도착했습니다. / 김상점 : 도착했어요", show(chat));
        Intent entry = opens(chat);
        assertEquals(NotiEmptyActivity.class.getName() + " 2 9001 store802 김상점", entry.getComponent().getClassName() + " "
                + entry.getIntExtra("service_code", -1) + " " + entry.getStringExtra("IN_MSG_NO") + " "
                + entry.getStringExtra("IN_USER_ID") + " " + entry.getStringExtra("IN_USER_NAME"));

        push(Map.of("seq", "8022", "service", "1", "msg", "6│공지 도착", "useType", "1"));
        // The notice's id isn't known here, so it is found as the posted notification that isn't
        // the chat one.
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().stream().filter(n -> n != chat).findFirst().get();
        assertEquals("br_massage 새 알림이 도착했습니다. / 공지 도착", show(notice));
        // detail_seq 6, useType "1" and fcm true all travel on the notice's tap intent.
        assertEquals("6 1 true", opens(notice).getStringExtra("detail_seq") + " " + opens(notice).getStringExtra("useType")
                + " " + opens(notice).getBooleanExtra("fcm", false));
        Host.await(() -> s.messages.receipts.size() == 2);
        assertEquals("8021@" + Host.PHONE + ";8022@" + Host.PHONE + ";", receipts());
    }

    @Test
    public void supportChatPushGetsItsOwnNotification() {
        // A push with chatId and message but no seq or service is a support chat reply.
        push(Map.of("chatId", "c-803", "message", "상담 답변입니다"));
        // Posted under the fixed id 20000001, apart from the message-number ids that chat
        // notifications use.
        Notification n = posted(20000001);
        assertEquals("br_massage 한빛 플랫폼 이용문의 / 상담 답변입니다", show(n));
        assertEquals("c-803 true", opens(n).getStringExtra("chatId") + " " + opens(n).getBooleanExtra("isChannelTalk", false));
        // No receipt follows a support chat push.
        assertTrue(s.messages.receipts.isEmpty());
    }

    private NotiEmptyActivity tap(Intent extras) {
        // Opens NotiEmptyActivity with the given extras, as a notification tap would.
        return Host.open(NotiEmptyActivity.class, extras);
    }

    @Test
    public void notificationTapsOpenTheirScreenAndTheEntryFinishes() throws Exception {
        s.gateway.addBranch("B791", "역삼지점", "H0791");
        TabControll t = MainScreen.open(s, "hub791", 35, "B791");
        NotiEmptyActivity notice = tap(new Intent().putExtra("fcm", true).putExtra("service_code", 1)
                .putExtra("detail_seq", "12").putExtra("useType", "1"));
        Intent detail = shadowOf(notice).getNextStartedActivity();
        assertEquals(NoticeDetail.class.getName() + " 12 other", detail.getComponent().getClassName() + " "
                + detail.getStringExtra("seq") + " " + detail.getStringExtra("type"));
        // After a notice tap the main screen is left on tab 4.
        assertEquals(4, t.getCurrentTab());
        assertTrue(notice.isFinishing());

        NotiEmptyActivity chat = tap(new Intent().putExtra("fcm", true).putExtra("service_code", 2)
                .putExtra("IN_MSG_NO", "77").putExtra("IN_USER_ID", "store791").putExtra("IN_USER_NAME", "김상점"));
        Intent room = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName() + " 77 store791 김상점", room.getComponent().getClassName() + " "
                + room.getStringExtra("IN_MSG_NO") + " " + room.getStringExtra("IN_USER_ID") + " " + room.getStringExtra("IN_USER_NAME"));
        assertTrue(chat.isFinishing());

        // With booted false, the first tap goes through boot, which records hub791 as the member
        // id.
        ChannelIO.booted = false;                       // the support chat boots first, then opens the chat
        assertTrue(tap(new Intent().putExtra("isChannelTalk", true).putExtra("chatId", "c-79")).isFinishing());
        assertEquals("hub791 c-79", ChannelIO.bootConfig.memberId + " " + ChannelIO.openedChatId);
        // The second tap shows c-80, the newer chat id, as the opened one.
        assertTrue(tap(new Intent().putExtra("isChannelTalk", true).putExtra("chatId", "c-80")).isFinishing());
        assertEquals("c-80", ChannelIO.openedChatId);
    }

    @Test
    public void withTheAppNotRunningATapGoesToTheIntro() {
        // With no main screen instance, each kind of tap goes to IntroActivity: a notice, a
        // support chat, or no extras at all.
        TabControll.instance = null;
        for (Intent extras : new Intent[] {new Intent().putExtra("fcm", true).putExtra("service_code", 1),
                new Intent().putExtra("isChannelTalk", true), new Intent()}) {
            NotiEmptyActivity entry = tap(extras);
            assertEquals(IntroActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void theAlarmIsSetForAMinuteAndCancelled() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // now is read before setAlarm, so the trigger should land about 60,000 ms after it, and
        // the 5,000 ms margin absorbs the time the call takes.
        long now = System.currentTimeMillis();
        AlarmUtils.setAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 60_000) < 5_000);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        AlarmUtils.cancelAlarm(app);
        // After cancelAlarm no alarm is left scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void theIdleWorkerKeepsARecentSession() throws Exception {
        // 599 × 60,000 = 35,940,000 ms, so the last update time is set 599 minutes in the past.
        UserData.getInstance().lastUpdateTime = System.currentTimeMillis() - 599 * 60_000L;
        // A device starts WorkManager from the start-up provider the manifest registers.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.Fentelio.FentelioBr.androidx-startup");
        OneTimeWorkRequest work = OneTimeWorkRequest.from(AppWorker.class);
        WorkManager.getInstance(app).enqueue(work);
        // The worker has to reach SUCCEEDED, and await keeps polling state until it does.
        Host.await(() -> state(work) == WorkInfo.State.SUCCEEDED);
    }

    private WorkInfo.State state(OneTimeWorkRequest work) {
        // The future's get throws checked exceptions. They are rethrown as AssertionError so that
        // state can be called inside the await lambda.
        try {
            return WorkManager.getInstance(app).getWorkInfoById(work.getId()).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
