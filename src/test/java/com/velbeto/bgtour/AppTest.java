package com.velbeto.bgtour;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import app.data.SessionManager;
import app.data.TokenRefresher;

import backend.Backend;

import com.velbeto.bgtour.Model.ApiDatabase;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.bgtour.Model.PaymentDatabase;
import com.velbeto.bgtour.Model.SupportDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import network.RequestQueueHolder;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app against the replacement backend, started once on a free loopback port with the
 * app's settings pointed at it, and reset before each test.
 */
public abstract class AppTest {
    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty(NativeUtils.SITE_URL_PROPERTY, backend.url());
        }
        backend.reset();
        SessionManager.instance = null;
        TokenRefresher.instance = null;
        RequestQueueHolder.instance = null;
        ApiDatabase.instance = null;
        PaymentDatabase.instance = null;
        SupportDatabase.instance = null;
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A device always has an id; the host leaves it unset.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);
    }

    /** Stores a session for the user as the login page does, with tokens the backend issued. */
    protected static JSONObject signIn(int userId) {
        JSONObject user = backend.userById(userId);
        JSONObject tokens = backend.issueTokens(user, "device-1");
        prefs().edit().putBoolean("remember_me", true)
                .putString("access_token", tokens.optString("access_token"))
                .putString("refresh_token", tokens.optString("refresh_token"))
                .putString("device_id", "device-1")
                .putString("username", user.optString("username"))
                .putLong("last_login_time", System.currentTimeMillis())
                .commit();
        return user;
    }

    /** Runs the main looper until the condition holds; background work (HTTP, Room) goes on meanwhile. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for half a second, so replies already on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The actions of the activities the activity started since the last look. */
    protected static List<String> startedActions(Activity activity) {
        List<String> actions = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) actions.add(i.getAction());
        return actions;
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected static boolean served(String path) {
        return backend.requests.contains(path);
    }

    protected static String latestToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    protected static void click(AppCompatActivity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
