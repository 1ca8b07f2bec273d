/*
 * A background WorkManager job that forces a restart after a long idle period. doWork measures the
 * minutes since UserData's lastUpdateTime. Once that reaches ten hours, logout closes the server
 * connection, relaunches the app's launch activity in a fresh task and ends the process.
 */
package com.Fentelio.comunity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.Fentelio.data.UserData;

public class AppWorker extends Worker {

    public AppWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    private void logout() {
        Maneger.getInstance().endConnection();
        Intent i = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        ComponentName cn = i.getComponent();
        Intent mainIntent = Intent.makeRestartActivityTask(cn);
        getApplicationContext().startActivity(mainIntent);
        // The process ends here, so doWork never reaches Result.success on this path.
        Runtime.getRuntime().exit(0);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.e("workManager", "workManager do Workd!!!!!!!");
        try {
            long diffTime = System.currentTimeMillis() - UserData.getInstance().lastUpdateTime;
            // Integer division truncates. For example, 599 minutes 59 seconds becomes 599, so the
            // limit is only reached at a full 600 minutes.
            diffTime = diffTime / 1000 / 60; // 분
            if (diffTime >= 600) logout();  // 600분(10시간) 지나면 강제로 로그아웃
            return Result.success();
        } catch (Exception e) {
            // Any exception, including one from a failed relaunch, is reported to WorkManager as a
            // failure.
            return Result.failure();
        }
    }
}
