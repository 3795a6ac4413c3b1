/*
 * Plays one of two remote tracks, chosen by the PEACE and PLEASANT buttons, through one shared
 * MediaPlayer beneath a banner ad. Each button gives the player its URL and prepares it
 * asynchronously; the prepared callback then starts playback. Pressing clear resets the player so
 * that it will accept the other track. Focus changes, reported to the listener registered at the
 * end of onCreate, pause, stop, duck or restore the same player. onDestroy abandons focus and
 * releases the player, after which it is unusable.
 */
package com.welletro.relax;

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

public class Relax7 extends AppCompatActivity {

    /**
     * peaceUrl belongs to PEACE and pleasantUrl to PLEASANT. Both go to setDataSource unchanged,
     * so they must stay fully escaped.
     */
    String peaceUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/MORNING%2FMorning%20Relaxing%20Music%20-%20Positive%20Feelings%20and%20Energy%20(Adele)_2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String pleasantUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/MORNING%2Flord%20krishna%20flute%20music%20-RELAXING%20MUSIC%20YOUR%20MIND-%20BODY%20AND%20SOUL%20-yoga%20music%2C%20Meditation%20music7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    private AdView mAdView;
    /**
     * The only player on this screen. It is shared by both track handlers, clear, the prepared
     * callback, the focus listener and onDestroy.
     */
    MediaPlayer mp;
    /**
     * Stored so that onDestroy releases focus with the very instance passed to requestAudioFocus.
     */
    AudioManager.OnAudioFocusChangeListener af_change_listener;
    Button PEACE,PLEASANT;
    ImageButton clear;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relax7);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.getReference();

        final AudioManager audioManager=(AudioManager) getSystemService(AUDIO_SERVICE);
        // Normal mode gives media routing rather than call routing. The manager is reused for the
        // focus request below.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        mp = new MediaPlayer();
        // Must precede prepare to apply. It is the same stream the focus request names.
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync() buffers the stream off the UI thread; the track starts once it is ready.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                mp.start();
            }
        });

        // A missing id in the relax7 layout gives null here, and wiring the listeners below would
        // throw.
        PEACE=findViewById(R.id.peace);
        PLEASANT=findViewById(R.id.pleasant);
        clear=findViewById(R.id.CLEAR);

        PEACE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Accepted only while the player is idle. Errors are only printed, and
                    // nothing starts.
                    mp.setDataSource(peaceUrl);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // If PEACE is loaded and clear was not pressed, this setDataSource throws. The catch
        // prints the error and PEACE keeps playing.
        PLEASANT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    mp.setDataSource(pleasantUrl);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Returns the player to idle from any state, including stopped after a focus loss,
                // which the next track button needs.
                mp.reset();
            }
        });
        af_change_listener=new AudioManager.OnAudioFocusChangeListener() {
            // Set when a short loss paused a playing track, for the next gain to resume.
            boolean paused;

            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // Full volume comes back on any gain, undoing a duck. Only a track paused
                        // by a transient loss is restarted.
                        mp.setVolume(1, 1);
                        if (paused) {
                            paused = false;
                            mp.start();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // Stop, unlike pause, needs reset and a new prepare before sound can
                        // return. paused stays false, so a later gain starts nothing.
                        mp.stop();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // The check keeps paused false for an idle or preparing player, so a later
                        // gain won't start it early.
                        if (mp.isPlaying()) {
                            mp.pause();
                            paused = true;
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // Ducking sets both channels to 0.2, for example from 1.0 to 0.2, until
                        // the next gain restores 1.0.
                        mp.setVolume(0.2f, 0.2f);
                        break;
                }
            }
        };
        // A single open-ended request for the music stream. Later focus changes arrive at
        // af_change_listener.
        audioManager.requestAudioFocus(af_change_listener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    protected void onDestroy() {
        // The player and the focus listener would outlive the screen and keep playing.
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(af_change_listener);
        // No call to mp may follow this in the screen's life.
        mp.release();
        super.onDestroy();
    }
}
