/*
 * Robolectric tests of the report screen, built straight from an intent with the answer extras.
 * They move the main looper by hand to check the timed steps: the verdict by 1.4 s, the buttons by
 * 3.5 s and the rating prompt at 7 s. They also cover sharing, Try again with and without the
 * interstitial, and the rating dialog: 2 stars bring a second dialog, and 5 stars open the store.
 */
package com.dratebex.whoblocksme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import nl.dionsegijn.konfetti.KonfettiView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    /**
     * The store link expected first; WEB is the fallback page when no app handles market links,
     * and also the address in the share text.
     */
    private static final String MARKET = "market://details?id=com.dratebex.whoblocksme";
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.dratebex.whoblocksme";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceLikeTiming() {
        // Stands in for the device's media player, which has no data source under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Animations off, as a device can set them: the buttons' 25 s fade would move the clock on.
        ValueAnimator.setDurationScale(0f);
    }

    /**
     * A null q4 means question 4 was unanswered, so AddGroup and AddGroupAnswered are both false;
     * true or false sets AddGroup, with AddGroupAnswered true.
     */
    private ReportActivity report(Boolean q4, boolean lastSeen, boolean singleTick, boolean picture) {
        Intent intent = new Intent().putExtra("Name", "Ana").putExtra("Phone", "")
                .putExtra("LastSeen", lastSeen).putExtra("SingleTick", singleTick)
                .putExtra("ProfilePicture", picture)
                .putExtra("AddGroup", q4 != null && q4).putExtra("AddGroupAnswered", q4 != null);
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first view of the given type, used to reach the RatingBar inside
     * the dialog's decor view.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The condition also ends the loop on a leaf view, which is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The preferences file whose rated flag the rating tests set and read.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    @Test
    public void verdictFollowsTheAnswers() {
        // Across these four cases the percentage is 100% when question 4 was answered and 85% when
        // it was not; the first and third expect a trailing space, and the second and fourth none.
        ReportActivity blocked = report(false, true, false, true);
        // 1400 ms of looper time must be enough for the verdict to show.
        idle(1400);
        assertEquals("Report on Ana", text(blocked, R.id.textReport));
        assertEquals(blocked.getString(R.string.report__text2), text(blocked, R.id.textConfirm));
        assertEquals("100% ", text(blocked, R.id.textPercent));
        ImageView stamp = blocked.findViewById(R.id.iv_blocked);
        assertEquals(View.VISIBLE, stamp.getVisibility());
        // The stamp must be fully opaque, at alpha 255, by then.
        assertEquals(255, stamp.getImageAlpha());

        ReportActivity free = report(true, false, true, false);
        idle(1400);
        assertEquals(free.getString(R.string.report__text3), text(free, R.id.textConfirm));
        assertEquals("100%", text(free, R.id.textPercent));
        assertTrue(((KonfettiView) free.findViewById(R.id.KonfettiView)).isActive());
        assertEquals(View.INVISIBLE, free.findViewById(R.id.iv_blocked).getVisibility());

        ReportActivity allSignals = report(null, false, true, false);
        idle(1400);
        assertEquals("85% ", text(allSignals, R.id.textPercent));

        ReportActivity oneSignal = report(null, true, true, true);
        idle(1400);
        assertEquals("85%", text(oneSignal, R.id.textPercent));
    }

    @Test
    public void buttonsShowLaterAndSharingSendsTheStoreLink() {
        ReportActivity report = report(null, true, false, true);
        // At 3000 ms the share button is still hidden; by 3500 ms Try again has appeared.
        idle(3000);
        assertEquals(View.INVISIBLE, report.findViewById(R.id.btnShareApp).getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, report.findViewById(R.id.btnTryAgain).getVisibility());
        report.findViewById(R.id.btnShareApp).performClick();
        Intent fromButton = shadowOf(report).getNextStartedActivity();
        shadowOf(report).clickMenuItem(R.id.menuSharing);
        Intent fromMenu = shadowOf(report).getNextStartedActivity();
        Intent questIntent = new Intent().putExtra("Name", "Ana").putExtra("Phone", "");
        QuestActivity quest = Robolectric.buildActivity(QuestActivity.class, questIntent).setup().get();
        shadowOf(quest).clickMenuItem(R.id.menuSharing);
        // The share button, the report's menu and the questions screen's menu must all build a
        // chooser around a send intent whose text is the share message followed by WEB.
        for (Intent chooser : new Intent[] {fromButton, fromMenu, shadowOf(quest).getNextStartedActivity()}) {
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(report.getString(R.string.report__yourShareText) + WEB, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void tryAgainOnlineShowsTheAdBeforeTheMainScreen() {
        ReportActivity report = report(null, true, false, true);
        idle(3500);
        report.findViewById(R.id.btnTryAgain).performClick();
        // Online, Try again must show the interstitial first and hold back the main screen until
        // the ad is closed.
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNull(shadowOf(report).getNextStartedActivity());
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle(0) runs the dismiss callback already posted, without moving the clock.
        idle(0);
        assertEquals(MainActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tryAgainOfflineGoesStraightToTheMainScreen() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ReportActivity report = report(null, true, false, true);
        idle(3500);
        report.findViewById(R.id.btnTryAgain).performClick();
        // Offline, no ad dialog may appear, and the main screen opens at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingPromptOpensAfterSevenSecondsUntilRated() {
        report(null, true, false, true);
        // The prompt must be absent at 6900 ms and present at 7000 ms.
        idle(6900);
        assertNull(ShadowDialog.getLatestDialog());
        idle(100);
        assertEquals(app.getString(R.string.rating__title),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        // Clears the recorded dialogs so the next null checks see only dialogs from the activities
        // built after this.
        ShadowDialog.reset();
        Intent intent = new Intent().putExtra("Name", "Ana").putExtra("Phone", "");
        // This screen is built without the answer extras and destroyed at once; after 7 s it must
        // show no prompt, and textConfirm must still be empty.
        ReportActivity left = Robolectric.buildActivity(ReportActivity.class, intent).setup().pause().stop().destroy().get();
        idle(7000);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", text(left, R.id.textConfirm));

        // Once rated is stored, a new report must not open the prompt after 7 s.
        prefs().edit().putBoolean("rated", true).commit();
        report(null, true, false, true);
        idle(7000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Menu Rating, then the chosen stars, through each screen that has the menu. */
    private Activity rate(Activity screen, int stars) {
        shadowOf(screen).clickMenuItem(R.id.menuRating);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sets the stars directly on the dialog's RatingBar, found by type in the dialog's view
        // tree.
        find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(stars);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The AlertDialog button's listener is delivered through the main looper, so idle(0) runs
        // it before the caller checks the outcome.
        idle(0);
        return screen;
    }

    @Test
    public void positiveRatingThanksOrOpensTheStore() {
        Intent quest = new Intent().putExtra("Name", "Ana").putExtra("Phone", "");
        // The report and the questions screen both carry the rating menu and are checked the same
        // way, each starting with cleared preferences.
        for (Activity screen : new Activity[] {report(null, true, false, true),
                Robolectric.buildActivity(QuestActivity.class, quest).setup().get()}) {
            prefs().edit().clear().commit();
            rate(screen, 2);
            assertTrue(prefs().getBoolean("rated", false));
            assertEquals(app.getString(R.string.rating__dialogTitle),
                    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
            assertNull(shadowOf(screen).getNextStartedActivity());

            // The menu opens the dialog again even though rated is now stored; rate returns the
            // screen so its started intent can be read at once.
            Intent market = shadowOf(rate(screen, 5)).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals(MARKET, market.getDataString());
        }
    }

    @Test
    public void storeWebPageWhenNoAppOpensMarketLinks() {
        // With checkActivities on, an intent that nothing resolves makes startActivity throw
        // ActivityNotFoundException, so the market link fails and the web address, resolved by the
        // registered browser entry, must open instead.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        Activity report = rate(report(null, true, false, true), 5);
        assertEquals(WEB, shadowOf(report).getNextStartedActivity().getDataString());
    }
}
