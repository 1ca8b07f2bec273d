/*
 * Static one-call wrappers over Android APIs added at API level 26: notification channels and
 * their group, foreground service start, job constraints, the job engine binder and
 * Configuration.colorMode. The channel methods only build or modify NotificationChannel objects;
 * none of them registers anything with the system.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;


/** NotificationChannel / JobInfo 등 플랫폼 API 호출을 감싸는 정적 도우미
 */
public abstract class NotificationChannelHelper {

    /**
     * A channel built here has no effect until it is passed to
     * NotificationManager.createNotificationChannel, and after that the app can no longer change
     * its importance.
     */
    public static NotificationChannel createServiceChannel() {
        return new NotificationChannel("br_service", "샘플 알림", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void applyChannelDescription(NotificationChannel channel) {
        channel.setDescription("샘플 알림");
    }

    public static NotificationChannel createMessageChannel() {
        return new NotificationChannel("br_massage", "샘플 관리자 메시지", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannelGroup createChannelGroup() {
        return new NotificationChannelGroup("fentelioBR", "sampleApp");
    }

    /**
     * Uses the same id as createChannelGroup, so the channel is shown under that group once both
     * are registered.
     */
    public static void assignChannelGroup(NotificationChannel channel) {
        channel.setGroup("fentelioBR");
    }

    public static void setLockscreenPrivate(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    public static void applyLightColor(NotificationChannel channel) {
        channel.setLightColor(Color.GREEN);
    }

    /**
     * Returns null when no channel with that id exists for this app.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static void applyManagerDescription(NotificationChannel channel) {
        channel.setDescription("샘플 관리자 메시지");
    }

    /**
     * The started service must call startForeground shortly after it starts, or the system stops
     * it and reports an error.
     */
    public static void startServiceInForeground(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static android.os.IBinder getEngineBinder(android.app.job.JobServiceEngine engine) {
        return engine.getBinder();
    }

    public static void setColorMode(android.content.res.Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void createThreadLocal(java.util.function.Supplier<?> initializer) {
        ThreadLocal.withInitial(initializer);
    }
}
