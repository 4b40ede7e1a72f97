/*
 * Shows Myconstants.PointsEarned and lets the user raise it by watching interstitial ads. Each
 * close saves the new total through the shared Myconstants.prefManager, so both must be set up
 * before this screen opens. One ad loads at start, and each close credits points, refreshes the
 * label and loads the next. The button only shows an ad once a load has finished.
 */
package com.solvavan.etech.whatsappbusiness;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solvavan.etech.whatsappbusiness.dataClasses.Myconstants;

/**
 * Shows the user's points; each video watched to its close earns more.
 */
public class ProfileActivity extends AppCompatActivity {
    /** Points added for each video watched. */
    static final int POINTS_PER_VIDEO = 10;

    TextView txtPoints;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        txtPoints = findViewById(R.id.txtPoints);
        showPoints();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() { //Video watched
                // Credit is given whenever the shown ad is dismissed. For example, 200 points
                // become 210, which also lets markSelected accept ten more numbers at once.
                Myconstants.PointsEarned += POINTS_PER_VIDEO;
                Myconstants.prefManager.setEarnings(Myconstants.PointsEarned);
                showPoints();
                mInterstitialAd.loadAd(new AdRequest.Builder().build()); //Load the next video
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        findViewById(R.id.btnWatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Toast.makeText(getApplicationContext(), "No video is ready yet, try again in a moment", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showPoints() {
        txtPoints.setText("Points: " + String.valueOf(Myconstants.PointsEarned));
    }
}
