/*
 * Carries a MatchActivity's fetchMatches arguments through a session callback: success repeats
 * that same load, an error is shown as a toast, and cancel does nothing.
 */
package com.velbeto.bgtour.Activity;

import android.widget.Toast;

import app.data.SessionManager;

public class PageLoadCallback implements SessionManager.SessionCallback {
    public final MatchActivity activity;
    public final boolean isPagination;
    public final int restoreScrollPosition;

    public PageLoadCallback(final MatchActivity activity, final boolean isPagination, final int restoreScrollPosition) {

        this.activity = activity;
        this.isPagination = isPagination;
        this.restoreScrollPosition = restoreScrollPosition;
    }

    @Override public void onSuccess() { activity.fetchMatches(isPagination, restoreScrollPosition); }
    @Override public void onError(String err) { Toast.makeText(activity, err, Toast.LENGTH_SHORT).show(); }
    @Override public void onCancel() {}
}
