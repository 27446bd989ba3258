package app.ads;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the training sounds, downloaded at the app's start from the sound host (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SoundDownloadTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.atSettingsPort();
        server.serveSounds("/sound/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void appStartDownloadsEverySoundTheTrainingPagesPlay() throws Exception {
        for (String key : new String[]{"sporting", "onceend", "relax", "magicstar", "paishou"}) {
            String url = AppPrefs.getInstance().getString(key, "");
            assertTrue(key + ": " + url, url.startsWith(RuntimeEnvironment.getApplication().getString(
                    com.absworkout.exercise.keepfit.R.string.sound_base_url)));
            await(() -> SoundEffectManager.isSoundDownloaded(url));
            File file = new File(SoundEffectManager.getSoundFilePath(url));
            assertEquals(StorageUtils.getSoundDirPath(), file.getParent());
            assertEquals("RIFF", new String(Files.readAllBytes(file.toPath()), 0, 4, "US-ASCII"));
        }
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(
                com.absworkout.exercise.keepfit.R.string.sound_base_url) + "missing.mp3";
        DownloadedFile file = new DownloadedFile();
        file.url = url;
        file.filePath = SoundEffectManager.getSoundFilePath(url);
        String[] error = new String[1];
        DownloadManager.getInstance().startDownload(file, new DownloadTaskListener() {
            @Override public void onConnected(DownloadTask task) {}
            @Override public void onError(String msg) { error[0] = msg; }
            @Override public void onCompleted(String path) { fail("completed " + path); }
            @Override public void onProgress(int progress) {}
        });
        await(() -> error[0] != null);
        assertTrue(error[0], error[0].contains("404"));
        assertFalse(SoundEffectManager.isSoundDownloaded(url));
        assertFalse(new File(file.filePath + ".temp").exists());
    }
}
