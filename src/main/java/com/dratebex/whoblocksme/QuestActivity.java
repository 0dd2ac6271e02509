/*
 * Collects four yes/no answers about a contact whose name and phone arrive in the launching
 * intent, then runs a timed progress dialog and opens ReportActivity with those answers, showing
 * an interstitial ad first when one has loaded. onCreate binds the views, fills their texts and
 * wires each answer button to set a boxed Boolean answer plus an answered flag; when
 * Common.isOnlineNet reports a connection it also loads a banner and an interstitial. The Continue
 * button calls flow only after questions 1-3 are answered. flow registers the ad callback, shows a
 * non-cancelable dialog and starts a worker thread whose end decides how ReportActivity is opened.
 * The options menu and the RatingDialogListener callbacks handle privacy, rating and sharing.
 */
package com.dratebex.whoblocksme;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Random;

public class QuestActivity extends AppCompatActivity implements RatingDialogListener {

    /**
     * The instruction text plus a title and question text for each of the four questions; all are
     * filled from string resources in onCreate and never changed afterwards.
     */
    private TextView textInstructions, textQuestTitle1, textQuestQuest1,
            textQuestTitle2, textQuestQuest2, textQuestTitle3, textQuestQuest3,
            textQuestTitle4, textQuestQuest4;
    /**
     * A Yes and No pair per question plus Continue; the pair's backgrounds switch between filled
     * and outline drawables to show which answer is chosen.
     */
    private Button btnQuestNo1, btnQuestYes1, btnQuestNo2, btnQuestYes2,
            btnQuestNo3, btnQuestYes3, btnQuestNo4, btnQuestYes4, btnContinue;
    /**
     * Each picture is swapped to a yes, no or neutral drawable as its question is answered or, for
     * question 4, withdrawn.
     */
    private ImageView imgQuest1, imgQuest2, imgQuest3, imgQuest4;
    /**
     * The four answers stay null until their button is first pressed. The QnAnswered flags start
     * false and gate Continue. isOnlineNet holds the connectivity result taken once in onCreate.
     */
    private Boolean LastSeen, SingleTick, ProfilePicture, AddGroup,
            Q1Answered, Q2Answered, Q3Answered, Q4Answered, isOnlineNet;
    /**
     * Copied from the intent extras and forwarded unchanged to ReportActivity on every path out of
     * flow.
     */
    private String name, phone;
    private ShareActionProvider shareActionProvider;
    private AdView adView;
    /**
     * Set by the load callback. Cleared to null when loading fails, after the ad is dismissed, or
     * when it fails to show. Every use first checks it for null.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quest);

        // Requires the launching intent to carry extras: a missing bundle fails at the next line,
        // and a null Phone fails at isEmpty below.
        Bundle extras = getIntent().getExtras();
        name = extras.getString("Name");
        phone = extras.getString("Phone");

        textInstructions = findViewById(R.id.textInstructions);
        textQuestTitle1 = findViewById(R.id.textQuestTitle1);
        textQuestQuest1 = findViewById(R.id.textQuestQuest1);
        imgQuest1 = findViewById(R.id.imgQuest1);
        btnQuestYes1 = findViewById(R.id.btnQuestYes1);
        btnQuestNo1 = findViewById(R.id.btnQuestNo1);

        textQuestTitle2 = findViewById(R.id.textQuestTitle2);
        textQuestQuest2 = findViewById(R.id.textQuestQuest2);
        imgQuest2 = findViewById(R.id.imgQuest2);
        btnQuestYes2 = findViewById(R.id.btnQuestYes2);
        btnQuestNo2 = findViewById(R.id.btnQuestNo2);

        textQuestTitle3 = findViewById(R.id.textQuestTitle3);
        textQuestQuest3 = findViewById(R.id.textQuestQuest3);
        imgQuest3 = findViewById(R.id.imgQuest3);
        btnQuestYes3 = findViewById(R.id.btnQuestYes3);
        btnQuestNo3 = findViewById(R.id.btnQuestNo3);

        textQuestTitle4 = findViewById(R.id.textQuestTitle4);
        textQuestQuest4 = findViewById(R.id.textQuestQuest4);
        imgQuest4 = findViewById(R.id.imgQuest4);
        btnQuestYes4 = findViewById(R.id.btnQuestYes4);
        btnQuestNo4 = findViewById(R.id.btnQuestNo4);

        btnContinue = findViewById(R.id.btnContinue);

        // An empty phone selects the string that takes only the name; otherwise both name and
        // phone are formatted in. The result is parsed as HTML, so markup in the resource is
        // rendered.
        if(phone.isEmpty()) textInstructions.setText(Html.fromHtml(String.format
                (getString(R.string.quest__textInstructions_nPhone), name)));
        else textInstructions.setText(Html.fromHtml(String.format
                (getString(R.string.quest__textInstructions_yPhone), name, phone)));

        textQuestTitle1.setText(getString(R.string.quest__textQuestTitle1));
        textQuestQuest1.setText(getString(R.string.quest__textQuestQuest1));
        btnQuestYes1.setText(getString(R.string.quest__btnQuestYes));
        btnQuestNo1.setText(getString(R.string.quest__btnQuestNo));

        textQuestTitle2.setText(getString(R.string.quest__textQuestTitle2));
        textQuestQuest2.setText(getString(R.string.quest__textQuestQuest2));
        btnQuestYes2.setText(getString(R.string.quest__btnQuestYes));
        btnQuestNo2.setText(getString(R.string.quest__btnQuestNo));

        textQuestTitle3.setText(getString(R.string.quest__textQuestTitle3));
        textQuestQuest3.setText(getString(R.string.quest__textQuestQuest3));
        btnQuestYes3.setText(getString(R.string.quest__btnQuestYes));
        btnQuestNo3.setText(getString(R.string.quest__btnQuestNo));

        textQuestTitle4.setText(getString(R.string.quest__textQuestTitle4));
        textQuestQuest4.setText(getString(R.string.quest__textQuestQuest4));
        btnQuestYes4.setText(getString(R.string.quest__btnQuestYes));
        btnQuestNo4.setText(getString(R.string.quest__btnQuestNo));


        // The answered flags start false, so Continue rejects until questions 1-3 each have a
        // choice. The answer Booleans themselves are left null.
        Q1Answered = false; Q2Answered = false; Q3Answered = false; Q4Answered = false;

        // The Yes and No handlers for questions 1-3 mirror each other. Each shows the matching
        // picture, fills its own button, resets the other to outline and records the answer.
        // Pressing the same button again just repeats this, so a choice can be changed but never
        // withdrawn.
        btnQuestYes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgQuest1.setImageResource(R.drawable.q1_en_y);
                btnQuestYes1.setBackgroundResource(R.drawable.rounded_button_void_yes_full);
                btnQuestNo1.setBackgroundResource(R.drawable.rounded_button_void_no);

                LastSeen = true;
                Q1Answered = true;
            }
        });

        btnQuestNo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgQuest1.setImageResource(R.drawable.q1_en_n);
                btnQuestNo1.setBackgroundResource(R.drawable.rounded_button_void_no_full);
                btnQuestYes1.setBackgroundResource(R.drawable.rounded_button_void_yes);

                LastSeen = false;
                Q1Answered = true;
            }
        });

        btnQuestYes2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgQuest2.setImageResource(R.drawable.q2_en_y);
                btnQuestYes2.setBackgroundResource(R.drawable.rounded_button_void_yes_full);
                btnQuestNo2.setBackgroundResource(R.drawable.rounded_button_void_no);

                SingleTick = true;
                Q2Answered = true;
            }
        });

        btnQuestNo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgQuest2.setImageResource(R.drawable.q2_en_n);
                btnQuestNo2.setBackgroundResource(R.drawable.rounded_button_void_no_full);
                btnQuestYes2.setBackgroundResource(R.drawable.rounded_button_void_yes);

                SingleTick = false;
                Q2Answered = true;
            }
        });

        btnQuestYes3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgQuest3.setImageResource(R.drawable.q3_yes);
                btnQuestYes3.setBackgroundResource(R.drawable.rounded_button_void_yes_full);
                btnQuestNo3.setBackgroundResource(R.drawable.rounded_button_void_no);

                ProfilePicture = true;
                Q3Answered = true;
            }
        });

        btnQuestNo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgQuest3.setImageResource(R.drawable.q3_no);
                btnQuestNo3.setBackgroundResource(R.drawable.rounded_button_void_no_full);
                btnQuestYes3.setBackgroundResource(R.drawable.rounded_button_void_yes);

                ProfilePicture = false;
                Q3Answered = true;
            }
        });

        btnQuestYes4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Question 4 can be withdrawn. Yes pressed while Yes is already the answer shows
                // the neutral picture, unfills Yes and clears Q4Answered, but leaves AddGroup
                // true. Q4Answered is tested first, so a null AddGroup is never unboxed before the
                // first press. For example, Yes then Yes leaves Q4Answered false and AddGroup
                // true.
                if(Q4Answered && AddGroup)
                {
                    imgQuest4.setImageResource(R.drawable.q4_x);
                    btnQuestYes4.setBackgroundResource(R.drawable.rounded_button_void_yes);

                    Q4Answered = false;
                }
                else
                {
                    imgQuest4.setImageResource(R.drawable.q4_y);
                    btnQuestYes4.setBackgroundResource(R.drawable.rounded_button_void_yes_full);
                    btnQuestNo4.setBackgroundResource(R.drawable.rounded_button_void_no);

                    AddGroup = true;
                    Q4Answered = true;
                }
            }
        });

        btnQuestNo4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the Yes handler. For example, Yes, No, No runs like this: the first No
                // sets AddGroup false and answered true, and the second No withdraws the answer,
                // leaving Q4Answered false and AddGroup false.
                if(Q4Answered && !AddGroup)
                {
                    imgQuest4.setImageResource(R.drawable.q4_x);
                    btnQuestNo4.setBackgroundResource(R.drawable.rounded_button_void_no);

                    Q4Answered = false;
                }
                else
                {
                    imgQuest4.setImageResource(R.drawable.q4_n);
                    btnQuestNo4.setBackgroundResource(R.drawable.rounded_button_void_no_full);
                    btnQuestYes4.setBackgroundResource(R.drawable.rounded_button_void_yes);

                    AddGroup = false;
                    Q4Answered = true;
                }
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only questions 1-3 are required. Question 4 may be skipped; whether it was
                // answered is passed on separately as AddGroupAnswered.
                if(Q1Answered && Q2Answered && Q3Answered)
                {
                    flow();
                }
                else
                {
                    Toast toast = Toast.makeText(QuestActivity.this, getString(R.string.quest__toast_answerAll), Toast.LENGTH_SHORT);
                    // Both gravity flags center the toast on screen, with no offset.
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
            }
        });


        // Connectivity is read once here. flow's first branch uses this stored value, while the
        // worker thread queries connectivity again when the dialog ends.
        isOnlineNet = Common.isOnlineNet(this);

        if (isOnlineNet)
        {
            Log.d("TAG______________", "INTERNET OK");
            Log.d("TAG______________", "MOSTRAR BANNER");

            // The banner and the interstitial share one request. Both load only when online, so
            // offline adView stays null and mInterstitialAd keeps its null default.
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            String adUnitId = "ca-app-pub-0000000000000000/0000000000";

            // Loading is asynchronous, and its result lands in mInterstitialAd whenever it
            // finishes, possibly after Continue has already been pressed.
            InterstitialAd.load(this, adUnitId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i("TAG______________", "INTERSTITIAL AD IS READY TO SHOW");
                        }
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;
                            Log.d("TAG______________", "INTERSTITIAL AD IS NOT READY TO SHOW");
                        }
                    });
        }
        else
        {
            Log.d("TAG______________", "NO INTERNET");
        }

    }

    /**
     * Called only from the Continue listener, on the UI thread, after questions 1-3 are answered.
     * Pressing Continue again while the dialog runs is blocked only by the dialog covering the
     * screen.
     */
    private void flow()
    {
        // This branch runs before the progress dialog is created. ReportActivity is started
        // only by the timer when the dialog ends (or by the ad's dismissal).
        if (isOnlineNet) {
            Log.d("TAG______________", "INTERNET OK");

            if (mInterstitialAd != null)
            {
                // The dismissal handler forwards every answer to ReportActivity and clears the ad
                // so it is shown once. The worker thread later sets another callback with the same
                // behaviour on this same ad, replacing this one.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.d("TAG", "Ad dismissed fullscreen content.");

                        // These seven extras are the same on all four paths that open
                        // ReportActivity. Answers can still be null here, for example AddGroup
                        // when question 4 was never pressed.
                        Intent nextActivity = new Intent(QuestActivity.this, ReportActivity.class);
                        nextActivity.putExtra("Name", name);
                        nextActivity.putExtra("Phone", phone);
                        nextActivity.putExtra("LastSeen", LastSeen);
                        nextActivity.putExtra("SingleTick", SingleTick);
                        nextActivity.putExtra("ProfilePicture", ProfilePicture);
                        nextActivity.putExtra("AddGroup", AddGroup);
                        nextActivity.putExtra("AddGroupAnswered", Q4Answered);
                        startActivity(nextActivity);

                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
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
            }
            else
            {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        } else {
            Log.d("TAG______________", "NO INTERNET");
        }

        final ProgressDialog progressDialog = new ProgressDialog(QuestActivity.this);
        // The horizontal style with a max of 100 lets the bar fill one step per worker iteration.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.quest__titleFlow));
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.quest__textFlow1));
        // Not cancelable, so back-press cannot close the dialog. It ends only through the dismiss
        // after the loop.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The worker thread paces the bar: 101 iterations (counter 0 through 100), each sleeping 1
        // to 50 ms. The dialog therefore lasts roughly 0.1 to 5 seconds, about 2.6 seconds on
        // average.
        final Thread timer = new Thread(new Runnable() {
            int counter = 0;

            @Override
            public void run() {
                while (counter <= 100) {
                    try {
                        Thread.sleep(getRandomMillis(1, 50));
                        // The dialog is changed only through runOnUiThread. The message is chosen
                        // from the progress read right after this step's increment.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.incrementProgressBy(1);

                                // The bands are open at both ends, so at progress 34, 51, 68 or 85
                                // no branch matches and the previous message stays. From 1 to 17
                                // the initial textFlow1 message also stays. For example, progress
                                // 52 shows textFlow3 and progress 90 shows textFlow5.
                                if (progressDialog.getProgress() > 17 && progressDialog.getProgress() < 34)
                                {
                                    progressDialog.setMessage(getString(R.string.quest__textFlow1));
                                }
                                else if (progressDialog.getProgress() > 34 && progressDialog.getProgress() < 51)
                                {
                                    progressDialog.setMessage(getString(R.string.quest__textFlow2));
                                }
                                else if (progressDialog.getProgress() > 51 && progressDialog.getProgress() < 68)
                                {
                                    progressDialog.setMessage(getString(R.string.quest__textFlow3));
                                }
                                else if (progressDialog.getProgress() > 68 && progressDialog.getProgress() < 85)
                                {
                                    progressDialog.setMessage(getString(R.string.quest__textFlow4));
                                }
                                else if (progressDialog.getProgress() > 85 && progressDialog.getProgress() <= 100)
                                {
                                    progressDialog.setMessage(getString(R.string.quest__textFlow5));
                                }
                            }
                        });
                        counter++;
                    } catch (InterruptedException e) {
                        // The counter only advances after a completed sleep, so an interrupted
                        // sleep is printed and the same step is retried rather than skipped.
                        e.printStackTrace();
                    }
                }

                progressDialog.dismiss();

                // Connectivity is checked once, so exactly one of the two branches below starts
                // ReportActivity.
                final boolean online = Common.isOnlineNet(QuestActivity.this);

                runOnUiThread(new Runnable() {
                    public void run() {
                        if (online)
                        {
                            // mInterstitialAd is checked again at this moment, so an ad that
                            // finished loading while the dialog ran is still shown. One that
                            // loaded before flow began is used too.
                            if (mInterstitialAd != null) {

                                // Here the report opens only once the ad is dismissed, from the
                                // callback set right below this call.
                                mInterstitialAd.show(QuestActivity.this);

                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when ad is dismissed.
                                        Log.d("TAG", "Ad dismissed fullscreen content.");

                                        Intent nextActivity = new Intent(QuestActivity.this, ReportActivity.class);
                                        nextActivity.putExtra("Name", name);
                                        nextActivity.putExtra("Phone", phone);
                                        nextActivity.putExtra("LastSeen", LastSeen);
                                        nextActivity.putExtra("SingleTick", SingleTick);
                                        nextActivity.putExtra("ProfilePicture", ProfilePicture);
                                        nextActivity.putExtra("AddGroup", AddGroup);
                                        nextActivity.putExtra("AddGroupAnswered", Q4Answered);
                                        startActivity(nextActivity);

                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when ad fails to show.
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
                            }
                            else
                            {
                                // Online with no ad loaded, the report opens at once from the UI
                                // thread.
                                Intent nextActivity = new Intent(QuestActivity.this, ReportActivity.class);
                                nextActivity.putExtra("Name", name);
                                nextActivity.putExtra("Phone", phone);
                                nextActivity.putExtra("LastSeen", LastSeen);
                                nextActivity.putExtra("SingleTick", SingleTick);
                                nextActivity.putExtra("ProfilePicture", ProfilePicture);
                                nextActivity.putExtra("AddGroup", AddGroup);
                                nextActivity.putExtra("AddGroupAnswered", Q4Answered);
                                startActivity(nextActivity);
                            }
                        }
                    }
                });

                // Offline, ReportActivity is started here, on the worker thread, and the task
                // posted above does nothing.
                if (!online)
                {
                    Intent nextActivity = new Intent(QuestActivity.this, ReportActivity.class);
                    nextActivity.putExtra("Name", name);
                    nextActivity.putExtra("Phone", phone);
                    nextActivity.putExtra("LastSeen", LastSeen);
                    nextActivity.putExtra("SingleTick", SingleTick);
                    nextActivity.putExtra("ProfilePicture", ProfilePicture);
                    nextActivity.putExtra("AddGroup", AddGroup);
                    nextActivity.putExtra("AddGroupAnswered", Q4Answered);
                    startActivity(nextActivity);
                }
            }
        });

        timer.start();
    }

    /**
     * Returns a random int between min and max, both inclusive. For example, (1, 50) gives
     * nextInt(50) + 1, a value from 1 to 50. maxMillis must be at least minMillis, otherwise
     * nextInt throws.
     */
    private int getRandomMillis(int minMillis, int maxMillis)
    {
        return new Random().nextInt(maxMillis - minMillis + 1) + minMillis;
    }

    /**
     * Each handled item runs its action and breaks out. The method always returns the superclass
     * result, so handled items still pass through default handling too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menuPrivacy:

                // Opens the privacy screen with no extras.
                Intent nextActivity = new Intent(QuestActivity.this, PrivacyActivity.class);
                startActivity(nextActivity);

                break;

            case R.id.menuRating:

                // Starts at a rating of 5 and has five note descriptions. This activity implements
                // RatingDialogListener to receive the button the user picks.
                new AppRatingDialog.Builder()
                        .setPositiveButtonText(R.string.rating__btnPositive)
                        .setNegativeButtonText(R.string.rating__btnNegative)
                        .setNoteDescriptions(Arrays.asList(getString(R.string.rating__noteDescriptions1),
                                getString(R.string.rating__noteDescriptions2),
                                getString(R.string.rating__noteDescriptions3),
                                getString(R.string.rating__noteDescriptions4),
                                getString(R.string.rating__noteDescriptions5)))
                        .setDefaultRating(5)
                        .setTitle(R.string.rating__title)
                        .setDescription(R.string.rating__description)
                        .setHint(R.string.rating__hint)
                        .create(this)
                        .show();

                break;

            case R.id.menuSharing:

                // Stores the item's ShareActionProvider in the field. The text itself is shared
                // through a chooser started directly below.
                shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // The shared text is the string resource followed directly by a store link built
                // from this app's package name, with no separator added.
                String linkApp = "https://play.google.com/store/apps/details?id=" + getPackageName();
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.report__yourShareText) + linkApp);

                startActivity(Intent.createChooser(sendIntent, "Spread the message!!"));
                break;
        }

        return super.onOptionsItemSelected(item);    //Calling super to perform default action
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * The negative and neutral callbacks only log; neither changes any state.
     */
    @Override
    public void onNegativeButtonClicked() {
        Log.d("RATINGS------------", "CANCELADO");
    }

    @Override
    public void onNeutralButtonClicked() {
        Log.d("RATINGS------------", "MAS TARDE");
    }

    @Override
    public void onPositiveButtonClicked(int rate, String s) {

        // The rated flag in the private mypref preferences is written on the first positive
        // submission, whatever the score, and nothing in this activity clears it. apply writes it
        // asynchronously.
        SharedPreferences sharedPref = QuestActivity.this.getSharedPreferences("mypref", MODE_PRIVATE);
        boolean rated = sharedPref.getBoolean("rated", false);

        if (!rated) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("rated", true);
            editor.apply();
        }

        // Scores 1-3 get an in-app dialog; 4 or 5 hand a market URI and a web URL for this package
        // to AdvertisingUtils. For example, a score of 3 shows the dialog and a score of 4 goes to
        // the store.
        if (rate <= 3)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(QuestActivity.this);

            builder.setTitle(getString(R.string.rating__dialogTitle));
            builder.setMessage(getString(R.string.rating__dialogMessage));
            builder.setCancelable(false);
            // The listener is empty, so clicking just closes the dialog. With
            // setCancelable(false), that button is the only way out.
            builder.setPositiveButton(R.string.quest__continue, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        }
        else
        {
            AdvertisingUtils.openMarketURL(QuestActivity.this,
                    "market://details?id=" + getPackageName(),
                    "https://play.google.com/store/apps/details?id=" + getPackageName());
        }
    }
}
