/*
 * Streams one of two remote tracks, chosen by the FALLS and WAVES buttons, through a single
 * MediaPlayer on a screen with a banner ad. A click sets that track's URL and starts asynchronous
 * preparation, and the prepared callback starts playback. The clear button resets the player so
 * that a different track can be loaded. A focus listener, registered at the end of onCreate,
 * pauses, ducks, stops or restores the same player, and onDestroy abandons focus and releases it.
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

public class Relax6 extends AppCompatActivity {

    /**
     * fallsUrl feeds FALLS and wavesUrl feeds WAVES. Each is passed to setDataSource exactly as
     * written, so it must already be an escaped URL.
     */
    String fallsUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WATERFALLS%2Fwaterfall.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String wavesUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WATERFALLS%2Fwaves.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    private AdView mAdView;
    /**
     * Created in onCreate and released in onDestroy. Every handler in the class reaches the player
     * through this field.
     */
    MediaPlayer mp;
    /**
     * Held so that onDestroy abandons focus with the same listener instance that made the request.
     */
    AudioManager.OnAudioFocusChangeListener af_change_listener;
    Button FALLS, WAVES;
    ImageButton clear;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relax6);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.getReference();

        final AudioManager audioManager=(AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        mp = new MediaPlayer();
        // Set before any prepare, because the stream type only applies then. It matches the stream
        // named in the focus request.
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync() buffers the stream off the UI thread; the track starts once it is ready.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                mp.start();
            }
        });

        // Each lookup returns null if the relax6 layout lacks that id, and the listener setup
        // below would then throw.
        FALLS=findViewById(R.id.falls);
        WAVES=findViewById(R.id.waves);
        clear=findViewById(R.id.CLEAR);

        FALLS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    mp.setDataSource(fallsUrl);
                    // Any failure is only printed, and nothing starts.
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping WAVES while the falls track is loaded makes setDataSource throw, because the
        // player already has a source. The catch prints it, and the falls track continues until
        // clear is pressed.
        WAVES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    mp.setDataSource(wavesUrl);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // reset brings the player back to idle from any state, including after a focus
                // loss stopped it, so a track button can load a new source.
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
                        // Gain restores full volume after a duck. start is called only when a
                        // transient loss had paused the track.
                        mp.setVolume(1, 1);
                        if (paused) {
                            paused = false;
                            mp.start();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // A stopped player can't be started again without being reset and
                        // prepared, so only clear followed by a track button brings sound back.
                        mp.stop();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (mp.isPlaying()) {
                            mp.pause();
                            paused = true;
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // The ducked volume is 0.2 per channel, one fifth of the 1.0 that gain
                        // restores.
                        mp.setVolume(0.2f, 0.2f);
                        break;
                }
            }
        };
        // Requested after the listener exists, for the music stream. Focus changes from then on
        // call it.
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
