/*
 * Hosts the signed-in home screen: it sends an expired session to LoginPage, then loads a notice,
 * the wallet balance and a support contact, and swaps bottom-navigation fragments in a single
 * container. Network calls go through ApiJsonRequest on the shared Volley queue, or through
 * CachedApiFetcher with a maximum age, and their callbacks update fields, Room tables or dialogs.
 * The MyAppPrefs preferences hold the user id and the last OneSignal registration, which
 * registerDevice reads and onDeviceRegistered writes. Logout clears those preferences and the
 * wallet, payment and support tables, then restarts at LoginPage with a cleared task. The
 * notification permission check and the ban check run again on every resume.
 */
package com.velbeto.bgtour.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.data.CachedApiFetcher;
import app.data.ErrorLogger;
import app.data.PaymentDao;
import app.data.SupportDao;
import app.data.TokenRefresher;
import app.data.UserPrefs;
import app.data.WalletDao;
import app.data.WalletEntity;
import app.fragments.HelpFragment;
import app.fragments.HomeFragment;
import app.fragments.MatchListFragment;
import app.fragments.SupportFragment;
import network.ApiJsonRequest;
import network.RequestQueueHolder;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velbeto.bgtour.KFFApplication;
import com.velbeto.bgtour.R;
import com.velbeto.bgtour.Model.ApiDatabase;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.bgtour.Model.PaymentDatabase;
import com.velbeto.bgtour.Model.SupportDatabase;
import com.velbeto.encryptlib.StringEncryptionUtil;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Assigned in onCreate before refreshWallet is called, because the wallet response handler
     * writes through this DAO.
     */
    public WalletDao walletDao;
    public SharedPreferences prefs;
    public SupportDao supportDao;
    public SupportDatabase supportDatabase;
    /**
     * Null until loadSupportNumber parses a response; until then the support button does nothing.
     */
    public String supportNumber;
    public FloatingActionButton supportFab;
    /**
     * Instance flag, so the automatic jump to notification settings happens at most once per
     * MainActivity instance; a recreated activity starts at false again.
     */
    public boolean notificationSettingsOpened;
    /**
     * Bound to the main looper so delayed registerDevice retries run on the UI thread; onDestroy
     * drops whatever is still queued.
     */
    public final Handler registerRetryHandler = new Handler(Looper.getMainLooper());

    // Session & UI
    public Button logoutButton;
    public Button matchButton;
    public TextView noticeText ;

    public ApiDatabase apiDatabase;
    public PaymentDao paymentDao;
    public PaymentDatabase paymentDatabase;

    // OneSignal
    public static final String ONE_SIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    // Constants
    public static final int NOTIFICATION_REQUEST_CODE = 102;

    /**
     * Built once when the class initialises, from the decrypted base URL returned by NativeUtils
     * plus the endpoint path.
     */
    public static final String REGISTER_DEVICE_URL =
            StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/register_device.php";

    public static final String SUPPORT_URL =
            StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/get_support.php";


    /**
     * Also decrypted once at class initialisation; the header builders below decrypt the key again
     * on each request.
     */
    public static final String API_KEY = StringEncryptionUtil.decrypt(NativeUtils.getApiKey());

    /**
     * Back never finishes the activity directly; the exit dialog decides, which is why super is
     * not called and the lint check is suppressed.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    @SuppressLint({"MissingInflatedId", "ResourceType"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_main);

        // notification permission logic

        checkNotificationPermission();
        // The click handler reads supportNumber at click time, so a tap before the support
        // response arrives is ignored.
        supportFab = findViewById(R.id.supportFab);
        supportFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // support number not loaded yet
                if (supportNumber == null) {
                    return;
                }
                // The stored value is parsed as a URI exactly as received, so which app opens
                // depends on the scheme the server returns.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(supportNumber)); // use stored number
                startActivity(intent);
            }
        });

        prefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);

        // Hands the application a callback that reruns registerDevice; when it fires is decided by
        // KFFApplication.
        KFFApplication app = (KFFApplication) getApplication();
        app.setReadyCallback(
                () -> {
                    registerDeviceCallback();
                }
        );


        TokenRefresher tokenRefresher = TokenRefresher.getInstance(this);

        // Session expired -> force re-login
        if (tokenRefresher.isSessionExpired()) {
            // Calling finish() inside onCreate makes Android skip onStart and onResume and go to
            // onDestroy, so none of the setup below, including the resume checks, runs for an
            // expired session. CLEAR_TASK removes the task's other activities so back cannot
            // return here.
            Intent intent = new Intent(this, LoginPage.class);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
            );
            startActivity(intent);
            finish();
            return;
        }

        // Session valid -> start refresh timer
        tokenRefresher.startRefreshTimer();

        logoutButton = findViewById(R.id.logoutButton);
        matchButton = findViewById(R.id.matchButton);
        matchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MatchActivity.class);
                startActivity(intent);
            }
        });

        // registerDevice only needs prefs and OneSignal, so it may run before the databases below
        // are opened.
        registerDevice();

        // Opened only after the session check, so an expired session never reaches the databases
        // from this screen.
        supportDatabase = SupportDatabase.getInstance(this);
        supportDao = supportDatabase.supportDao();
        apiDatabase = ApiDatabase.getInstance(this);
        walletDao = apiDatabase.walletDao();
        paymentDatabase = PaymentDatabase.getInstance(this);
        paymentDao = paymentDatabase.paymentDao();


        // Logout logic
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        noticeText = findViewById(R.id.noticeText);
        // A TextView must be selected for a marquee ellipsize setting to scroll; unselected
        // marquee text stays still.
        noticeText.setSelected(true);

        //NoticeJSON

        loadNotice();
        // WalletJSON
        refreshWallet();

        // SupportJSON
        loadSupportNumber();

        BottomNavigationView bottomNav = findViewById(R.id.bottomNavigationView);
        bottomNav.setItemIconTintList(null); // keep the icons' own colors
        bottomNav.setLabelVisibilityMode(
                BottomNavigationView.LABEL_VISIBILITY_LABELED
        );
        bottomNav.setItemTextColor(
                ContextCompat.getColorStateList(this, R.drawable.bottom_nav_item_color)
        );
        // Each selection builds a fresh fragment instance, and the replaced one is not kept on a
        // back stack, so a tab's state is not carried across switches.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment selectedFragment;

                int id = item.getItemId();

                if (id == R.id.nav_home) {
                    selectedFragment = new HomeFragment();
                } else if (id == R.id.nav_matches) {
                    selectedFragment = new MatchListFragment();

                } else if (id == R.id.nav_support) {
                    selectedFragment = new SupportFragment();

                } else {
                    // Any item id other than home, matches and support, not only the help item,
                    // falls through to HelpFragment.
                    selectedFragment = new HelpFragment();

                }

                // Returning true tells the navigation view to mark the tapped item as selected.
                return replaceFragment(selectedFragment);
            }
        });
        // Default fragment
        if (savedInstanceState == null) {
            // Only on a fresh start; after recreation the fragment manager restores the fragment
            // that was showing, and adding one here would replace it.
            replaceFragment(new HomeFragment());
        }
    }

    /**
     * Replaces whatever is in fragmentContainer without adding to the back stack, so back never
     * steps through tabs; a null fragment changes nothing and returns false, leaving the item
     * unselected.
     */
    private boolean replaceFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragmentContainer, fragment)
                    .commit();
            return true;
        }
        return false;
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults can be empty when the request is interrupted; that counts as a denial.
        // The first denial sends the user to the system notification settings. Later ones, such
        // as the instant denial on each resume after a permanent one, only show the toast.
        if (requestCode == NOTIFICATION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this,
                        "Notification Permission Granted",
                        Toast.LENGTH_SHORT).show();

                // Once granted, the OneSignal subscription state is only logged; registration
                // itself happens through registerDevice.
                checkOneSignalStatus();

            } else {
                Toast.makeText(this,
                        "Notifications are required! Please enable them.",
                        Toast.LENGTH_LONG).show();

                if (!notificationSettingsOpened) {
                    notificationSettingsOpened = true;
                    openNotificationSettings();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The extra only skips the ban check for the resume that follows the launch carrying it.
        if (getIntent().getBooleanExtra("FRESH_LOGIN", false)) {
            // Skip the status check right after login
        } else {
            checkUserStatus();
        }

        // Removed from the activity's intent so every later resume of this instance runs
        // checkUserStatus.
        getIntent().removeExtra("FRESH_LOGIN");
        // re-register the device if the last registration is stale
        if (isRegistrationStale()) {
            // Staleness only gates the call; registerDevice itself still returns early when the
            // OneSignal id equals the one last registered.
            registerDevice();
        }
        // Runs on every resume, so a user who returns from settings with the permission still off
        // is prompted again or shown the rationale dialog.
        checkNotificationPermission();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending registerDevice retries, which reach this activity through the posted
        // method reference, so none fire after destruction.
        registerRetryHandler.removeCallbacksAndMessages(null);
    }


//---------Notification handler------------
    private void checkNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED) {

                // True after the user has denied once without choosing never ask again; the
                // explanation dialog is then shown instead of the system prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                )) {
                    showPermissionRationale();
                } else {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            NOTIFICATION_REQUEST_CODE
                    );
                }

            } else {
                // Permission already granted
                checkOneSignalStatus();
            }

        } else {
            // Below Android 13 no runtime permission is needed
            checkOneSignalStatus();
        }
    }

    //------------Status Checker---------------

    private void checkUserStatus() {
        // Sends user_id with a POST and reacts only to a ban. Errors are dropped, so a
        // network failure never logs the user out.
        String url =
                StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL())
                        + "/check_user_status.php";

        prefs =
                getSharedPreferences("MyAppPrefs", MODE_PRIVATE);

        // A stored id is required; -1 means no user, and then nothing is sent.
        int userId = UserPrefs.getUserId(prefs);

        if (userId == -1) return; // not logged in

        JSONObject params = new JSONObject();
        try {
            params.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // A response goes to handleUserStatus; any Volley error, including timeouts and HTTP
        // errors, goes to the no-op handler.
        ApiJsonRequest request = new ApiJsonRequest(
                Request.Method.POST,
                url,
                params,
                this::handleUserStatus,
                error -> ignoreStatusError(error)
        ) {
            // Headers are built per request, with the decrypted API key and a JSON content type.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("API-Key",
                        StringEncryptionUtil.decrypt(NativeUtils.getApiKey()));
                return headers;
            }
        };

        RequestQueueHolder.getQueue(this).add(request);

    }


    private static void ignoreStatusError(VolleyError error) {
        // silent fail (DO NOT logout)
    }

    private void handleUserStatus(JSONObject response) {
        try {
            // Only a status equal to ban reacts; a missing status or any other value leaves the
            // user signed in.
            if (response.has("status")
                    && "ban".equals(response.getString("status"))) {

                showBannedDialog(
                        "Your account has been banned."
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



//---------------------Notice Handler----------------------
    private void loadNotice() {

        // A new fetcher per call; get_notice.php is fetched with 1000*60*10 = 600000 ms passed as
        // the allowed age.
        CachedApiFetcher fetcher = new CachedApiFetcher(this);

        // Cache valid for 10 minutes
        long maxAgeMillis = 1000*60*10;

        fetcher.fetch(
                "get_notice.php",
                maxAgeMillis,
                new CachedApiFetcher.FetchCallback() {

                    // ===== DATA AVAILABLE =====
                    @Override
                    public void onSuccess(JSONObject response, boolean fromCache) {
                        try {
                            // The dialog opens only when the response has notice_home; otherwise a
                            // toast is shown.
                            if (response.has("notice_home")) {
                                    // This local string shadows the noticeText field, which is not
                                    // changed; only the dialog receives the server text.
                                    String       noticeText = response.getString("notice_home");
                                    showNoticeDialog(noticeText);
                            } else {
                                Toast.makeText(MainActivity.this,
                                        "No Notice Found",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this,
                                    "Error parsing notice",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    // ===== ERROR =====
                    @Override
                    public void onError(String errorMessage) {
                        Toast.makeText(MainActivity.this,
                                "Network error fetching notice",
                                Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    //---------------Support fetch-----------------

    private void loadSupportNumber() {

        // Same fetcher pattern as the notice, with 1000 * 60 * 15 = 900000 ms as the allowed age.
        CachedApiFetcher fetcher = new CachedApiFetcher(this);

        // Cache valid for 15 minutes
        long maxAgeMillis = 1000 * 60 * 15;

        fetcher.fetch(
                "get_support.php",
                maxAgeMillis,
                new CachedApiFetcher.FetchCallback() {

                    // ===== DATA AVAILABLE =====
                    @Override
                    public void onSuccess(JSONObject response, boolean fromCache) {
                        try {
                            // getBoolean throws when success is missing or not a boolean, which
                            // lands in the catch below with the generic parsing toast.
                            boolean success = response.getBoolean("success");

                            if (success) {
                                JSONArray supportArray =
                                        response.getJSONArray("support");

                                // Only the first support entry is used; an empty array leaves
                                // supportNumber unchanged and shows a toast.
                                if (supportArray.length() > 0) {
                                    JSONObject supportObj =
                                            supportArray.getJSONObject(0);

                                    String number =
                                            supportObj.getString("support_number");

                                    // From here on, taps on the support button open this value.
                                    supportNumber = number;
                                } else {
                                    Toast.makeText(MainActivity.this,
                                            "No support number found",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // On success false the server's message is shown; if message is
                                // missing, getString throws and the generic parsing toast appears
                                // instead.
                                String message =
                                        response.getString("message");

                                Toast.makeText(MainActivity.this,
                                        message,
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this,
                                    "Error parsing response",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    // ===== ERROR =====
                    @Override
                    public void onError(String errorMessage) {

                        Log.e("SUPPORT_ERROR", "Network error fetching support: " + errorMessage);

                        // Only the endpoint name is passed to ErrorLogger; the error text itself
                        // goes to Logcat and the toast.
                        ErrorLogger.log(
                                MainActivity.this,
                                "get_support.php"
                        );

                        Toast.makeText(MainActivity.this,
                                "Failed to fetch support number: " + errorMessage,
                                Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }



//-------------fetch wallet JSON-----------------

    public void refreshWallet() {
        // Public entry point that only delegates to fetchWalletBalance.
        fetchWalletBalance();
    }


    /**
     * Package-private so AuthErrorHandler can retry it. It uses a GET with no body and the
     * auth headers from addAuthHeaders. With no token it logs out before any request is made.
     */
    void fetchWalletBalance() {

        String url =
                StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL())
                        + "/get_wallet_balance.php";

        if (!hasAuthToken()) {
            Toast.makeText(this,
                    "Authentication required",
                    Toast.LENGTH_SHORT).show();
            logout();
            return;
        }

        ApiJsonRequest jsonRequest = new ApiJsonRequest(
                Request.Method.GET,
                url,
                null,
                response -> {

                    // Logs the whole raw response, including the still-encrypted data field, at
                    // debug level.
                    Log.d("API_RESPONSE", response.toString());

                    try {
                        // A missing or non-boolean success counts as false and shows the no-data
                        // toast rather than throwing.
                        if (response.optBoolean("success", false)) {

                            // The wallet arrives as an encrypted string in data; it is decrypted
                            // first and the result is parsed as a JSON object.
                            String decryptedData =
                                    StringEncryptionUtil.decrypt(response.getString("data"));

                            JSONObject wallet = new JSONObject(decryptedData);

                            // Each getInt below throws when its key is missing or not numeric, so
                            // one bad field rejects the whole wallet and nothing is stored.
                            int userId = wallet.getInt("user_id");
                            String username = wallet.getString("username");
                            int balance = wallet.getInt("balance");
                            int amountWon = wallet.getInt("amountwon");
                            int bonus = wallet.getInt("bonus");
                            int kill = wallet.getInt("kill");
                            int paid = wallet.getInt("paid");
                            int totalPlayed = wallet.getInt("totalplayed");
                            int transaction = wallet.getInt("transaction");
                            int withdrawableAmount = wallet.getInt("withdrawableamount");
                            // referer_id is the only optional field; when absent it becomes -1.
                            int refererId = wallet.optInt("referer_id", -1);

                            WalletEntity walletEntity =
                                    new WalletEntity(
                                            userId,
                                            username,
                                            amountWon,
                                            balance,
                                            bonus,
                                            kill,
                                            paid,
                                            totalPlayed,
                                            transaction,
                                            withdrawableAmount,
                                            refererId
                                    );

                            // Room insert runs in the background
                            new Thread(() -> {
                                // Delete then insert keeps the table at a single current row; it
                                // runs on a worker thread because Room rejects main-thread queries
                                // by default.
                                walletDao.deleteAll();
                                walletDao.insert(walletEntity);
                            }).start();

                        } else {
                            Toast.makeText(MainActivity.this,
                                    "No wallet data found",
                                    Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this,
                                "Error parsing wallet data" + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                },
                error -> handleWalletError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                addAuthHeaders(headers);
                return headers;
            }
        };

        RequestQueueHolder.getQueue(this).add(jsonRequest);
    }

    private void handleWalletError(VolleyError error) {

        // handleAuthError decides whether the failure is an auth problem; when it is, the
        // AuthErrorHandler callbacks either retry this fetch or log out.
        boolean handled = handleAuthError(
                error,
                new AuthErrorHandler(this)
        );

        // Any other failure only gets a stack trace and a toast; nothing is retried.
        if (!handled) {
            error.printStackTrace();
            Toast.makeText(this,
                    "Error fetching wallet data",
                    Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Package-private so AuthErrorHandler can call it.
     */
    void logout() {
        clearSessionAndLogin();
    }

    private void clearSessionAndLogin() {


        SharedPreferences.Editor editor = getSharedPreferences("MyAppPrefs", MODE_PRIVATE).edit();
        // clear() wipes every key in MyAppPrefs, including the user id and the last OneSignal id
        // and time, so after the next login the device is registered again.
        editor.clear();
        editor.apply();


        // The three deletes run on their own thread, and LoginPage starts without waiting for
        // them.
        new Thread(this::clearAllDatabases).start();

        // Navigate to LoginPage
        Intent intent = new Intent(this, LoginPage.class);
        // NEW_TASK with CLEAR_TASK empties the task, so back from LoginPage cannot return to this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    private void clearAllDatabases() {
        // One try covers all three deletes, so an exception from one table leaves the tables after
        // it uncleared; the error is only logged.
        try {
            // Clear API database (wallet data)
            ApiDatabase apiDatabase = ApiDatabase.getInstance(this);
            apiDatabase.walletDao().deleteAll();

            // Clear Payment database
            PaymentDatabase paymentDatabase = PaymentDatabase.getInstance(this);
            paymentDatabase.paymentDao().deleteAll();

            // Clear Support database
            SupportDatabase supportDatabase = SupportDatabase.getInstance(this);
            supportDatabase.supportDao().deleteAll();

        } catch (Exception e) {
            Log.e("MainActivity", "Error clearing databases: " + e.getMessage());
        }
    }

    //-------------Api Registering---------------

    private void registerDevice() {

        // Runs only for a stored user. The OneSignal id can be empty until the SDK has a push
        // subscription. In that case this re-posts itself every 2000 ms on the main looper for as
        // long as the id stays empty, one chain at a time, until the screen is destroyed.
        prefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);
        int userId = UserPrefs.getUserId(prefs);
        if (userId == -1) return;

        String oneSignalId = null;

        try {
            // Any exception from the OneSignal chain leaves the id null, which then takes the
            // retry path below.
            oneSignalId = OneSignal.getUser()
                    .getPushSubscription()
                    .getId();

        } catch (Exception e) {
            Log.e("OneSignal", "Failed to get OneSignal ID: " + e.getMessage());
        }

        // OneSignal not ready yet -> retry shortly
        if (oneSignalId == null || oneSignalId.isEmpty()) {
            // Clearing first keeps at most one pending retry, even when onCreate, onResume and the
            // ready callback all call this method.
            registerRetryHandler.removeCallbacksAndMessages(null);
            registerRetryHandler.postDelayed(
                    this::retryRegisterDevice,
                    2000
            );
            return;
        }

        // Prevent duplicate registration
        String lastOneSignalId =
                prefs.getString("last_onesignal_id", "");

        // lastOneSignalId defaults to an empty string, which cannot match here because an empty id
        // already returned above, so the first registration always sends.
        if (oneSignalId.equals(lastOneSignalId)) {
            return; // already registered for this device
        }

        JSONObject params = new JSONObject();
        try {
            params.put("user_id", userId);
            params.put("one_signal_id", oneSignalId);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Copied into an effectively final local so the response lambda can capture it.
        String finalOneSignalId = oneSignalId;

        ApiJsonRequest request = new ApiJsonRequest(
                Request.Method.POST,
                REGISTER_DEVICE_URL,
                params,
                response -> onDeviceRegistered(finalOneSignalId, response),
                error -> logNetworkError(error)
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("API-Key",
                        StringEncryptionUtil.decrypt(NativeUtils.getApiKey()));
                return headers;
            }
        };

        RequestQueueHolder.getQueue(this).add(request);
    }
    /**
     * Registration network failures are only logged; unlike the empty-id case, no retry is
     * scheduled.
     */
    private static void logNetworkError(VolleyError error) {
        Log.e("NetworkError", "Network Error: " + error.getMessage());
    }

    private void retryRegisterDevice() {
        registerDevice();
    }

    private void onDeviceRegistered(
            String oneSignalId,
            JSONObject response
    ) {
        // Only success true records the id and time; on failure the next attempt waits for a stale
        // check on resume or the ready callback.
        if (response.optBoolean("success", false)) {

            prefs.edit()
                    .putString("last_onesignal_id", oneSignalId)
                    .putLong(
                            "last_device_registration",
                            System.currentTimeMillis()
                    )
                    .apply();

            Log.d("OneSignal",
                    "Device registered successfully with OneSignal ID: "
                            + oneSignalId);

        } else {
            // Uses the server's error field, or Unknown error when it is absent.
            String error = response.optString(
                    "error",
                    "Unknown error"
            );
            Log.e("OneSignal",
                    "Device registration failed: " + error);
        }
    }



    private boolean isRegistrationStale() {
        long lastRegistrationTime = prefs.getLong("last_device_registration", 0);
        // With no stored time the default 0 makes the difference the full current epoch time, so
        // the first check is always stale; otherwise, for example, 6 minutes = 360000 ms exceeds
        // 300000 ms and is stale, while 4 minutes is not.
        return System.currentTimeMillis() - lastRegistrationTime > 5 * 60 * 1000; // 5 minutes
    }

    private void registerDeviceCallback() {
        // Target of the ready callback set in onCreate.
        registerDevice();
    }



    // ==================== DIALOG METHODS ====================

    //---------------Banned Handler-------------------
    private void showBannedDialog(String message) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);

        View dialogView = getLayoutInflater()
                .inflate(R.layout.dialog_banned, null);

        builder.setView(dialogView);
        // Not cancelable, so back and outside taps cannot dismiss the ban; the button is the only
        // way out and it logs out.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the inflated layout draw its own shape;
            // getWindow can return null, hence the check.
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent
            );
        }

        TextView messageText =
                dialogView.findViewById(R.id.bannedMsg);

        Button okBtn =
                dialogView.findViewById(R.id.bandismiss);

        messageText.setText(message);

        okBtn.setOnClickListener(v -> {
                dialog.dismiss();
                logout();
            }
        );

        dialog.show();
    }

    private void showExitDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);

        View v = getLayoutInflater()
                .inflate(R.layout.dialog_exit, null);

        builder.setView(v);
        // Also not cancelable; the user must choose cancel or exit.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow()
                    .setBackgroundDrawableResource(
                            android.R.color.transparent
                    );
        }

        Button cancelExit =
                v.findViewById(R.id.cancelExit);

        Button conExit =
                v.findViewById(R.id.conExit);

        cancelExit.setOnClickListener(
                views -> dismissExitDialog(dialog, views)
        );

        // exitApp dismisses the dialog and then calls finishAffinity, which finishes this activity
        // and those below it in the task that share its affinity.
        conExit.setOnClickListener(
                views -> exitApp(dialog, views)
        );

        dialog.show();
    }

    private static void dismissNoticeDialog(
            AlertDialog dialog,
            View view
    ) {
        dialog.dismiss();
    }

    private static void dismissExitDialog(
            AlertDialog dialog,
            View view
    ) {
        dialog.dismiss();
    }

    @SuppressLint("ResourceType")
    private void showNoticeDialog(String noticeHome) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.dialog_notice, null);
        builder.setView(view);

        TextView noticeText = view.findViewById(R.id.noticeHome);
        Button cancelNotice = view.findViewById(R.id.cncNotice);

        noticeText.setText(noticeHome);

        // Unlike the ban and exit dialogs, this one keeps the builder's default cancelable
        // setting, so back or an outside tap also closes it.
        AlertDialog dialog = builder.create();

        cancelNotice.setOnClickListener(v -> dismissNoticeDialog(dialog, v));

        dialog.show();
    }


    private void exitApp(AlertDialog dialog,  View v) {
        dialog.dismiss();
        finishAffinity();
    }




    // ==================== PERMISSION DIALOG METHODS ====================

    private void showPermissionRationale() {
        // Uses the AppCompat AlertDialog builder, while the other dialogs use the framework
        // builder.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Notification Permission Required")
                .setMessage("This app needs notification permission to send you important game updates and match results.")
                .setPositiveButton("Grant Permission",
                        (dialog, which) -> requestNotificationPermission(dialog, which))
                .setNegativeButton("Cancel",
                        (dialog, which) -> warnNotificationsDisabled(dialog, which))
                .show();
    }

    /**
     * Same request as in checkNotificationPermission; its outcome arrives in
     * onRequestPermissionsResult under NOTIFICATION_REQUEST_CODE.
     */
    private void requestNotificationPermission(
            DialogInterface dialog,
            int which
    ) {
        ActivityCompat.requestPermissions(
                MainActivity.this,
                new String[]{
                        Manifest.permission.POST_NOTIFICATIONS
                },
                NOTIFICATION_REQUEST_CODE
        );
    }

    private void warnNotificationsDisabled(
            DialogInterface dialog,
            int which
    ) {
        // Only warns; no new request is made until checkNotificationPermission runs again on the
        // next resume.
        Toast.makeText(
                MainActivity.this,
                "You may miss important notifications!",
                Toast.LENGTH_LONG
        ).show();
    }

    private void openNotificationSettings() {
        Intent intent = new Intent();

        // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE opens this app's own
        // notification page in system settings.
        intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());

        startActivity(intent);
    }

    private void checkOneSignalStatus() {
        try {
            // Reads the opt-in state and subscription id only for logging; any exception is logged
            // instead of thrown.
            boolean isSubscribed = OneSignal.getUser().getPushSubscription().getOptedIn();
            String playerId = OneSignal.getUser().getPushSubscription().getId();

            Log.d("OneSignal", "OneSignal subscription status: " + isSubscribed +
                    ", Player ID: " + playerId);

        } catch (Exception e) {
            Log.e("OneSignal", "Error checking OneSignal subscription: " + e.getMessage());
        }
    }






}
