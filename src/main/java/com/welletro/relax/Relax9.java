/*
 * Plays one of two remote tracks, chosen by the MUSIC1 and MUSIC2 buttons, through a single
 * MediaPlayer under a banner ad. A button gives the player its URL and prepares it asynchronously,
 * and the prepared callback starts playback. The clear button resets the player so that the other
 * track can be loaded. A focus listener registered at the end of onCreate pauses, stops, ducks or
 * restores the player, and onDestroy abandons focus and then releases it.
 */
package com.welletro.relax;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.storage.FirebaseStorage;

public class Relax9 extends AppCompatActivity {

    /**
     * music1Url belongs to MUSIC1 and music2Url to MUSIC2. Each is passed unchanged to
     * setDataSource and must already be escaped.
     */
    String music1Url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/FLUTE%2Fbamboo1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String music2Url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/FLUTE%2Fbamboo2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    private AdView mAdView;
    /**
     * Used by both track handlers, clear, the prepared callback, the focus listener and onDestroy.
     * It lives from onCreate until release.
     */
    MediaPlayer mp;
    /**
     * Kept so that onDestroy can abandon focus with the same instance.
     */
    AudioManager.OnAudioFocusChangeListener af_change_listener;
    Button MUSIC1, MUSIC2;
    ImageButton clear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen inflates the relax3 layout, so the ids adView, music1, music2 and CLEAR must
        // exist there. Otherwise findViewById returns null and the setup below throws.
        setContentView(R.layout.relax3);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.getReference();

        final AudioManager audioManager=(AudioManager) getSystemService(AUDIO_SERVICE);
        // Normal mode sets ordinary media routing, and the same manager makes the focus request
        // later.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        mp = new MediaPlayer();
        // Set before any prepare so that it applies. It matches the focus request's stream.
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync() buffers the stream off the UI thread; the track starts once it is ready.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                mp.start();
            }
        });

        MUSIC1=findViewById(R.id.music1);
        MUSIC2=findViewById(R.id.music2);
        clear=findViewById(R.id.CLEAR);


        MUSIC1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Works only on an idle player. A failure is only printed, and nothing
                    // starts.
                    mp.setDataSource(music1Url);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping MUSIC2 while MUSIC1 is loaded makes setDataSource throw. The catch prints it,
        // and MUSIC1 plays on until clear is pressed.
        MUSIC2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mp.setDataSource(music2Url);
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
                // so a track button can load again.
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
                        // Each gain restores full volume. Only a track paused by a transient loss
                        // restarts.
                        mp.setVolume(1, 1);
                        if (paused) {
                            paused = false;
                            mp.start();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // A stopped player needs reset and a new prepare to play again, and paused
                        // stays false.
                        mp.stop();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (mp.isPlaying()) {
                            mp.pause();
                            paused = true;
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // The volume falls to 0.2 per channel, one fifth of the 1.0 that gain
                        // restores.
                        mp.setVolume(0.2f, 0.2f);
                        break;
                }
            }
        };
        // Requested once, for music, after the listener exists. Later focus changes reach it.
        audioManager.requestAudioFocus(af_change_listener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);

    }

    @Override
    protected void onDestroy() {
        // The player and the focus listener would outlive the screen and keep playing.
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(af_change_listener);
        mp.release();
        super.onDestroy();
    }
}
