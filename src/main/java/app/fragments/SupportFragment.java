/*
 * The shown number comes only from the support table's LiveData. A reply from CachedApiFetcher,
 * whether cached for up to 15 minutes or fresh, is written to that table on a background thread,
 * and the observer then updates the view. Any successful reply rewrites the table, even one from
 * the cache.
 */
package app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.data.CachedApiFetcher;
import app.data.SupportDao;
import app.data.SupportEntity;

import com.velbeto.bgtour.Model.SupportDatabase;
import com.velbeto.bgtour.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Support tab: the support number from get_support.php, kept in the local support table, and a
 * button that opens it as the main screen's support button does.
 */
public class SupportFragment extends Fragment {
    private TextView numberView;
    private String supportNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_support, container, false);
        numberView = root.findViewById(R.id.supportNumberText);
        // The button does nothing until the observer has set a number, which is parsed as a URI
        // for ACTION_VIEW.
        root.findViewById(R.id.openSupportButton).setOnClickListener(v -> {
            if (supportNumber != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(supportNumber)));
        });
        SupportDao supportDao = SupportDatabase.getInstance(requireContext()).supportDao();
        // Null rows are ignored, so the last number stays visible while the table is cleared and
        // refilled.
        supportDao.getApi().observe(getViewLifecycleOwner(), entity -> {
            if (entity != null) {
                supportNumber = entity.support_number;
                numberView.setText(supportNumber);
            }
        });
        // 15 * 60 * 1000 = 900000 ms of cache age.
        new CachedApiFetcher(requireContext()).fetch("get_support.php", 15 * 60 * 1000, new CachedApiFetcher.FetchCallback() {
            @Override
            public void onSuccess(JSONObject response, boolean fromCache) {
                JSONArray list = response.optJSONArray("support");
                if (list == null || list.length() == 0) {
                    numberView.setText("No support number found");
                    return;
                }
                String number = list.optJSONObject(0).optString("support_number");
                // The DAO calls run off the main thread; deleting before inserting leaves the
                // table with one row.
                new Thread(() -> {
                    supportDao.deleteAll();
                    supportDao.insert(new SupportEntity(number));
                }).start();
            }

            @Override
            public void onError(String errorMessage) {
                // The error text is shown only when no stored number is displayed.
                if (supportNumber == null) numberView.setText("Could not load the support number");
            }
        });
        return root;
    }
}
