/*
 * Drives AboutActivity through Robolectric. The first test checks the version text and action bar,
 * then clicks each row and inspects the intent it started, and last presses home. The second test
 * builds SubPreference from attribute sets and checks which layout resource is active after clicks
 * and long-clicks.
 */
package com.tallalia.launchergo.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tallalia.launchergo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndEachRowStartsItsIntent() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // The same "1.0" version text is expected again inside the feedback email body.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        assertEquals(about.getString(R.string.about_title), about.getSupportActionBar().getTitle());
        // Masks the display options, so the test passes whatever other options are set along with
        // home-as-up.
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        about.findViewById(R.id.setting_about_fb).performClick();
        // getNextStartedActivity consumes the intent it returns, so each click is checked before
        // the next row is clicked.
        Intent group = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, group.getAction());
        assertEquals("https://www.facebook.com/groups/examplegroup/", group.getDataString());

        about.findViewById(R.id.setting_about_email).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        // EXTRA_EMAIL is an array of recipients; only the first entry is checked.
        assertEquals("support@launcher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(about.getString(R.string.feedback_launcher_email_subject),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The label string must be followed directly by the value, so a separator between them
        // would fail both checks.
        assertTrue(body.contains(about.getString(R.string.feedback_launcher_version) + "1.0"));
        assertTrue(body.contains(about.getString(R.string.feedback_android_version) + Build.VERSION.RELEASE));

        about.findViewById(R.id.setting_about_privacy).performClick();
        assertEquals("http://privacy.example/", shadowOf(about).getNextStartedActivity().getDataString());

        shadowOf(about).clickMenuItem(android.R.id.home);
        // Selecting the home item is expected to finish the activity.
        assertTrue(about.isFinishing());
    }

    @Test
    public void longPressPicksTheSecondaryResourceOnlyWhenSet() {
        AboutActivity context = Robolectric.setupActivity(AboutActivity.class);
        AttributeSet both = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.content, "@layout/cleanview")
                .addAttribute(R.attr.longClickContent, "@layout/clean_dialog").build();
        // Both the primary and the long-click layout are given here.
        SubPreference preference = new SubPreference(context, both);
        preference.onClick();
        assertEquals(R.layout.cleanview, preference.getActiveResId());
        // A long-click reports that it handled the event and switches to the longClickContent
        // layout.
        assertTrue(preference.onLongClick(null));
        assertEquals(R.layout.clean_dialog, preference.getActiveResId());
        // A later plain click goes back to the primary layout, so the long-click choice lasts only
        // until the next click.
        preference.onClick();
        assertEquals(R.layout.cleanview, preference.getActiveResId());

        AttributeSet primary = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.content, "@layout/cleanview").build();
        SubPreference single = new SubPreference(context, primary);
        // Without longClickContent, a long-click is not handled and the primary layout stays
        // active.
        assertFalse(single.onLongClick(null));
        assertEquals(R.layout.cleanview, single.getActiveResId());
    }
}
