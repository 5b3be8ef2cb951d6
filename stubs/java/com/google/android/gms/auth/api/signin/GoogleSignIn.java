/*
 * Stand-in for Google sign-in's entry point. Google's sign-in service cannot answer here: the
 * sign-in result intent carries the chosen account (extras id, email, name, id_token); a missing
 * result, or one without an account, fails with ApiException carrying the extra status_code
 * (12501, cancelled, when there is none).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            int status = data == null ? 12501 : data.getIntExtra("status_code", 12501);
            return new Task<>(null, new ApiException(status));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                data.getStringExtra("name"), data.getStringExtra("id_token")), null);
    }
}
