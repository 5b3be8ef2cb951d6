/*
 * Robolectric tests drive the splash screen through its start-up sequence against a test backend
 * that records each request path and answers from a seeded reply set. Each test may first change
 * the seed, the stored tokens, the device id or the notification permission. It then starts
 * SplashScreen and checks which activity opens next and which requests were made, in order.
 * Backend_set edits the seeded app_update reply so that the maintenance and version cases can be
 * chosen.
 */
package com.velbeto.bgtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.velbeto.bgtour.Activity.AppMaintenance;
import com.velbeto.bgtour.Activity.DownloadNewActivity;
import com.velbeto.bgtour.Activity.LoginPage;
import com.velbeto.bgtour.Activity.MainActivity;
import com.velbeto.bgtour.Activity.SplashScreen;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherRunsBanAndUpdateChecksThenOpensLogin() {
        // The intent comes from the package manager, so this checks that the manifest makes
        // SplashScreen the launcher entry, not just that it can be started directly.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        SplashScreen splash = start(SplashScreen.class, launch);
        assertNotNull(splash.findViewById(R.id.main));

        Intent next = nextStarted(splash);
        assertEquals(LoginPage.class.getName(), next.getComponent().getClassName());
        // The exact list pins the order: the ban check runs before the update check, and with
        // nothing stored no /me.php request is made before login opens.
        assertEquals(List.of("/check_ban.php", "/get_app_update.php"), backend.requests);
        // Splash finishes itself, so it is not left on the back stack under the login screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateReplyWithoutUpdateInfoGoesOnToLogin() {
        // Without the app_update key the update reply carries no update info, and the start must
        // fall through to login rather than stall.
        backend.seed.remove("app_update");
        Intent next = nextStarted(start(SplashScreen.class));
        assertEquals(LoginPage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bannedDeviceShowsTheServerMessageAndCloses() {
        // Setting ANDROID_ID changes the device identity that the ban check sends, and the seeded
        // backend treats this id as banned.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "banned-device-0001");
        SplashScreen splash = start(SplashScreen.class);
        // The screen closes only after the ban reply arrives, so the test waits for finishing
        // before it reads the toast.
        waitFor(splash::isFinishing);
        assertEquals("This device has been banned from using the app.", latestToast());
        // Only the ban check is served, so a banned device never reaches the update check.
        assertEquals(List.of("/check_ban.php"), backend.requests);
    }

    @Test
    public void maintenanceOpensTheMaintenanceScreenWithItsMessage() throws Exception {
        // Maintenance is switched on in the seeded update reply, and its message must reach the
        // maintenance screen.
        Backend_set("appmaintenance", true);
        Intent next = nextStarted(start(SplashScreen.class));
        AppMaintenance screen = follow(next);
        assertEquals("We are upgrading our servers. Please come back soon.",
                ((TextView) screen.findViewById(R.id.maintenanceMessage)).getText().toString());
    }

    @Test
    public void otherVersionOpensTheDownloadScreenAndItsLink() throws Exception {
        // A seeded version that differs from the app's own version sends the start to the download
        // screen instead of login.
        Backend_set("appversion", "2.0");
        DownloadNewActivity screen = follow(nextStarted(start(SplashScreen.class)));
        assertEquals("Version 2.0", ((TextView) screen.findViewById(R.id.versionText)).getText().toString());
        assertEquals("2026-12-01", ((TextView) screen.findViewById(R.id.dateText)).getText().toString());
        screen.findViewById(R.id.downloadButton).performClick();
        // The button opens a view intent whose data is the link from the update reply.
        assertEquals("https://example.com/download/latest.apk", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void rememberedTokenOpensMain() {
        // Signing in stores tokens for user 1, so the splash validates them with /me.php instead
        // of opening login.
        signIn(1);
        Intent next = nextStarted(start(SplashScreen.class));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(served("/me.php"));
    }

    @Test
    public void expiredTokenIsRefreshedThenCheckedAgain() {
        signIn(1);
        String oldRefresh = prefs().getString("refresh_token", null);
        // A negative lifetime makes the stored access token already expired while the refresh
        // token stays valid.
        prefs().edit().putString("access_token", backend.issueAccessToken(1, -60)).commit();

        Intent next = nextStarted(start(SplashScreen.class));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Volley sends a request that got 401 once more before giving up.
        int n = backend.requests.size();
        // Only the last three requests are compared because the ban and update checks come first:
        // /me.php fails, the refresh runs, then /me.php succeeds with the new token.
        assertEquals(List.of("/me.php", "/auth_refresh.php", "/me.php"), backend.requests.subList(n - 3, n));
        // Refresh rotates the token: a new refresh token is stored and the backend drops the old
        // one, so it cannot be used again.
        assertTrue(!oldRefresh.equals(prefs().getString("refresh_token", null)));
        assertTrue(!backend.refreshTokens.containsKey(oldRefresh));
    }

    @Test
    public void refreshWithAnotherDeviceGoesToLogin() {
        signIn(1);
        // The refresh is bound to the device, so a different stored device_id makes it fail and
        // the start falls back to login.
        prefs().edit().putString("access_token", backend.issueAccessToken(1, -60)).putString("device_id", "other").commit();
        Intent next = nextStarted(start(SplashScreen.class));
        assertEquals(LoginPage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deniedNotificationPermissionShowsTheSettingsDialogUntilGranted() {
        shadowOf(app()).denyPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        // The result callback is called directly with a denial, as if the user had declined the
        // system prompt.
        splash.onRequestPermissionsResult(SplashScreen.REQUEST_CODE_NOTIFICATION,
                new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Required", shadowOf(dialog).getTitle().toString());
        // No request has been sent yet, because the start checks wait on the permission.
        assertTrue(backend.requests.isEmpty());

        // Back from the settings without enabling notifications, the dialog asks again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(startedActions(splash).contains(Settings.ACTION_APP_NOTIFICATION_SETTINGS));
        // Pause and resume stand for returning from the settings screen; on resume the permission
        // is checked again and, still denied, a new dialog is shown.
        controller.pause().resume();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != dialog && again.isShowing());

        // Back with them enabled, the start goes on.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The permission is granted before the resume, so this time the resume carries on to the
        // ban check.
        shadowOf(app()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        controller.pause().resume();
        waitFor(() -> served("/check_ban.php"));
    }

    /**
     * Changes one key of the seeded app_update reply in place, and throws JSONException if
     * app_update has been removed.
     */
    private static void Backend_set(String key, Object value) throws Exception {
        backend.seed.getJSONObject("app_update").put(key, value);
    }
}
