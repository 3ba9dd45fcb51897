/*
 * Drives MainActivity under Robolectric against a mock server started by TestHelp. The tests check
 * the search request and the extras NextChestActivity is opened with, the empty-tag and offline
 * guards, a favourite round trip through the real chest screen, the guide and chest-info dialog,
 * and the feedback intent. Replies arrive asynchronously, so the helpers poll with TestHelp.await
 * until an Intent has been started. The server is shut down after every test.
 */
package com.ixlero.nextchest;

import static com.ixlero.nextchest.NextChestActivityTest.CHESTS;
import static com.ixlero.nextchest.NextChestActivityTest.click;
import static com.ixlero.nextchest.TestHelp.await;
import static com.ixlero.nextchest.TestHelp.dialogMessage;
import static com.ixlero.nextchest.TestHelp.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlero.common.obj.DataChest;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MockWebServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestHelp.startServer();
        // setup() runs buildAds: the real AdView refuses loadAd without its size and unit id.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * It types the tag, taps search and waits for the chest screen to start, so a reply must
     * already be queued on the server.
     */
    Intent search(String tag) throws Exception {
        ((EditText) activity.findViewById(R.id.edt_tag)).setText(tag);
        click(activity.findViewById(R.id.btn_search));
        return awaitStarted();
    }

    Intent awaitStarted() throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the recorded Intent, so each call sees a later start.
        // The one-element array carries the value out of the lambda, which can only capture
        // effectively final locals.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void searchOpensTheChestScreenWithTheReply() throws Exception {
        server.enqueue(json(CHESTS));
        Intent started = search(" #2ppo ");
        // The body shows the normalised code, with the spaces gone and the trailing o sent as
        // zero.
        assertEquals("{\"serviceName\":\"statsroyale_upcoming\",\"code\":\"#2pp0\"}", server.takeRequest().getBody().readUtf8());
        assertEquals(NextChestActivity.class.getName(), started.getComponent().getClassName());
        DataChest data = (DataChest) started.getSerializableExtra("dataChest");
        // The reply carries the tag MainActivity stamped, which is the normalised one rather than
        // the typed one.
        assertEquals("#2pp0", data.getTag());
        assertEquals("Tester", data.getUsername());
        // Defaulting to true makes this fail unless the extra is present and false.
        assertFalse(started.getBooleanExtra("favorite", true));
    }

    @Test
    public void emptyTagOrNoConnectionSendsNothing() {
        EditText edtTag = activity.findViewById(R.id.edt_tag);
        // Blank input fails validation before any connection check.
        edtTag.setText("  ");
        click(activity.findViewById(R.id.btn_search));
        assertEquals(activity.getString(R.string.error_empty_tag), edtTag.getError().toString());
        // Disconnecting only now shows the empty-tag check needs no network state. Either way, no
        // request reaches the server.
        TestHelp.disconnect(activity);
        edtTag.setText("#2PP");
        click(activity.findViewById(R.id.btn_search));
        assertEquals(activity.getString(R.string.check_internet), dialogMessage());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void favoriteIsListedOpenedAndRemoved() throws Exception {
        server.enqueue(json(CHESTS));
        Intent started = search("#2PP");
        // Stopping MainActivity mirrors it going to the back while the chest screen runs; the
        // later restart and resume trigger onResume's reread.
        controller.pause().stop();
        // The chest screen is built from the Intent MainActivity started, so it has the stamped
        // tag and the reply.
        NextChestActivity chests = Robolectric.buildActivity(NextChestActivity.class, started).setup().get();
        // Tapping the star stores the player in the shared cache that MainActivity reads.
        click(chests.findViewById(R.id.imv_favorite));
        controller.restart().start().resume();
        LinearLayout list = activity.findViewById(R.id.ll_favorite);
        assertEquals(1, list.getChildCount());
        TextView row = (TextView) list.getChildAt(0);
        // The row combines the username and level from the reply with the tag stamped on it.
        assertEquals("Tester · level 12 · #2PP", row.getText().toString());
        // A reply is queued first because tapping the row runs a real search.
        server.enqueue(json(CHESTS));
        click(row);
        // Rows search with favorite true, unlike the search button.
        assertTrue(awaitStarted().getBooleanExtra("favorite", false));
        // performLongClick runs the handler at once, which rewrites the cache and rebuilds the
        // list, so the count is zero immediately.
        row.performLongClick();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void showsTheGuideAndTheChestInfo() {
        TextView step1 = activity.findViewById(R.id.tv_step_1);
        Spanned text = (Spanned) step1.getText();
        assertTrue(text.toString().startsWith("Step 1:"));
        // At least one StyleSpan shows the step text was styled rather than set as plain text.
        assertTrue(text.getSpans(0, text.length(), StyleSpan.class).length > 0);
        assertEquals(activity.getString(R.string.guide_note), ((TextView) activity.findViewById(R.id.tv_note)).getText().toString());
        click(activity.findViewById(R.id.btn_chest_info));
        // The dialog is found by the tag MainActivity gave it when showing it.
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("chestInfo");
        assertTrue(info.getDialog().isShowing());
        // The dialog's root view is the TextView that holds the chest info text.
        assertEquals(activity.getString(R.string.chest_info_text), ((TextView) info.getView()).getText().toString());
    }

    @Test
    public void feedbackGoesToTheMailAppOrSaysThereIsNone() throws Exception {
        // No installed app accepts the send intent yet, so the first tap shows the fallback
        // message.
        click(activity.findViewById(R.id.btn_feedback));
        assertEquals(activity.getString(R.string.no_email_app), dialogMessage());
        // It registers a mail composer that accepts ACTION_SEND with type message/rfc822 in the
        // default category, so the second tap resolves to it.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName mail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        pm.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("message/rfc822");
        pm.addIntentFilterForActivity(mail, filter);
        click(activity.findViewById(R.id.btn_feedback));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The intent resolves to the registered component, and its first recipient is the app's
        // feedback address.
        assertEquals(mail, sent.getComponent());
        assertEquals("feedback@mail.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
