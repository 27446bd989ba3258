/*
 * Exercises three app-wide wirings through the real Application. A connectivity broadcast must
 * reach NetworkMonitor's listeners, and the SIGN_OUT local broadcast must finish open screens.
 * SpeechHelper must speak only once the TextToSpeech engine reports initialisation. Broadcast
 * delivery is queued on the main looper, so each broadcast test idles it before asserting.
 */
package com.brarilin;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;

import com.brarilin.main.frame.activity.PlanDetailActivity;
import com.brarilin.main.start.SelectPlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.ActionConstants;
import app.ads.NetworkMonitor;
import app.ads.SpeechHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: the Application registers the connectivity receiver, which resets the waiting listeners
 * when the network is up; every screen closes on the SIGN_OUT broadcast; SpeechHelper speaks
 * through TextToSpeech.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    private final BekeleApplication app = (BekeleApplication) RuntimeEnvironment.getApplication();

    @Test
    public void connectivityBroadcastResetsTheWaitingListeners() {
        AtomicInteger resets = new AtomicInteger();
        // The monitor is a shared singleton, so clearing it keeps listeners added at app start or
        // by other code out of the count.
        NetworkMonitor.getInstance().listeners.clear();
        NetworkMonitor.getInstance().listeners.add(resets::incrementAndGet);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // Exactly one reset shows the registered receiver called the single listener once for one
        // broadcast.
        assertEquals(1, resets.get());
    }

    @Test
    public void signOutClosesEveryScreen() {
        Activity levels = Robolectric.buildActivity(SelectPlanActivity.class).setup().get();
        Activity plan = Robolectric.buildActivity(PlanDetailActivity.class).setup().get();
        // Both screens are still alive when the broadcast goes out, so each must have registered
        // its own receiver for the action.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(ActionConstants.SIGN_OUT));
        ShadowLooper.idleMainLooper();
        assertTrue(levels.isFinishing());
        assertTrue(plan.isFinishing());
    }

    @Test
    public void speechHelperSpeaksThroughTextToSpeech() {
        // the device has an English voice
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        Activity screen = Robolectric.buildActivity(SelectPlanActivity.class).setup().get();
        SpeechHelper.getInstance().speak(screen, "Ready, go");
        // the engine tells that it is ready, as the device's does
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine does not initialise itself, so delivering SUCCESS by hand is what lets
        // the queued text be spoken.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Ready, go", tts.getLastSpokenText());
    }
}
