package com.welletro.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/**
 * The seven track screens: each button plays its own URL, CLEAR lets another play, and the audio
 * focus listener pauses, ducks, resumes and stops the player. Registering the URLs with the
 * shadow player stands for the storage server, and EMULATE for a device's state checks.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackScreensTest {
    private MediaPlayer player;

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
            shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        });
    }

    @Test
    public void eachTrackButtonPlaysItsOwnUrlAndClearLetsTheNextOnePlay() {
        for (Screen<?> screen : screens) {
            Activity activity = screen.open();
            for (int i = 0; i < screen.buttons.length; i++) {
                activity.findViewById(screen.buttons[i]).performClick();
                assertEquals(screen.type.getSimpleName() + " button " + (i + 1),
                        DataSource.toDataSource(screen.urls[i]), shadowOf(player).getDataSource());
                assertTrue(player.isPlaying());

                activity.findViewById(R.id.CLEAR).performClick();
                assertEquals(State.IDLE, shadowOf(player).getState());
            }
        }
    }

    @Test
    public void secondTrackWithoutClearLeavesTheFirstPlaying() {
        Screen<?> water = screens.get(3);
        Activity activity = water.open();
        activity.findViewById(R.id.falls).performClick();
        activity.findViewById(R.id.waves).performClick();

        assertEquals(DataSource.toDataSource(water.urls[0]), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void audioFocusPausesDucksResumesAndStops() {
        for (Screen<?> screen : screens) {
            Activity activity = screen.open();
            activity.findViewById(screen.buttons[0]).performClick();
            ShadowMediaPlayer shadow = shadowOf(player);
            ShadowAudioManager.AudioFocusRequest request =
                    shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest();
            assertEquals(AudioManager.STREAM_MUSIC, request.streamType);
            assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);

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

    /** A track screen, its buttons and a reader of its own URL fields, in button order. */
    private static class Screen<T extends Activity> {
        final Class<T> type;
        final Function<T, String[]> urlFields;
        final int[] buttons;
        String[] urls;

        Screen(Class<T> type, Function<T, String[]> urlFields, int... buttons) {
            this.type = type;
            this.urlFields = urlFields;
            this.buttons = buttons;
        }

        /** Starts the screen and registers its URLs, as the storage server would serve them. */
        T open() {
            T activity = Robolectric.buildActivity(type).setup().get();
            urls = urlFields.apply(activity);
            for (String url : urls) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
            }
            return activity;
        }
    }
}
