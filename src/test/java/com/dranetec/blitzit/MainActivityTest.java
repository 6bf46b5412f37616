/*
 * Robolectric tests that drive a freshly set-up MainActivity through its buttons, the Enter key
 * and the toolbar menu. Each check looks at which intent it starts, what stays in the text field
 * and whether the activity finishes. Every test builds its own activity through start, which fills
 * the etNewItem field; click and enter then act on it. The opened helper pulls the next started
 * intent from the Robolectric shadow, so each call consumes one intent, and a second call returns
 * null once the queue is empty.
 */
package com.dranetec.blitzit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the screen does, each through the started MainActivity: its buttons, Enter and the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The site buttons whose labels the start test requires to be non-blank; a button missing from
     * this array is not covered by that check.
     */
    private static final int[] BUTTONS = {R.id.buttonYTRB, R.id.buttonYTLive, R.id.buttonNews,
            R.id.buttonEbay, R.id.buttonAmazon, R.id.buttonBilder, R.id.buttonDict, R.id.buttonYoutube};

    private MainActivity start(String text) {
        // setup runs the lifecycle through to resumed, so the layout exists before the text is set
        // and before any click or key event reaches it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etNewItem)).setText(text);
        return activity;
    }

    private String field(MainActivity activity) {
        return ((EditText) activity.findViewById(R.id.etNewItem)).getText().toString();
    }

    /** Address that the activity opened with ACTION_VIEW, or null when nothing was started. */
    private String opened(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Checked before returning the address, so an intent of another kind fails the test
        // instead of passing on its data; the z test reads its ACTION_SEARCH intent directly for
        // that reason.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private String click(int button, String text) {
        MainActivity activity = start(text);
        activity.findViewById(button).performClick();
        // Every button press is expected to close the activity, including the fixed pages that
        // ignore the typed term.
        assertTrue(activity.isFinishing());
        return opened(activity);
    }

    /** Presses Enter the way a keyboard sends it: a key down, then a key up. */
    private MainActivity enter(String text) {
        MainActivity activity = start(text);
        // Both halves must be reported as handled; a screen that reacted only to key up or only to
        // key down would fail here.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        return activity;
    }

    @Test
    public void startShowsToolbarFieldAndLabelledButtons() {
        MainActivity activity = start("");
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        for (int button : BUTTONS) {
            assertFalse(((Button) activity.findViewById(button)).getText().toString().trim().isEmpty());
        }
        // softInputMode holds both state and adjust bits; masking with SOFT_INPUT_MASK_STATE keeps
        // only the state part, so any adjust setting passes.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
    }

    @Test
    public void siteButtonsAppendTermExceptFixedPages() {
        assertEquals("https://www.google.de/search?hl=de&gl=de&tbm=nws&authuser=0&q=cats", click(R.id.buttonNews, "cats"));
        // The two fixed pages ignore "cats", while the search buttons append it, and with an empty
        // field the YouTube address ends right after search_query=.
        assertEquals("https://www.youtube.com/user/ROCKETBEANSTV/videos", click(R.id.buttonYTRB, "cats"));
        assertEquals("https://gaming.youtube.com/rocketbeanstv/live", click(R.id.buttonYTLive, "cats"));
        assertEquals("https://www.youtube.com/results?search_query=", click(R.id.buttonYoutube, ""));
    }

    @Test
    public void enterSearchesGoogleAndClearsField() {
        MainActivity activity = enter("cats");
        assertEquals("https://www.google.de/#q=cats", opened(activity));
        // The second read is null, which proves Enter started exactly one activity.
        assertNull(opened(activity));
        assertEquals("", field(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enterPrefixCommandSearchesItsSite() {
        assertEquals("https://www.youtube.com/results?search_query=cats", opened(enter("y cats")));
        // "x" is no prefix command, so the whole text, letter included, goes to Google unchanged.
        assertEquals("https://www.google.de/#q=x cats", opened(enter("x cats")));
    }

    @Test
    public void enterZSearchesInYoutubeApp() {
        MainActivity activity = enter("z cats");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals("com.google.android.youtube", intent.getPackage());
        assertEquals("cats", intent.getStringExtra(SearchManager.QUERY));
        // Compared with equals, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertNull(opened(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enterQuestionMarkShowsInfoOnce() {
        MainActivity activity = enter("? x");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertNull(opened(activity));
        // The info dialog keeps the activity open, unlike the searches, which finish it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void enterShortcutOpensFixedPage() {
        // "yrbfoo" still opens the fixed page, so text after a shortcut is not added to it.
        assertEquals("https://www.youtube.com/user/ROCKETBEANSTV/videos", opened(enter("yrbfoo")));
        assertEquals("https://www.twitch.tv/rocketbeans/", opened(enter("trb")));
        assertEquals("http://www.rocketbeans.tv/wochenplan/", opened(enter("srb")));
    }

    @Test
    public void enterShortTextDoesNothing() {
        // With "ab", Enter starts nothing, leaves the text in place and keeps the activity open.
        MainActivity activity = enter("ab");
        assertNull(opened(activity));
        assertEquals("ab", field(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingsItemIsInToolbarMenuAndConsumed() {
        MainActivity activity = start("");
        MenuItem settings = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings);
        assertEquals(activity.getString(R.string.action_settings), settings.getTitle());
        // A true result means the settings item is reported as consumed.
        assertTrue(activity.onOptionsItemSelected(settings));
    }
}
