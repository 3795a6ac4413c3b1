/*
 * Opens each track screen under Robolectric and drives its buttons, CLEAR, its audio focus
 * listener and its destruction, checking the shadow MediaPlayer's data source, state and volume.
 * The Before hook stores every MediaPlayer the app creates in player, so assertions always read
 * the newest one. Screen.open must come before any tap, because it reads the activity's URL fields
 * and registers each with a 500 ms preparation time. tap or buffer then advances the main looper
 * by that same time, so preparation finishes and playback can start.
 */
package com.welletro.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/**
 * The seven track screens: each button plays its own URL, CLEAR lets another play, the audio
 * focus listener pauses, ducks, resumes and stops the player, and leaving the screen releases it.
 * Registering the URLs with the shadow player stands for the storage server, and EMULATE for a
 * device's state checks.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackScreensTest {
    /** How long the storage server takes to buffer a stream. */
    private static final int PREPARATION_MS = 500;

    /**
     * Overwritten by each new MediaPlayer, so after a second creation it no longer points at the
     * first.
     */
    private MediaPlayer player;

    /**
     * Each reader pulls URLs off the live activity in the same order as the button ids; index 3,
     * Relax6, is the water screen used on its own below.
     */
    private final List<Screen<?>> screens = Arrays.asList(
            new Screen<>(Relax2.class, a -> new String[] {a.aL1, a.aL2, a.aL3, a.aL4, a.aL5, a.aL6, a.aL7, a.aL8, a.aL9, a.aL10},
                    R.id.love1, R.id.love2, R.id.love3, R.id.love4, R.id.love5, R.id.love6, R.id.love7, R.id.love8, R.id.love9, R.id.love10),
            new Screen<>(Relax4.class, a -> new String[] {a.aR1, a.aR2, a.aR3}, R.id.rain1, R.id.rain2, R.id.rain3),
            new Screen<>(Relax5.class, a -> new String[] {a.calm1Url, a.calm2Url, a.calm3Url, a.calm4Url, a.birdsUrl, a.pianoUrl},
                    R.id.calm1, R.id.calm2, R.id.calm3, R.id.calm4, R.id.birds, R.id.piano),
            new Screen<>(Relax6.class, a -> new String[] {a.fallsUrl, a.wavesUrl}, R.id.falls, R.id.waves),
            new Screen<>(Relax7.class, a -> new String[] {a.peaceUrl, a.pleasantUrl}, R.id.peace, R.id.pleasant),
            new Screen<>(Relax8.class, a -> new String[] {a.levelUrl1, a.levelUrl2, a.levelUrl3, a.levelUrl4, a.levelUrl5, a.levelUrl6},
                    R.id.level1, R.id.level2, R.id.level3, R.id.level4, R.id.level5, R.id.level6),
            new Screen<>(Relax9.class, a -> new String[] {a.music1Url, a.music2Url}, R.id.music1, R.id.music2));

    @Before
    public void captureThePlayer() {
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            player = mediaPlayer;
            // EMULATE makes a call made in the wrong state act as on a device, moving the player
            // to its error state, so a screen that calls out of order shows up in the state
            // checks.
            shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        });
    }

    @Test
    public void eachTrackButtonPlaysItsOwnUrlAndClearLetsTheNextOnePlay() {
        for (Screen<?> screen : screens) {
            Activity activity = screen.open();
            for (int i = 0; i < screen.buttons.length; i++) {
                long tapped = SystemClock.uptimeMillis();
                activity.findViewById(screen.buttons[i]).performClick();
                // Robolectric's clock only moves when the looper is advanced, so an unchanged
                // uptime shows the click returned without running the 500 ms preparation itself.
                assertEquals("the tap waits for no buffering", tapped, SystemClock.uptimeMillis());
                buffer();
                assertEquals(screen.type.getSimpleName() + " button " + (i + 1),
                        DataSource.toDataSource(screen.urls[i]), shadowOf(player).getDataSource());
                assertTrue(player.isPlaying());

                activity.findViewById(R.id.CLEAR).performClick();
                // IDLE means CLEAR reset the player, and the next pass's tap depends on that.
                assertEquals(State.IDLE, shadowOf(player).getState());
            }
        }
    }

    @Test
    public void secondTrackWithoutClearLeavesTheFirstPlaying() {
        Screen<?> water = screens.get(3);
        Activity activity = water.open();
        tap(activity, R.id.falls);
        tap(activity, R.id.waves);

        // Still the first URL and still playing: a second tap without CLEAR does not switch
        // tracks.
        assertEquals(DataSource.toDataSource(water.urls[0]), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void aTrackThatFailsToLoadLeavesThePlayerFreeForAnother() {
        for (Screen<?> screen : screens) {
            Activity activity = screen.open();
            // Setting URL 0 on the player now throws IOException; button 1 must still load, so the
            // failure must not leave the player stuck.
            ShadowMediaPlayer.addException(DataSource.toDataSource(screen.urls[0]), new IOException("no network"));
            tap(activity, screen.buttons[0]);
            tap(activity, screen.buttons[1]);

            assertEquals(screen.type.getSimpleName(), DataSource.toDataSource(screen.urls[1]), shadowOf(player).getDataSource());
            assertTrue(player.isPlaying());
        }
    }

    @Test
    public void audioFocusPausesDucksResumesAndStops() {
        for (Screen<?> screen : screens) {
            Activity activity = screen.open();
            ShadowAudioManager.AudioFocusRequest request =
                    shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest();
            assertEquals(AudioManager.STREAM_MUSIC, request.streamType);
            assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);

            // A short loss and its end while no track is loaded leave the player free for one.
            activity.findViewById(R.id.CLEAR).performClick();
            request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
            request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
            tap(activity, screen.buttons[0]);
            assertTrue(screen.type.getSimpleName() + " plays after focus came back", player.isPlaying());
            // Taken after the tap so it follows the player that now holds the track.
            ShadowMediaPlayer shadow = shadowOf(player);

            // Sequence: a transient loss pauses; ducking sets both channels to 0.2; a gain
            // restores 1.0 and starts again even from pause; a full loss stops. A delta of 0f
            // demands exact floats.
            request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
            assertEquals(State.PAUSED, shadow.getState());
            request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
            assertEquals(0.2f, shadow.getLeftVolume(), 0f);
            assertEquals(0.2f, shadow.getRightVolume(), 0f);
            request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
            assertEquals(1.0f, shadow.getLeftVolume(), 0f);
            assertEquals(1.0f, shadow.getRightVolume(), 0f);
            assertEquals(State.STARTED, shadow.getState());
            request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
            assertEquals(screen.type.getSimpleName(), State.STOPPED, shadow.getState());
        }
    }

    @Test
    public void leavingTheScreenReleasesThePlayerAndGivesUpFocus() {
        for (Screen<?> screen : screens) {
            Activity activity = screen.open();
            tap(activity, screen.buttons[0]);
            ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));

            // destroy() runs pause, stop and destroy in turn; by the end the player must be
            // released (END) and focus abandoned.
            screen.controller.destroy();
            assertEquals(screen.type.getSimpleName(), State.END, shadowOf(player).getState());
            // assertSame checks identity, so the screen must abandon focus with the very listener
            // object it requested it with.
            assertSame(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
        }
    }

    /** Taps a track button and lets the stream buffer. */
    private static void tap(Activity activity, int button) {
        activity.findViewById(button).performClick();
        buffer();
    }

    private static void buffer() {
        // idleFor moves the clock by PREPARATION_MS and runs what falls due; this matches the
        // preparation time in open's MediaInfo, so preparation completes in one call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PREPARATION_MS));
    }

    /** A track screen, its buttons and a reader of its own URL fields, in button order. */
    private static class Screen<T extends Activity> {
        final Class<T> type;
        final Function<T, String[]> urlFields;
        final int[] buttons;
        /**
         * controller and urls stay null until open() and are replaced on each open.
         */
        ActivityController<T> controller;
        String[] urls;

        Screen(Class<T> type, Function<T, String[]> urlFields, int... buttons) {
            this.type = type;
            this.urlFields = urlFields;
            this.buttons = buttons;
        }

        /** Starts the screen and registers its URLs, as the storage server would serve them. */
        T open() {
            controller = Robolectric.buildActivity(type).setup();
            T activity = controller.get();
            // URLs are read only after setup because they are fields of the created activity
            // instance.
            urls = urlFields.apply(activity);
            for (String url : urls) {
                // Each URL gets 60_000 ms of media and PREPARATION_MS of preparation; this must
                // happen before any tap on the screen.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, PREPARATION_MS));
            }
            return activity;
        }
    }
}
