/*
 * Shows a paged list of matches fetched with the stored access token. onCreateView resets to page
 * 1 and calls loadPage, which sends a Volley GET with a bearer header, and the scroll listener
 * asks for the next page when the user nears the end. The scroll listener sends nothing while the
 * loading flag is set; both reply handlers clear it, and they roll currentPage back when a later
 * page fails. A missing token or a 401 reply clears the stored preferences and opens LoginPage.
 * Requests are tagged with the fragment so that onDestroyView can cancel them.
 */
package app.fragments;

import com.android.volley.Request;
import com.android.volley.NetworkResponse;

import network.RequestQueueHolder;
import network.ApiJsonRequest;

import com.velbeto.bgtour.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.MyMatchesAdapter;

import com.android.volley.VolleyError;
import com.velbeto.bgtour.Activity.LoginPage;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import app.data.MatchInfo;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchListFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Built once when the class loads, from a decrypted base plus the path; loadPage appends the
     * page and limit query.
     */
    private static final String MY_MATCHES_URL = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/get_my_matches.php";
    /**
     * Number of rows asked for per page, sent as the limit parameter.
     */
    private final int pageSize = 10;
    /**
     * True from the moment loadPage sends a request until a reply handler clears it, and the
     * scroll listener ignores scrolling in that time. It stays false when no token is found.
     */
    boolean loading = false;
    long lastLoadTime = 0;
    /**
     * Minimum gap in milliseconds between two scroll-triggered loads, measured against
     * lastLoadTime.
     */
    private final long scrollDelay = 500; // milliseconds
    private String param1;
    private String param2;
    private RecyclerView recyclerView;
    private MyMatchesAdapter adapter;
    /**
     * Handed to the adapter once and never replaced, so rows appended here reach the adapter
     * through notifyDataSetChanged.
     */
    private List<MatchInfo> matches = new ArrayList<>();
    private int currentPage = 1;
    private View rootView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private SharedPreferences prefs;

    public MatchListFragment() {
    }

    public static MatchListFragment newInstance(String param1, String param2) {
        MatchListFragment fragment = new MatchListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_match_list, container, false);

        recyclerView = rootView.findViewById(R.id.userRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MyMatchesAdapter(matches);
        recyclerView.setAdapter(adapter);

        emptyLayout = rootView.findViewById(R.id.no_data_layout);
        // The empty layout shows until the first reply chooses between rows and the empty text.
        emptyLayout.setVisibility(View.VISIBLE);

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setHasFixedSize(true);
        emptyText = rootView.findViewById(R.id.emptyText);

        // Get SharedPreferences for token
        prefs = getActivity().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);

        // Load first page. A recreated view starts again from it instead of appending to the
        // kept list.
        matches.clear();
        currentPage = 1;
        loadPage(currentPage);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null && !loading) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    long currentTime = System.currentTimeMillis();
                    // Near-end test: with 10 rows, the first visible row at 4 and 4 rows visible,
                    // 4 + 4 = 8 reaches 10 - 3 = 7, so page 2 is requested. firstVisibleItem is -1
                    // when nothing is laid out, and that skips the load.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount - 3 && firstVisibleItem >= 0) {
                        if (currentTime - lastLoadTime > scrollDelay) {
                            lastLoadTime = currentTime;
                            // The page number advances before the request is sent; both reply
                            // handlers move it back by one when a page after the first fails.
                            currentPage++;
                            loadPage(currentPage);
                        }
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A late reply would find no screen; the next view loads from the first page again.
        RequestQueueHolder.getInstance(requireContext()).cancelPendingRequests(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // adapter is set only in onCreateView, hence the null check before calling
            // clearTimers.
            adapter.clearTimers();
        }
    }

    /**
     * Needs prefs and the views from onCreateView. For page 2 the URL ends in "?page=2&limit=10".
     */
    private void loadPage(int page) {
        // Load token from SharedPreferences
        final String token = prefs.getString("access_token", null);

        // Without a token no request is sent and loading stays false; logout then leaves the
        // screen.
        if (token == null) {
            Toast.makeText(getContext(), "Authentication required", Toast.LENGTH_SHORT).show();
            logout();
            return;
        }

        loading = true;

        String url = MY_MATCHES_URL + "?page=" + page + "&limit=" + pageSize;

        ApiJsonRequest request = new ApiJsonRequest(
                Request.Method.GET,
                url,
                null,
                response -> onMatchesLoaded(page, response),
                error -> onMatchesError(page, error)
        ) {
            // The headers use the token read when loadPage ran, so a token stored later does not
            // reach this request.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Token as Bearer in header
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // The tag lets onDestroyView cancel this request through cancelPendingRequests(this).
        request.setTag(this);
        RequestQueueHolder.getQueue(getContext()).add(request);
    }

    /**
     * Appends to the same list the adapter was built on, so notifyDataSetChanged picks the rows
     * up. An empty array on page 1 shows the empty text; on later pages it leaves the list as it
     * is. A missing "matches" key throws, is caught and is told to the user.
     */
    private void onMatchesLoaded(int page, JSONObject response) {
        try {

            JSONArray matchesArray = response.getJSONArray("matches");

            if (matchesArray != null && matchesArray.length() > 0) {

                for (int i = 0; i < matchesArray.length(); i++) {
                    JSONObject o = matchesArray.getJSONObject(i);
                    MatchInfo match = MatchInfo.fromJson(o);
                    matches.add(match);

                    // The visibility switch runs on each row, so the list replaces the empty views
                    // as soon as any row is added.
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                }
            } else {
                // Only page 1 shows the empty text; an empty later page changes nothing on screen.
                if (page == 1) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // The page is asked for again on the next scroll.
            if (page > 1) currentPage = page - 1;
            Toast.makeText(getContext(), "Error parsing data", Toast.LENGTH_SHORT).show();
        } finally {
            // Runs after success and after a parse error alike, so the next scroll can load again.
            loading = false;
        }
    }

    private void onMatchesError(int page, VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;

        // A 401 reply logs out at once and skips the page rollback below.
        if (networkResponse != null && networkResponse.statusCode == 401) {
            Toast.makeText(getContext(),
                    "Session expired. Please login again.",
                    Toast.LENGTH_SHORT).show();
            logout();
            return;
        }

        String errorMessage;

        if (networkResponse != null) {
            // The body bytes are decoded with the platform default charset and shown with the
            // status code in a long toast, for example "Error: HTTP 500: " followed by the body.
            String responseBody = new String(networkResponse.data);
            errorMessage = "HTTP " + networkResponse.statusCode + ": " + responseBody;
        } else {
            errorMessage = "Unknown error";
        }


        Toast.makeText(getContext(),
                "Error: " + errorMessage,
                Toast.LENGTH_LONG).show();

        // The failed page is asked for again on the next scroll.
        if (page > 1) currentPage = page - 1;
        loading = false;
    }

    /**
     * Clears every key in the preferences file, not only the token. It then opens LoginPage in a
     * fresh task and finishes the host activity, so Back does not return here.
     */
    private void logout() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();

        Intent intent = new Intent(getContext(), LoginPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
