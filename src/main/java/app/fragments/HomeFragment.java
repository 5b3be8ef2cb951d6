/*
 * Drives the home screen. onCreateView finds the views, wires each game card to open MatchActivity
 * with a "type" extra, and starts CachedApiFetcher requests for match counts, banners and the
 * notice text. Each reply callback first checks isAdded, because the reply may arrive after the
 * fragment has left its activity. Two Handler timers run between onResume and onPause:
 * slideRunnable moves the banner pager every 3 seconds, and refreshRunnable reloads the counts
 * every 5 seconds. The banners list is shared with BannerAdapter, so callbacks change it in place
 * and then notify the adapter.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import adapter.BannerAdapter;

import com.google.android.material.card.MaterialCardView;
import com.velbeto.bgtour.Activity.MatchActivity;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.encryptlib.StringEncryptionUtil;

import app.data.CachedApiFetcher;
import app.data.ErrorLogger;
import app.data.BannerItem;

import com.velbeto.bgtour.R;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Count views, one per key of the "matches" reply object; setCount writes each one and falls
     * back to "0".
     */
    TextView freeFireCount;
    TextView freeFireCsCount;
    TextView pubgCount;
    TextView pubgTdmCount;
    TextView efootballCount;
    TextView tournamentCount;
    // Const
    private final Handler refreshHandler = new Handler();
    /**
     * Milliseconds between match-count reloads while the screen is resumed; each reload passes a
     * 2-minute cache age to the fetcher.
     */
    private final int refreshInterval = 5000;
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // GLOBAL Declare
    String matchCountUrl = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/get_total_match_count.php";
    String apiKey = StringEncryptionUtil.decrypt(NativeUtils.getApiKey());
    // TODO: Rename and change types of parameters
    private String param1;
    private String param2;

    private MaterialCardView freeFireCsCard;
    private MaterialCardView freeFireCard;
    private MaterialCardView valorantCard;
    private MaterialCardView pubgCard;
    private MaterialCardView pubgTdmCard;
    private MaterialCardView tournamentCard;
    private MaterialCardView efootballCard;
    private TextView noticeText;
    /**
     * Same list instance that onCreateView hands to BannerAdapter, so loadBanners edits it in
     * place and notifies the adapter; slideRunnable wraps the pager index by its size.
     */
    private List<BannerItem> banners;
    private ViewPager2 bannerPager;
    private CircleIndicator3 indicator;
    /**
     * Bound to the main looper and created in onCreateView, which runs before onResume and onPause
     * use it.
     */
    private Handler pagerHandler;
    private BannerAdapter bannerAdapter;
    private View rootView;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Asks the fetcher for "get_notice.php" with a 10-minute cache age and puts the "notice_text"
     * value into the ticker view; any error only shows a toast and leaves the previous text in
     * place.
     */
    private void loadNotice() {
        CachedApiFetcher fetcher = new CachedApiFetcher(requireContext());
        fetcher.fetch(
                "get_notice.php",
                10 * 60 * 1000, // 10-minute cache
                new CachedApiFetcher.FetchCallback() {
                    @Override
                    public void onError(String error) {
                        // The screen may be gone by the time the reply comes.
                        if (!isAdded()) return;
                        Toast.makeText(
                                requireContext(),
                                "Network error fetching notice",
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                    @Override
                    public void onSuccess(JSONObject response, boolean fromCache) {
                        if (!isAdded()) return;
                        try {
                            // Process cached/network data
                            if (response.has("notice_text")) {
                                // The notice is shown only when "notice_text" exists. A non-string
                                // value lands in the catch below.
                                String noticeTextValue = response.getString("notice_text");
                                noticeText.setText(noticeTextValue);
                            } else {
                                Toast.makeText(
                                        requireContext(),
                                        "No Notice Found",
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(
                                    requireContext(),
                                    "Error parsing notice",
                                    Toast.LENGTH_SHORT
                            ).show();

                        }
                    }
                }
        );
    }

    /**
     * Stores both values in the arguments bundle, which outlives recreation of the fragment;
     * onCreate reads them back.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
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
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home2, container, false);
        noticeText = rootView.findViewById(R.id.tickerTextView);
        // The selected state is what lets a TextView with marquee ellipsizing scroll its text;
        // whether it scrolls depends on the layout's ellipsizing setting.
        noticeText.setSelected(true);
        bannerPager = rootView.findViewById(R.id.bannerViewPager);
        indicator = rootView.findViewById(R.id.pagerIndicator);
        banners = new ArrayList<>();
        bannerAdapter = new BannerAdapter(getContext(), banners);
        // The indicator watches the adapter, so its dot count follows the banners list after each
        // notifyDataSetChanged.
        bannerAdapter.registerAdapterDataObserver(indicator.getAdapterDataObserver());
        bannerPager.setAdapter(bannerAdapter);
        pagerHandler = new Handler(Looper.getMainLooper());

        freeFireCsCard = rootView.findViewById(R.id.freeFireCsMatch);
        freeFireCard = rootView.findViewById(R.id.freeFireMatch);
        valorantCard = rootView.findViewById(R.id.valorantDM);
        freeFireCount = rootView.findViewById(R.id.free_fire_count);
        freeFireCsCount = rootView.findViewById(R.id.freefire_cs_count);
        pubgCount = rootView.findViewById(R.id.pubgCount);
        pubgTdmCount = rootView.findViewById(R.id.pubg_tdm_count);
        efootballCount = rootView.findViewById(R.id.efootball_count);
        tournamentCount = rootView.findViewById(R.id.tournament_count);
        // Loads the first counts here; later reloads come from refreshRunnable. Its callback
        // touches only the count views found just above.
        loadMatchCounts();

        // Initialize and set up Free Fire Match Card
        freeFireCard.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MatchActivity.class);
            intent.putExtra("type", "freefire");
            startActivity(intent);
        });
        // Initialize and set up Free Fire CS Card
        freeFireCsCard.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MatchActivity.class);
            intent.putExtra("type", "freefirecs");
            startActivity(intent);
        });

        valorantCard.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MatchActivity.class);
            intent.putExtra("type", "valorant");
            startActivity(intent);
        });
        // The lookups only need rootView, so these cards can be found next to their listeners.
        pubgCard = rootView.findViewById(R.id.pubgMatch);
        pubgCard.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MatchActivity.class);
            intent.putExtra("type", "pubg");
            startActivity(intent);
        });

        // Initialize and set up Pubg TDM Card
        pubgTdmCard = rootView.findViewById(R.id.pubgMatchTdm);
        pubgTdmCard.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MatchActivity.class);
            intent.putExtra("type", "pubgtdm");
            startActivity(intent);
        });
        efootballCard = rootView.findViewById(R.id.efootballMatch);
        efootballCard.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MatchActivity.class);
            intent.putExtra("type", "efootball");
            startActivity(intent);
        });
        tournamentCard = rootView.findViewById(R.id.TournamentMatch);
        tournamentCard.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MatchActivity.class);
            intent.putExtra("type", "tournament");
            startActivity(intent);
        });

        // The replies to these two requests touch only banners, the adapter and noticeText, all of
        // which are assigned above.
        loadBanners();
        loadNotice();
        indicator.setViewPager(bannerPager);
        // Each page change, whether by swipe or by slideRunnable, removes pending slide posts and
        // posts one new one, so the next automatic move comes 3 seconds after the page shown last.
        bannerPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pagerHandler.removeCallbacks(slideRunnable);
                pagerHandler.postDelayed(slideRunnable, 3000); // 3s
            }
        });
        return rootView;
    }

    /**
     * Reloads the counts and posts itself again, which gives one reload every refreshInterval
     * until onPause removes it.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadMatchCounts();
            refreshHandler.postDelayed(this, refreshInterval);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Removes both timers so nothing reloads or slides while the screen is paused;
        // slideRunnable also returns early whenever the fragment is not resumed.
        pagerHandler.removeCallbacks(slideRunnable);
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first timed refresh comes refreshInterval after each resume, since onCreateView
        // already loaded the counts once.
        pagerHandler.postDelayed(slideRunnable, 3000);
        refreshHandler.postDelayed(refreshRunnable, refreshInterval);
    }

    /**
     * Asks the fetcher for "get_banners.php" with a 10-minute cache age. The fromCache flag
     * decides whether the list is rebuilt and whether sliding starts.
     */
    private void loadBanners() {
        CachedApiFetcher fetcher = new CachedApiFetcher(requireContext());
        fetcher.fetch(
                "get_banners.php",
                10 * 60 * 1000, // 10-minute cache
                new CachedApiFetcher.FetchCallback() {
                    @Override
                    public void onError(String error) {
                        // The screen may be gone by the time the reply comes.
                        if (!isAdded()) return;
                        Toast.makeText(
                                requireContext(),
                                "Failed to load banners",
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                    @Override
                    public void onSuccess(JSONObject response, boolean fromCache) {
                        if (!isAdded()) return;
                        try {
                            // Process and update UI
                            if (!fromCache) {
                                banners.clear();
                            }

                            // A missing "banners" key throws JSONException, which is only logged.
                            // An item missing id, imagelink or menuID throws partway through the
                            // loop, and the items added before it stay in the list.
                            JSONArray arr = response.getJSONArray("banners");
                            // The list is filled only when it is empty, so a cached reply that
                            // arrives while items exist adds nothing. For example, a cached reply
                            // with 3 banners fills the list, and a later network reply with 4
                            // clears it and leaves 4.
                            if (banners.isEmpty()) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject item = arr.getJSONObject(i);
                                    int id = item.getInt("id");
                                    String link = item.getString("imagelink");
                                    String menuId = item.getString("menuID");
                                    banners.add(new BannerItem(id, link, menuId));
                                }
                            }

                            bannerAdapter.notifyDataSetChanged();

                            // Sliding starts here only for a network reply with at least two
                            // banners; with a single banner the next index is always 0 anyway.
                            if (banners.size() > 1 && !fromCache) {
                                pagerHandler.postDelayed(slideRunnable, 3000);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }
        );
    }

    /**
     * Wraps to the first banner. With 4 banners on item 3, (3 + 1) % 4 = 0. With no banners it
     * does not move but still reschedules. It stops when it finds the screen not showing, whoever
     * posted it; onResume starts it again.
     */
    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isResumed()) return;
            if (!banners.isEmpty()) {
                int nextItem = (bannerPager.getCurrentItem() + 1) % banners.size();
                bannerPager.setCurrentItem(nextItem, true);
            }
            pagerHandler.postDelayed(this, 3000);
        }
    };

    /**
     * Asks the fetcher for "get_total_match_count.php" with a 2-minute cache age. It is called
     * from onCreateView and from every refreshRunnable tick, and builds a new fetcher each time.
     */
    private void loadMatchCounts() {
        // Create CachedApiFetcher instance
        CachedApiFetcher fetcher = new CachedApiFetcher(requireContext());

        // Fetch data with 2-minute cache
        fetcher.fetch(
                "get_total_match_count.php",
                2 * 60 * 1000, // 2 minutes cache
                new CachedApiFetcher.FetchCallback() {
                    @Override
                    public void onError(String error) {
                        // The screen may be gone by the time the reply comes.
                        if (!isAdded()) return;
                        // Handle error
                        ErrorLogger.log(requireContext(), "get_total_match_count.php");

                        // Error texts containing "cache" are logged only and never shown to the
                        // user.
                        if (!error.contains("cache")) {
                            Toast.makeText(
                                    requireContext(),
                                    "Match count update failed: " + error,
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject response, boolean fromCache) {
                        if (!isAdded()) return;
                        try {
                            // Check if response has "status" and "matches" keys
                            if (response.has("status") && response.has("matches")) {
                                JSONObject matchesData = response.getJSONObject("matches");
                                // Update TextViews using helper method
                                setCount(freeFireCount, matchesData, "freefire");
                                setCount(freeFireCsCount, matchesData, "freefirecs");
                                setCount(pubgCount, matchesData, "pubg");
                                setCount(pubgTdmCount, matchesData, "pubgtdm");
                                setCount(efootballCount, matchesData, "efootball");
                                setCount(tournamentCount, matchesData, "tournament");

                                // A non-numeric freefire count ends up in the catch below
                                if (matchesData.has("freefire")) {
                                    matchesData.getInt("freefire");
                                }
                            } else {
                                // Set defaults if no data
                                setCount(freeFireCount, null, "fallback");
                                setCount(freeFireCsCount, null, "fallback");
                                setCount(pubgCount, null, "fallback");
                                setCount(pubgTdmCount, null, "fallback");
                                setCount(efootballCount, null, "fallback");
                                setCount(tournamentCount, null, "fallback");

                                Toast.makeText(
                                        requireContext(),
                                        "Match count unavailable",
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }
        );
    }

    // Tiny helper method inside class
    private void setCount(TextView tv, JSONObject matches, String key) {
        try {
            if (matches != null && !key.equals("fallback")) {
                if (matches.has(key)) {
                    tv.setText(String.valueOf(matches.getInt(key)));
                } else {
                    tv.setText("0");
                }
            } else {
                tv.setText("0");
            }
        } catch (JSONException e) {
            e.printStackTrace();

            tv.setText("0");
        }
    }


}
