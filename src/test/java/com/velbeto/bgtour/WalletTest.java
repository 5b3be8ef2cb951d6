/*
 * Robolectric tests for the wallet, deposit, withdrawal, profile, leaderboard and referral screens
 * run against the recording test backend, with user 1 signed in where the screen needs it. Tests
 * fill inputs and click views, then wait until text, stored rows or backend state change, because
 * replies arrive asynchronously. They check both what the screen shows and what the backend or the
 * local payment database now holds. Helpers read view text, count payment rows, and open a
 * withdrawal screen with chosen fields before clicking withdraw.
 */
package com.velbeto.bgtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import app.data.PaymentInstruction;

import com.velbeto.bgtour.Activity.AddMoneyPage;
import com.velbeto.bgtour.Activity.AllTransactionView;
import com.velbeto.bgtour.Activity.MyProfileSection;
import com.velbeto.bgtour.Activity.MyWithdraw;
import com.velbeto.bgtour.Activity.ReferandEarn;
import com.velbeto.bgtour.Activity.TopPlayers;
import com.velbeto.bgtour.Activity.WalletLandingView;
import com.velbeto.bgtour.Model.PaymentDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTest {

    /**
     * Casts the view to TextView, so an id of any other kind of view throws ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int payments() {
        // COUNT(*) always returns exactly one row, so moveToFirst succeeds and an empty table
        // gives 0; try-with-resources closes the cursor.
        try (Cursor c = PaymentDatabase.getInstance(app()).getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM payment")) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void walletShowsBalancesStoresInstructionsAndOpensItsScreens() {
        signIn(1);
        WalletLandingView wallet = start(WalletLandingView.class);
        // The 1300 total is the 500 deposit plus the 800 winnings checked on the next lines.
        waitFor(() -> text(wallet, R.id.balancetext).equals("৳ 1300"));
        assertEquals("৳ 500", text(wallet, R.id.depositamount));
        assertEquals("৳ 800", text(wallet, R.id.winningsamount));
        // The wallet stores the payment instructions it loads in the local database, and one row
        // is expected.
        waitFor(() -> payments() == 1);

        wallet.findViewById(R.id.addmoneytextview).performClick();
        // This view opens a help link through a view intent rather than an activity of the app.
        assertEquals("https://example.com/help/add-money", shadowOf(wallet).getNextStartedActivity().getDataString());
        wallet.findViewById(R.id.transactionlayout).performClick();
        assertEquals(AllTransactionView.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        wallet.findViewById(R.id.withdraw).performClick();
        assertEquals(MyWithdraw.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        wallet.findViewById(R.id.addmoneylayout).performClick();
        assertEquals(AddMoneyPage.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addMoneyShowsTheStoredNumberAndRecordsAPendingDeposit() throws Exception {
        signIn(1);
        // The insert runs off the main thread, because Room rejects queries on the main thread by
        // default; this row supplies the number shown for each method.
        new Thread(() -> PaymentDatabase.getInstance(app()).paymentDao().insert(
                new PaymentInstruction("01710000001", "01810000002", "01910000003", "a", "b", "c"))).start();
        AddMoneyPage page = start(AddMoneyPage.class);
        // Validation checks the method first, then the fields: with no method chosen, the method
        // toast shows even though the fields are empty.
        page.submitDeposit();
        assertEquals("Please select a payment method", latestToast());
        page.nagadCard.performClick();
        // The number is read from the stored instruction asynchronously, so the test waits for it.
        waitFor(() -> text(page, R.id.paymentNumber).equals("Send money to Nagad 01810000002"));
        page.submitDeposit();
        assertEquals("Please fill all fields", latestToast());

        page.amountInput.setText("200");
        page.senderInput.setText("01700000099");
        page.transactionInput.setText("TX123");
        page.submitDeposit();
        waitFor(page::isFinishing);
        JSONObject deposit = backend.transactions.get(0);
        assertEquals("Deposit", deposit.getString("type"));
        assertEquals("pending", deposit.getString("status"));
        // The deposit is only pending, so the balance stays at 500 until it is confirmed.
        assertEquals(500, backend.userById(1).getJSONObject("wallet").getInt("balance"));

        AllTransactionView history = start(AllTransactionView.class);
        // Two rows are expected: the new deposit and the seeded winning, with the deposit listed
        // first.
        waitFor(() -> history.rows.size() == 2);
        assertTrue(history.rows.get(0).startsWith("Deposit  200 TK  pending"));
        assertTrue(history.rows.get(1).startsWith("Winning  180 TK"));
    }

    /**
     * A null method leaves the method unselected to trigger that check; the page is returned so
     * callers can wait on it or change its inputs.
     */
    private static MyWithdraw withdraw(String method, String number, String amount) {
        MyWithdraw page = start(MyWithdraw.class);
        if (method != null) page.selectPaymentMethod(method);
        page.mobileNumberInput.setText(number);
        page.amountInput.setText(amount);
        page.withdrawButton.performClick();
        return page;
    }

    @Test
    public void withdrawChecksItsFieldsAndTheWithdrawableAmount() throws Exception {
        signIn(1);
        withdraw(null, "01711111111", "100");
        assertEquals("Please select a payment method", latestToast());
        withdraw("bKash", "", "100");
        assertEquals("Please fill all fields", latestToast());
        // 12.5 is rejected, so the amount must be a whole number.
        withdraw("bKash", "01711111111", "12.5");
        assertEquals("Please enter a valid amount", latestToast());

        // 5000 exceeds the 800 TK that can be withdrawn; the refusal dialog hides Retry, because
        // retrying would not help.
        MyWithdraw tooMuch = withdraw("bKash", "01711111111", "5000");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("Insufficient withdrawable balance (800 TK)", ((TextView) failed.findViewById(R.id.txtMessage)).getText().toString());
        assertEquals(View.GONE, failed.findViewById(R.id.btnRetry).getVisibility());

        MyWithdraw page = withdraw("Nagad", "01711111111", "300");
        waitFor(page::isFinishing);
        assertTrue(latestToast().startsWith("Withdrawal successful. TXNID: WD"));
        // 800 minus the 300 withdrawn leaves 500 withdrawable.
        assertEquals(500, backend.userById(1).getJSONObject("wallet").getInt("withdrawableamount"));

        // Retry after a failed request checks the amount as it is now.
        prefs().edit().putString("access_token", "expired").commit();
        MyWithdraw retry = withdraw("bKash", "01711111111", "100");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnRetry) != null);
        View retryButton = ShadowDialog.getLatestDialog().findViewById(R.id.btnRetry);
        assertEquals(View.VISIBLE, retryButton.getVisibility());
        // This value is beyond the int range; Retry re-validates the current input and rejects it
        // instead of resending the old amount.
        retry.amountInput.setText("99999999999");
        retryButton.performClick();
        assertEquals("Please enter a valid amount", latestToast());
    }

    @Test
    public void withdrawShowsTheReferMessageAndBalance() {
        signIn(1);
        MyWithdraw page = start(MyWithdraw.class);
        // BDT 800 is the user's withdrawable amount, the same 800 seen in the wallet.
        waitFor(() -> text(page, R.id.withdrawAmounttxt).equals("BDT 800"));
        waitFor(() -> text(page, R.id.refermessage).startsWith("Invite a friend"));
    }

    @Test
    public void profileLoadsUpdatesFilledFieldsAndChangesThePassword() throws Exception {
        signIn(1);
        MyProfileSection page = start(MyProfileSection.class);
        waitFor(() -> page.usernameInput.getText().toString().equals("rahim"));
        assertEquals("rahim@example.com", page.emailInput.getText().toString());

        page.usernameInput.setText("rahim2");
        // A blank email and a space-only phone are left out of the update, so the backend keeps
        // the old values and only the username changes.
        page.emailInput.setText("");
        page.phoneInput.setText(" ");
        page.saveProfileButton.performClick();
        waitFor(() -> backend.userById(1).optString("username").equals("rahim2"));
        assertEquals("rahim@example.com", backend.userById(1).getString("email"));
        assertEquals("01711111111", backend.userById(1).getString("phone"));

        page.currentPasswordInput.setText("rahim123");
        page.newPasswordInput.setText("newpass1");
        page.confirmPasswordInput.setText("newpass2");
        page.savePasswordButton.performClick();
        // The toast is asserted without waiting, so the mismatch is caught locally, before any
        // request.
        assertEquals("New password and confirm password do not match", latestToast());

        page.currentPasswordInput.setText("wrong");
        page.confirmPasswordInput.setText("newpass1");
        page.savePasswordButton.performClick();
        // A wrong current password is rejected by the backend, so the test waits for that toast.
        waitFor(() -> "Current password is incorrect".equals(latestToast()));

        String oldToken = prefs().getString("access_token", null);
        page.currentPasswordInput.setText("rahim123");
        page.savePasswordButton.performClick();
        // On success a new access token is stored, every refresh token is dropped and the password
        // fields are cleared.
        waitFor(() -> !oldToken.equals(prefs().getString("access_token", null)));
        assertEquals("newpass1", backend.userById(1).getString("password"));
        assertTrue(backend.refreshTokens.isEmpty());
        assertEquals("", page.currentPasswordInput.getText().toString());
    }

    @Test
    public void profileClosedBeforeItsReplyTakesNoLateReply() {
        signIn(1);
        // Only create() runs, which is enough to show the loading dialog and send the fetch.
        ActivityController<MyProfileSection> controller = Robolectric.buildActivity(MyProfileSection.class).create();
        MyProfileSection page = controller.get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Destroying before the reply means the late reply must neither fill the fields nor leave
        // the dialog showing.
        controller.destroy();
        waitFor(() -> served("/fetch_user_update.php"));
        settle();
        assertEquals("", page.usernameInput.getText().toString());
        assertFalse(loading.isShowing());
    }

    @Test
    public void topPlayersShowThePodiumTheRestAndOwnPosition() {
        TopPlayers page = start(TopPlayers.class, new Intent(app(), TopPlayers.class).putExtra("username", "rahim"));
        waitFor(() -> text(page, R.id.win1_name).equals("karim"));
        assertEquals("rahim", text(page, R.id.win2_name));
        assertEquals("sumon", text(page, R.id.win3_name));
        // The top three fill the podium, and the recycler holds only the remaining two.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        // rahim, passed as the username extra, is second, shown with a leading space.
        assertEquals(" #2", text(page, R.id.independent_amount_position));
        assertEquals("1200 TK", text(page, R.id.independent_amount));
    }

    @Test
    public void referShowsTheActiveMessageAndSharesThePromoCode() {
        ReferandEarn page = start(ReferandEarn.class, new Intent(app(), ReferandEarn.class).putExtra("name", "rahim"));
        waitFor(() -> page.findViewById(R.id.refer_message).getVisibility() == View.VISIBLE);
        assertTrue(text(page, R.id.refer_message).startsWith("Invite a friend"));
        page.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // Sharing goes through a chooser, and the actual share intent is carried in its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The promo code is the name passed in the intent extra.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Promo Code: rahim"));
        assertNotEquals(null, share.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
