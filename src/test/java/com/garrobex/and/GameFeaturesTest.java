/*
 * Robolectric tests that drive the game activity and the static helpers in HotAppUtil, SNSUtil and
 * SqliteUtil. They check the effects through what Android would show or start: dialogs, toasts,
 * started intents and files. Most tests call launch() first, because the helpers act on the static
 * TestCCandroid.context that a launched activity sets. Started intents are read back one at a time
 * from the shadow application's queue, so each assertion consumes the next intent in the order the
 * calls made them. Preferences and files persist between launches inside one test, and the
 * rate-prompt count relies on that.
 */
package com.garrobex.and;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.cocos2dx.util.HotAppUtil;
import org.cocos2dx.util.SNSUtil;
import org.cocos2dx.util.SqliteUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameFeaturesTest {

    private static final String PKG = "com.marblecandys.kuma";
    /**
     * Shadow of the test application; the tests inspect its queue of started activities and its
     * activity-resolution setting.
     */
    private ShadowApplication app;

    @Before
    public void setUp() {
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Launches the game once and returns the dialog that this launch showed, or null. */
    private static AlertDialog launch() {
        // Comparing the latest dialog before and after the launch makes a launch that shows
        // nothing return null, even when an earlier launch left a dialog: the reference stays the
        // same, so after != before is false, and a null after never reaches isShowing.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // setup() runs the whole start-up lifecycle through resume, so anything the activity does
        // on start, including the rate prompt, has already happened when the next line runs.
        Robolectric.buildActivity(TestCCandroid.class).setup();
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after != before && after.isShowing() ? after : null;
    }

    /**
     * Drains the main looper after the press, so the handler the click posts and the dismissal
     * have run before the caller asserts.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started activity, requires it to be a chooser and returns the intent wrapped
     * inside it; if nothing was started, it fails with a null pointer.
     */
    private Intent nextInner() {
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void ratePromptFromTheThirdLaunchUntilRated() {
        assertNull(launch());
        assertNull(launch());
        AlertDialog dialog = launch();
        assertEquals("Rate Kuma Marbles", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("rate Kuma Marbles 5 stars"));
        assertEquals("Rate ", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(app.getNextStartedActivity());
        dialog = launch();
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(TestCCandroid.context).getBoolean("rated_pref", false));
        assertEquals(Uri.parse("market://details?id=" + PKG), app.getNextStartedActivity().getData());
        assertNull(launch());
    }

    @Test
    public void ratingOpensTheMarketOrToastsWhenNoneTakesIt() {
        launch();
        TestCCandroid.rating();
        assertEquals("market://details?id=" + PKG, app.getNextStartedActivity().getDataString());
        HotAppUtil.ratingApp();
        assertEquals("market://details?id=" + PKG, app.getNextStartedActivity().getDataString());
        SNSUtil.getMoreApp(TestCCandroid.context, "dev");
        assertEquals("market://search?q=pub:dev", app.getNextStartedActivity().getDataString());

        // checkActivities(true) makes the shadow start only intents that some installed activity
        // resolves. Nothing here handles market links, so every start is refused:
        // TestCCandroid.rating then does nothing visible, while the two helpers show a toast.
        app.checkActivities(true);
        TestCCandroid.rating();
        assertNull(ShadowToast.getTextOfLatestToast());
        HotAppUtil.ratingApp();
        assertEquals("Can't find any Market Client", ShadowToast.getTextOfLatestToast());
        // Resetting clears the first toast, so the next assertion proves that getMoreApp showed
        // its own toast instead of reading the old one.
        ShadowToast.reset();
        SNSUtil.getMoreApp(TestCCandroid.context, "dev");
        assertEquals("Can't find any Market Client", ShadowToast.getTextOfLatestToast());
        // Confirms that none of the three refused starts was queued.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void shareAndFeedbackSendTextThroughAChooser() {
        launch();
        TestCCandroid.share();
        HotAppUtil.shareApp();
        for (int i = 0; i < 2; i++) {
            Intent inner = nextInner();
            assertEquals(Intent.ACTION_SEND, inner.getAction());
            assertEquals("text/plain", inner.getType());
            assertEquals("A Amazing game for you!", inner.getStringExtra(Intent.EXTRA_SUBJECT));
            String text = inner.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
            assertTrue(text.startsWith("Hi,Sweetie,"));
            assertTrue(text.endsWith("Please search " + PKG + " to get it!"));
        }
        SNSUtil.jniShareAppByFormattedUrl();
        Intent inner = nextInner();
        assertEquals("Marble Blast!", inner.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(inner.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().endsWith("Get it now from : " + PKG + " !"));
        SNSUtil.feedBack(TestCCandroid.context, "Hi", "Body", "me@example.org");
        assertArrayEquals(new String[] {"me@example.org"}, nextInner().getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void shareAttachmentTypeFollowsTheSuffix() {
        launch();
        // Each pair is a path and the MIME type its suffix should give; .db shows that an unknown
        // suffix falls back to application/octet-stream. Every file's URI also goes in as the
        // stream extra.
        String[][] cases = {{"/tmp/a.gz", "application/x-gzip"}, {"/tmp/a.txt", "text/plain"}, {"/tmp/a.db", "application/octet-stream"}};
        for (String[] c : cases) {
            SNSUtil.shareAttachment(TestCCandroid.context, c[0]);
            Intent inner = nextInner();
            assertEquals(c[1], inner.getType());
            assertEquals(Uri.fromFile(new File(c[0])), inner.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void packageCheckAndDeviceToken() {
        launch();
        // Under Robolectric the app's own package counts as installed and an unregistered name
        // does not; getTokenDevice returns the package name.
        assertTrue(SNSUtil.isPackageInstalled(TestCCandroid.context, PKG));
        assertFalse(SNSUtil.isPackageInstalled(TestCCandroid.context, "org.example.absent"));
        assertEquals(PKG, HotAppUtil.getTokenDevice());
    }

    @Test
    public void entryPointsRunWithAnActivityAndDoNothingWithout() {
        launch();
        // The activity is kept aside because the second half clears the static context. With the
        // context set, the score, rank and ad calls return without finishing anything. With it
        // null, every entry point, share and back-exit included, must return without starting an
        // activity or finishing the old one.
        TestCCandroid activity = TestCCandroid.context;
        HotAppUtil.commitScore(1, 50);
        HotAppUtil.showRank();
        HotAppUtil.showInterAd();
        assertFalse(activity.isFinishing());

        TestCCandroid.context = null;
        HotAppUtil.commitScore(1, 50);
        HotAppUtil.showRank();
        HotAppUtil.showInterAd();
        HotAppUtil.shareApp();
        HotAppUtil.showBackExitDialog();
        assertNull(app.getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyFinishesTheActivity() {
        launch();
        TestCCandroid.handleBackKey();
        assertTrue(TestCCandroid.context.isFinishing());
        launch();
        HotAppUtil.showBackExitDialog();
        assertTrue(TestCCandroid.context.isFinishing());
    }

    @Test
    public void copySqliteCopiesTheAssetOnceAndKeepsAnExistingSave() throws Exception {
        launch();
        // File in the app's database directory that copySqlite fills from the asset db/save.db.
        File db = TestCCandroid.context.getDatabasePath("save.db");
        SqliteUtil.copySqlite();
        byte[] bundled;
        // Reads the bundled asset directly to get the bytes that a correct copy must match.
        try (InputStream asset = TestCCandroid.context.getAssets().open("db/save.db")) {
            bundled = asset.readAllBytes();
        }
        assertArrayEquals(bundled, Files.readAllBytes(db.toPath()));
        // Overwriting the file with three marker bytes shows that a second copySqlite leaves an
        // existing file alone rather than copying again.
        Files.write(db.toPath(), new byte[] {1, 2, 3});
        SqliteUtil.copySqlite();
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(db.toPath()));

        // A copy that fails after 100 bytes leaves no save.db, so the next run copies it whole.
        Files.delete(db.toPath());
        TestCCandroid running = TestCCandroid.context;
        AssetManager failing = mock(AssetManager.class);
        // This stream returns 100 zero bytes, on the calls where read is 0 to 99, and throws on
        // the 101st call, as a full disk would in the middle of a copy.
        when(failing.open("db/save.db")).thenReturn(new InputStream() {
            int read;
            @Override public int read() throws IOException {
                if (read++ >= 100) throw new IOException("No space left on device");
                return 0;
            }
        });
        // copySqlite reaches the assets through context.getApplicationContext(). A mock activity
        // whose application context wraps the real one but returns the failing AssetManager
        // therefore makes only the asset read fail, while the database path stays real.
        TestCCandroid.context = mock(TestCCandroid.class);
        when(TestCCandroid.context.getApplicationContext()).thenReturn(new ContextWrapper(running) {
            @Override public AssetManager getAssets() { return failing; }
        });
        SqliteUtil.copySqlite();
        // The partial file must not remain, or the next run would find a save and skip the copy.
        assertFalse(db.exists());
        // Restoring the real activity lets the retry read the full asset.
        TestCCandroid.context = running;
        SqliteUtil.copySqlite();
        assertArrayEquals(bundled, Files.readAllBytes(db.toPath()));
    }

    @Test
    public void dialogBuilderGivesADialogThatShows() {
        launch();
        AlertDialog dialog = TestCCandroid.getAlertDialogBuilder(TestCCandroid.context).setMessage("m").create();
        dialog.show();
        assertTrue(dialog.isShowing());
    }
}
