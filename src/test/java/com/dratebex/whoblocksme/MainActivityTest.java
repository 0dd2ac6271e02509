/*
 * Robolectric tests of the main screen's Check button and of the Privacy menu reached from the
 * questions screen. Each check builds a fresh MainActivity, fills both fields, clicks and returns
 * the intent it started.
 */
package com.dratebex.whoblocksme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Intent check(String name, String phone) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.editName)).setText(name);
        ((EditText) main.findViewById(R.id.editPhone)).setText(phone);
        main.findViewById(R.id.btnCheck).performClick();
        // Gives null when the click started nothing, as with an empty name.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void checkStartsQuestionsWithNameAndPhone() {
        Intent quest = check("Ana", "555 123");
        assertEquals(QuestActivity.class.getName(), quest.getComponent().getClassName());
        assertEquals("Ana", quest.getStringExtra("Name"));
        assertEquals("555 123", quest.getStringExtra("Phone"));

        // An empty phone is still passed on, as an empty string rather than a missing extra.
        assertEquals("", check("Ana", "").getStringExtra("Phone"));

        // An empty name blocks the start and shows the name toast instead.
        assertNull(check("", "555 123"));
        assertEquals("Please enter the contact's name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyMenuOpensPrivacyText() {
        // The questions screen is built with the same two extras that MainActivity sends.
        Intent intent = new Intent().putExtra("Name", "Ana").putExtra("Phone", "");
        QuestActivity quest = Robolectric.buildActivity(QuestActivity.class, intent).setup().get();
        // The menu's intent is fed to a new PrivacyActivity, whose text view must show
        // privacy__text.
        shadowOf(quest).clickMenuItem(R.id.menuPrivacy);
        Intent privacy = shadowOf(quest).getNextStartedActivity();
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        assertEquals(screen.getString(R.string.privacy__text),
                ((TextView) screen.findViewById(R.id.textPrivacy)).getText().toString());
    }
}
