/*
 * Streams one of ten remote MP3 tracks through a single MediaPlayer, with a banner ad and audio
 * focus handling. Each track button sets the player's source and starts an asynchronous prepare,
 * and the prepared listener set in onCreate then starts playback. The CLEAR button resets the
 * player, which has to happen before another track can load, because MediaPlayer accepts
 * setDataSource only in its idle state. An audio focus listener shares the same player, ducking,
 * pausing, resuming or stopping it as other apps take focus, and onDestroy gives up focus and
 * releases the player.
 */
package com.welletro.relax;

import android.app.UiModeManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.storage.FirebaseStorage;

public class Relax2 extends AppCompatActivity {
    ImageButton clear;
    Button LOVE1, LOVE2, LOVE3, LOVE4, LOVE5, LOVE6, LOVE7, LOVE8, LOVE9, LOVE10;
    UiModeManager userInterface;
    Context context;
    private AdView mAdView;
    /**
     * The one player shared by the ten track handlers, the clear handler, the focus listener and
     * onDestroy; it is created in onCreate and released only in onDestroy.
     */
    MediaPlayer mp;
    /**
     * Kept as a field so that onDestroy can pass the same instance to abandonAudioFocus that was
     * passed to requestAudioFocus.
     */
    AudioManager.OnAudioFocusChangeListener focusChangeListener;
    PhoneStateListener mPhoneStateListener;
    TelephonyManager mTelephonyMgr;

     TelephonyManager telManager;
    /**
     * Download URLs for the ten tracks, one per button, in the order LOVE1 to LOVE10; the %2F in
     * each object path is a URL-encoded slash that places the file in a LOVE folder.
     */
    String aL1 = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/LOVE%2Fl1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String aL2 = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/LOVE%2Fl2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String aL3 = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/LOVE%2Fl3.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String aL4 = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/LOVE%2Fl4.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String aL5 = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/LOVE%2Fl5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String aL6 = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/LOVE%2Fl6.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String aL7 = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/LOVE%2Fl7.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String aL8 = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/LOVE%2Fl8.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String aL9 = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/LOVE%2Fl9.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String aL10 = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/LOVE%2Fl10.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relax2);


        // Initializes the Mobile Ads SDK with the app id before the banner in the layout is asked
        // to load its first ad.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.getReference();

        // The same system service is fetched again in onDestroy, because this reference is local
        // to onCreate.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        // Created in the idle state, so the first track button can call setDataSource straight
        // away.
        mp = new MediaPlayer();
        // Routes playback to the music stream, the same stream named in the focus request at the
        // end of onCreate.
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync() buffers the stream off the UI thread; the track starts once it is ready.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Runs on the thread that created the player once buffering is enough; mp and
                // player are the same object, since this listener is set only on mp.
                mp.start();
            }
        });

        LOVE1 = (Button) findViewById(R.id.love1);
        LOVE2 = (Button) findViewById(R.id.love2);
        LOVE3 = (Button) findViewById(R.id.love3);
        LOVE4 = (Button) findViewById(R.id.love4);
        LOVE5 = (Button) findViewById(R.id.love5);
        LOVE6 = (Button) findViewById(R.id.love6);
        LOVE7 = (Button) findViewById(R.id.love7);
        LOVE8 = (Button) findViewById(R.id.love8);
        LOVE9 = (Button) findViewById(R.id.love9);
        LOVE10 = (Button) findViewById(R.id.love10);
        clear = (ImageButton) findViewById(R.id.CLEAR);



        // Each track handler needs the player to be idle: on a fresh player or after CLEAR,
        // setDataSource succeeds and prepareAsync begins buffering. Choosing a track while another
        // is loaded makes setDataSource throw IllegalStateException, which is caught and printed
        // while the current track keeps playing. A bad URL or a network error only shows up later,
        // during the asynchronous prepare.
        LOVE1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mp.setDataSource(aL1);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LOVE2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mp.setDataSource(aL2);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LOVE3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mp.setDataSource(aL3);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LOVE4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mp.setDataSource(aL4);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LOVE5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mp.setDataSource(aL5);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LOVE6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mp.setDataSource(aL6);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LOVE7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mp.setDataSource(aL7);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LOVE8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mp.setDataSource(aL8);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LOVE9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mp.setDataSource(aL9);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LOVE10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mp.setDataSource(aL10);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // reset() stops any playback and drops the current source, returning the player to idle so
        // that the next track button's setDataSource is accepted; it also clears a player left
        // stopped by a permanent focus loss.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp.reset();
            }
        });

        // Runs on focus changes that follow the single request made at the end of onCreate; every
        // branch works on the same shared player as the buttons.
        focusChangeListener =
                new AudioManager.OnAudioFocusChangeListener() {
                    // Set when a short loss paused a playing track, for the next gain to resume.
                    boolean paused;

                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        switch (focusChange) {
                            // Full volume is restored first so that a duck is always undone, and
                            // start() is called only when the transient-loss branch paused a
                            // playing track, so a track that was cleared or never started is not
                            // started by a gain.
                            case AudioManager.AUDIOFOCUS_GAIN:
                                // resume playback
                                mp.setVolume(1.0f, 1.0f);
                                if (paused) {
                                    paused = false;
                                    mp.start();
                                }
                                break;

                            // stop() leaves the player stopped rather than paused, and paused
                            // stays false, so a later gain does not resume; CLEAR is needed before
                            // another track can be chosen.
                            case AudioManager.AUDIOFOCUS_LOSS:
                                // Lost focus for an unbounded amount of time:
                                // stop playback
                                mp.stop();

                                break;

                            // Pausing only when isPlaying() is true keeps paused false for a
                            // player that was idle or still preparing, which stops the next gain
                            // from calling start() on it.
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                // Lost focus for a short time: pause playback
                                if (mp.isPlaying()) {
                                    mp.pause();
                                    paused = true;
                                }
                                break;

                            // Drops both channels to 20% of full volume; the gain branch puts them
                            // back to 1.0.
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                // Lost focus for a short time, but it's ok to keep playing
                                // at an attenuated level
                                mp.setVolume(0.2f, 0.2f);
                                break;
                        }
                    }
                };

        // Focus is requested for the whole life of the screen, before any track is chosen, and is
        // held until onDestroy abandons it.
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);



    }

    @Override
    protected void onDestroy() {
        // The player and the focus listener would outlive the screen and keep playing.
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusChangeListener);
        // Focus is abandoned first, so no focus callback can reach the player after release() has
        // freed it.
        mp.release();
        super.onDestroy();
    }
}
