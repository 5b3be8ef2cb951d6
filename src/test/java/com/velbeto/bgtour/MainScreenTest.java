/*
 * Drives MainActivity and the fragments it hosts against the test backend. It covers the wallet,
 * notice, push registration, banners, the token refresh timer, ban and session-expiry handling,
 * logout and the bottom tabs. Each test signs a seeded user in through signIn, starts the activity
 * with FRESH_LOGIN true or false, then waits for replies. It checks Room tables through raw SQL in
 * count, the fragment on screen through shown, dialogs, toasts, started intents, or the backend's
 * request log. Some tests edit backend.seed or clear the ApiCache preferences first, so that a
 * reply differs from the default or is fetched again.
 */
package com.velbeto.bgtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.fragments.HelpFragment;
import app.fragments.HomeFragment;
import app.fragments.MatchListFragment;
import app.fragments.SupportFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.onesignal.OneSignal;
import com.velbeto.bgtour.Activity.LoginPage;
import com.velbeto.bgtour.Activity.MainActivity;
import com.velbeto.bgtour.Activity.MatchActivity;
import com.velbeto.bgtour.Activity.ReferandEarn;
import com.velbeto.bgtour.Activity.SeeResultView;
import com.velbeto.bgtour.Activity.TopPlayers;
import com.velbeto.bgtour.Model.ApiDatabase;
import com.velbeto.bgtour.Model.SupportDatabase;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

    /**
     * FRESH_LOGIN tells MainActivity whether it follows a login. In the tests below,
     * /check_user_status.php is requested only when it is false.
     */
    private static MainActivity main(boolean freshLogin) {
        return start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("FRESH_LOGIN", freshLogin));
    }

    /**
     * Returns the first column of the first row as an int, or -1 when the query yields no rows. A
     * wait on an exact value therefore keeps polling until the row is written. The cursor is
     * closed by try-with-resources.
     */
    private static int count(androidx.room.RoomDatabase db, String sql) {
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query(sql)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /**
     * An always-true waitFor still idles the main looper once. That runs pending fragment
     * transactions before the container is read.
     */
    private static Fragment shown(MainActivity activity) {
        waitFor(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void mainLoadsNoticeWalletSupportAndRegistersForPush() {
        signIn(1);
        MainActivity activity = main(true);
        ApiDatabase db = ApiDatabase.getInstance(app());
        // User 1's seeded wallet holds balance 500 and withdrawable 800. Waiting on the balance
        // ensures the row exists before the second read.
        waitFor(() -> count(db, "SELECT balance FROM walletdb") == 500);
        assertEquals(800, count(db, "SELECT withdrawableamount FROM walletdb"));

        // The notice dialog is recognised by its noticeHome view, since other dialogs may have
        // been shown before it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.noticeHome) != null);
        assertEquals("Welcome! Withdrawals are processed within 24 hours.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.noticeHome)).getText().toString());

        // The OneSignal subscription id must reach two places: the backend's device record for
        // user 1 and the last_onesignal_id preference.
        String subscription = OneSignal.getUser().getPushSubscription().getId();
        waitFor(() -> subscription.equals(backend.devices.get(1)) && subscription.equals(prefs().getString("last_onesignal_id", "")));
        waitFor(() -> "tel:01700000000".equals(activity.supportNumber));
        activity.supportFab.performClick();
        assertEquals("tel:01700000000", shadowOf(activity).getNextStartedActivity().getDataString());
        // A fresh-login start does not request the user status check.
        assertFalse(served("/check_user_status.php"));

        // Later starts find the device registered and do not send it again.
        int sent = Collections.frequency(backend.requests, "/register_device.php");
        main(false);
        // Only the non-fresh start sends the status check. Waiting for it gives that start time to
        // reach device registration before the request counts are compared.
        waitFor(() -> served("/check_user_status.php"));
        assertEquals(sent, Collections.frequency(backend.requests, "/register_device.php"));
    }

    @Test
    public void noticeWithoutItsHomeTextOpensNoDialogAndStillFillsTheTicker() throws Exception {
        // Removing only notice_home keeps the rest of the notice. The ticker must still fill from
        // it, the dialog gives way to a No Notice Found toast, and no parse error may be toasted.
        backend.seed.getJSONObject("notice").remove("notice_home");
        signIn(1);
        MainActivity activity = main(true);
        waitFor(() -> ShadowToast.showedToast("No Notice Found"));
        TextView ticker = activity.findViewById(R.id.tickerTextView);
        waitFor(() -> ticker.getText().toString().startsWith("Daily matches"));
        assertFalse(ShadowToast.showedToast("Error parsing notice"));
    }

    @Test
    public void leavingHomeBeforeItsRepliesIsQuiet() throws Exception {
        // With notice_text gone, the first load toasts No Notice Found. The toast count and notice
        // request count taken after that are the baseline.
        backend.seed.getJSONObject("notice").remove("notice_text");
        signIn(1);
        MainActivity activity = main(true);
        waitFor(() -> ShadowToast.showedToast("No Notice Found"));
        int toasts = ShadowToast.shownToastCount();
        int notices = Collections.frequency(backend.requests, "/get_notice.php");

        // A home whose replies come after the user has left it.
        app().getSharedPreferences("ApiCache", 0).edit().clear().commit();
        // ApiCache is cleared so this new HomeFragment requests the notice again. It is added and
        // removed at once, so the reply lands after its view is gone.
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        // Waits until the new notice request has reached the backend, then settle lets the reply
        // come back. No further toast may appear.
        waitFor(() -> Collections.frequency(backend.requests, "/get_notice.php") > notices);
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void bannersArrivingWhileMainIsPausedDoNotSlide() {
        signIn(1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("FRESH_LOGIN", true)).setup();
        // Takes a baseline of banner requests. Clearing the cache next makes the new HomeFragment
        // fetch banners again, and those banners arrive while the activity is paused.
        int banners = Collections.frequency(backend.requests, "/get_banners.php");
        app().getSharedPreferences("ApiCache", 0).edit().clear().commit();
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new HomeFragment()).commitNow();
        controller.pause();
        ViewPager2 pager = controller.get().findViewById(R.id.bannerViewPager);
        waitFor(() -> Collections.frequency(backend.requests, "/get_banners.php") > banners && pager.getAdapter().getItemCount() == 3);
        // Advancing the looper four seconds gives any scheduled slide time to run, yet the pager
        // must still be at position 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void deniedNotificationsOpenTheSettingsOnce() {
        signIn(1);
        // Revokes the permission that AppTest grants before each test, before the activity starts.
        shadowOf(app()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("FRESH_LOGIN", true)).setup();
        MainActivity activity = controller.get();
        String[] permission = {Manifest.permission.POST_NOTIFICATIONS};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // The result is delivered by hand, because Robolectric shows no permission prompt. The
        // first denial must open the app notification settings exactly once.
        activity.onRequestPermissionsResult(MainActivity.NOTIFICATION_REQUEST_CODE, permission, denied);
        assertEquals(1, settingsOpened(activity));

        // Back from the settings, a permanent denial answers at once and only the toast shows.
        controller.pause().resume();
        activity.onRequestPermissionsResult(MainActivity.NOTIFICATION_REQUEST_CODE, permission, denied);
        assertEquals(0, settingsOpened(activity));
        assertEquals("Notifications are required! Please enable them.", latestToast());
    }

    /**
     * Counts the settings intents among those started since the last look. startedActions consumes
     * the recorded intents, so two calls in a row do not count the same start twice.
     */
    private static int settingsOpened(MainActivity activity) {
        return Collections.frequency(startedActions(activity), Settings.ACTION_APP_NOTIFICATION_SETTINGS);
    }

    @Test
    public void refreshTimerRenewsTheTokensEvery25Minutes() {
        signIn(1);
        String refresh = prefs().getString("refresh_token", null);
        main(true);
        // Advancing the shadow main looper by 25 minutes fires the timer without real waiting. The
        // new refresh token must be one the backend issued.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(25));
        waitFor(() -> !refresh.equals(prefs().getString("refresh_token", null)));
        assertTrue(backend.refreshTokens.containsKey(prefs().getString("refresh_token", null)));
    }

    @Test
    public void bannedAccountIsLoggedOut() throws Exception {
        // Seeded user 5 is banned. main(false) is the kind of start that requests the user status
        // check.
        signIn(5);
        MainActivity activity = main(false);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bannedMsg) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your account has been banned.", ((TextView) dialog.findViewById(R.id.bannedMsg)).getText().toString());
        // Dismissing the ban dialog must open LoginPage and remove the access token.
        dialog.findViewById(R.id.bandismiss).performClick();
        assertEquals(LoginPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, prefs().getString("access_token", null));
    }

    @Test
    public void logoutClearsTheSessionAndTheLocalTables() {
        signIn(1);
        MainActivity activity = main(true);
        ApiDatabase db = ApiDatabase.getInstance(app());
        // Waits for the wallet row first, so that logout has a row to delete.
        waitFor(() -> count(db, "SELECT COUNT(*) FROM walletdb") == 1);
        activity.logoutButton.performClick();
        waitFor(() -> count(db, "SELECT COUNT(*) FROM walletdb") == 0);
        // Logout empties every preference, not just the tokens, and finishes the activity.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredSessionSkipsMainAndBackAsksBeforeExit() {
        signIn(1);
        // With session_expired set, even a fresh-login start goes straight to LoginPage.
        prefs().edit().putBoolean("session_expired", true).commit();
        MainActivity expired = main(true);
        assertEquals(LoginPage.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());

        prefs().edit().putBoolean("session_expired", false).commit();
        MainActivity activity = main(true);
        activity.matchButton.performClick();
        assertEquals(MatchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back does not finish at once. It shows an exit dialog, and that dialog's conExit button
        // finishes the activity.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.conExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void walletUnauthorizedOffersRefreshThatRetries() {
        signIn(1);
        // This access token makes the wallet request fail, which brings up the Session Expired
        // alert. Its positive button renews the session, after which the wallet loads with the
        // seeded balance of 500.
        prefs().edit().putString("access_token", backend.issueAccessToken(1, -60)).commit();
        main(true);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Session Expired".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ApiDatabase db = ApiDatabase.getInstance(app());
        waitFor(() -> count(db, "SELECT balance FROM walletdb") == 500);
        assertEquals(1, app.data.UserPrefs.getUserId(prefs()));
    }

    @Test
    public void cancellingTheExpiredSessionLogsOut() {
        signIn(1);
        prefs().edit().putString("access_token", backend.issueAccessToken(1, -60)).commit();
        MainActivity activity = main(true);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Session Expired".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // The negative button gives up the session: LoginPage starts and the access token is
        // removed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginPage.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(null, prefs().getString("access_token", null));
    }

    @Test
    public void homeShowsCountsBannersNoticeAndOpensGames() {
        signIn(1);
        MainActivity activity = main(true);
        assertTrue(shown(activity) instanceof HomeFragment);
        TextView freeFire = activity.findViewById(R.id.free_fire_count);
        // The seeded matches give 2 on the Free Fire counter and 1 on the tournament counter.
        waitFor(() -> "2".equals(freeFire.getText().toString()));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tournament_count)).getText().toString());
        TextView ticker = activity.findViewById(R.id.tickerTextView);
        waitFor(() -> ticker.getText().toString().startsWith("Daily matches"));

        ViewPager2 pager = activity.findViewById(R.id.bannerViewPager);
        waitFor(() -> pager.getAdapter().getItemCount() == 3);
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. Measuring and laying it
        // out by hand creates the view holders a frame would.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.measure(0, 0);
        pages.layout(0, 0, 1000, 400);
        shadowOf(activity).clearNextStartedActivities();
        pages.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://example.com/tournament", shadowOf(activity).getNextStartedActivity().getDataString());
        // With no app for the link, the tap says so.
        shadowOf(app()).checkActivities(true);
        // checkActivities(true) makes starting an intent with no matching activity throw, and the
        // tap must turn that into this toast. The flag is reset afterwards so later starts are
        // recorded again.
        pages.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("No app can open this link", latestToast());
        shadowOf(app()).checkActivities(false);

        activity.findViewById(R.id.pubgMatch).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), game.getComponent().getClassName());
        // Each game card passes its game as the type extra, here pubg.
        assertEquals("pubg", game.getStringExtra("type"));

        // A second home within the cache age is served from the cache.
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_matches);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_home);
        // shown idles the looper, so the reselected home is attached and has used its cache before
        // the banner requests are counted.
        waitFor(() -> shown(activity) instanceof HomeFragment);
        assertEquals(1, Collections.frequency(backend.requests, "/get_banners.php"));
    }

    @Test
    public void tabsShowMyMatchesSupportAndTheFourthTab() throws Exception {
        signIn(1);
        MainActivity activity = main(true);
        BottomNavigationView nav = activity.findViewById(R.id.bottomNavigationView);

        nav.setSelectedItemId(R.id.nav_matches);
        // The matches, support and more tabs show MatchListFragment, SupportFragment and
        // HelpFragment respectively.
        assertTrue(shown(activity) instanceof MatchListFragment);

        nav.setSelectedItemId(R.id.nav_support);
        assertTrue(shown(activity) instanceof SupportFragment);
        TextView number = activity.findViewById(R.id.supportNumberText);
        waitFor(() -> "tel:01700000000".equals(number.getText().toString()));
        // The support number is also kept in a one-row support table.
        assertEquals(1, count(SupportDatabase.getInstance(app()), "SELECT COUNT(*) FROM support"));
        activity.findViewById(R.id.openSupportButton).performClick();
        // Records from the first click are cleared, so the dial intent checked next comes from the
        // second click alone.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.openSupportButton).performClick();
        assertEquals("tel:01700000000", shadowOf(activity).getNextStartedActivity().getDataString());

        nav.setSelectedItemId(R.id.nav_more);
        assertTrue(shown(activity) instanceof HelpFragment);
        RecyclerView results = activity.findViewById(R.id.resultsList);
        // The more tab lists two results. The first is match 90, which opens in SeeResultView with
        // matchno 90.
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        results.measure(0, 0);
        results.layout(0, 0, 1000, 2000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeeResultView.class.getName(), result.getComponent().getClassName());
        assertEquals(90, result.getIntExtra("matchno", -1));

        activity.findViewById(R.id.openTopPlayers).performClick();
        Intent top = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopPlayers.class.getName(), top.getComponent().getClassName());
        // Top players and refer-and-earn both receive the signed-in username, under the username
        // and name extras respectively.
        assertEquals("rahim", top.getStringExtra("username"));
        activity.findViewById(R.id.openReferEarn).performClick();
        assertEquals("rahim", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void emptySupportListSaysSo() {
        // With support_number gone from the seed, the support tab shows a fallback text instead of
        // a number.
        backend.seed.remove("support_number");
        signIn(1);
        MainActivity activity = main(true);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_support);
        // The support fragment's views exist only after the tab switch has run, so the wait comes
        // before they are looked up.
        waitFor(() -> activity.findViewById(R.id.supportNumberText) != null);
        TextView number = activity.findViewById(R.id.supportNumberText);
        waitFor(() -> "No support number found".equals(number.getText().toString()));
    }
}
