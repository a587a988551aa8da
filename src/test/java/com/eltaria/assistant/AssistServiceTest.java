/*
 * Tests the phone-number service clients against a LocalServiceServer started fresh for each test.
 * Each test starts the app with the server's base URL, so requests go to it. The server keeps the
 * reports it accepts and answers country lookups from entries put into it, and the assertions read
 * those. The cases are a spam report sent through the alert's UI, a country lookup by IP, and a
 * report the server refuses.
 */
package com.eltaria.assistant;

import static com.eltaria.assistant.AssistTestSupport.UNKNOWN_NUMBER;
import static com.eltaria.assistant.AssistTestSupport.missedCall;
import static com.eltaria.assistant.AssistTestSupport.openAlert;
import static com.eltaria.assistant.AssistTestSupport.start;
import static com.eltaria.assistant.AssistTestSupport.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.eltaria.assistant.ui.CallIdleAlertActivity;
import com.eltaria.assistant.ui.MarkAsSpamActivity;
import com.tormerio.app.framework.FreshProcess;

import net.vallara.common.base.DeviceInfo;
import net.vallara.service.IpLocaleApi;
import net.vallara.service.LocalServiceServer;
import net.vallara.service.PhoneNumberApi;
import net.vallara.service.error.AcbError;
import net.vallara.service.error.Callback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AssistServiceTest {

    private LocalServiceServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; getBaseUrl then carries that port.
        server = new LocalServiceServer(0);
        server.start();
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the port and drops the recorded reports before the next
        // test.
        server.stop();
    }

    @Test
    public void markAsSpamSendsReportAndShowsServerAnswer() throws Exception {
        Application app = start(server.getBaseUrl());
        missedCall(UNKNOWN_NUMBER);
        CallIdleAlertActivity alert = openAlert(waitForAlert(5000));
        alert.findViewById(R.id.mark_as_spam).performClick();
        // The spam screen is opened by an intent; capturing it keeps the number extras the alert
        // put there.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MarkAsSpamActivity.class.getName(), intent.getComponent().getClassName());

        MarkAsSpamActivity spam = Robolectric.buildActivity(MarkAsSpamActivity.class, intent).setup().get();
        ((EditText) spam.findViewById(R.id.edit_text)).setText("Scam");
        spam.findViewById(R.id.send_tag_btn).performClick();
        // Sending is asynchronous; the toast is the first sign that the server answer has been
        // handled.
        FreshProcess.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.acb_phone_mark_as_spam_successful_toast), ShadowToast.getTextOfLatestToast());
        // The server records each accepted report as JSON; the first one is the report sent by the
        // click above.
        JSONObject report = server.getReports().get(0);
        assertEquals(UNKNOWN_NUMBER, report.getString("phone_number"));
        assertEquals("Scam", report.getJSONArray("tags").getString(0));
        // Exactly one tag, "Scam", was sent, so the array must hold one entry.
        assertEquals(1, report.getJSONArray("tags").length());
        assertEquals("android", report.getString("os"));
        assertEquals(app.getPackageName(), report.getString("bundle_id"));
    }

    @Test
    public void ipLocaleAnswersTheCountryOfTheDeviceAddress() throws Exception {
        Application app = start(server.getBaseUrl());
        String ip = DeviceInfo.getIpAddress(app);
        // The server keys countries by the address the device reports; when DeviceInfo gives none,
        // loopback is used.
        server.putCountry(ip == null ? "127.0.0.1" : ip, "DE");
        // A one-slot array lets the anonymous listener hand its result back, since captured locals
        // must be effectively final.
        final String[] country = new String[1];
        new IpLocaleApi(new IpLocaleApi.IpLocaleListener() {
            @Override
            public void onCountryCode(String countryCode) {
                country[0] = countryCode;
            }

            @Override
            public void onError(AcbError error) {
                // Errors fill the slot as well, so waitFor ends and the assertion shows the error
                // text.
                country[0] = "error " + error;
            }
        }).start();
        FreshProcess.waitFor(() -> country[0] != null);
        assertEquals("DE", country[0]);
    }

    @Test
    public void refusedReportGivesDataError() throws Exception {
        start(server.getBaseUrl());
        final Object[] outcome = new Object[1];
        // An empty phone number, which the server is expected to refuse.
        new PhoneNumberApi("", new String[] {"Scam"}, new Callback() {
            @Override
            public void onSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onFailure(AcbError error) {
                outcome[0] = error;
            }
        }).start();
        FreshProcess.waitFor(() -> outcome[0] != null);
        // Compares the error by its string form, which carries the code (1) and the message
        // (DataError).
        assertEquals("AcbError(code=1,message=DataError)", String.valueOf(outcome[0]));
        // A refused report must not be stored by the server.
        assertTrue(server.getReports().isEmpty());
    }
}
