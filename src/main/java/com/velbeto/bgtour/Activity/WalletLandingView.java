/*
 * Shows the user's wallet: three amounts (total, deposit balance and withdrawable) and links to
 * outside pages for adding money, joining matches and room details. onCreate binds the views,
 * opens two local databases and the shared preferences, then starts two network calls and two
 * LiveData observers. The wallet reply is decrypted, shown at once and written to the wallet table
 * on a background thread. The wallet observer redraws the same amounts from that table, so stored
 * values appear too. Payment instructions follow the same pattern: the reply sets the URL fields
 * and stores rows, and the instruction observer rewires the link click handlers from the stored
 * row.
 */
package com.velbeto.bgtour.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import network.RequestQueueHolder;
import com.velbeto.bgtour.Model.ApiDatabase;
import com.velbeto.bgtour.Model.NativeUtils;
import com.velbeto.bgtour.Model.PaymentDatabase;
import com.velbeto.encryptlib.StringEncryptionUtil;

import app.data.PaymentDao;
import app.data.PaymentInstruction;
import app.data.WalletDao;
import app.data.WalletEntity;

import com.velbeto.bgtour.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletLandingView extends AppCompatActivity {

    /**
     * The total is shown as balance plus withdrawable; all three amounts are prefixed with the
     * taka sign.
     */
    public TextView totalBalanceText, balanceText, withdrawableText;
    public LinearLayout  addMoneyButton, transactionsButton, withdrawButton;
    public LinearLayout addMoneyLinkLayout, matchJoinLinkLayout, roomLinkLayout;

    /**
     * Supplies the wallet DAO held in apiRepository; each store empties the table and inserts the
     * new row.
     */
    public ApiDatabase apiDatabase;
    public WalletDao apiRepository;

    /**
     * Supplies the payment DAO held in paymentRepository, which is replaced the same way: delete
     * everything, then insert.
     */
    public PaymentDatabase paymentDatabase;
    public PaymentDao paymentRepository;

    /**
     * Opened in onCreate as "MyAppPrefs"; only the stored access_token is read in this class.
     */
    public SharedPreferences prefs;

    /**
     * Set from a successful instructions reply and read by the click handlers set in onCreate;
     * they stay null until then, and those handlers return without doing anything.
     */
    public String addMoneyUrl, matchJoinUrl, roomUrl;

    /**
     * Sends an authenticated GET for the wallet. It reads prefs, so it must run after onCreate
     * opens the preferences. Without a stored access_token it shows a Toast and sends nothing.
     */
    private void fetchWalletBalance() {
        String apiUrl = StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL()) + "/get_wallet_balance.php";
        String token = prefs.getString("access_token", null);

        if (token == null) {
            Toast.makeText(this, "Authentication required", Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                apiUrl,
                null,
                this::handleWalletResponse,
                this::handleWalletError) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token captured from the enclosing method is sent as a Bearer credential each
                // time Volley builds the headers.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        RequestQueueHolder.getQueue(this).add(request);
    }

    /**
     * Redraws the three amounts whenever the stored wallet row changes; a null value leaves the
     * text untouched. Example: balance 120 and withdrawableamount 80 show a total of ৳ 200.
     */
    private void observeWalletEntity() {
        apiRepository.getApi().observe(this, new Observer<WalletEntity>() {
            @Override
            public void onChanged(WalletEntity apiEntity) {
                if (apiEntity != null) {
                    // Update UI with cached data
                    int totalBalance = apiEntity.balance + apiEntity.withdrawableamount;
                    totalBalanceText.setText("৳ " + String.valueOf(totalBalance));
                    balanceText.setText("৳ " + String.valueOf(apiEntity.balance));
                    withdrawableText.setText("৳ " + String.valueOf(apiEntity.withdrawableamount));

                }
            }
        });

    }
    /** Observe LiveData and update UI */
    private void observePaymentInstructions() {
        // For each non-null stored instruction, replaces the three link handlers set in onCreate
        // with ones that open that instruction's addMoneyLink, matchJoinLink and roomLink.
        paymentRepository.getApi().observe(this, new Observer<PaymentInstruction>() {
            @Override
            public void onChanged(PaymentInstruction instruction) {
                if (instruction != null) {
                    // Point the link layouts at the observed URLs
                    addMoneyLinkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_VIEW with the parsed URI asks the system to pick an app, such
                            // as a browser, to open the link.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(instruction.addMoneyLink));
                            startActivity(browserIntent);
                        }
                    });

                    matchJoinLinkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(instruction.matchJoinLink));
                            startActivity(browserIntent);
                        }
                    });

                    roomLinkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(instruction.roomLink));
                            startActivity(browserIntent);
                        }
                    });
                }
            }
        });

    }

    /** Fetch instructions from API */
    public final void fetchPaymentInstructions() {
        // Fetches payment instructions with a GET carrying the API key header; unlike the wallet
        // call it does not read an access token.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                StringEncryptionUtil.decrypt(NativeUtils.getWebsiteURL())  + "/paymentinstruction.php",
                null,
                this::handlePaymentInstructions,
                this::handlePaymentError
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("API-Key", StringEncryptionUtil.decrypt(NativeUtils.getApiKey()));
                return headers;
            }
        };

        RequestQueueHolder.getQueue(this).add(request);
    }

    /** Store latest instruction in the local database */
    public final void storePaymentInstruction(PaymentInstruction instruction) {
        // Deleting before inserting replaces whatever the table held with this one row. It runs on
        // a thread started in handlePaymentInstructions, not on the main thread.
        paymentRepository.deleteAll();
        paymentRepository.insert(instruction);
    }

    public final void handlePaymentInstructions(JSONObject response) {
        try {
            // Requires an explicit true success flag; getBoolean throws on a non-boolean value,
            // and the exception lands in the catch below.
            if (response.has("success") && response.getBoolean("success")) {
                JSONArray instructions = response.getJSONArray("instructions");

                for (int i = 0; i < instructions.length(); i++) {
                    JSONObject obj = instructions.getJSONObject(i);

                    // getString throws if any of the six keys is absent, so one incomplete entry
                    // skips the rest of the loop through the catch.
                    PaymentInstruction entity = new PaymentInstruction(
                            obj.getString("bkash_number"),
                            obj.getString("nagad_number"),
                            obj.getString("rocket_number"),
                            obj.getString("addmoney"),
                            obj.getString("roomid"),
                            obj.getString("matchjoin")
                    );

                    // With several entries, these fields end up holding the values from the last
                    // one.
                    roomUrl = obj.getString("roomid");
                    addMoneyUrl = obj.getString("addmoney");
                    matchJoinUrl = obj.getString("matchjoin");

                    // Each entry starts its own thread to store it, so the database work stays off
                    // the main thread.
                    new Thread(() -> storePaymentInstruction(entity)).start();
                }

            } else {
                Toast.makeText(this, response.optString("message", "Unknown error occurred"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error parsing response", Toast.LENGTH_SHORT).show();
        }
    }

    public final void handlePaymentError(VolleyError error) {
        // The error details are not shown; the user sees only this fixed message.
        Toast.makeText(this, "Failed to fetch payment instructions", Toast.LENGTH_SHORT).show();
    }

    /** Store wallet data in the local database */
    public final void storeWalletEntity(WalletEntity entity) {
        // Replace existing data
        apiRepository.deleteAll();
        // Runs on the thread started in handleWalletResponse, after the delete above has emptied
        // the table.
        apiRepository.insert(entity);
    }

    /** Handle successful API response */
    public final void handleWalletResponse(JSONObject response) {
        try {
            boolean success = response.optBoolean("success", false);
            if (success) {
                // The data field holds an encrypted JSON string; decrypting it with
                // StringEncryptionUtil yields the wallet object parsed below.
                String encryptedData = response.getString("data");
                String decrypted = StringEncryptionUtil.decrypt(encryptedData);

                JSONObject o = new JSONObject(decrypted);
                // Every field except referer_id is required: a missing one throws, and the user
                // sees "Error parsing wallet data". A missing referer_id becomes -1.
                int userId = o.getInt("user_id");
                String username = o.getString("username");
                int amountwon = o.getInt("amountwon");
                int balance = o.getInt("balance");
                int bonus = o.getInt("bonus");
                int kill = o.getInt("kill");
                int paid = o.getInt("paid");
                int totalplayed = o.getInt("totalplayed");
                int transaction = o.getInt("transaction");
                int withdrawableamount = o.getInt("withdrawableamount");
                int referid = o.optInt("referer_id", -1);

                // Update UI immediately
                int totalBalance = balance + withdrawableamount;
                // Shown straight away rather than waiting for the stored row to reach
                // observeWalletEntity, which later writes the same three values.
                totalBalanceText.setText("৳ " + String.valueOf(totalBalance));
                balanceText.setText("৳ " + String.valueOf(balance));
                withdrawableText.setText("৳ " + String.valueOf(withdrawableamount));

                // Store in the local database
                WalletEntity entity = new WalletEntity(userId, username, amountwon, balance,
                        bonus, kill, paid, totalplayed, transaction, withdrawableamount, referid );
                new Thread(() -> storeWalletEntity(entity)).start();

            } else {
                Toast.makeText(this, "No wallet data found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error parsing wallet data", Toast.LENGTH_SHORT).show();
        }
    }

    /** Handle API errors */
    public final void handleWalletError(VolleyError error) {
        // Only the stack trace records the cause; the Toast text is fixed.
        error.printStackTrace();
        Toast.makeText(this, "Error fetching wallet data", Toast.LENGTH_SHORT).show();
    }

    /**
     * Silences the lint check on findViewById casts in this method; the button and link fields are
     * all declared as LinearLayout.
     */
    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_wallet_landing_view);

        // Initialize TextViews
        totalBalanceText = findViewById(R.id.balancetext);
        balanceText = findViewById(R.id.depositamount);
        withdrawableText = findViewById(R.id.winningsamount);

        // Initialize LinearLayouts
        addMoneyLinkLayout = findViewById(R.id.addmoneytextview);
        roomLinkLayout = findViewById(R.id.roomiconlink);
        matchJoinLinkLayout = findViewById(R.id.matchjoinlink);

        // The databases and preferences must be ready before the fetch and observe calls at the
        // end of this method use them.
        paymentDatabase = PaymentDatabase.getInstance(this);
        paymentRepository = paymentDatabase.paymentDao();

        apiDatabase = ApiDatabase.getInstance(this);
        apiRepository = apiDatabase.walletDao();
        prefs = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);
        // Initialize buttons
        addMoneyButton = findViewById(R.id.addmoneylayout);
        transactionsButton = findViewById(R.id.transactionlayout);
        withdrawButton = findViewById(R.id.withdraw);

        // Click listeners
        addMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Opens AddMoneyPage and finishes this screen, so going back from there does not
                // return here; the other two buttons keep this screen on the back stack.
                Intent intent = new Intent(WalletLandingView.this, AddMoneyPage.class);
                startActivity(intent);
                finish();

            }
        });

        transactionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletLandingView.this, AllTransactionView.class);
                startActivity(intent);
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletLandingView.this, MyWithdraw.class);
                startActivity(intent);
            }
        });

        // The link URLs stay null until the instructions have loaded
        addMoneyLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addMoneyUrl == null) {
                    return;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(addMoneyUrl));
                startActivity(browserIntent);
            }
        });

        matchJoinLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (matchJoinUrl == null) {
                    return;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(matchJoinUrl));
                startActivity(browserIntent);
            }
        });

        roomLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomUrl == null) {
                    return;
                }

                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(roomUrl));
                startActivity(browserIntent);
            }
        });
        // Wallet
        fetchWalletBalance();
        // Observers are registered with this activity as lifecycle owner. The network reply and
        // the stored row can reach the screen in either order.
        observeWalletEntity();

        observePaymentInstructions();
        // The observer is attached before the fetch, so the instruction stored by this fetch
        // reaches it as soon as it is written.
        fetchPaymentInstructions();


    }
}
