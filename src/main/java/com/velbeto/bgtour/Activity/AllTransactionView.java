/*
 * Loads the transactions once on create through sendWithAuth with no body, and rebuilds the string
 * rows behind a simple ListView adapter. One TextView serves for both the empty message and the
 * load error.
 */
package com.velbeto.bgtour.Activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velbeto.bgtour.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's deposits, withdrawals, match fees and winnings, newest first, from transactions.php.
 */
public class AllTransactionView extends BaseActivity {
    public final List<String> rows = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    public TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_transactions);
        emptyView = findViewById(R.id.transactionsEmpty);
        // The adapter wraps rows itself, so the reply clears and refills that list and then
        // notifies.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.transactionList)).setAdapter(adapter);
        sendWithAuth("transactions.php", null, this::onTransactions, this::onTransactionsError);
    }

    public final void onTransactions(JSONObject response) {
        JSONArray list = response.optJSONArray("transactions");
        rows.clear();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject t = list.optJSONObject(i);
            // E.g. type "deposit", amount 500, status "pending", details "x", created_at "t" gives
            // "deposit  500 TK  pending" over "x  t".
            rows.add(t.optString("type") + "  " + t.optInt("amount") + " TK  " + t.optString("status")
                    + "\n" + t.optString("details") + "  " + t.optString("created_at"));
        }
        adapter.notifyDataSetChanged();
        // The text is cleared when there are rows, so only the list shows.
        emptyView.setText(rows.isEmpty() ? "No transactions yet" : "");
    }

    public final void onTransactionsError(VolleyError error) {
        if (!handleAuthError(error, null)) {
            emptyView.setText("Could not load transactions");
        }
    }
}
