/*
 * Streams one of three remote rain tracks through a single MediaPlayer, with a banner ad and audio
 * focus handling. Each track button sets the player's source and starts an asynchronous prepare,
 * and the prepared listener set in onCreate starts playback when buffering is done. CLEAR resets
 * the player to idle, which has to happen before a different track can be loaded. A focus listener
 * on the same player ducks, pauses, resumes or stops it as focus changes, and onDestroy abandons
 * focus before releasing the player.
 */
package com.welletro.relax;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.storage.FirebaseStorage;

public class Relax4 extends AppCompatActivity {
    ImageButton clear;
    Button RAIN1, RAIN2, RAIN3;
    /**
     * One download URL per rain button, in the order RAIN1 to RAIN3; %2F is a URL-encoded slash
     * placing each file in a RAIN folder.
     */
    String aR1 = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/RAIN%2Frain1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String aR2 = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/RAIN%2Frain2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String aR3 = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/RAIN%2Frain3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    private AdView mAdView;
    /**
     * Shared by the three track handlers, the clear handler and the focus listener, and released
     * in onDestroy.
     */
    MediaPlayer mp;
    AudioManager.OnAudioFocusChangeListener focusChangeListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relax4);
        // The SDK is initialized before the banner loads, and this screen does the same setup as
        // the other track screens.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.getReference();


        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);

        // Starts out idle, so the first track pressed can set its source without a reset.
        mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync() buffers the stream off the UI thread; the track starts once it is ready.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Runs once buffering started by prepareAsync is enough; playback is started
                // through the shared field, which is the same object passed in as player.
                mp.start();
            }
        });

        RAIN1 = (Button) findViewById(R.id.rain1);
        RAIN2 = (Button) findViewById(R.id.rain2);
        RAIN3 = (Button) findViewById(R.id.rain3);
        clear = (ImageButton) findViewById(R.id.CLEAR);

        // Needs an idle player: on a fresh player or after CLEAR this loads rain1 and begins
        // buffering. With a track already loaded, setDataSource throws IllegalStateException, the
        // stack trace is printed and the current track keeps playing.
        RAIN1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mp.setDataSource(aR1);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        RAIN2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mp.setDataSource(aR2);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        RAIN3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mp.setDataSource(aR3);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // reset() stops playback and drops the source, bringing the player back to idle so the
        // next rain button's setDataSource is accepted.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.reset();
            }
        });
        // Reacts to changes in the focus requested at the end of onCreate; the paused flag links
        // the transient-loss branch to the gain branch.
        focusChangeListener =
                new AudioManager.OnAudioFocusChangeListener() {
                    // Set when a short loss paused a playing track, for the next gain to resume.
                    boolean paused;

                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        switch (focusChange) {
                            // Restoring volume undoes any duck; start() runs only if a transient
                            // loss paused a playing track, and the flag is cleared so a second
                            // gain does nothing more.
                            case AudioManager.AUDIOFOCUS_GAIN:
                                // resume playback
                                mp.setVolume(1.0f, 1.0f);
                                if (paused) {
                                    paused = false;
                                    mp.start();
                                }
                                break;

                            // A stopped player is not resumed by a later gain, because paused is
                            // left false; CLEAR must run before a new track loads.
                            case AudioManager.AUDIOFOCUS_LOSS:
                                // Lost focus for an unbounded amount of time:
                                // stop playback
                                mp.stop();

                                break;

                            // Checking isPlaying() first means a player that was idle or still
                            // preparing is not marked paused, so the next gain will not start it.
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                // Lost focus for a short time: pause playback
                                if (mp.isPlaying()) {
                                    mp.pause();
                                    paused = true;
                                }
                                break;

                            // 0.2 on both channels is the ducked level, kept until a gain restores
                            // 1.0.
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                // Lost focus for a short time, but it's ok to keep playing
                                // at an attenuated level
                                mp.setVolume(0.2f, 0.2f);
                                break;
                        }
                    }
                };

        // Held from creation to onDestroy, whether or not a track is ever played.
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);


    }

    @Override
    protected void onDestroy() {
        // The player and the focus listener would outlive the screen and keep playing.
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusChangeListener);
        // Runs after focus is abandoned, so the listener cannot act on a released player; after
        // this call the player cannot be used again.
        mp.release();
        super.onDestroy();
    }
}
