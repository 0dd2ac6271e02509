/*
 * Turns a user's answers about one contact into a verdict on whether that contact has blocked
 * them, then stages its reveal on screen. onCreate reads the answers from the launching intent,
 * scores them into probT and blocked, and starts two one-shot timers: the result is revealed at
 * 1.4 s and the buttons at 3.5 s. If the app has never been rated, a rating prompt is posted at 7
 * s. onDestroy cancels all three so none touches a destroyed screen. Banner and interstitial ads
 * load in the background. The rating callbacks store a "rated" flag and send low scores to an
 * in-app dialog and high ones to the store page.
 */
package com.dratebex.whoblocksme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.Arrays;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class ReportActivity extends AppCompatActivity implements RatingDialogListener {
    private Button btnTryAgain, btnShareApp;
    private TextView textReport, textConfirm, textPercent;
    private KonfettiView konfettiView;
    private ImageView image_blocked;
    /**
     * Score from 0 to 100 filled in by onCreate; when blocked is true it is shown as is, otherwise
     * it is shown as 100 minus it.
     */
    private int probT;
    private boolean blocked;
    private ShareActionProvider shareActionProvider;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    private CountDownTimer resultTimer, buttonsTimer;
    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        //-------------------------------------------------------
        Bundle bundle1 = getIntent().getExtras();
        // The launching screen must supply these extras; getBoolean yields false for any key it
        // did not put.
        String name = bundle1.getString("Name");
        String phone = bundle1.getString("Phone");

        boolean lastSeen = bundle1.getBoolean("LastSeen");
        boolean singleTick = bundle1.getBoolean("SingleTick");
        boolean profilePicture = bundle1.getBoolean("ProfilePicture");
        boolean addGroup = bundle1.getBoolean("AddGroup");
        boolean addGroupAnswered = bundle1.getBoolean("AddGroupAnswered");

        //-----------------------------------------------------
        textReport = findViewById(R.id.textReport);
        image_blocked = findViewById(R.id.iv_blocked);
        textConfirm = findViewById(R.id.textConfirm);
        textPercent = findViewById(R.id.textPercent);
        btnShareApp = findViewById(R.id.btnShareApp);
        btnTryAgain = findViewById(R.id.btnTryAgain);
        konfettiView = findViewById(R.id.KonfettiView);

        //---------------------------------------------------------------
        textReport.setText(Html.fromHtml(getString(R.string.report__text1) + name + "</b>"));

        //------------------------------------------------------------------
        probT = 0;
        blocked=false;

        // An answered group test overrides every other signal: for example addGroup false gives
        // probT 100 and blocked, and addGroup true gives 0 and not blocked.
        if (addGroupAnswered==true) {//// if the user answered addGroup:
            if(addGroup==false){//// if the contact couldn't be added to a group
                probT =100;
                blocked=true;
            }else{
                probT =0;
                blocked=false;
            }

        } else {//// if the user DIDN'T answer addGroup:
            // All three signals together give a fixed 85 and blocked. For example lastSeen false,
            // singleTick true and profilePicture false lands here.
            if ((lastSeen==false && singleTick==true && profilePicture==false)) {//// no last seen & only a single tick & no profile picture
                blocked=true;
                probT = 85;
            } else {
                // At most two signals can reach this branch, so probT ends as 0, 15 or 30. Those
                // are shown as 100%, 85% or 70% not blocked. For example a single tick with last
                // seen and a profile picture visible gives 15, shown as 85%.
                blocked=false;
                if (!lastSeen) {//// We sum 15 to the probT
                    probT = probT + 15;
                }
                if (singleTick) {
                    probT = probT + 15;
                }
                if (!profilePicture) {
                    probT = probT + 15;
                }
            }
        }

        //---------------------------------------------------------------
        ////after some seconds - now we say the result !!!!
        resultTimer = new CountDownTimer(1400, 1400) {

            // Interval equals total time, so only onFinish matters and the timer works as a single
            // delay.
            public void onTick(long millisUntilFinished) {    }

            public void onFinish() {
                if(blocked==true) {//// IF HE BLOCKED YOU
                    ////------SOUND ----------------------------------------
                    MediaPlayer mp = MediaPlayer.create(ReportActivity.this, R.raw.stamp1);
                    mp.start();
                    // The player is released once the clip ends, so each reveal frees its own
                    // MediaPlayer.
                    mp.setOnCompletionListener(MediaPlayer::release);
                    ////---------- ROTATION & ALPHA --------------------------------
                    image_blocked.setVisibility(View.VISIBLE);
                    // Alpha is reset to 0 first so the fade-in starts from invisible whatever the
                    // layout set.
                    image_blocked.setAlpha(0f);
                    image_blocked.animate().alpha(1).setDuration(1700);
                    image_blocked.animate().rotation(image_blocked.getRotation() + 360).start();
                    //--------
                    textConfirm.setText(getString(R.string.report__text2));
                    // The blocked case reports probT itself, e.g. "85% " or "100% ".
                    textPercent.setText(String.valueOf(probT)+"% ");
                }else{//// IF IT'S NOT BLOCKED
                    MediaPlayer mp = MediaPlayer.create(ReportActivity.this, R.raw.clapping);
                    mp.start();//// SOUND OF CLAPS
                    mp.setOnCompletionListener(MediaPlayer::release);
                    textConfirm.setText(getString(R.string.report__text3));
                    // The not-blocked case reports the complement, e.g. probT 30 becomes "70%".
                    textPercent.setText(String.valueOf(100 - probT)+"%");
                    //-----------------------------------------------
                    konfettiView.build()
                            .addColors(Color.GREEN, Color.MAGENTA, Color.YELLOW)
                            .setDirection(0.0, 359.0)
                            .setSpeed(1f, 5f)
                            .setFadeOutEnabled(true)
                            .setTimeToLive(2000L)
                            .addShapes(Shape.RECT, Shape.CIRCLE)
                            .addSizes(new Size(12, 5f))
                            .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                            .streamFor(150, 5000L);
                }
            }
        }.start();//// END OF THE FIRST COUNTDOWN TIMER
        //------------------------------------------------------------------------------
        ////this is to show this BUTTONS after 3.5 seconds - so the user notice the report text first
        buttonsTimer = new CountDownTimer(3500, 3500) {

            // Same single-delay use as the result timer; 3500 ms puts the buttons well after the
            // 1400 ms reveal.
            public void onTick(long millisUntilFinished) {    }

            public void onFinish() {

                btnTryAgain.setVisibility(View.VISIBLE);
                btnTryAgain.setAlpha(0);
                // A 25-second fade makes the buttons appear gradually rather than pop in.
                btnTryAgain.animate().alpha(1).setDuration(25000);

                btnShareApp.setVisibility(View.VISIBLE);
                btnShareApp.setAlpha(0);
                btnShareApp.animate().alpha(1).setDuration(25000);
            }
        }.start();//// END OF THE SECOND COUNTDOWN TIMER
        //------------------------------------------------------------------------------
        btnTryAgain.setOnClickListener(view -> {
            // mInterstitialAd stays null until onAdLoaded runs. If the ad is not ready, the click
            // goes straight to MainActivity.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(ReportActivity.this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "Ad dismissed fullscreen content.");
                        Intent intent = new Intent(ReportActivity.this, MainActivity.class);
                        // On this path, navigation waits until the user closes the ad.
                        startActivity(intent);
                        // Clearing the reference means the loaded ad is shown at most once; a
                        // later click takes the else branch.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "Ad failed to show fullscreen content.");
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d("TAG", "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("TAG", "Ad showed fullscreen content.");
                    }
                });
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        });
        //--------- SHARING BUTTON INTENT -----------------------------------------
        btnShareApp.setOnClickListener(view -> {
            Intent sendIntent = new Intent (Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The store link is built from this app's own package name, so it follows the app id
            // without a hard-coded value.
            String linkApp= "https://play.google.com/store/apps/details?id="+getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.report__yourShareText)+linkApp);
            startActivity(Intent.createChooser(sendIntent, "Spread the message!!"));
        });

        //======================== ADS =========================================================
        adView = findViewById(R.id.adView);
        // One request object serves both the banner and the interstitial load below.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Loading is asynchronous; the callbacks below only set or clear mInterstitialAd, which
        // the Try Again click reads.
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG______________", "INTERSTITIAL AD IS READY TO SHOW");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                        Log.d("TAG______________", "INTERSTITIAL AD IS NOT READY TO SHOW");
                    }
                });


        //=========================== RATING PART ======================================================
        //////Rating part> we will use the help of SharedPreferences, the Handler and the Stepstone library
        //////to see where this is stored we should see data/data/packageName/shared_prefs
        //// we check if there is an especial sharedPreference or not
        SharedPreferences prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        boolean rated = prefs.getBoolean("rated", false);

        if (!rated) { //// if he hasn´t rated before - shared preferences "rated" is false
            // The dialog is built only when the runnable runs, not now. Its button results come
            // back through the RatingDialogListener methods this activity implements.
            Runnable dialog = () -> new AppRatingDialog.Builder()
                    .setPositiveButtonText(R.string.rating__btnPositive)
                    .setNegativeButtonText(R.string.rating__btnNegative)
                    .setNoteDescriptions(Arrays.asList(getString(R.string.rating__noteDescriptions1),
                            getString(R.string.rating__noteDescriptions2), getString(R.string.rating__noteDescriptions3),
                            getString(R.string.rating__noteDescriptions4), getString(R.string.rating__noteDescriptions5)))
                    .setDefaultRating(5)
                    .setTitle(R.string.rating__title)
                    .setDescription(R.string.rating__description)
                    .setHint(R.string.rating__hint)
                    .create(ReportActivity.this).show();

            //--------> HANDLER <----------------------
            // The prompt opens 7 s after onCreate, after the result and buttons have appeared,
            // unless the screen is left first (see onDestroy).
            mHandler.postDelayed(dialog, 7000);
        }
    }//==============================================================================
    @Override
    protected void onDestroy() {
        // Leaving (or rotating) drops this screen's pending result, buttons and rating prompt.
        resultTimer.cancel();
        // Cancelling both timers stops onFinish from playing sounds or animating views of a
        // destroyed screen.
        buttonsTimer.cancel();
        // Passing null removes every pending post on this handler, which here is only the delayed
        // rating prompt.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    //--------- MENU ------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menuPrivacy://// Privacy
                // Opens the privacy screen on top of this one; the report stays on the back stack.
                Intent privacyTab = new Intent(ReportActivity.this,PrivacyActivity.class);
                startActivity(privacyTab);
                break;
            case R.id.menuRating:
                // Same dialog as the automatic prompt, but opened on demand whether or not the
                // user has rated before.
                new AppRatingDialog.Builder()
                        .setPositiveButtonText(R.string.rating__btnPositive)
                        .setNegativeButtonText(R.string.rating__btnNegative)
                        .setNoteDescriptions(Arrays.asList(getString(R.string.rating__noteDescriptions1),
                                getString(R.string.rating__noteDescriptions2), getString(R.string.rating__noteDescriptions3),
                                getString(R.string.rating__noteDescriptions4), getString(R.string.rating__noteDescriptions5)))
                        .setDefaultRating(5)
                        .setTitle(R.string.rating__title)
                        .setDescription(R.string.rating__description)
                        .setHint(R.string.rating__hint)
                        .create(ReportActivity.this).show();
                break;
            case R.id.menuSharing:
                //----- SHARING BUTTON ------------------------------
                shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
                // Builds the same plain-text share as the share button and opens a chooser.
                Intent sendIntent = new Intent (Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String linkApp= "https://play.google.com/store/apps/details?id="+getPackageName();
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.report__yourShareText)+linkApp);
                startActivity(Intent.createChooser(sendIntent, "Spread the message!!"));
                break;
        }
        // Every handled case falls through to the superclass call, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
    //--------- MENU ------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu,menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    //=========================== RATING PART ======================================================
    @Override
    public void onNegativeButtonClicked() {
        // Only logged; the "rated" flag stays unset, so the automatic prompt returns on the next
        // report.
        Log.d("RATINGS------------", "CANCELADO");
    }

    @Override
    public void onNeutralButtonClicked() {
        // Only logged; like a negative answer it leaves "rated" unset.
        Log.d("RATINGS------------", "MAS TARDE");
    }

    @Override
    public void onPositiveButtonClicked(int rate, String comment) {//// "rate" has the value number of stars -- "comment" has the value of the user feedback
        SharedPreferences prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // The first positive answer records "rated", which stops the 7-second prompt in later
        // onCreate calls; rewriting it when already true is skipped.
        if (!prefs.getBoolean("rated", false)) {  //// WE CHECK if it is false
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("rated", true); //// FALSE is unrated yet otherwise true
            edit.apply();
        }
        // The star count decides the route: 1 to 3 stars show an in-app dialog, and 4 or 5 go to
        // the store listing.
        if (rate <= 3) {
            //----------------------- DIALOG -------------------------------
            AlertDialog.Builder builder = new AlertDialog.Builder(ReportActivity.this);
            builder.setTitle(getString(R.string.rating__dialogTitle));
            builder.setMessage(getString(R.string.rating__dialogMessage));
            // Not cancellable, so the Continue button is the only way to close it.
            builder.setCancelable(false);
            //// Dialog Button
            builder.setPositiveButton(R.string.quest__continue, (dialog, id) -> {
            });//// IN THE END WE SHOW THE DIALOG
            builder.show();
        } else {//// rate > 3 when he rates with 4 or 5 stars
            // Both a market-scheme URI and a web URL for this package are passed to the helper.
            AdvertisingUtils.openMarketURL(this, "market://details?id=" +getPackageName(),"https://play.google.com/store/apps/details?id=" +getPackageName());
        }
    }
}
