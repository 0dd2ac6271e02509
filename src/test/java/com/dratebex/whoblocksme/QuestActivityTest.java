/*
 * Robolectric tests of the questions screen: the instruction text, the rule that questions one to
 * three need answers before Continue, the fourth question's image, and the report that follows the
 * progress dialog. Offline, the report starts when the progress ends. Online, the interstitial
 * appears first, and the report starts only after it is closed.
 */
package com.dratebex.whoblocksme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class QuestActivityTest {

    /**
     * Every test names the contact Ana; only the phone varies.
     */
    private QuestActivity start(String phone) {
        Intent intent = new Intent().putExtra("Name", "Ana").putExtra("Phone", phone);
        return Robolectric.buildActivity(QuestActivity.class, intent).setup().get();
    }

    private static void click(QuestActivity quest, int... ids) {
        for (int id : ids) {
            quest.findViewById(id).performClick();
        }
    }

    /** Runs the main looper beside the progress dialog's worker thread until done holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop gives up after 500 rounds of 20 ms, about 10 s, and then fails through the
        // assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // The real sleep lets the worker thread move on; idling alone only advances the main
            // looper's clock.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private static int imageOf(QuestActivity quest, int id) {
        // Images are compared by the resource id their drawable was created from.
        return shadowOf(((ImageView) quest.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void instructionsNameThePhoneOnlyWhenGiven() {
        assertEquals("Answer these questions about Ana (555) in your messaging app.",
                ((TextView) start("555").findViewById(R.id.textInstructions)).getText().toString());
        assertEquals("Answer these questions about Ana in your messaging app.",
                ((TextView) start("").findViewById(R.id.textInstructions)).getText().toString());
    }

    @Test
    public void continueNeedsQuestionsOneToThree() {
        QuestActivity quest = start("");
        // Question 3 is left unanswered while question 4 is answered, so the toast must come and
        // neither the progress dialog nor a new screen may appear.
        click(quest, R.id.btnQuestYes1, R.id.btnQuestNo2, R.id.btnQuestYes4, R.id.btnContinue);
        assertEquals(quest.getString(R.string.quest__toast_answerAll), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(quest).getNextStartedActivity());
    }

    @Test
    public void offlineReportStartsOnceWhenProgressEnds() throws Exception {
        // Without an active network, InterstitialAd.load reports a failure, so the report must
        // follow the progress directly.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        QuestActivity quest = start("555");
        // Two taps on Yes for question 4 bring back q4_x, so repeating the same answer is expected
        // to clear it; Yes then No ends on q4_n.
        click(quest, R.id.btnQuestNo1, R.id.btnQuestYes2, R.id.btnQuestNo3, R.id.btnQuestYes4, R.id.btnQuestYes4);
        assertEquals(R.drawable.q4_x, imageOf(quest, R.id.imgQuest4));
        click(quest, R.id.btnQuestYes4, R.id.btnQuestNo4);
        assertEquals(R.drawable.q4_n, imageOf(quest, R.id.imgQuest4));

        click(quest, R.id.btnContinue);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Polls until the report intent is queued; peek leaves it in place for the next line to
        // take.
        waitFor(() -> shadowOf(quest).peekNextStartedActivity() != null);
        Intent report = shadowOf(quest).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        Bundle extras = report.getExtras();
        assertEquals("Ana", extras.getString("Name"));
        assertEquals("555", extras.getString("Phone"));
        // The answers No, Yes, No and final No map to LastSeen false, SingleTick true,
        // ProfilePicture false and AddGroup false, and AddGroupAnswered is true because question 4
        // ended answered.
        assertFalse(extras.getBoolean("LastSeen"));
        assertTrue(extras.getBoolean("SingleTick"));
        assertFalse(extras.getBoolean("ProfilePicture"));
        assertFalse(extras.getBoolean("AddGroup"));
        assertTrue(extras.getBoolean("AddGroupAnswered"));
        assertNull(shadowOf(quest).getNextStartedActivity());
    }

    @Test
    public void onlineReportStartsOnceAfterTheAdIsClosed() throws Exception {
        QuestActivity quest = start("");
        // Continue before the interstitial has loaded; it loads while the progress dialog runs.
        click(quest, R.id.btnQuestYes1, R.id.btnQuestNo2, R.id.btnQuestYes3, R.id.btnContinue);
        // One second of looper time lets InterstitialAd.load deliver its ad, which it posts 1000
        // ms after the request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits for a showing dialog other than the progress dialog, which is the interstitial.
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return !(latest instanceof ProgressDialog) && latest.isShowing();
        });
        assertNull(shadowOf(quest).getNextStartedActivity());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Closing the ad dismisses it, and idling runs the dismiss callback that must start the
        // report, once.
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = shadowOf(quest).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("LastSeen", false));
        // Question 4 was never answered, so AddGroupAnswered must be false; the default true makes
        // a missing extra fail the check.
        assertFalse(report.getBooleanExtra("AddGroupAnswered", true));
        assertNull(shadowOf(quest).getNextStartedActivity());
    }
}
