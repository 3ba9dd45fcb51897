/*
 * Exercises NextChestActivity under Robolectric with a mock server from TestHelp. Each screen is
 * opened with a DataChest parsed from the CHESTS JSON and always tagged "#2PP". The main looper is
 * idled after every open and click, so posted work and dialogs settle before the asserts. Server
 * replies are queued before the click that uses them and are consumed in order. The tests cover
 * the header, chest grid and shop list, chest hints, favourite toggling in DataStoreApp, the
 * refresh flow and its delayed refetch, refusals and errors, the BUSY, QUEUED, MISSING and PENDING
 * states, a missing extra, and offline guards.
 */
package com.ixlero.nextchest;

import static com.ixlero.nextchest.TestHelp.await;
import static com.ixlero.nextchest.TestHelp.dataChest;
import static com.ixlero.nextchest.TestHelp.dialog;
import static com.ixlero.nextchest.TestHelp.dialogMessage;
import static com.ixlero.nextchest.TestHelp.dialogTitle;
import static com.ixlero.nextchest.TestHelp.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixlero.common.DataStoreApp;
import com.ixlero.common.obj.DataChest;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NextChestActivityTest {

    /**
     * The five chests cover each count form: empty for the chest just got, "next", and "+N". The
     * third has an extra word after its kind, so only the first word may pick the kind. "ACTIVE"
     * is the normal state, and tests reach the other states with replace on this string.
     */
    static final String CHESTS = "{\"username\":\"Tester\",\"level\":\"12\",\"tip\":\"Updated a minute ago\",\"error\":\"ACTIVE\","
            + "\"data\":[{\"tags\":\"chests__gold\",\"count\":\"\"},{\"tags\":\"chests__silver\",\"count\":\"next\"},"
            + "{\"tags\":\"chests__super x\",\"count\":\"+3\"},{\"tags\":\"chests__epic\",\"count\":\"+12\"},"
            + "{\"tags\":\"chests__legendary\",\"count\":\"+40\"}],"
            + "\"dataUpcommingShopOffer\":[{\"name\":\"Legendary Chest\",\"days\":\"3\"}]}";

    MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHelp.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A null JSON opens the screen with a null extra, which is the path that shows the no-data
     * error.
     */
    static NextChestActivity open(String json) {
        return open(json == null ? null : dataChest(json), false);
    }

    static NextChestActivity open(DataChest data, boolean favorite) {
        // It stamps the tag as MainActivity does. The refresh path "/profile/%232PP/refresh" and
        // the cached favourite entry both come from it.
        if (data != null) data.setTag("#2PP");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NextChestActivity.class)
                .putExtra("dataChest", data).putExtra("favorite", favorite);
        // setup drives create, start and resume. The idle that follows runs whatever was posted
        // meanwhile, such as the state dialogs.
        NextChestActivity activity = Robolectric.buildActivity(NextChestActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(NextChestActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling after performClick runs the work the click posted before the caller asserts.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses a button on the latest dialog, which must be an AppCompat AlertDialog for the cast
     * to hold.
     */
    static void clickButton(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition returns null for cells that are not laid out, so callers
     * use only positions shown on the first screen.
     */
    static View chestCell(NextChestActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rc_content);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsUserChestsAndShopOffers() {
        NextChestActivity activity = open(CHESTS);
        assertEquals("Tester", text(activity, R.id.tv_user_name));
        assertEquals("12", text(activity, R.id.tv_level));
        assertEquals("Updated a minute ago", text(activity, R.id.tv_time_update));
        RecyclerView grid = activity.findViewById(R.id.rc_content);
        // Four columns, so the five chests take two rows.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(5, grid.getAdapter().getItemCount());
        // Position 2 is the "chests__super x" entry, whose count is "+3".
        assertEquals("+3", ((TextView) chestCell(activity, 2).findViewById(R.id.tv_count)).getText().toString());
        RecyclerView shop = activity.findViewById(R.id.rc_shop_offer);
        assertEquals("Legendary Chest: in 3 days", ((TextView) shop.getChildAt(0)).getText().toString());
        // The update note stays hidden for an ACTIVE profile; the PENDING test shows it appearing.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_note_update).getVisibility());
    }

    @Test
    public void tappingAChestShowsItsHint() {
        NextChestActivity activity = open(CHESTS);
        // The hint wording follows the count: "+3" reads "comes in 3 chests", "next" reads as the
        // next chest, and an empty count as the one just got. The name for "chests__super x" comes
        // from its first word only.
        click(chestCell(activity, 2));
        assertEquals("Super Magical Chest comes in 3 chests.", dialogMessage());
        click(chestCell(activity, 1));
        assertEquals("Silver Chest is your next chest.", dialogMessage());
        click(chestCell(activity, 0));
        assertEquals("You have just got the Golden Chest.", dialogMessage());
    }

    @Test
    public void favoriteIsSavedAndRemovedInTheCache() {
        NextChestActivity activity = open(CHESTS);
        assertEquals("Add to favorites", text(activity, R.id.tv_favorite));
        click(activity.findViewById(R.id.imv_favorite));
        // The label flips at once, and the cache string now holds the stamped tag.
        assertEquals("Favorite", text(activity, R.id.tv_favorite));
        DataStoreApp cache = new DataStoreApp(activity);
        assertTrue(cache.getPlayerCache().contains("\"tag\":\"#2PP\""));
        // Opened again without the extra, the state comes from the cache.
        NextChestActivity again = open(CHESTS);
        // The second screen reads the existing favourite from the cache even though the extra says
        // false.
        assertEquals("Favorite", text(again, R.id.tv_favorite));
        click(again.findViewById(R.id.imv_favorite));
        assertEquals("Add to favorites", text(again, R.id.tv_favorite));
        // Removing the last entry leaves an empty data array rather than an empty string.
        assertEquals("{\"data\":[]}", cache.getPlayerCache());
    }

    @Test
    public void refreshFetchesTheChestsAgainAfterAtMostFiveSeconds() throws Exception {
        NextChestActivity activity = open(CHESTS);
        // The first reply answers the refresh and the second answers the refetch that follows it.
        server.enqueue(json("{\"success\":true,\"secondsToUpdate\":40}"));
        server.enqueue(json(CHESTS.replace("Tester", "Renamed")));
        click(activity.findViewById(R.id.btn_refresh));
        RecordedRequest refresh = server.takeRequest();
        // The refresh path carries the tag with "#" encoded as %23.
        assertEquals("/profile/%232PP/refresh", refresh.getPath());
        // The User-Agent sent is the JVM's http.agent property.
        assertEquals(System.getProperty("http.agent"), refresh.getHeader("User-Agent"));
        // It waits until the refetch message is posted on the activity's handler, so the delay
        // below is measured from that post on the main looper clock.
        await(() -> activity.handler.hasMessages(activity.HANDLER_GET_CHEST));
        // secondsToUpdate is 40, yet nothing is sent at 4900 ms and the fetch goes out within 200
        // ms more. The refetch waits no more than five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(1, server.getRequestCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecordedRequest fetch = server.takeRequest();
        assertEquals("/api/query", fetch.getPath());
        // The refetch posts to /api/query with serviceName "statsroyale_upcoming" and the stamped
        // tag as code.
        assertEquals("{\"serviceName\":\"statsroyale_upcoming\",\"code\":\"#2PP\"}", fetch.getBody().readUtf8());
        // The header shows the new reply's name once it arrives.
        await(() -> "Renamed".equals(text(activity, R.id.tv_user_name)));
        // A screen left during the wait fetches nothing more.
        ActivityController<NextChestActivity> left = Robolectric.buildActivity(NextChestActivity.class, activity.getIntent()).setup();
        server.enqueue(json("{\"success\":true,\"secondsToUpdate\":3}"));
        server.enqueue(json(CHESTS));
        click(left.get().findViewById(R.id.btn_refresh));
        server.takeRequest();
        await(() -> left.get().handler.hasMessages(left.get().HANDLER_GET_CHEST));
        // The test expects destroy to drop the pending message, so advancing five seconds sends no
        // fetch.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // It waits up to one second for a request that must not arrive.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void refusedRefreshOffersARetryThatFetchesTheChests() throws Exception {
        NextChestActivity activity = open(CHESTS);
        String recently = "Profile was refreshed recently. Please try again later.";
        // Three replies: the recent-refresh refusal, the chest data that Retry fetches, and a
        // second refusal with another message.
        server.enqueue(json("{\"success\":false,\"message\":\"" + recently + "\"}"));
        server.enqueue(json(CHESTS.replace("Tester", "Renamed")));
        server.enqueue(json("{\"success\":false,\"message\":\"other\"}"));
        click(activity.findViewById(R.id.btn_refresh));
        // For the recent-refresh refusal, the server's own message is shown as it is.
        await(() -> recently.equals(dialogMessage()));
        // The positive button fetches the chests directly; the second recorded request is the
        // query, not another refresh.
        clickButton(AlertDialog.BUTTON_POSITIVE);
        await(() -> "Renamed".equals(text(activity, R.id.tv_user_name)));
        server.takeRequest();
        assertEquals("/api/query", server.takeRequest().getPath());
        // Any other refusal is told in the app's own words.
        click(activity.findViewById(R.id.btn_refresh));
        await(() -> activity.getString(R.string.try_again_some_minutes).equals(dialogMessage()));
    }

    @Test
    public void refreshErrorsAreShown() throws Exception {
        NextChestActivity activity = open(CHESTS);
        // A 204 has no body, so the result is null and is treated like missing data.
        server.enqueue(new MockResponse().setResponseCode(204));
        click(activity.findViewById(R.id.btn_refresh));
        await(() -> activity.getString(R.string.error_data_and_try_again).equals(dialogMessage()));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        // A 500 also leaves body() null and gives the same message.
        server.enqueue(new MockResponse().setResponseCode(500));
        click(activity.findViewById(R.id.btn_refresh));
        await(() -> activity.getString(R.string.error_data_and_try_again).equals(dialogMessage()));
        // With the server gone the call fails at transport level, which gives the network error.
        server.shutdown();
        click(activity.findViewById(R.id.btn_refresh));
        await(() -> activity.getString(R.string.error_network_and_try_again).equals(dialogMessage()));
    }

    @Test
    public void busyAndQueuedOfferRetryAndCancelClosesTheScreen() throws Exception {
        // A BUSY profile shows a dialog as soon as the screen opens, titled with
        // error_server_busy.
        NextChestActivity activity = open(CHESTS.replace("ACTIVE", "BUSY"));
        assertEquals(activity.getString(R.string.error_server_busy), dialogTitle());
        // The refetch answers QUEUED and inserts errorText before tip in the JSON.
        server.enqueue(json(CHESTS.replace("ACTIVE", "QUEUED").replace("\"tip\"", "\"errorText\":\"3 ahead of you\",\"tip\"")));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        // QUEUED shows errorText, then a newline, then the queue message.
        await(() -> ("3 ahead of you\n" + activity.getString(R.string.error_msg_profile_int_queue)).equals(dialogMessage()));
        assertEquals("Profile in queue", dialogTitle());
        // The negative button on a state dialog finishes the screen.
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingProfileCanBeAdded() throws Exception {
        // A MISSING profile offers to add it; the positive button sends a refresh request, not the
        // chest query.
        NextChestActivity activity = open(CHESTS.replace("ACTIVE", "MISSING"));
        assertEquals("Profile missing", dialogTitle());
        server.enqueue(json("{\"success\":false,\"message\":\"other\"}"));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("/profile/%232PP/refresh", server.takeRequest().getPath());
        await(() -> activity.getString(R.string.try_again_some_minutes).equals(dialogMessage()));
        // A second screen covers the cancel path on its own.
        NextChestActivity cancelled = open(CHESTS.replace("ACTIVE", "MISSING"));
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void pendingDisablesRefreshAndNoDataIsAnError() {
        // PENDING disables refresh and shows the update note.
        NextChestActivity activity = open(CHESTS.replace("ACTIVE", "PENDING"));
        assertFalse(activity.findViewById(R.id.btn_refresh).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_note_update).getVisibility());
        // With no extra, the no-data dialog appears, and its positive button finishes the screen.
        NextChestActivity empty = open(null);
        assertEquals(empty.getString(R.string.error_data_and_try_again), dialogMessage());
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(empty.isFinishing());
    }

    @Test
    public void withoutConnectionRefreshAndFetchAskToCheckTheInternet() {
        NextChestActivity activity = open(CHESTS.replace("ACTIVE", "BUSY"));
        TestHelp.disconnect(activity);
        // The BUSY dialog's positive button starts a fetch, which checks the connection first.
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.check_internet), dialogMessage());
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        // Refresh also checks the connection before it sends anything.
        click(activity.findViewById(R.id.btn_refresh));
        assertEquals(activity.getString(R.string.check_internet), dialogMessage());
        // Neither path reached the server.
        assertEquals(0, server.getRequestCount());
    }
}
