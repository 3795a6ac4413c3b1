/*
 * Streams one of six remote MP3 tracks, selected by the buttons LEVEL1 through LEVEL6, through one
 * shared MediaPlayer on a screen with a banner ad. A button gives the player its URL and starts
 * asynchronous preparation, and the prepared callback starts playback once buffering is done. The
 * clear button resets the player, which must happen before a different track can be loaded. A
 * focus listener, registered last in onCreate, pauses, stops, ducks or restores that player.
 * onDestroy abandons focus and then releases the player.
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

public class Relax8 extends AppCompatActivity {

    /**
     * Each levelUrl string is handed unchanged to setDataSource by its click handler, with no
     * check or encoding here, so it must already be a valid escaped URL.
     */
    String levelUrl1 = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/MEDITATION%2FIsochronic%20Tones-%205%20Hertz%20Theta%20Waves%20for%201%20Hour_2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    /**
     * levelUrl2 to levelUrl5 differ only in the suffix before .mp3; levelUrln belongs to button
     * LEVELn.
     */
    String levelUrl2 = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/MEDITATION%2FThird%20Eye%20%2B%20Heart%20Healing%20Music%20%26%20Isochronic%20Tones%20~%20852Hz%20Returning%20to%20Spiritual%20Order_2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String levelUrl3 = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/MEDITATION%2FThird%20Eye%20%2B%20Heart%20Healing%20Music%20%26%20Isochronic%20Tones%20~%20852Hz%20Returning%20to%20Spiritual%20Order_3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String levelUrl4 = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/MEDITATION%2FThird%20Eye%20%2B%20Heart%20Healing%20Music%20%26%20Isochronic%20Tones%20~%20852Hz%20Returning%20to%20Spiritual%20Order_4.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String levelUrl5 = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/MEDITATION%2FThird%20Eye%20%2B%20Heart%20Healing%20Music%20%26%20Isochronic%20Tones%20~%20852Hz%20Returning%20to%20Spiritual%20Order_5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String levelUrl6 = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/MEDITATION%2FTIBETAN%20FLUTE%20MUSIC%20%20%20OM%20CHANTING%20%40432Hz%20%E2%9D%AF%20Mantra%20Meditation%20Music.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    private AdView mAdView;
    /**
     * Shared by all six track handlers, clear, the prepared callback, the focus listener and
     * onDestroy. It is valid from creation in onCreate until release.
     */
    MediaPlayer mp;
    /**
     * A field, so that onDestroy abandons focus with the same instance that requested it.
     */
    AudioManager.OnAudioFocusChangeListener af_change_listener;
    Button LEVEL1 , LEVEL2 ,LEVEL3 ,LEVEL4 ,LEVEL5 ,LEVEL6;
    ImageButton clear;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relax8);
        // The ads SDK is initialized before the banner below loads its request.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.getReference();

        final AudioManager audioManager=(AudioManager) getSystemService(AUDIO_SERVICE);
        // Normal mode sets ordinary media routing. The same manager makes the focus request at the
        // end of onCreate.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        // A new player starts idle, so the first track button can set a source without a reset.
        mp = new MediaPlayer();
        // The stream type only takes effect if set before prepare. It matches the focus request's
        // stream.
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync() buffers the stream off the UI thread; the track starts once it is ready.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                mp.start();
            }
        });

        // Each lookup is null if the relax8 layout lacks the id, which would make the matching
        // setOnClickListener call throw.
        LEVEL1=findViewById(R.id.level1);
        LEVEL2=findViewById(R.id.level2);
        LEVEL3=findViewById(R.id.level3);
        LEVEL4=findViewById(R.id.level4);
        LEVEL5=findViewById(R.id.level5);
        LEVEL6=findViewById(R.id.level6);
        clear=findViewById(R.id.CLEAR);


        // Choosing LEVEL1 moves an idle player through initialized to preparing. onPrepared then
        // starts it on the main thread.
        LEVEL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // setDataSource succeeds only on an idle player, meaning new or just reset.
                    mp.setDataSource(levelUrl1);
                    mp.prepareAsync();
                } catch (Exception e) {
                    // Errors are printed only, and nothing starts.
                    e.printStackTrace();
                }
            }
        });

        // LEVEL2 through LEVEL6 repeat LEVEL1's steps with their own URL. To switch away from a
        // loaded track, clear must be tapped first; otherwise setDataSource throws and the catch
        // only prints it.
        LEVEL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mp.setDataSource(levelUrl2);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LEVEL3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mp.setDataSource(levelUrl3);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LEVEL4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mp.setDataSource(levelUrl4);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LEVEL5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mp.setDataSource(levelUrl5);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LEVEL6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mp.setDataSource(levelUrl6);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // reset brings the player to idle from any state, stopping sound and dropping the
                // source, so that any LEVEL button works again.
                mp.reset();
            }
        });
        // Created before the focus request below, which needs it. Each case acts directly on mp,
        // whatever state the player is in.
        af_change_listener=new AudioManager.OnAudioFocusChangeListener() {
            // Set when a short loss paused a playing track, for the next gain to resume.
            boolean paused;

            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // Any gain restores both channels to 1.0. Only a track paused by a
                        // transient loss restarts, so a stopped or unstarted player stays quiet.
                        mp.setVolume(1, 1);
                        if (paused) {
                            paused = false;
                            mp.start();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // A lasting loss stops the player, so sound returns only after clear and a
                        // fresh track choice; no later gain restarts it.
                        mp.stop();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // Pausing and marking happen only for a playing track, so a player that is
                        // still preparing isn't started by a later gain.
                        if (mp.isPlaying()) {
                            mp.pause();
                            paused = true;
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // For example, a full volume of 1.0 drops to 0.2 on each channel while
                        // another app speaks, and the GAIN case raises it back to 1.0.
                        mp.setVolume(0.2f, 0.2f);
                        break;
                }
            }
        };
        // Requested once per creation of the screen, as an open-ended gain on the music stream.
        // Later focus changes reach af_change_listener.
        audioManager.requestAudioFocus(af_change_listener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);

    }

    @Override
    protected void onDestroy() {
        // The player and the focus listener would outlive the screen and keep playing.
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(af_change_listener);
        // After release the player must not be touched, and nothing later in this screen does.
        mp.release();
        super.onDestroy();
    }
}
