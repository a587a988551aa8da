package com.tormerio.APlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.tormerio.app.framework.FreshProcess;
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

    /** The director on a free port instead of the fixed 9000, named in the config as its host. */
    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        director = new LocalPushDirector(port);
        Map<String, Object> host = new HashMap<>();
        host.put("Host", "127.0.0.1:" + port);
        host.put("StagingHost", "127.0.0.1:" + port);
        Map<String, Object> root = new HashMap<>((Map<String, ?>) FreshProcess.get(ConfigReader.class, "root"));
        root.put("libAPlus", host);
        FreshProcess.set(ConfigReader.class, "root", root);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        director.stop();
    }

    private String startService(boolean update) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        Intent start = new Intent(app, APlusService.class);
        if (update) {
            start.putExtra("update", true).putExtra("bundleID", app.getPackageName());
        }
        service = Robolectric.buildService(APlusService.class, start).create().startCommand(0, 1);
        return app.getPackageName() + "_a_dev42";
    }

    @Test
    public void serviceConnectsToTheLocalDirectorAndForwardsItsToken() throws Exception {
        director.start();
        String id = startService(true);
        assertEquals(id, director.awaitConnection(5000));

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
        assertNull(director.awaitConnection(300));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, director.awaitConnection(3000));
    }
}
