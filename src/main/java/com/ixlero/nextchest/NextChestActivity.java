/*
 * Shows a player's upcoming chests and shop offers from a DataChest passed in the starting intent,
 * and lets the user refresh the profile and mark it as a favorite. onCreate binds views and sets
 * up a four-column chest grid and an offer list over two shared lists, then initData fills them
 * from dataChest and reacts to its error code. Refresh posts the tag to a stats service; on
 * success a delayed handler message runs getNextChest, whose result replaces dataChest and goes
 * through initData again. Favorites live as a JSON array in DataStoreApp's player cache, matched
 * by tag.
 */
package com.ixlero.nextchest;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlero.common.ApiInterface;
import com.ixlero.common.DataStoreApp;
import com.ixlero.common.NextChestController;
import com.ixlero.common.obj.Chest;
import com.ixlero.common.obj.DataChest;
import com.ixlero.common.obj.ResultRefresh;
import com.ixlero.common.obj.ShopOffer;
import com.ixlero.core.MyProgressDialog;
import com.ixlero.core.NetworkUtil;
import com.ixlero.utils.Constants;
import com.ixlero.utils.MyDialogShow;
import com.ixlero.utils.MyLog;
import com.ixlero.view.adapter.ChestViewAdapter;
import com.ixlero.view.adapter.ShopOfferAdapter;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 1. call API show list chest
 * 2. event click Chest
 */

public class NextChestActivity extends AppCompatActivity {
    String TAG = "NextChestActivity";

    @BindView(R.id.tv_user_name) TextView tvUserName;
    @BindView(R.id.tv_level) TextView tvLevel;
    @BindView(R.id.tv_time_update) TextView tvTimeUpdate;
    @BindView(R.id.tv_note_update) TextView tvNoteUpdate;
    @BindView(R.id.tv_favorite) TextView tvFavorite;
    @BindView(R.id.rc_content) RecyclerView recyclerView;
    @BindView(R.id.rc_shop_offer) RecyclerView rcShop;
    @BindView(R.id.btn_refresh) Button btnRefresh;
    @BindView(R.id.imv_favorite) ImageView imvFavorite;
    /**
     * Both lists are handed to their adapters once in onCreate, and initData clears and refills
     * them in place, so the adapters show new content after notifyDataSetChanged without being
     * rebuilt.
     */
    ArrayList<Chest> arrChest = new ArrayList<>();
    ArrayList<ShopOffer> arrShop = new ArrayList<>();

    RecyclerView.Adapter shopAdapter;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    ChestViewAdapter chestAdapter;

    Context context;
    DataStoreApp dataApp;
    /**
     * Whether the current tag counts as a favorite; set in onCreate from the intent or the cache
     * and flipped by handlerFavorite.
     */
    boolean isFavorite;
    MyProgressDialog mPgdl;
    /**
     * The profile on screen; each successful getNextChest response replaces it after the current
     * tag is copied onto the new object.
     */
    DataChest dataChest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_chest);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must run before any bound field is read; the typeface and adapter setup below uses the
        // injected views.
        ButterKnife.bind(this);
        context = getApplicationContext();
        dataApp = new DataStoreApp(this);
        // Null when the intent lacks the extra; initData then shows the data-error dialog and does
        // not fill the lists.
        dataChest = (DataChest) getIntent().getSerializableExtra("dataChest");

        mPgdl = new MyProgressDialog(this);

        Typeface SSUPERCELL = Typeface
                .createFromAsset(getAssets(), Constants.PATH_TYPE_FACE);
        tvLevel.setTypeface(SSUPERCELL);
        tvUserName.setTypeface(SSUPERCELL);
        btnRefresh.setTypeface(SSUPERCELL);

        recyclerViewLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        chestAdapter = new ChestViewAdapter(arrChest, context);
        chestAdapter.setCbClickItem(new ChestViewAdapter.HandlerClickChest() {
            @Override
            public void onClickChest(Chest chest) {
                try {
                    if (chest != null) {
                        NextChestController controller = new NextChestController();
                        // Count cases: "+12" has every plus removed and fills the counter hint
                        // with "12"; "next" in any case uses the next hint; empty or null means
                        // the chest was already got; any other text leaves msg empty, so no dialog
                        // opens.
                        String nameChest = controller.getNameChestByTag(chest.getTags());
                        String count = chest.getCount();
                        String msg = "";
                        if (!TextUtils.isEmpty(count)) {
                            if (count.contains("+")) {
                                count = count.replace("+", "");
                                msg = getString(R.string.hint_counter_chest, nameChest, count);
                            } else if (count.equalsIgnoreCase("next")) {
                                msg = getString(R.string.hint_counter_chest_next, nameChest);
                            }
                        } else {
                            msg = getString(R.string.hint_counter_chest_got, nameChest);
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            MyDialogShow.showDialogWithMsg(msg,NextChestActivity.this);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while naming the chest or formatting the hint is printed and
                    // the click has no visible effect.
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(chestAdapter);

        shopAdapter = new ShopOfferAdapter(arrShop, context);
        rcShop.setAdapter(shopAdapter);
        rcShop.setLayoutManager(new LinearLayoutManager(context));
        initData();

        // A true extra is used as is; only when it is false or absent is the player cache searched
        // for this tag.
        isFavorite = getIntent().getBooleanExtra("favorite", false);
        if (!isFavorite) {
            isFavorite = checkFavorite();
        }
        setViewFavorite(isFavorite);
    }

    /**
     * Reacts to dataChest's error code first, then fills tip, lists, name and level whatever that
     * code was. A busy or queued profile therefore still shows any data it carries behind the
     * dialog.
     */
    private void initData() {
        if (dataChest == null) {
            MyDialogShow.showDialogMsgFinish(this, getString(R.string.error_data_and_try_again), true);
        } else {
            // Busy is compared case-sensitively and the other codes ignore case; a null or unknown
            // error matches none of them and no dialog appears.
            if (Constants.PROFILE_TYPE_BUSY.equals(dataChest.getError())) {
                MyDialogShow.showDialogRetryCancelFinish(getString(R.string.error_server_busy), getString(R.string.error_server_busy), this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNextChest();
                    }
                }, true);
            } else if (Constants.PROFILE_TYPE_MISSING.equalsIgnoreCase(dataChest.getError())) {
                MyDialogShow.showDialogCancelAndClick(getString(R.string.error_title_profile_missing), getString(R.string.error_msg_profile_missing), getString(R.string.ALERT_BTN_ADD),this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From the missing-profile dialog, the add button asks the stats service
                        // to refresh this tag, which may later lead back here through
                        // getNextChest.
                        refreshProfileByTag();
                    }
                }, true, true);
            } else if (Constants.PROFILE_TYPE_PENDING.equalsIgnoreCase(dataChest.getError())) {
                // A pending profile gets no dialog: refresh is disabled and the update note is
                // shown.
                btnRefresh.setEnabled(false);
                tvNoteUpdate.setVisibility(View.VISIBLE);
            } else if (Constants.PROFILE_TYPE_QUEUED.equalsIgnoreCase(dataChest.getError())) {
                // Server text, when present, goes on its own line ahead of the queue hint, so
                // errorText "X" gives "X", a newline, then the hint.
                String msg = (TextUtils.isEmpty(dataChest.getErrorText()) ? "" : dataChest.getErrorText() + "\n") + getString(R.string.error_msg_profile_int_queue);
                MyDialogShow.showDialogRetryCancelFinish(getString(R.string.error_title_profile_in_queue), msg, this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNextChest();
                    }
                }, true);
            }

            if (TextUtils.isEmpty(dataChest.getTip())) {
                tvTimeUpdate.setVisibility(View.GONE);
            } else {
                tvTimeUpdate.setText(dataChest.getTip());
                tvTimeUpdate.setVisibility(View.VISIBLE);
            }
            // A null list from the server empties the screen's list, so stale chests from an
            // earlier fetch are not left showing.
            if (dataChest.getData() == null) {
                if (arrChest != null)
                    arrChest.clear();
            } else {
                arrChest.clear();
                arrChest.addAll(dataChest.getData());
            }
            if (dataChest.getDataUpcommingShopOffer() == null) {
                if (arrShop != null)
                    arrShop.clear();
            } else {
                arrShop.clear();
                arrShop.addAll(dataChest.getDataUpcommingShopOffer());
            }
            if (dataChest != null) {
                tvUserName.setText(dataChest.getUsername());
                tvLevel.setText(dataChest.getLevel());
            }
            // Whole-set notifications are used because both lists were cleared and refilled, not
            // edited item by item.
            chestAdapter.notifyDataSetChanged();
            shopAdapter.notifyDataSetChanged();
            MyLog.LOGD(TAG, "onCreate: sizeChest=" + arrChest.size());
        }
    }

    private void setViewFavorite(boolean isFavorite) {
        imvFavorite.setBackgroundResource(isFavorite ? R.drawable.ic_favorited : R.drawable.ic_favorite_none);
        tvFavorite.setText(getString(isFavorite ? R.string.favorite : R.string.not_favorite));
    }

    @OnClick({R.id.btn_refresh, R.id.imv_favorite})
    protected void onClickView(View v) {
        if (v.getId() == R.id.btn_refresh) {
            refreshProfileByTag();
        } else if (v.getId() == R.id.imv_favorite) {
            handlerFavorite();
        }
    }

    /**
     * The cache is changed according to the old flag before it is flipped: a favorite is removed
     * and a non-favorite is added, and then icon and label follow the new value.
     */
    private synchronized void handlerFavorite() {
        //update cache
        if (isFavorite) {
            deletePlayerByTag();
        } else {
            savePlayerByTag();
        }
        isFavorite = isFavorite ? false : true;
        setViewFavorite(isFavorite);
    }

    /**
     * Appends an entry for this tag to the cache's data array and creates the root or array when
     * absent. It does not look for an existing entry with the tag, and handlerFavorite calls it
     * only while isFavorite is false.
     */
    private void savePlayerByTag() {
        String content = dataApp.getPlayerCache();
        try {
            JSONObject jRoot;
            if (TextUtils.isEmpty(content)) {
                jRoot = new JSONObject();
            } else {
                jRoot = new JSONObject(content);
            }
            JSONArray jArr;

            if (jRoot.has(Constants.KEY_DATA)) {
                jArr = jRoot.getJSONArray(Constants.KEY_DATA);
            } else {
                jArr = new JSONArray();
            }
            JSONObject jItem = new JSONObject();
            jItem.put(Constants.KEY_TAG, dataChest.getTag());
            jItem.put(Constants.KEY_USER, dataChest.getUsername());
            jItem.put(Constants.KEY_LEVEL, dataChest.getLevel());
            jItem.put(Constants.KEY_FAVORITE, true);
            jArr.put(jItem);
            jRoot.put(Constants.KEY_DATA, jArr);
            // The whole root, including any other keys it already had, is written back as one
            // string.
            dataApp.createPlayerCache(jRoot.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the data array without entries whose tag equals this one, ignoring case. It saves a
     * root holding only that array, so other root keys are dropped. An empty cache has no data
     * key, and an entry without a tag also throws, so either way the JSONException branch is
     * reached and the cache is left as it was.
     */
    private void deletePlayerByTag() {

        String content = dataApp.getPlayerCache();

        try {
            JSONObject jRoot;
            if (TextUtils.isEmpty(content)) {
                jRoot = new JSONObject();
            } else {
                jRoot = new JSONObject(content);
            }

            JSONObject jRootSave = new JSONObject();
            JSONArray jArr = jRoot.getJSONArray(Constants.KEY_DATA);
            JSONArray jArrSave = new JSONArray();

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jItem = jArr.getJSONObject(i);
                String tag = jItem.getString(Constants.KEY_TAG);
                if (tag.equalsIgnoreCase(dataChest.getTag())) {
                    continue;
                } else {
                    jArrSave.put(jItem);
                }
            }
            jRootSave.put(Constants.KEY_DATA, jArrSave);
            dataApp.createPlayerCache(jRootSave.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at the first cached entry whose tag equals this one, ignoring case. An empty
     * cache, a missing data key or an entry without a tag throws, and the method falls through to
     * false.
     */
    private boolean checkFavorite() {
        String content = dataApp.getPlayerCache();
        try {
            JSONObject jRoot;
            if (TextUtils.isEmpty(content)) {
                jRoot = new JSONObject();
            } else {
                jRoot = new JSONObject(content);
            }

            JSONArray jArr = jRoot.getJSONArray(Constants.KEY_DATA);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jItem = jArr.getJSONObject(i);
                String tag = jItem.getString(Constants.KEY_TAG);
                if (tag.equalsIgnoreCase(dataChest.getTag())) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks the stats service to refresh this tag; with no connection, a retry dialog calls this
     * method again. The spinner shown here is hidden in both callbacks.
     */
    private void refreshProfileByTag() {
        if (!NetworkUtil.CheckInternet(this)) {
            MyDialogShow.showDialogRetry(getString(R.string.check_internet), this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshProfileByTag();
                }
            });
        } else {
            mPgdl.showLoading();

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // The runtime's http.agent property is passed to the interceptor, which puts it on
            // every request this client sends.
            String UA = System.getProperty("http.agent");
            httpClient.interceptors().add(new UserAgentInterceptor(UA));
            MyLog.LOGD(TAG, "refreshProfileByTag: UA=" + UA);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(ApiInterface.PROP_URL_STATS, ApiInterface.URL_STATS))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
            NextChestController chestController = new NextChestController();
            // The normalised tag is written back into dataChest, so later fetches, favorites and
            // the tag copied onto new responses all use that form.
            dataChest.setTag(chestController.validateHashTag(dataChest.getTag()));
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            MyLog.LOGD(TAG, "refreshProfileByTag--tag=" + dataChest.getTag());
            Call<ResultRefresh> userCall = apiInterface.refreshProfileByTag(dataChest.getTag());
            userCall.enqueue(new retrofit2.Callback<ResultRefresh>() {
                @Override
                public void onResponse(@NonNull Call<ResultRefresh> call, @NonNull Response<ResultRefresh> response) {
                    mPgdl.hideLoading();

                    // A successful status with an empty body still reaches the handler as null,
                    // which shows the data-error message.
                    if (response.isSuccessful()) {
                        ResultRefresh data = response.body();
                        MyLog.LOGD(TAG, "----result refresh=" + (data == null ? "null" : data.isSuccess()));
                        handlerDataRefreshFromServer(data);
                    } else {
                        showMessageError(getString(R.string.error_data_and_try_again));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResultRefresh> call, @NonNull Throwable t) {
                    mPgdl.hideLoading();
                    t.printStackTrace();
                    MyDialogShow.showDialogRetry(getString(R.string.error_network_and_try_again), NextChestActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshProfileByTag();
                        }
                    });
                }
            });
        }
    }

    /**
     * Sets the User-Agent header on each outgoing request to the value given at construction,
     * replacing any header already present.
     */
    public class UserAgentInterceptor implements Interceptor {

        private final String userAgent;

        public UserAgentInterceptor(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request requestWithUserAgent = originalRequest.newBuilder()
                    .header("User-Agent", userAgent)
                    .build();
            return chain.proceed(requestWithUserAgent);
        }
    }

    /**
     * Turns the refresh result into a delayed chest fetch. The loading dialog is shown again
     * during the wait and hidden when the handler message arrives.
     */
    private void handlerDataRefreshFromServer(ResultRefresh data) {
        if (data == null) {
            showMessageError(getString(R.string.error_data_and_try_again));
        } else if (data.isSuccess()) {
            mPgdl.showLoading();
            int seconds = 5; //time max = 5s
            // The wait is capped at five seconds: secondsToUpdate 3 waits 3000 ms, 12 waits 5000
            // ms, and zero or less sends the message at once.
            if (data.getSecondsToUpdate() <= 5) {
                seconds = data.getSecondsToUpdate();
            }
            handler.sendEmptyMessageDelayed(HANDLER_GET_CHEST, seconds * 1000);

        } else {
            MyLog.LOGD(TAG, "handlerDataRefreshFromServer: msg=" + data.getMessage());
            // Only the exact recently-refreshed text is shown as received; any other message
            // becomes the generic try-later string. Retry here fetches chests instead of
            // refreshing again.
            MyDialogShow.showDialogRetry("Profile was refreshed recently. Please try again later." .equals(data.getMessage()) ?
                            data.getMessage() : getString(R.string.try_again_some_minutes),
                    this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNextChest();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // A fetch still waiting after a refresh is dropped with the screen.
        handler.removeMessages(HANDLER_GET_CHEST);
        super.onDestroy();
    }

    final int HANDLER_GET_CHEST = 1;
    /**
     * The no-argument constructor binds to the looper of the thread that creates the activity, so
     * getNextChest runs on that thread. onDestroy removes any pending message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_GET_CHEST) {
                // The spinner from the success path of handlerDataRefreshFromServer is hidden
                // here, and getNextChest then shows its own.
                if (mPgdl != null)
                    mPgdl.hideLoading();
                getNextChest();
            }
        }
    };

    /**
     * The app's API call for a tag's chests, which the start screen's search sends too. The body
     * is the JSON text {"serviceName":"statsroyale_upcoming","code":<tag>}.
     */
    static Call<DataChest> callNextChest(String tag) throws JSONException {
        // Converters are tried in the order added, so scalars comes before Gson: the String built
        // below goes out as plain text and is not re-encoded, while DataChest responses still go
        // to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(ApiInterface.PROP_URL_BASE, ApiInterface.URL_BASE))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        JSONObject paramObject = new JSONObject();
        paramObject.put("serviceName", "statsroyale_upcoming");
        // The tag is inserted as given; JSONObject escapes it inside the body text.
        paramObject.put("code", tag);
        MyLog.LOGD("NextChestActivity", "data send:" + paramObject.toString());
        return apiInterface.getNextChest(paramObject.toString());
    }

    /**
     * Fetches chest data from the app's own API and feeds it back through initData.
     */
    private void getNextChest() {
        // Both the offline dialog and the network-failure dialog retry by calling this method
        // again, so a user can loop until a request succeeds.
        if (!NetworkUtil.CheckInternet(this)) {
            MyDialogShow.showDialogRetry(getString(R.string.check_internet), this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNextChest();
                }
            });
        } else {
            mPgdl.showLoading();
            // Inside this block only callNextChest can throw JSONException, while it builds the
            // body; that path hides nothing, because the spinner is shown just above and is not
            // hidden here.
            try {
                Call<DataChest> userCall = callNextChest(dataChest.getTag());
                userCall.enqueue(new retrofit2.Callback<DataChest>() {
                    @Override
                    public void onResponse(@NonNull Call<DataChest> call, @NonNull Response<DataChest> response) {
                        mPgdl.hideLoading();

                        if (response.isSuccessful()) {
                            DataChest data = response.body();

                            MyLog.LOGD(TAG, "onResponse: " + (data != null ? data.getError() : "null"));
                            handlerDataNextChestFromServer(data);
                        } else {
                            showMessageError(getString(R.string.error_data_and_try_again));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataChest> call, @NonNull Throwable t) {
                        mPgdl.hideLoading();
                        t.printStackTrace();
                        MyDialogShow.showDialogRetry(getString(R.string.error_network_and_try_again), NextChestActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getNextChest();
                            }
                        });
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                showMessageError(getString(R.string.error_parse_and_try_again));
            }
        }
    }

    /**
     * A null body shows the data error and keeps the current profile on screen.
     */
    private void handlerDataNextChestFromServer(DataChest data) {
        if (data == null) {
            showMessageError(getString(R.string.error_data_and_try_again));
        } else {
            // The response is given the current tag before it replaces dataChest, so favorites,
            // refreshes and later fetches keep using the same tag; initData then redraws
            // everything.
            data.setTag(dataChest.getTag());
            dataChest = data;
            initData();
        }
    }

    private void showMessageError(String msg) {
        MyDialogShow.showDialogWithMsg(msg,this);
    }
}
