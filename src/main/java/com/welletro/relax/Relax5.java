/*
 * Streams one of six remote MP3 tracks through a single shared MediaPlayer, chosen by buttons on a
 * screen with a banner ad. onCreate builds the player, and each track button gives it a URL and
 * starts asynchronous preparation; the prepared callback then starts playback. The clear button
 * resets the player so that another track can be loaded, because a player that already holds a
 * source takes no second one. An audio-focus listener, registered at the end of onCreate, pauses,
 * stops, ducks or restores that same player, and onDestroy gives up focus and releases it.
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

public class Relax5 extends AppCompatActivity {

    /**
     * Each URL string is handed unchanged to setDataSource by its button, calm1Url to CALM1 and so
     * on through pianoUrl to PIANO. Nothing here checks or encodes it, so it must already be a
     * fully escaped URL.
     */
    String calm1Url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/STRESS%20RELIEF%2FBeautiful%20Chinese%20Music%20-%20Bamboo%20Flute%202.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String calm2Url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/STRESS%20RELIEF%2FBeautiful%20Chinese%20Music%20-%20Bamboo%20Flute.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String calm3Url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/STRESS%20RELIEF%2Frelaxing1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String calm4Url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/STRESS%20RELIEF%2Frelaxing2.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String birdsUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/STRESS%20RELIEF%2Fbirds.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    String pianoUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/STRESS%20RELIEF%2Fpino.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    Button CALM1, CALM2,CALM3,CALM4,BIRDS,PIANO;
    ImageButton clear;
    private AdView mAdView;
    /**
     * One player serves the whole screen. The six track handlers, clear, the prepared callback,
     * the focus listener and onDestroy all reach it through this field. It is usable from onCreate
     * until its release in onDestroy.
     */
    MediaPlayer mp;
    /**
     * Kept as a field so that onDestroy can pass the same instance to abandonAudioFocus that was
     * given to requestAudioFocus.
     */
    AudioManager.OnAudioFocusChangeListener af_change_listener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relax5);
        // The ads SDK is initialized before the banner below issues its first request.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        FirebaseStorage storage = FirebaseStorage.getInstance();
        storage.getReference();

        // The same AudioManager is used again at the end of onCreate for the focus request.
        // MODE_NORMAL sets ordinary media routing rather than a call or ringtone mode.
        final AudioManager audioManager=(AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        mp = new MediaPlayer();
        // The stream type has to be set before any prepare call to take effect, and it matches the
        // stream named in the focus request.
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync() buffers the stream off the UI thread; the track starts once it is ready.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                mp.start();
            }
        });

        // findViewById returns null if the relax5 layout lacks an id, and the setOnClickListener
        // call below would then throw a NullPointerException.
        CALM1=findViewById(R.id.calm1);
        CALM2=findViewById(R.id.calm2);
        CALM3=findViewById(R.id.calm3);
        CALM4=findViewById(R.id.calm4);
        BIRDS=findViewById(R.id.birds);
        PIANO=findViewById(R.id.piano);
        clear=findViewById(R.id.CLEAR);


        // On a fresh or reset player, a tap moves it through initialized to preparing. If a track
        // is already loaded and clear was not pressed first, setDataSource throws, the catch
        // swallows it and the current track keeps playing.
        CALM1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // setDataSource is accepted only while the player is idle, meaning new or just
                    // reset.
                    mp.setDataSource(calm1Url);
                    mp.prepareAsync();
                } catch (Exception e) {
                    // A failure is only printed, and nothing starts.
                    e.printStackTrace();
                }
            }
        });

        CALM2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mp.setDataSource(calm2Url);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        CALM3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mp.setDataSource(calm3Url);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        CALM4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mp.setDataSource(calm4Url);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        BIRDS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mp.setDataSource(birdsUrl);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        PIANO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mp.setDataSource(pianoUrl);
                    mp.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // reset returns the player to idle from any state, even after a focus loss stopped
                // it. This stops any sound and drops the source, which is what lets the next track
                // button succeed.
                mp.reset();
            }
        });

        // Built before requestAudioFocus at the end of onCreate, which needs it. It acts on mp in
        // whatever state mp is in at the time.
        af_change_listener=new AudioManager.OnAudioFocusChangeListener() {
            // Set when a short loss paused a playing track, for the next gain to resume.
            boolean paused;

            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // Every gain restores full volume, which undoes a duck. Playback restarts
                        // only if a transient loss paused it, so a stopped or never-started player
                        // stays silent.
                        mp.setVolume(1, 1);
                        if (paused) {
                            paused = false;
                            mp.start();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // A permanent loss stops rather than pauses and leaves paused false, so no
                        // later gain restarts it. Sound returns only after clear and a new track
                        // choice.
                        mp.stop();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // Only a playing track is paused and marked, so a later gain won't start a
                        // player that is idle or still preparing.
                        if (mp.isPlaying()) {
                            mp.pause();
                            paused = true;
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // Both channels drop to 0.2, for example from 1.0 to 0.2, and the GAIN
                        // case sets them back to 1.0.
                        mp.setVolume(0.2f, 0.2f);
                        break;
                }
            }
        };
        // Focus is requested once per creation of the screen, as an open-ended gain on the music
        // stream. Later changes are delivered to af_change_listener.
        audioManager.requestAudioFocus(af_change_listener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    protected void onDestroy() {
        // The player and the focus listener would outlive the screen and keep playing.
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(af_change_listener);
        // After release the player cannot be used again; this is the last touch of mp in the
        // screen's life.
        mp.release();
        super.onDestroy();
    }
}
