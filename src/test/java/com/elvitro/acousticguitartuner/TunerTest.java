/*
 * Opens the tuner as a user would, launching the app through its launcher intent and tapping
 * start, then works its six note toggles, the back and volume keys, pause and resume, and the ad
 * calls. The tuner's private mediaPlayer and interstitial fields are read by reflection to check
 * which note plays, in what player state, and whether an ad is ready.
 */
package com.elvitro.acousticguitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ToggleButton;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TunerTest {
    /**
     * The three arrays and LaunchApp.NOTES are read by the same index, so index i gives one
     * toggle, its resting drawable, its pressed drawable and its note.
     */
    private static final int[] TOGGLES = {R.id.ee, R.id.a, R.id.d, R.id.g, R.id.b, R.id.e};
    private static final int[] NORMAL = {R.drawable.e, R.drawable.a, R.drawable.d, R.drawable.g, R.drawable.b, R.drawable.ee};
    private static final int[] PRESSED = {R.drawable.epressed, R.drawable.apressed, R.drawable.dpressed,
            R.drawable.gpressed, R.drawable.bpressed, R.drawable.eepressed};

    private Activity main;
    private ActivityController<? extends Activity> controller;
    private MainActivity tuner;

    @Before
    public void openTuner() throws Exception {
        // The note sources are registered with the shadow media player before launch, so they are
        // known before any toggle asks for them.
        LaunchApp.knowNotes();
        main = LaunchApp.launch().get();
        // The controller is kept so that the ad test can pause and resume the tuner.
        controller = LaunchApp.tapStart(main);
        tuner = (MainActivity) controller.get();
    }

    @Test
    public void launcherOpensMain_andStartOpensTheTuner() {
        assertTrue(main instanceof Main);
        assertEquals(tuner.getString(R.string.app_name), tuner.getTitle());
        for (int i = 0; i < TOGGLES.length; i++) {
            assertEquals(NORMAL[i], drawableOf(i));
        }
    }

    @Test
    public void eachToggle_playsItsNoteLooping_withItsPressedDrawable() {
        for (int i = 0; i < TOGGLES.length; i++) {
            toggle(i).performClick();
            assertTrue(toggle(i).isChecked());
            assertEquals(PRESSED[i], drawableOf(i));
            // The player field must hold note i's source after each click, so every toggle swaps
            // in its own player.
            assertEquals(LaunchApp.source(LaunchApp.NOTES[i]), shadowOf(player()).getDataSource());
            assertTrue(player().isPlaying() && player().isLooping());
        }
    }

    @Test
    public void anotherToggle_stopsTheOldNote_andRestoresItsDrawable() {
        for (int i = 0; i < TOGGLES.length; i++) {
            // Covers all 30 ordered pairs of distinct toggles; i is checked directly before each
            // click on next, and the player held at that moment must reach END, the shadow's state
            // after release.
            for (int next = 0; next < TOGGLES.length; next++) {
                if (next == i) {
                    continue;
                }
                toggle(i).setChecked(true);
                MediaPlayer old = player();
                toggle(next).performClick();
                assertFalse(toggle(i).isChecked());
                assertEquals(NORMAL[i], drawableOf(i));
                assertEquals(State.END, shadowOf(old).getState());
            }
        }
    }

    @Test
    public void tappingTheCheckedToggle_stopsItsNote() {
        toggle(0).performClick();
        toggle(0).performClick();
        assertFalse(toggle(0).isChecked());
        assertEquals(NORMAL[0], drawableOf(0));
        // A second tap on the same toggle stops the player but keeps it, so the state is STOPPED
        // rather than END.
        assertEquals(State.STOPPED, shadowOf(player()).getState());
    }

    @Test
    public void back_stopsAndReleasesThePlayingNote_andCloses() {
        toggle(2).performClick();
        MediaPlayer player = player();
        // A repeat count of 0 marks a first press; back must be consumed, release the playing note
        // and finish the activity.
        assertTrue(tuner.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK, 0)));
        assertEquals(State.END, shadowOf(player).getState());
        assertTrue(tuner.isFinishing());
    }

    @Test
    public void back_heldDoesNothing_andWithNothingPlayingCloses() {
        // With a repeat count of 1 the held back key is ignored and the tuner stays open.
        tuner.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK, 1));
        assertFalse(tuner.isFinishing());
        tuner.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK, 0));
        assertTrue(tuner.isFinishing());
    }

    @Test
    public void volumeKeys_stepTheMusicStream_andOtherKeysAreConsumed() {
        AudioManager audio = (AudioManager) tuner.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5, one up gives 6 and two downs give 4, showing that each volume key steps
        // the music stream by one.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(tuner.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key(KeyEvent.KEYCODE_VOLUME_UP, 0)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        tuner.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, key(KeyEvent.KEYCODE_VOLUME_DOWN, 0));
        tuner.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, key(KeyEvent.KEYCODE_VOLUME_DOWN, 0));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // An unrelated key is still consumed, but it changes no volume and does not close the
        // tuner.
        assertTrue(tuner.onKeyDown(KeyEvent.KEYCODE_A, key(KeyEvent.KEYCODE_A, 0)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(tuner.isFinishing());
    }

    @Test
    public void adsAreRequestedOnOpenNoteStartAndPause_andShownOnlyWhenLoaded() {
        InterstitialAd ad = ReflectionHelpers.getField(tuner, "interstitial");
        assertTrue(ad.isLoaded());
        for (int i = 0; i < TOGGLES.length; i++) {
            // Showing the ad clears its loaded flag, and the following toggle click must request a
            // fresh one.
            tuner.displayInterstitial();
            assertFalse(ad.isLoaded());
            toggle(i).performClick();
            assertTrue(ad.isLoaded());
        }
        tuner.showFullScreenad("back");
        assertFalse(ad.isLoaded());
        // Pausing requests another ad and pauses the note; resuming must play the same note again.
        controller.pause();
        assertTrue(ad.isLoaded());
        assertFalse(player().isPlaying());
        controller.resume();
        assertTrue(player().isPlaying());
    }

    @Test
    public void showFullScreenad_withNoActiveNetwork_showsNothing() {
        InterstitialAd ad = ReflectionHelpers.getField(tuner, "interstitial");
        // With no active network info, showFullScreenad must leave the loaded ad unshown.
        shadowOf((ConnectivityManager) tuner.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tuner.showFullScreenad("back");
        assertTrue(ad.isLoaded());
    }

    private ToggleButton toggle(int i) {
        return tuner.findViewById(TOGGLES[i]);
    }

    private int drawableOf(int i) {
        // The shadow reports which drawable resource the toggle's background was created from.
        return shadowOf(toggle(i).getBackground()).getCreatedFromResId();
    }

    private MediaPlayer player() {
        return ReflectionHelpers.getField(tuner, "mediaPlayer");
    }

    /**
     * Down time and event time are both 0; only the key code and the repeat count vary.
     */
    private static KeyEvent key(int keyCode, int repeat) {
        return new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, repeat);
    }
}
