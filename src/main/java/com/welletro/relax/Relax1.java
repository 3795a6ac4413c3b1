/*
 * Shows a menu of seven sound categories, each button opening its own screen, and shares one
 * interstitial ad among them. onCreate builds and loads the ad, adds a listener that loads a fresh
 * ad whenever one is closed, then looks up the seven buttons and gives each a click handler. Each
 * handler does the same steps: start the target activity, then show the ad if it has finished
 * loading, or log and carry on. The ad never blocks navigation, so a click made before the first
 * load finishes just opens the screen without an ad.
 */
package com.welletro.relax;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Relax1 extends AppCompatActivity {
    Button LOVE, RAIN,WATER,MELODY,CALM,MEDITATION,MORNING;
    /**
     * The single interstitial used by every button; it is loaded here in onCreate and loaded again
     * after each close, so a later click can show it.
     */
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relax1);

        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // An empty request built with no targeting options; the same kind of request is built
        // again for each reload.
        AdRequest adRequest = new AdRequest.Builder().build();



        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);
        // A shown interstitial must be loaded again before isLoaded() turns true, so closing it
        // starts the next load; without this only the first click in the screen's life could ever
        // show an ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });

        // These ids must exist in the relax1 layout: findViewById returns null for a missing id,
        // and the setOnClickListener call below would then throw a NullPointerException.
        LOVE=(Button) findViewById(R.id.love);
        RAIN =(Button) findViewById(R.id.rain1);
        WATER=(Button) findViewById(R.id.water);
        MELODY=(Button) findViewById(R.id.melody);
        CALM=(Button) findViewById(R.id.calm);
        MEDITATION=(Button) findViewById(R.id.meditation);
        MORNING=(Button) findViewById(R.id.morning);


        // The activity is started before the ad check, so navigation happens whether or not an ad
        // is ready; when isLoaded() is false the click only writes a debug log line.
        LOVE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Relax1.this,Relax2.class);
                startActivity(i);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
        // MELODY opens Relax9; the handlers are not set in the order the buttons were looked up,
        // so match each one by its button name.
        MELODY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Relax1.this,Relax9.class);
                startActivity(i);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

            }
        });
        // RAIN opens Relax4, the rain track list.
        RAIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Relax1.this,Relax4.class);
                startActivity(i);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
        // CALM opens Relax5.
        CALM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Relax1.this,Relax5.class);
                startActivity(i);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
        // WATER opens Relax6.
        WATER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Relax1.this,Relax6.class);
                startActivity(i);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
        // MORNING opens Relax7.
        MORNING.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Relax1.this,Relax7.class);
                startActivity(i);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
        // MEDITATION opens Relax8; this is the last handler, and with it all seven buttons are
        // wired.
        MEDITATION.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Relax1.this,Relax8.class);
                startActivity(i);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

            }
        });

    }


}
