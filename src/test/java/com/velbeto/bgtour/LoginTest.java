/*
 * Drives the login screen and the screens it links to through Robolectric, against the backend
 * that AppTest starts and resets before each test. Most tests start LoginPage, fill its fields,
 * click a button, then use waitFor or nextStarted so the HTTP reply can arrive before they check
 * the started intent, the stored preferences, the latest dialog or toast, or the backend's own
 * records. Google sign-in is simulated by catching the intent the page starts for a result and
 * handing back a made-up account intent. Registration and password reset are reached by following
 * the intent the login page starts.
 */
package com.velbeto.bgtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.velbeto.bgtour.Activity.ForgetPassword;
import com.velbeto.bgtour.Activity.LoginPage;
import com.velbeto.bgtour.Activity.MainActivity;
import com.velbeto.bgtour.Activity.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /**
     * Starts a fresh LoginPage and submits the given credentials. It returns right after the
     * click, so callers must wait for any reply themselves. The empty-field error below is read
     * with no wait, so that check happens during the click.
     */
    private static LoginPage login(String username, String password) {
        LoginPage page = start(LoginPage.class);
        page.usernameInput.setText(username);
        page.passwordInput.setText(password);
        click(page, R.id.loginButton);
        return page;
    }

    /**
     * Reads a TextView from the most recently shown dialog. It throws if no dialog was shown or
     * the dialog lacks that view, so when a dialog follows a reply, callers wait for it first.
     */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The seeded user 1 is rahim with password rahim123. The stored refresh token must be a key in
     * the backend's refreshTokens, which proves it came from the login reply.
     */
    @Test
    public void signedLoginStoresTheSessionAndOpensMain() {
        LoginPage page = login("rahim", "rahim123");
        Intent next = nextStarted(page);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FRESH_LOGIN", false));
        assertEquals(1, app.data.UserPrefs.getUserId(prefs()));
        // The default "" is not a token the backend issued, so a missing refresh token fails this
        // check.
        assertTrue(backend.refreshTokens.containsKey(prefs().getString("refresh_token", "")));
        assertEquals("rahim", prefs().getString("username", null));
    }

    @Test
    public void rememberMeFillsTheUsernameAndStoresNoPassword() {
        LoginPage page = start(LoginPage.class);
        page.rememberMeCheckBox.setChecked(true);
        page.usernameInput.setText("rahim");
        page.passwordInput.setText("rahim123");
        click(page, R.id.loginButton);
        nextStarted(page);
        // Scans every stored preference value, so the password must be absent under any key.
        assertFalse(prefs().getAll().containsValue("rahim123"));

        // A second page started on the same preferences shows what remember-me restores: the
        // username and the checked box, but no password.
        LoginPage again = start(LoginPage.class);
        assertEquals("rahim", again.usernameInput.getText().toString());
        assertEquals("", again.passwordInput.getText().toString());
        assertTrue(again.rememberMeCheckBox.isChecked());
    }

    @Test
    public void loginErrorsShowTheirDialogs() {
        login("", "");
        assertEquals("Please fill in all fields", dialogText(R.id.errorDescription));

        // A wrong password needs a round trip. The wait holds until the backend has seen the login
        // and the progress dialog has closed, and only then is the error read.
        LoginPage wrong = login("rahim", "nope");
        waitFor(() -> served("/auth_login.php") && !wrong.progressDialog.isShowing());
        assertEquals("Invalid username or password", dialogText(R.id.errorDescription));
        // A failed login must not leave an access token behind.
        assertEquals(null, prefs().getString("access_token", null));

        // The ban reply uses its own dialog layout, recognised by its bannedMessage view rather
        // than errorDescription.
        LoginPage banned = login("cheater", "cheater123");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bannedMessage) != null);
        assertEquals("Your account has been banned.", dialogText(R.id.bannedMessage));
    }

    @Test
    public void passwordToggleShowsAndHidesThePassword() {
        LoginPage page = start(LoginPage.class);
        click(page, R.id.password_toggle);
        // The input type is a class combined with a variation by bitwise OR. The first click makes
        // the password visible and the second hides it again.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, page.passwordInput.getInputType());
        click(page, R.id.password_toggle);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, page.passwordInput.getInputType());
    }

    /**
     * Clicks the Google button and takes the intent started for a result. It also pops the plain
     * started-activity record, so later nextStarted calls see only what the page starts after the
     * result. Then it feeds data back: null means RESULT_CANCELED, and anything else means
     * RESULT_OK.
     */
    private static LoginPage googleResult(Intent data) {
        LoginPage page = start(LoginPage.class);
        click(page, R.id.gmailLoginButton);
        Intent signIn = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(signIn, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        return page;
    }

    private static Intent account(String id, String email) {
        return new Intent().putExtra("id", id).putExtra("email", email).putExtra("name", "New Player").putExtra("id_token", "token");
    }

    @Test
    public void googleSignInOfAKnownAccountOpensMain() {
        Intent next = nextStarted(googleResult(account("g-karim", "karim@example.com")));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, app.data.UserPrefs.getUserId(prefs()));
    }

    @Test
    public void googleSignInOfANewAccountAsksForAPhoneAndRegisters() {
        LoginPage page = googleResult(account("g-new", "newplayer@example.com"));
        // For an unknown account, a phone dialog appears after the reply. It is found by its
        // phoneInput view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.phoneInput) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.phoneInput);
        // A five-digit number is refused on the spot: the dialog stays open and nothing reaches
        // /google_register.php.
        phone.setText("12345");
        dialog.findViewById(R.id.submitButton).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(served("/google_register.php"));

        // A +880 number is accepted. The new account becomes user 6 with phone 01712345678, and
        // the username newplayer is taken from the local part of the email.
        phone.setText("+8801712345678");
        dialog.findViewById(R.id.submitButton).performClick();
        Intent next = nextStarted(page);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newplayer", prefs().getString("username", null));
        assertEquals("01712345678", backend.userById(6).optString("phone"));
    }

    @Test
    public void cancelledGoogleSignInSaysSo() {
        // Null data becomes RESULT_CANCELED. That must end in a toast and send no request to
        // /google_auth.php.
        googleResult(null);
        assertEquals("Sign-in cancelled by user.", latestToast());
        assertFalse(served("/google_auth.php"));
    }

    @Test
    public void registrationCreatesAnAccountThatCanLogIn() throws Exception {
        LoginPage page = start(LoginPage.class);
        click(page, R.id.registerLink);
        // follow builds RegistrationActivity from the intent the link recorded, as the system
        // would.
        RegistrationActivity register = follow(shadowOf(page).getNextStartedActivity());
        register.usernameInput.setText("rahim");
        register.emailInput.setText("x@example.com");
        register.phoneInput.setText("01712345678");
        register.passwordInput.setText("secret1");
        click(register, R.id.registerButton);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // rahim already exists in the seed, so the first attempt must fail with the server's
        // message.
        assertEquals("Username is already taken", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        register.usernameInput.setText("tanvir");
        click(register, R.id.registerButton);
        // The registration screen finishing marks success. The new credentials then log in through
        // a fresh page.
        waitFor(register::isFinishing);

        Intent next = nextStarted(login("tanvir", "secret1"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forgotPasswordChecksTheAccountAndRecordsTheRequest() throws Exception {
        LoginPage page = start(LoginPage.class);
        click(page, R.id.forgotPasswordLink);
        ForgetPassword forgot = follow(shadowOf(page).getNextStartedActivity());
        // An unknown email is answered with an alert and no reset is recorded.
        forgot.emailInput.setText("nobody@example.com");
        click(forgot, R.id.resetButton);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No account found with this email", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        forgot.emailInput.setText("karim@example.com");
        click(forgot, R.id.resetButton);
        // The reset for the known address is recorded by the backend, so the first entry must be
        // karim's email.
        waitFor(() -> !backend.resetRequests.isEmpty());
        assertEquals("karim@example.com", backend.resetRequests.get(0));
        assertNotEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
