package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.absworkout.exercise.keepfit.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalServer;

import static app.ads.SoundDownloadTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: the device's row (BasicReportTask) and ReportManager's rows reach the report server (the
 * stand-in) through LogReporter and LogUploader, set up by the app's start-up chain
 * (SdkCoreIdCallback); a row reported offline is
 * not kept, as EventDbHelper's database name is hidden (empty) and cannot be opened.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReportingTest {
    /**
     * A field initialiser, so each test reads the application Robolectric sets up for that test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Static because the class-level setup and teardown methods reach it.
     */
    private static LocalServer server;

    // Up before the app starts, so the start-up chain's device row reaches it
    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.atSettingsPort();
        server.answer("/report", 200, "ok");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private void reportEvent(String remark) {
        EventInfo.Builder builder = new EventInfo.Builder(app);
        builder.remark = remark;
        ReportManager.reportEvent(app, builder.build());
    }

    /**
     * The parameters of the last upload of a row kind (tblVersion), decoded with the key the
     * settings give (XorCodec).
     */
    private Map<String, String> upload(String tblVersion) throws Exception {
        Map<String, String> last = null;
        for (String post : server.posts("/report")) {
            String form = XorCodec.decodeXor(post, app.getString(R.string.tracker_auth_key));
            Map<String, String> params = new HashMap<>();
            for (String pair : form.split("&")) {
                String[] nameValue = pair.split("=", 2);
                // The limit of 2 keeps any '=' inside a value as part of that value. A pair with
                // no '=' throws an ArrayIndexOutOfBoundsException.
                params.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
            // A later post of the same kind replaces an earlier one, so this returns the newest.
            // It returns null when none matches, so a caller's get() then fails.
            if (tblVersion.equals(params.get("tblVersion"))) {
                last = params;
            }
        }
        return last;
    }

    @Test
    public void rowsReachTheServerOnlineAndARowReportedOfflineIsLost() throws Exception {
        String appKey = app.getString(R.string.sdk_channel);
        // Rows are reported only after the start-up chain has set the app key, so they carry it.
        await(() -> appKey.equals(AppConfig.getInstance().appKey));

        reportEvent("online event");
        OperationInfo.Builder operation = new OperationInfo.Builder(app);
        operation.stage = AdStage.SHOW;
        operation.placementId = "placement-7";
        ReportManager.reportOperation(app, operation.build());
        // Three posts: the device row, the event row and the operation row.
        await(() -> server.posts("/report").size() == 3);
        // the device's row, sent by the start-up chain (BasicReportTask): os type 1, the package
        Map<String, String> device = upload("2");
        assertTrue(device.get("logData"), device.get("logData").endsWith("1" + app.getPackageName() + "null"));
        Map<String, String> event = upload("1");
        // the row's fields joined by the hidden (empty) separator: service and data version 10,
        // ..., the app key, ..., remark, front (1), no entry/departure time, 0 s alive, no survival id
        assertTrue(event.get("logData"), event.get("logData").startsWith("1010" + ReportDeviceInfo.formatDate(System.currentTimeMillis())));
        assertTrue(event.get("logData"), event.get("logData").contains(appKey));
        assertTrue(event.get("logData"), event.get("logData").endsWith("online event1nullnull0null"));
        Map<String, String> operationRow = upload("3");
        assertTrue(operationRow.get("logData"), operationRow.get("logData").contains(AdStage.SHOW.code + "1nullnull0placement-7null"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the app treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        reportEvent("offline event");
        // Waits, for at most 10 s, until the executor reaches a task submitted after the offline
        // report, before the counts are checked.
        CountDownLatch reported = new CountDownLatch(1);
        TaskExecutor.getInstance().submit(reported::countDown);
        assertTrue(reported.await(10, TimeUnit.SECONDS));
        // Still three posts: nothing was sent while offline.
        assertEquals(3, server.posts("/report").size());
        assertTrue(new EventStore(app).queryRecords(1).isEmpty());
        try {
            new EventDbHelper(app).getWritableDatabase();
            fail("the event database opened");
        } catch (StringIndexOutOfBoundsException expected) {
            // ContextImpl.getDatabasePath("") reads the name's first character
        }

        // Restores the saved network so the next report goes out.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        reportEvent("next online event");
        // A fourth post only: the offline row is not sent later.
        await(() -> server.posts("/report").size() == 4);
        String next = upload("1").get("logData");
        assertTrue(next, next.contains("next online event"));
        assertFalse(next, next.contains("offline event"));
    }
}
