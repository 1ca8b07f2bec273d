package com.Fentelio.FentelioBr;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.comunity.retrofit.Retrofit2ZooClientApi;
import com.Fentelio.data.Data;
import com.Fentelio.util.LocationIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import standin.Servers;

/**
 * Test host: the stand-in servers (started once for the whole run, so the app's cached clients
 * keep one address), the device's part (phone permission and line-1 number) and the settings
 * IntroActivity loads before it opens the login screen.
 */
final class Host {
    static final String PHONE = "01012345678";
    private static Servers servers;

    static synchronized Servers servers() throws Exception {
        if (servers == null) servers = Servers.start();
        return servers;
    }

    /** A fresh session: new connection, the device and the saved settings. */
    static Servers reset() throws Exception {
        Servers s = servers();
        Maneger.getInstance().endConnection();
        synchronized (s.gateway) {
            s.desk.orders.clear();
            s.desk.notices.clear();
            s.desk.balances.clear();
            s.messages.rooms.clear();
            s.messages.receipts.clear();
            s.carriers.cars.clear();
            s.riders.riders.clear();
            s.gateway.received.clear();
            s.push.subscriptions.clear();
        }
        Data.serverMessage = null;
        // A device process keeps one data directory; each test here has its own, so the FileProvider
        // roots and the orders client (its TokenAuthenticator reads the tokens through the context it
        // was built with) cached by an earlier test are dropped.
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            for (String name : new String[] {"retrofit", "retrofitInterface"}) {
                java.lang.reflect.Field client = Retrofit2ZooClientApi.class.getDeclaredField(name);
                client.setAccessible(true);
                client.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);   // what the app asks for from API 30
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+82" + PHONE.substring(1));
        LocationIO.loadSettings(app, "login");
        LocationIO.loadSettings(app, "setup");
        return s;
    }

    /** Runs the main looper until the value shows up (background tasks post their results). */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The next activity the screen starts. */
    static Intent next(Activity a) throws InterruptedException {
        return await(() -> shadowOf(a).getNextStartedActivity());
    }

    /** The next screen of this class the activity starts (the main screen may start others first). */
    static Intent next(Activity a, Class<?> cls) throws InterruptedException {
        Intent i;
        do i = next(a); while (!i.getComponent().getClassName().equals(cls.getName()));
        return i;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static Dragon login(String id, String password) {
        Dragon dragon = Robolectric.buildActivity(Dragon.class).setup().get();
        type(dragon, R.id.loginIDInput, id);
        type(dragon, R.id.loginPasswordInput, password);
        dragon.findViewById(R.id.loginButton).performClick();
        return dragon;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in on Dragon and opens the main screen it starts, granting the permissions it asks for. */
    static TabControll main(String id) throws Exception {
        standin.Start.device();
        TabControll tab = open(TabControll.class, next(login(id, "abcd1234!!")));
        // The permission screen comes up until the permissions are granted once.
        if (shadowOf(tab).peekNextStartedActivity() != null) Permissions.answer(tab, true);
        await(() -> tab.getCurrentTab() >= 0);              // the first tab shows once the branch lists came
        return tab;
    }

    /** Lets the main screen's timers run on by the given seconds (tab 0 polls every 7 s). */
    static void later(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    private Host() {
    }
}
