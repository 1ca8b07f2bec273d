/*
 * Logs in to the main screen, takes the service intent it started and runs PushService from that
 * intent. It checks the foreground notification's channel and title. It then checks that, while
 * the user is active, the polling sends a request with code "999".
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.Fentelio.FentelioBr.service.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Servers;

/** The main screen starts PushService in the foreground, and it sends the health check. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    @Test
    public void startsInForegroundAndSendsHealthCheck() throws Exception {
        Servers servers = Host.reset();
        servers.gateway.addAccount("hub50", "abcd1234!!", 35, null, Host.PHONE);
        TabControll tab = Host.main("hub50");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushService.class.getName(), start.getComponent().getClassName());
        // The service is built from the captured intent rather than started by the app, so create
        // and a single start command with start id 1 run here.
        PushService service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("br_service", shown.getChannelId());
        assertEquals("다온 관리자 실행 중!", shown.extras.getString(Notification.EXTRA_TITLE));

        tab.onUserInteraction();    // a touch: the service keeps polling while the user is active
        // Clearing after the touch means the awaited "999" request has to be one sent after
        // Host.later, not one left over from start-up.
        servers.gateway.received.clear();
        Host.later(10);
        await(() -> servers.gateway.received.stream().anyMatch(r -> r.code().equals("999")));
    }
}
