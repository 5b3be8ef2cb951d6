/*
 * Exercises the match screens against the test backend: per-type match lists with paging and
 * refresh, joining, match details and renaming, the room dialogs, the My Matches fragment inside
 * MainActivity, and the result view. row lays a RecyclerView out at a fixed size so its rows
 * exist, and bind rebinds a holder to another position to mimic reuse. Test data comes from the
 * backend's matches and participants lists. Some tests extend those lists through addMatches or
 * direct inserts before signing in. Waits go through waitFor so replies can land, and settle is
 * used where the check is that nothing more happens.
 */
package com.velbeto.bgtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.MatchListFragment;

import com.velbeto.bgtour.Activity.JoinActivity;
import com.velbeto.bgtour.Activity.MatchActivity;
import com.velbeto.bgtour.Activity.MatchDetails;
import com.velbeto.bgtour.Activity.SeeResultView;
import com.velbeto.bgtour.Model.NativeUtils;

import java.util.Collections;
import java.util.Locale;
import java.util.regex.Pattern;

import model.MatchInfoBottomSheet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MatchTest extends AppTest {

    /**
     * The type extra selects which game's matches are listed, such as freefire, freefirecs, pubg,
     * valorant or tournament.
     */
    private static MatchActivity list(String type) {
        return start(MatchActivity.class, new Intent(app(), MatchActivity.class).putExtra("type", type));
    }

    /** Lays the list out so that its rows exist, as a frame would. */
    private static View row(RecyclerView list, int position) {
        // An exact height of 20000 pixels leaves room for every row in these short lists, so the
        // holder for the position exists. For a position that does not fit,
        // findViewHolderForAdapterPosition returns null and the next step throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds the row's holder to another position, as the list does when it reuses a row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(RecyclerView list, View row, int position) {
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(row), position);
    }

    /**
     * Throws a ClassCastException when the view is not a TextView, and a NullPointerException when
     * the root lacks the id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Adds n copies of the first seeded match, with ids 500, 501 and so on, the given type, and
     * start offsets of 60, 61 and so on minutes. Copying through toString gives each copy its own
     * JSONObject, so the seed match stays untouched.
     */
    private static void addMatches(String type, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            backend.matches.add(new JSONObject(backend.matches.get(0).toString())
                    .put("id", 500 + i).put("game_type_name", type).put("start_offset_minutes", 60 + i));
        }
    }

    @Test
    public void matchListShowsEachMatchStateAndOpensJoinDetailsAndInfo() {
        signIn(1);
        MatchActivity activity = list("freefire");
        // freefire has two seeded matches: 101 is open and the second is full, so its button is
        // disabled.
        waitFor(() -> activity.adapter.getItemCount() == 2);
        View open = row(activity.recyclerView, 0);
        View full = row(activity.recyclerView, 1);
        assertEquals("Free Fire Full Map #101", text(open, R.id.match_title));
        assertEquals("Join", text(open, R.id.join_button));
        assertEquals("Match Full", text(full, R.id.join_button));
        assertTrue(!full.findViewById(R.id.join_button).isEnabled());
        // The countdown shows hours, minutes and seconds in two digits each with a leading zero
        // hour, so the open match starts less than ten hours away.
        assertTrue(Pattern.matches("0\\dh:\\d\\dm:\\d\\ds", text(open, R.id.countdown_text)));

        // The join button, the row itself and the info button open three different things:
        // JoinActivity with the id, MatchDetails with version and room id, and a bottom sheet.
        open.findViewById(R.id.join_button).performClick();
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(JoinActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(101, join.getIntExtra("id", -1));

        open.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("Mobile", details.getStringExtra("version"));
        // An empty room id reaches MatchDetails as an empty string, not null.
        assertEquals("", details.getStringExtra("roomid"));

        open.findViewById(R.id.info_button).performClick();
        // An always-true wait idles the looper once, so the bottom sheet's fragment transaction
        // has run before the sheet is looked up.
        waitFor(() -> true);
        MatchInfoBottomSheet sheet = (MatchInfoBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("exampleBottomSheet");
        assertEquals("1st 150 TK, 2nd 100 TK, 3rd 50 TK", text(sheet.getView(), R.id.sheet_details));
    }

    @Test
    public void joinedClosedAndStartedMatchesShowTheirState() {
        signIn(1);
        // freefirecs has one match, which user 1 has joined, with room 5521907.
        MatchActivity cs = list("freefirecs");
        waitFor(() -> cs.adapter.getItemCount() == 1);
        View joined = row(cs.recyclerView, 0);
        assertEquals("Joined", text(joined, R.id.join_button));
        joined.findViewById(R.id.details_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // text takes a View root, so the dialog's views are searched under android.R.id.content.
        assertEquals("5521907", text(dialog.findViewById(android.R.id.content), R.id.dialog_room_id));
        dialog.findViewById(R.id.copy_room_id_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("5521907", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // pubg's single match has started, so registration is closed and the countdown area shows
        // the room message instead of a timer.
        MatchActivity pubg = list("pubg");
        waitFor(() -> pubg.adapter.getItemCount() == 1);
        View started = row(pubg.recyclerView, 0);
        assertEquals("Registration Closed", text(started, R.id.join_button));
        assertEquals("Room Created Join Now", text(started, R.id.countdown_text));

        // The same row, bound again for a match that starts later, shows its timer again.
        pubg.adapter.replaceMatches(cs.adapter.getCurrentMatches());
        // The pubg adapter now holds the joined freefirecs match, which starts later. Rebinding
        // the started row to it must make the countdown visible again.
        bind(pubg.recyclerView, started, 0);
        assertEquals(View.VISIBLE, started.findViewById(R.id.countdown_layout).getVisibility());
    }

    @Test
    public void scrollLoadsTheNextPageAndRefreshKeepsThePosition() throws Exception {
        // With the one seeded valorant match, 25 copies make 26. The first load shows 20, so a
        // page is 20 rows.
        addMatches("valorant", 25);
        signIn(1);
        MatchActivity activity = list("valorant");
        waitFor(() -> activity.adapter.getItemCount() == 20);
        RecyclerView list = activity.recyclerView;
        // An 800-pixel viewport shows only some rows, so scrollBy really moves the list and
        // reaches its end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);

        // A failed load leaves its page to the next scroll.
        System.setProperty(NativeUtils.SITE_URL_PROPERTY, backend.url() + "/gone");
        list.scrollBy(0, 100_000);
        waitFor(() -> "Error loading matches".equals(latestToast()));
        System.setProperty(NativeUtils.SITE_URL_PROPERTY, backend.url());
        // Scrolling back a little and down again fires the scroll listener anew against the real
        // URL. The page that failed is fetched, bringing the count to 26.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100_000);
        waitFor(() -> activity.adapter.getItemCount() == 26);
        assertTrue(served("/get_matches.php"));

        // A refresh reloads as many pages as reach the first visible row.
        int first = ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        // The refresh reloads the pages needed to cover the first visible row, capped at the 26
        // rows that exist. For first 15 that is 20, and for first 21 it is min(26, 40) = 26.
        int expected = Math.min(26, (first / 20 + 1) * 20);
        activity.findViewById(R.id.btnRefresh).performClick();
        // refreshing is true right after the click and false once the reload has completed.
        assertTrue(activity.refreshing);
        waitFor(() -> !activity.refreshing);
        assertEquals(expected, activity.adapter.getItemCount());
    }

    @Test
    public void emptyTypeShowsTheEmptyState() {
        // Removing every tournament match from the backend leaves that type with no matches.
        backend.matches.removeIf(m -> m.optString("game_type_name").equals("tournament"));
        signIn(1);
        MatchActivity activity = list("tournament");
        // loading turning false means the request has completed, and the empty layout must then be
        // visible.
        waitFor(() -> !activity.loading);
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
    }

    @Test
    public void unauthorizedListRefreshesTheSessionAndLoads() {
        signIn(1);
        // This access token makes the list request fail, which brings up an alert. Its positive
        // button renews the session, after which the list loads its two freefire matches.
        prefs().edit().putString("access_token", backend.issueAccessToken(1, -60)).commit();
        MatchActivity activity = list("freefire");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 2);
    }

    /**
     * Opens JoinActivity for the match with fixed extras, types the in-game name and presses join.
     * Callers wait for the outcome.
     */
    private static JoinActivity join(int matchId, String name) {
        JoinActivity join = start(JoinActivity.class, new Intent(app(), JoinActivity.class).putExtra("id", matchId)
                .putExtra("gametype", 0).putExtra("timeanddate", "today"));
        join.playerNameInput.setText(name);
        click(join, R.id.joinNowButton);
        return join;
    }

    @Test
    public void joiningTakesTheFeeAndListsTheMatchAsJoined() throws Exception {
        signIn(1);
        JoinActivity join = join(101, "RahimFF");
        waitFor(join::isFinishing);
        // Match 101's fee is taken from user 1's balance of 500 on the backend, leaving 480.
        assertEquals(480, backend.userById(1).getJSONObject("wallet").getInt("balance"));

        MatchActivity activity = list("freefire");
        waitFor(() -> activity.adapter.getItemCount() == 2);
        assertEquals("Joined", text(row(activity.recyclerView, 0), R.id.join_button));
    }

    @Test
    public void joinWithTooLittleBalanceShowsTheReason() {
        // User 2 cannot afford match 105. The activity must stay open and show the server's
        // message.
        signIn(2);
        JoinActivity join = join(105, "KarimCS");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Not enough balance to join. Please add money.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!join.isFinishing());
    }

    /**
     * Starts MatchDetails with the extras the list would pass. An empty version is shown as -, and
     * a non-empty room id opens the room dialog as soon as the screen starts.
     */
    private static MatchDetails details(int matchNo, String type, String room) {
        return start(MatchDetails.class, new Intent(app(), MatchDetails.class).putExtra("Title", "Clash Squad #103")
                .putExtra("matchno", matchNo).putExtra("type", type).putExtra("roomid", room).putExtra("version", "")
                .putExtra("entry", 40).putExtra("perkill", 10).putExtra("winprize", 500));
    }

    @Test
    public void detailsShowParticipantsRulesAndRenameOnlyTheOwnPlayer() {
        signIn(1);
        MatchDetails activity = details(103, "freefirecs", "");
        // Match 103 has two participants, with user 1's own entry first. The rules text keeps the
        // line break it has on the backend.
        waitFor(() -> activity.participants.size() == 2);
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.textViewRules).equals(
                "Squad of four, names as registered.\nNo character skills that are banned in custom rooms."));
        assertEquals("-", text(activity.getWindow().getDecorView(), R.id.version));

        View own = row(activity.participantsList, 0);
        View other = row(activity.participantsList, 1);
        // Only the own player's row shows the edit button, which is the view named kick_button.
        assertEquals(View.VISIBLE, own.findViewById(R.id.kick_button).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.kick_button).getVisibility());

        own.findViewById(R.id.kick_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_player_name);
        // A one-character name is refused with an error on the TextInputLayout, and nothing is
        // saved.
        name.setText("R");
        dialog.findViewById(R.id.button_save).performClick();
        assertEquals("Name must be at least 2 characters",
                ((com.google.android.material.textfield.TextInputLayout) dialog.findViewById(R.id.et_player_name_layout)).getError());
        name.setText("RahimPro");
        dialog.findViewById(R.id.button_save).performClick();
        waitFor(() -> "RahimPro".equals(activity.participants.get(0).getPlayerName()));
        // The rename reaches the backend, where user 1's entry for this match sits at index 2 of
        // its participants list.
        assertEquals("RahimPro", backend.participants.get(2).optString("player_name"));

        // Calling the dialog directly for the other player gets past the hidden button. The
        // backend must then refuse with a Not Allowed dialog and keep the name KarimCS.
        activity.showEditNameDialog(activity.participants.get(1), 1);
        Dialog forOther = ShadowDialog.getLatestDialog();
        ((EditText) forOther.findViewById(R.id.et_player_name)).setText("Hacked");
        forOther.findViewById(R.id.button_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null
                && "Not Allowed".equals(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_title)));
        assertEquals("KarimCS", backend.participants.get(3).optString("player_name"));
    }

    @Test
    public void detailsOpenTheRoomDialogWithCopy() {
        signIn(1);
        // The room extra holds the room id and the password on two lines. The dialog shows the
        // password part, cs103, and its copy button puts cs103 on the clipboard.
        details(103, "freefirecs", "Room ID: 5521907\nPassword: cs103");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("cs103", ((TextView) dialog.findViewById(R.id.tv_password)).getText().toString());
        dialog.findViewById(R.id.iv_copy_password).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("cs103", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Starts MainActivity as after a login and swaps in the fragment under test. commitNow ensures
     * the fragment's view exists when this returns.
     */
    private static com.velbeto.bgtour.Activity.MainActivity mainShowing(Fragment fragment) {
        com.velbeto.bgtour.Activity.MainActivity main = start(com.velbeto.bgtour.Activity.MainActivity.class,
                new Intent(app(), com.velbeto.bgtour.Activity.MainActivity.class).putExtra("FRESH_LOGIN", true));
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow();
        return main;
    }

    /** On a device in another language: the server's AM/PM markers stay English. */
    @Test
    @Config(qualifiers = "zh")
    public void myMatchesListTheJoinedMatchesAndRefetchTheRoom() {
        // @Config(qualifiers = "zh") switches the default locale, and this assertion confirms it
        // before any time texts are read.
        assertEquals("zh", Locale.getDefault().getLanguage());
        signIn(1);
        MatchListFragment fragment = new MatchListFragment();
        com.velbeto.bgtour.Activity.MainActivity main = mainShowing(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.userRecyclerView);
        // User 1 has three joined matches. The first is upcoming and the second completed.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(backend.requests.contains("/get_my_matches.php"));
        View upcoming = row(list, 0);
        assertEquals("Clash Squad #103", text(upcoming, R.id.my_match_title));
        assertEquals("UPCOMING", text(upcoming, R.id.my_match_status));
        // The timer shows two-digit hours and minutes, with seconds optional.
        assertTrue(Pattern.matches("\\d\\d:\\d\\d(:\\d\\d)?", text(upcoming, R.id.my_match_timer)));
        View completed = row(list, 1);
        assertEquals("COMPLETED", text(completed, R.id.my_match_status));
        waitFor(() -> "Join in Room".equals(text(completed, R.id.my_match_timer)));

        // A row reused for another match shows only that match's timer.
        bind(list, upcoming, 1);
        // Two seconds of looper time let any timer left over from the upcoming match tick. The row
        // must still show the completed match's text.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("Join in Room", text(upcoming, R.id.my_match_timer));
        // Binds back to position 0, so the details button belongs to the upcoming match again.
        bind(list, upcoming, 0);

        // Counts Volley dispatcher threads before the room request, to compare with the count
        // after it.
        long dispatchers = dispatchers();
        upcoming.findViewById(R.id.my_match_details_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvRoomId) != null);
        assertEquals("5521907", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvRoomId)).getText().toString());
        // The request went through the app's one queue, which started no new threads.
        assertEquals(dispatchers, dispatchers());
    }

    /**
     * Counts live threads that are Volley NetworkDispatcher instances. Starting a RequestQueue
     * starts its own dispatchers, so a second queue would raise this count.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    @Test
    public void recreatedMyMatchesViewListsEachMatchOnce() throws Exception {
        // Twelve extra freefire matches, each joined by user 1, push the My Matches list past its
        // first page of 10.
        addMatches("freefire", 12);
        for (int i = 0; i < 12; i++) {
            backend.participants.add(new JSONObject().put("match_id", 500 + i).put("user_id", 1).put("player_name", "RahimFF"));
        }
        signIn(1);
        MatchListFragment fragment = new MatchListFragment();
        com.velbeto.bgtour.Activity.MainActivity main = mainShowing(fragment);
        waitFor(() -> ((RecyclerView) fragment.getView().findViewById(R.id.userRecyclerView)).getAdapter().getItemCount() == 10);

        // Detaching and attaching destroys and recreates the fragment's view, which requests My
        // Matches a second time. After settle the list must still hold 10, not 20.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.userRecyclerView);
        waitFor(() -> Collections.frequency(backend.requests, "/get_my_matches.php") == 2);
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingMyMatchesBeforeAnExpiredSessionReplyIsQuiet() {
        signIn(1);
        // The token literal expired is refused by the backend. The fragment is removed before the
        // reply comes, and that reply must not finish MainActivity.
        prefs().edit().putString("access_token", "expired").commit();
        MatchListFragment fragment = new MatchListFragment();
        com.velbeto.bgtour.Activity.MainActivity main = mainShowing(fragment);
        main.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        waitFor(() -> served("/get_my_matches.php"));
        settle();
        assertFalse(main.isFinishing());
    }

    @Test
    public void resultShowsWinnersAndAllParticipants() {
        signIn(1);
        // Match 90 has four participants and three winners. The first winner is RahimFF with 180
        // shown as winnings.
        SeeResultView result = start(SeeResultView.class, new Intent(app(), SeeResultView.class).putExtra("matchno", 90)
                .putExtra("matchtitle", "Free Fire Full Map #90").putExtra("winprize", 300));
        waitFor(() -> result.participantsList.getAdapter().getItemCount() == 4);
        assertEquals(3, result.winnersList.getAdapter().getItemCount());
        View first = row(result.winnersList, 0);
        assertEquals("RahimFF", text(first, R.id.winner_player_name));
        assertEquals("180", text(first, R.id.winner_winnings));
    }
}
