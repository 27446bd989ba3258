/*
 * Checks that training sounds are downloaded at app start from a LocalServer serving /sound/, and
 * that the finish screen and rest page play them. The static await helper, also used by the other
 * test classes, polls a condition for up to ten seconds. On each turn it runs any service the app
 * asked to start as FileDownloader's service, and advances the main looper ten milliseconds. The
 * playback test records every MediaPlayer Robolectric creates. It swaps the Rx computation
 * scheduler for a TestScheduler so the rest countdown moves only when told to, and tearDown resets
 * that swap.
 */
package app.ads;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.db.Day;
import com.brarilin.main.frame.activity.PlanDetailActivity;
import com.brarilin.training.TrainingActivity;
import com.brarilin.training.TrainingFinishActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 and 8: the training sounds, downloaded at the app's start from the sound host (the
 * stand-in), and played by the finish screen and the rest page.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundDownloadTest {
    /**
     * Static and started once per class, because the download runs from app start and must find
     * the host already up.
     */
    private static LocalServer server;
    /**
     * Filled by the MediaPlayer create listener; playing searches it.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.atSettingsPort();
        server.serveSounds("/sound/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The host's part: runs FileDownloader's service once the app asks for it, and its main-thread calls. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline of ten seconds, checked before each poll.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            // Taking the next started service consumes its intent, so each service start is run
            // only once.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                // Creating the service and calling startCommand lets the download begin;
                // Robolectric does not run started services by itself.
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
            }
            // Delivers FileDownloader's main-thread callbacks, while the sleep below gives the
            // download thread time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    @Test
    public void appStartDownloadsEverySoundTheTrainingPagesPlay() throws Exception {
        for (String key : new String[]{"sporting", "onceend", "relax", "magicstar", "paishou"}) {
            String url = AppPrefs.getInstance().getString(key, "");
            // Each stored URL must sit under the sound base URL served by the local host.
            assertTrue(key + ": " + url, url.startsWith(RuntimeEnvironment.getApplication().getString(
                    com.absworkout.exercise.keepfit.R.string.sound_base_url)));
            await(() -> SoundEffectManager.isSoundDownloaded(url));
            File file = new File(SoundEffectManager.getSoundFilePath(url));
            // Downloaded files belong in the sound directory.
            assertEquals(StorageUtils.getSoundDirPath(), file.getParent());
            // The first four bytes read "RIFF", the header of the served sound files, so the
            // content is what the host sent.
            assertEquals("RIFF", new String(Files.readAllBytes(file.toPath()), 0, 4, "US-ASCII"));
        }
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        // The host serves no such file, so the request gets a 404.
        String url = RuntimeEnvironment.getApplication().getString(
                com.absworkout.exercise.keepfit.R.string.sound_base_url) + "missing.mp3";
        DownloadedFile file = new DownloadedFile();
        file.url = url;
        file.filePath = SoundEffectManager.getSoundFilePath(url);
        String[] error = new String[1];
        DownloadManager.getInstance().startDownload(file, new DownloadTaskListener() {
            @Override public void onConnected(BaseDownloadTask task) {}
            @Override public void onError(String msg) { error[0] = msg; }
            // Any completion fails the test, so only onError can end the wait.
            @Override public void onCompleted(String path) { fail("completed " + path); }
            @Override public void onProgress(int progress) {}
        });
        await(() -> error[0] != null);
        assertTrue(error[0], error[0].contains("404"));
        assertFalse(SoundEffectManager.isSoundDownloaded(url));
        // A failed download must leave no partial ".temp" file behind.
        assertFalse(new File(file.filePath + ".temp").exists());
    }

    /**
     * Robolectric drops the main looper's messages at each test's end, which would leave
     * FileDownloader's batched hand-over waiting for a batch that never arrives: hand each on alone.
     */
    @Before
    public void handEachMessageOn() {
        FileDownloader.disableAvoidDropFrame();
    }

    @After
    public void tearDown() {
        // Removes the TestScheduler handler so later tests use the real computation scheduler.
        RxJavaPlugins.reset();
    }

    private static String path(String key) {
        // The local file path derived from the URL stored under the key, or from an empty URL if
        // none is stored.
        return SoundEffectManager.getSoundFilePath(AppPrefs.getInstance().getString(key, ""));
    }

    /**
     * Returns true when any recorded player uses the key's file and is STARTED. On such a match, a
     * looping flag that differs from loop fails the test instead of returning false.
     */
    private boolean playing(String key, boolean loop) {
        for (MediaPlayer player : players) {
            if (shadowOf(player).getDataSource().equals(DataSource.toDataSource(path(key)))
                    && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) {
                assertEquals(key, loop, player.isLooping());
                return true;
            }
        }
        return false;
    }

    @Test
    public void finishScreenPlaysItsSoundsAndRestPageLoopsRelaxUntilFourSecondsRemain() throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        for (String key : new String[]{"sporting", "onceend", "relax", "magicstar", "paishou"}) {
            // Waits for each file, since media info is registered by its path.
            await(() -> new File(path(key)).exists());
            // The device's decoder; 10 minutes, as each loop of Robolectric's looping player doubles its events.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(key)), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        }
        Robolectric.buildActivity(TrainingFinishActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TrainingFinishActivity.class).putExtra("data", new Day())).setup();
        assertTrue(playing("magicstar", false));
        assertTrue(playing("paishou", false));

        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Plan 1 must be stored before PlanDetailActivity is created.
        AppPrefs.getInstance().putInt("key_plan_id", 1);
        PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class).setup().get();
        detail.findViewById(R.id.btn_start).performClick();
        // The training screen gets the intent the start button sent.
        TrainingActivity training = Robolectric.buildActivity(TrainingActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Skip the preparation, finish movement 1: the rest page.
        for (int id : new int[]{R.id.skip_text, R.id.next_step}) {
            training.getSupportFragmentManager().findFragmentById(R.id.content_layout).getView().findViewById(id).performClick();
            // Idling after each click lets the fragment change happen before the next view lookup.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(playing("relax", true));
        // At 26 seconds of virtual time relax is still looping; one second later it has stopped,
        // so the stop falls within that one-second window.
        clock.advanceTimeBy(26, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playing("relax", true));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(playing("relax", true));
    }
}
