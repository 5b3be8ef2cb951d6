/*
 * Stand-in for Google sign-in's client. Google's sign-in service cannot answer here: its sign-in
 * intent names the account picker's action, and whatever answers it returns the chosen account as
 * the extras id, email, name and id_token (GoogleSignIn reads them back).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra("request_email", options.requestEmail)
                .putExtra("server_client_id", options.serverClientId);
    }
}
