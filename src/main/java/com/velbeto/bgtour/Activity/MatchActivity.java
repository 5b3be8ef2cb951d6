/*
 * Shows a paged list of matches for the game type passed as the "type" intent extra, loading pages
 * of 20 from get_matches.php through the shared Volley request queue. Two load paths share state:
 * fetchMatches loads page 1 on start and appends one page at a time as scrolling nears the end,
 * while reloadFromStart chains fetchPage calls over pages 1..N so the scroll position can be
 * restored. The page counter and the loading, endReached, firstLoadDone and refreshing flags
 * coordinate these paths. Each completion hides the progress view, stops the refresh spin and
 * restarts a one-second poll that asks the adapter to update countdowns on the visible rows.
 */
package com.velbeto.bgtour.Activity;

import network.ApiJsonRequest;
import network.RequestQueueHolder;

import model.Match;

import adapter.MatchAdapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbeto.bgtour.R;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public MatchAdapter adapter;
    public LinearLayout progressLayout, emptyLayout;
    public String matchType;
    public ImageView backButton, refreshButton;
    public TextView titleView;

    /**
     * Set by fetchMatches and cleared by every one of its outcomes; while true the scroll listener
     * requests nothing, so only one append is in flight at a time.
     */
    public boolean loading = false;
    /**
     * One-based page number sent by fetchMatches; the scroll listener increments it before
     * fetching and the failure paths step it back.
     */
    public int page = 1;
    public final int pageSize = 20;
    /**
     * Set when a page comes back empty; stops scroll-triggered loads until reloadFromStart clears
     * it.
     */
    public boolean endReached = false;
    /**
     * Chooses replaceMatches for the first list the adapter receives and updateMatches after that.
     */
    public boolean firstLoadDone = false;
    /**
     * True from reloadFromStart until a result or error arrives; the refresh and retry buttons
     * ignore clicks meanwhile.
     */
    public boolean refreshing = false;

    /**
     * Main-thread handler used only for pollRunnable, so removeCallbacksAndMessages(null) stops
     * polling without touching other posts.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Refreshes the visible rows once a second
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Either position is -1 (RecyclerView.NO_POSITION) when no row is visible, and it
                // is passed to the adapter unchanged.
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                if (adapter != null) adapter.notifyCountdownChanged(firstVisible, lastVisible);
            }
            // Reposts itself, so the loop runs until the handler's callbacks are removed.
            handler.postDelayed(this, 1000);
        }
    };

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_match);

        // Edge-to-edge drawing puts content under the system bars, so the root view is padded by
        // their insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        matchType = getIntent().getStringExtra("type");
        progressLayout = findViewById(R.id.progress_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        titleView = findViewById(R.id.title);
        refreshButton = findViewById(R.id.btnRefresh);
        backButton = findViewById(R.id.backButton);

        // Both need matchType and titleView assigned first; the adapter is built with matchType.
        setTitleForType();
        setupRecyclerView();

        backButton.setOnClickListener(this::onBackClick);
        refreshButton.setOnClickListener(this::onRefreshClick);
        findViewById(R.id.btnRetry).setOnClickListener(this::onRetryClick);

        progressLayout.setVisibility(View.VISIBLE);
        // Initial load of page 1 with no scroll position to restore.
        fetchMatches(false, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            // Detaching the adapter and scroll listener drops the list's references to this
            // activity.
            recyclerView.setAdapter(null);
            recyclerView.clearOnScrollListeners();
        }
        // Cancels every queued request tagged with this activity, matching req.setTag(this) in
        // both fetch paths.
        RequestQueueHolder.getInstance(this).cancelPendingRequests(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the polling that onStop removed; startAutoRefresh starts it only if the list is
        // visible.
        startAutoRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    // ==================== API ====================

    public final void fetchMatches(boolean pagination, int restoreScrollPosition) {
        // With pagination false the list is replaced and the progress view covers it; with true
        // the next page is appended and the list stays visible. loading is set first so the scroll
        // listener cannot start a second request.
        loading = true;
        if (!pagination) {
            progressLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }

        // Without authentication no request is sent, and the visible state and refresh button are
        // restored here.
        if (!isAuthenticated()) {
            Toast.makeText(this, "Authentication required", Toast.LENGTH_SHORT).show();
            loading = false;
            // The advanced page was not loaded, so the next scroll asks for it again.
            if (pagination) page--;
            progressLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (refreshing) stopRefreshAnimation();
            return;
        }

        // The base URL is obtained by decrypting the value returned by NativeUtils; with page 3
        // the query ends in page=3&limit=20.
        String siteUrl = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL());
        String url = siteUrl + "/get_matches.php" + "?gametype=" + matchType + "&page=" + page + "&limit=" + pageSize;

        Request<JSONObject> req = new ApiJsonRequest(
                Request.Method.GET,
                url,
                null,
                response -> onMatchesResponse(pagination, restoreScrollPosition, response),
                error -> onLoadError(pagination, restoreScrollPosition, error)) {
            // Headers are rebuilt per request: a JSON content type plus whatever addAuthHeaders
            // adds.
            @Override public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                addAuthHeaders(headers);
                return headers;
            }
        };
        req.setTag(this);
        RequestQueueHolder.getInstance(this).addToRequestQueue(req);
    }

    public final void onMatchesResponse(boolean pagination, int restoreScrollPosition, JSONObject response) {
        // Decided in the try block and applied in finally, which runs even after the early return.
        boolean showEmptyState = false;
        try {
            JSONArray arr = response.getJSONArray("matches");
            // An empty array means there are no more pages; a fresh load also clears the list and
            // shows the empty view, while an append only shows a toast.
            if (arr.length() == 0) {
                endReached = true;
                if (!pagination) { adapter.replaceMatches(new ArrayList<>()); showEmptyState = true; }
                else Toast.makeText(this, "No more matches to load.", Toast.LENGTH_SHORT).show();
                return;
            }

            List<Match> temp = new ArrayList<>();
            // For an append the current rows are copied first, so the adapter always receives the
            // complete list.
            if (pagination) temp.addAll(adapter.getCurrentMatches());
            for (int i = 0; i < arr.length(); i++) temp.add(Match.fromJson(arr.getJSONObject(i)));

            if (!firstLoadDone) { adapter.replaceMatches(temp); firstLoadDone = true; }
            else adapter.updateMatches(temp);

            // The scroll restore is deferred to a later main-thread message instead of running
            // inside this callback.
            if (!pagination && restoreScrollPosition > 0) {
                new Handler(Looper.getMainLooper()).post(() -> scrollToPosition(restoreScrollPosition));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error parsing data", Toast.LENGTH_SHORT).show();
        } finally {
            loading = false;
            refreshing = false;
            progressLayout.setVisibility(View.GONE);
            if (showEmptyState) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Only full loads fade in, so appended pages don't make the whole list flash.
                if (!pagination) {
                    AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                    fadeIn.setDuration(300);
                    recyclerView.startAnimation(fadeIn);
                }
            }
            stopRefreshAnimation();
            // In the empty state the list is gone, so startAutoRefresh does not poll.
            startAutoRefresh();
        }
    }

    public final void onLoadError(boolean pagination, int restoreScrollPosition, VolleyError error) {
        // State is reset before handleAuthError because its callback may call fetchMatches again
        // right away.
        loading = false;
        refreshing = false;
        progressLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        stopRefreshAnimation();
        // The callback repeats this same fetchMatches call if the session call succeeds. Otherwise
        // a toast is shown, and an append steps page back so the next scroll asks for it again.
        if (!handleAuthError(error, new PageLoadCallback(this, pagination, restoreScrollPosition))) {
            if (pagination) page--;
            Toast.makeText(this, "Error loading matches", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the chained reload with a fresh list that every page response adds to.
     */
    public final void startFetch(int totalPages, int restoreScrollPosition) {
        progressLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        fetchPage(1, totalPages, new ArrayList<>(), restoreScrollPosition);
    }

    /**
     * Each response calls this again for the next page until totalPages are read or a page is
     * empty; with totalPages 3 it requests pages 1, 2 and 3 in order, then shows all rows
     * together.
     */
    public final void fetchPage(int currentPage, int totalPages, List<Match> allMatches, int restoreScrollPosition) {
        // Without authentication the chain stops and shows the rows collected so far.
        if (!isAuthenticated()) {
            Toast.makeText(this, "Authentication required", Toast.LENGTH_SHORT).show();
            showMatches(allMatches, restoreScrollPosition);
            return;
        }

        String siteUrl = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL());
        // The limit is pageSize, which reloadFromStart uses to count pages.
        String url = siteUrl + "/get_matches.php" + "?gametype=" + matchType + "&page=" + currentPage + "&limit=" + pageSize;

        Request<JSONObject> req = new ApiJsonRequest(
                Request.Method.GET,
                url,
                null,
                response -> onPageResponse(allMatches, currentPage, totalPages, restoreScrollPosition, response),
                error -> onPageError(currentPage, allMatches, restoreScrollPosition, error)) {
            @Override public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                addAuthHeaders(headers);
                return headers;
            }
        };
        req.setTag(this);
        RequestQueueHolder.getInstance(this).addToRequestQueue(req);
    }

    public final void onPageResponse(List<Match> allMatches, int currentPage, int totalPages, int restoreScrollPosition, JSONObject response) {
        try {
            JSONArray arr = response.getJSONArray("matches");
            for (int i = 0; i < arr.length(); i++) {
                allMatches.add(Match.fromJson(arr.getJSONObject(i)));
            }

            // An empty page ends the chain early even if fewer than totalPages were read.
            if (currentPage < totalPages && arr.length() > 0) {
                fetchPage(currentPage + 1, totalPages, allMatches, restoreScrollPosition);
            } else {
                // Leaves page at the last page read, so the next scroll load asks for the page
                // after it; after a 3-page reload the listener requests page 4.
                page = totalPages;
                showMatches(allMatches, restoreScrollPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error shows whatever was collected so far, and the next scroll load asks
            // for this page again.
            page = currentPage - 1;
            showMatches(allMatches, restoreScrollPosition);
        }
    }

    public final void onPageError(int currentPage, List<Match> allMatches, int restoreScrollPosition, VolleyError error) {
        // A failed page shows the pages already collected, and the next scroll load asks for it
        // again. This path has no auth retry.
        page = currentPage - 1;
        // For example, a failure on page 2 sets page to 1, and the listener's increment then
        // requests page 2.
        showMatches(allMatches, restoreScrollPosition);
    }

    /**
     * Common end of the reload chain: the collected rows replace the adapter's list whether the
     * chain finished, stopped early or failed.
     */
    public final void showMatches(List<Match> allMatches, int restoreScrollPosition) {
        loading = false;
        refreshing = false;
        progressLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.replaceMatches(allMatches);

        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        recyclerView.startAnimation(fadeIn);

        if (restoreScrollPosition > 0) {
            // Restore position 0 means the top, so nothing is scrolled; other positions are
            // scrolled 100 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(() -> scrollToPositionDelayed(restoreScrollPosition), 100);
        }
        stopRefreshAnimation();
        startAutoRefresh();
    }

    public final void scrollToPositionDelayed(int position) {
        // Puts the row at the top of the list with no offset; nothing happens with any other
        // layout manager.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    // ==================== UI ====================

    public final void onBackClick(View v) { finish(); }
    /**
     * Clicks during a reload are ignored, so only one page chain runs at a time.
     */
    public final void onRefreshClick(View v) { if (!refreshing) reloadFromStart(); }
    public final void onRetryClick(View v) { if (!refreshing) reloadFromStart(); }

    // Reloads as many pages as needed to get back to the current scroll position
    public final void reloadFromStart() {
        refreshing = true;
        startRefreshAnimation();
        int currentLastPosition = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // First visible row, or -1 when no row is visible.
            currentLastPosition = layoutManager.findFirstVisibleItemPosition();
        }
        // For first visible row 45 this gives 45 / 20 + 1 = 3 pages (rows 0 to 59); row 0 and -1
        // both give 1 page.
        int totalPagesToLoad = Math.max(1, (currentLastPosition / pageSize) + 1);
        // Resetting these makes the reload start from page 1, re-enables scroll loading and makes
        // the next list a full replace.
        page = 1;
        endReached = false;
        firstLoadDone = false;
        // The same row index is passed as the position to restore; 0 restores nothing.
        startFetch(totalPagesToLoad, currentLastPosition);
    }

    public final void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setInitialPrefetchItemCount(10);
        recyclerView.setLayoutManager(lm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(16);
        // Keeps up to 20 spare views of view type 0 for reuse.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 20);
        // With no item animator, the per-second updates and list replacements appear without item
        // animations.
        recyclerView.setItemAnimator(null);
        adapter = new MatchAdapter(this, matchType);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        setupScrollListener();
    }

    public final void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Scrolls are ignored while a request is pending, after the last page, and when
                // moving up or not vertically.
                if (loading || endReached) return;
                if (dy > 0) {
                    // The cast relies on setupRecyclerView having installed a LinearLayoutManager.
                    LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                    if (lm == null) return;
                    int totalItemCount = lm.getItemCount();
                    int lastVisibleItem = lm.findLastVisibleItemPosition();
                    // Loads ahead of the end: with 20 rows, a last visible row of 15 gives 20 >=
                    // 20 and requests the next page.
                    if (lastVisibleItem + 5 >= totalItemCount) {
                        page++;
                        fetchMatches(true, 0);
                    }
                }
            }
        });
    }

    public final void setTitleForType() {
        if (matchType == null) return;
        // Unknown types, or no type, keep the title from the layout.
        switch (matchType) {
            case "freefire": titleView.setText("FreeFire FullMap Matches"); break;
            case "freefirecs": titleView.setText("Clash Squad Matches"); break;
            case "pubgtdm": titleView.setText("CS 1v1 2v2"); break;
            case "efootball": titleView.setText("BR SQUAD"); break;
            case "tournament": titleView.setText("PRO LEAGUE"); break;
            case "pubg": titleView.setText("Lone Wolf"); break;
            case "valorant": titleView.setText("Valorant"); break;
        }
    }

    public final void startRefreshAnimation() {
        // The button stays disabled while it spins; stopRefreshAnimation re-enables it.
        refreshButton.setEnabled(false);
        // One full turn per second about the button's centre, repeating until cleared.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        refreshButton.startAnimation(rotate);
    }

    public final void startAutoRefresh() {
        // Polling only runs while the list is shown, and pending posts are removed first so a
        // single poll loop runs.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            handler.removeCallbacksAndMessages(null);
            handler.post(pollRunnable);
        }
    }

    public final void stopRefreshAnimation() {
        refreshButton.setEnabled(true);
        refreshButton.clearAnimation();
    }

    public final void scrollToPosition(int position) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            lm.scrollToPositionWithOffset(position, 0);
        }
    }
}
