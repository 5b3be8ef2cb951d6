/*
 * Inflates the tab, wires five buttons that each start an activity, and loads the finished-matches
 * list. The username and access token come from the MyAppPrefs preferences, both defaulting to
 * empty strings. The results list is shared by the adapter and loadResults: a reply replaces its
 * contents in place and then notifies the adapter. The title shows whether results were found,
 * empty or failed.
 */
package app.fragments;

import com.android.volley.Request;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.MatchResultsAdapter;
import app.model.Match;

import com.velbeto.bgtour.Activity.MyProfileSection;
import com.velbeto.bgtour.Activity.ReferList;
import com.velbeto.bgtour.Activity.ReferandEarn;
import com.velbeto.bgtour.Activity.TopPlayers;
import com.velbeto.bgtour.Activity.WalletLandingView;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.bgtour.R;
import com.velbeto.encryptlib.StringEncryptionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.ApiJsonRequest;
import network.RequestQueueHolder;

import org.json.JSONArray;

/**
 * The fourth tab: the account screens (top players, refer and earn, refer list, wallet, profile)
 * and the user's finished matches, each opening its result.
 */
public class HelpFragment extends Fragment {
    private final List<Match> results = new ArrayList<>();
    private MatchResultsAdapter adapter;
    private TextView resultsTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_help, container, false);
        SharedPreferences prefs = requireContext().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);
        String username = prefs.getString("username", "");
        // The username goes under the extra "username" here but under "name" for the refer screen
        // below.
        root.findViewById(R.id.openTopPlayers).setOnClickListener(v ->
                startActivity(new Intent(getContext(), TopPlayers.class).putExtra("username", username)));
        root.findViewById(R.id.openReferEarn).setOnClickListener(v ->
                startActivity(new Intent(getContext(), ReferandEarn.class).putExtra("name", username)));
        root.findViewById(R.id.openReferList).setOnClickListener(v -> startActivity(new Intent(getContext(), ReferList.class)));
        root.findViewById(R.id.openWallet).setOnClickListener(v -> startActivity(new Intent(getContext(), WalletLandingView.class)));
        root.findViewById(R.id.openProfile).setOnClickListener(v -> startActivity(new Intent(getContext(), MyProfileSection.class)));

        resultsTitle = root.findViewById(R.id.resultsTitle);
        RecyclerView list = root.findViewById(R.id.resultsList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps this same list object, so loadResults must change it in place rather
        // than replace it.
        adapter = new MatchResultsAdapter(results);
        list.setAdapter(adapter);
        // Runs on each onCreateView, so a recreated view loads the results again; a missing token
        // sends "Bearer " with nothing after it.
        loadResults(prefs.getString("access_token", ""));
        return root;
    }

    private void loadResults(String token) {
        String url = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/my_results.php";
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET, url, null, response -> {
            // A reply without a matches array clears the list and shows the empty title.
            JSONArray matches = response.optJSONArray("matches");
            results.clear();
            for (int i = 0; matches != null && i < matches.length(); i++) {
                results.add(Match.fromJson(matches.optJSONObject(i)));
            }
            adapter.notifyDataSetChanged();
            resultsTitle.setText(results.isEmpty() ? "No finished matches yet" : "My results");
        }, error -> resultsTitle.setText("Could not load results")) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        RequestQueueHolder.getQueue(requireContext()).add(request);
    }
}
