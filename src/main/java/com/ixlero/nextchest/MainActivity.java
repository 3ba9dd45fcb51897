/*
 * Runs the app's start screen. A typed tag is normalised by NextChestController.validateHashTag
 * and fetched with NextChestActivity.callNextChest; a non-empty reply is stamped with that tag and
 * passed on to NextChestActivity. Favourite rows run the same search with the favourite flag set.
 * The favourites live as a JSON string in DataStoreApp's player cache, which onResume reads again
 * and a long press rewrites. One MyProgressDialog is shown before each request and hidden on every
 * outcome, including a JSONException thrown while the call is built.
 */
package com.ixlero.nextchest;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlero.common.DataStoreApp;
import com.ixlero.common.NextChestController;
import com.ixlero.common.obj.DataChest;
import com.ixlero.common.obj.Player;
import com.ixlero.core.DataUtils;
import com.ixlero.core.MyProgressDialog;
import com.ixlero.core.NetworkUtil;
import com.ixlero.utils.MyDialogShow;
import com.ixlero.view.customview.DialogChestInfo;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The start screen: looks a tag up and opens NextChestActivity with the reply, lists the favourite
 * players, and shows the guide, the chest info, feedback and the banner.
 */
public class MainActivity extends AppCompatActivity {

    EditText edtTag;
    LinearLayout llFavorite;
    NextChestController controller = new NextChestController();
    DataStoreApp dataApp;
    MyProgressDialog mPgdl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        edtTag = findViewById(R.id.edt_tag);
        llFavorite = findViewById(R.id.ll_favorite);
        // It is created in onCreate because it needs the Activity as its Context. showFavorites
        // depends on it, and onResume always runs after onCreate, so it is set in time.
        dataApp = new DataStoreApp(this);
        mPgdl = new MyProgressDialog(this);

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input comes back empty and is rejected below without a request.
                // MainActivityTest expects " #2ppo " to be sent as "#2pp0": the spaces are
                // dropped, the letter o becomes zero and the case is kept.
                String tag = controller.validateHashTag(DataUtils.getTextInEdt(edtTag));
                if (TextUtils.isEmpty(tag)) {
                    edtTag.setError(getString(R.string.error_empty_tag));
                } else {
                    // False here only means the search did not start from a favourite row.
                    // NextChestActivityTest shows the chest screen still finds an existing
                    // favourite in the cache.
                    search(tag, false);
                }
            }
        });
        findViewById(R.id.btn_chest_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivityTest looks the dialog up by the "chestInfo" tag.
                new DialogChestInfo().show(getSupportFragmentManager(), "chestInfo");
            }
        });
        findViewById(R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from starting the mail intent, for example when no installed app
                // accepts it, becomes a message dialog instead of a crash.
                try {
                    controller.feedbackViaEmail(MainActivity.this, "");
                } catch (Exception e) {
                    MyDialogShow.showDialogWithMsg(getString(R.string.no_email_app), MainActivity.this);
                }
            }
        });
        // Only on a fresh start. After recreation the FragmentManager restores the guide itself,
        // and adding it again would put a second copy in fl_guide.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_guide, GuideGetTagFragment.newInstance()).commit();
        }
        controller.buildAds(findViewById(android.R.id.content));
    }

    /**
     * The chest screen may have added or removed a favourite, so the list is read again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this call is the list's first fill as well
        // as its refresh.
        showFavorites();
    }

    /**
     * A tap looks the player up, a long press removes it from the cache.
     */
    private void showFavorites() {
        // The rows are rebuilt from scratch. Without clearing, each resume or long press would
        // append duplicate rows.
        llFavorite.removeAllViews();
        // An empty cache gives an empty list, so no rows are added; NextChestControllerTest gets
        // size 0 for "". Entries that are not objects are skipped.
        for (final Player player : controller.getDataPlayer(dataApp.getPlayerCache())) {
            TextView row = new TextView(this);
            // setPadding takes raw pixels, not dp, so the spacing varies with screen density.
            row.setPadding(0, 16, 0, 16);
            // favorite_row takes the username, level and tag in that order; MainActivityTest
            // expects "Tester · level 12 · #2PP".
            row.setText(getString(R.string.favorite_row, player.getUsername(), player.getLevel(), player.getTag()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same search as the button but with favorite true, which
                    // MainActivityTest checks on the started Intent.
                    search(player.getTag(), true);
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The cache is read again instead of using the list from the loop. The tag is
                    // removed, the result is stored and the rows are rebuilt.
                    // NextChestControllerTest shows the match ignores case ("#2PP" removes
                    // "#2pp"), and shows an empty string coming back when an entry has no tag,
                    // which leaves no favourites at all. Returning true consumes the press, so no
                    // click follows it.
                    dataApp.createPlayerCache(controller.deletePlayerByTag(dataApp.getPlayerCache(), player.getTag()));
                    showFavorites();
                    return true;
                }
            });
            llFavorite.addView(row);
        }
    }

    /**
     * Asks the app's API for the tag's chests, as NextChestActivity does, and opens the chest
     * screen with the reply under "dataChest".
     */
    private void search(final String tag, final boolean favorite) {
        // It is built once per search, so a retry from any failure dialog repeats the same tag and
        // flag and goes through the connection check again.
        final View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(tag, favorite);
            }
        };
        // Without a connection nothing is sent and no spinner appears; MainActivityTest checks
        // that the server sees no request.
        if (!NetworkUtil.CheckInternet(this)) {
            MyDialogShow.showDialogRetry(getString(R.string.check_internet), this, retry);
        } else {
            // Every branch below hides it again, including the synchronous JSONException path.
            mPgdl.showLoading();
            try {
                // MainActivityTest sees a body with serviceName "statsroyale_upcoming" and the tag
                // as code. Retrofit runs enqueue off the main thread and delivers both callbacks
                // on the main thread, so they can touch views directly.
                NextChestActivity.callNextChest(tag).enqueue(new retrofit2.Callback<DataChest>() {
                    @Override
                    public void onResponse(@NonNull Call<DataChest> call, @NonNull Response<DataChest> response) {
                        mPgdl.hideLoading();
                        // body() is null for a non-2xx status or a reply without content. Both end
                        // here with a plain message and no retry.
                        DataChest data = response.body();
                        if (data == null) {
                            MyDialogShow.showDialogWithMsg(getString(R.string.error_data_and_try_again), MainActivity.this);
                        } else {
                            // NextChestActivity later refreshes and refetches the profile with
                            // this stamped tag.
                            data.setTag(tag);
                            startActivity(new Intent(MainActivity.this, NextChestActivity.class)
                                    .putExtra("dataChest", data).putExtra("favorite", favorite));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataChest> call, @NonNull Throwable t) {
                        mPgdl.hideLoading();
                        // Transport failures, and a body the converter cannot parse, reach this
                        // point and get a retry that reruns this search.
                        MyDialogShow.showDialogRetry(getString(R.string.error_network_and_try_again), MainActivity.this, retry);
                    }
                });
            } catch (JSONException e) {
                // The exception is thrown before anything is enqueued, so no callback will run to
                // hide the spinner.
                mPgdl.hideLoading();
                MyDialogShow.showDialogWithMsg(getString(R.string.error_parse_and_try_again), this);
            }
        }
    }
}
