/*
 * Tests APlusService against a LocalPushDirector on a free loopback port. setUp sets the libAPlus
 * config so that both hosts point at that port. Each test starts the service from an intent, or
 * from the boot broadcast, and waits for the director to see the client's connection. The checks
 * cover the forwarded token, a reconnect after a connectivity change, and a notification posted
 * from a pushed message. tearDown destroys the service, if one was built, and stops the director.
 */
package com.tormerio.APlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.tormerio.app.framework.FreshProcess;
import com.tormerio.apps.framework.sub.APPPushReceiver;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.socket.ConnectionState;
import com.tormerio.socket.LocalPushDirector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushAPlusSocketTest {

    private LocalPushDirector director;
    private ServiceController<APlusService> service;
    /**
     * The same map object is stored in the config root, so keys added later by a test, such as
     * aplus_start, reach the live config.
     */
    private final Map<String, Object> aplus = new HashMap<>();

    /** The director on a free port instead of the fixed 9000, named in the config as its host. */
    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        int port;
        // Port 0 bound on loopback picks a free port; the socket closes at the end of the try, so
        // the director can bind that port.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        director = new LocalPushDirector(port);
        aplus.put("Host", "127.0.0.1:" + port);
        aplus.put("StagingHost", "127.0.0.1:" + port);
        // Copies the root before replacing libAPlus, leaving the previous root map unchanged.
        Map<String, Object> root = new HashMap<>((Map<String, ?>) FreshProcess.get(ConfigReader.class, "root"));
        root.put("libAPlus", aplus);
        FreshProcess.set(ConfigReader.class, "root", root);
    }

    @After
    public void tearDown() {
        // A test can fail before any service is built, so there may be nothing to destroy.
        if (service != null) {
            service.destroy();
        }
        director.stop();
    }

    private String startService(boolean update) {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID makes the client id predictable.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        Intent start = new Intent(app, APlusService.class);
        // The update extras carry the bundle ID; the tests do not set them for the reconnect case.
        if (update) {
            start.putExtra("update", true).putExtra("bundleID", app.getPackageName());
        }
        // startCommand(0, 1) delivers the start intent with no flags and start ID 1.
        service = Robolectric.buildService(APlusService.class, start).create().startCommand(0, 1);
        // The expected client id, for example "<package>_a_dev42".
        return app.getPackageName() + "_a_dev42";
    }

    @Test
    public void serviceConnectsToTheLocalDirectorAndForwardsItsToken() throws Exception {
        director.start();
        String id = startService(true);
        // awaitConnection returns the id of the client that connected, or null if none did before
        // the timeout.
        assertEquals(id, director.awaitConnection(5000));

        // The token is handed on by starting APPPushReceiver as a service.
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.tormerio.APlus.Token.Received.ACTION", forwarded.getAction());
        assertEquals("com.tormerio.apps.framework.sub.APPPushReceiver", forwarded.getComponent().getClassName());
        assertEquals(id, forwarded.getStringExtra("token"));
    }

    @Test
    public void networkChangeReconnectsOnceTheDirectorIsUp() throws Exception {
        String id = startService(false);
        // The first attempt finds no server.
        FreshProcess.waitFor(() -> service.get().networkClient.getState() == ConnectionState.DISCONNECTED);
        director.start();
        // Starting the director alone does not bring the client back within 300 ms.
        assertNull(director.awaitConnection(300));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast, which makes the client try again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, director.awaitConnection(3000));
    }

    @Test
    public void pushFromTheDirectorAfterBootPostsItsNotification() throws Exception {
        // Set before the boot broadcast, because the boot handling reads it when deciding whether
        // to start the service.
        aplus.put("aplus_start", true);
        director.start();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The boot broadcast must start APlusService; the service is then built from that very
        // intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(APlusService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(APlusService.class, start).create().startCommand(0, 1);
        assertNotNull(director.awaitConnection(5000));

        director.send("{\"title\":\"News\",\"message\":\"Hello from the socket\"}");
        // peek leaves the intent in the queue, so getNextStartedService below still returns it.
        FreshProcess.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Runs the push receiver's intent handling directly, since Robolectric does not run
        // started services by itself.
        Robolectric.buildIntentService(APPPushReceiver.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The pushed JSON's title must become the first posted notification's title.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("News", shadowOf(notification).getContentTitle());
    }
}
