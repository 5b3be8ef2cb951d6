/*
 * Wires three method cards, a form for amount, sender number and transaction id, and a submit
 * button. The stored PaymentInstruction arrives through Room LiveData and may come after the user
 * picks a method, so the observer reruns selectPaymentMethod to fill in the number. Submit checks
 * the selection and then the fields, builds a JSON body, and sends it with sendWithAuth to
 * add_money.php. A reply either closes the screen or shows its error in a dialog, and transport
 * errors go first to handleAuthError.
 */
package com.velbeto.bgtour.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.data.PaymentInstruction;

import com.android.volley.VolleyError;
import com.google.android.material.card.MaterialCardView;
import com.velbeto.bgtour.Model.PaymentDatabase;
import com.velbeto.bgtour.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deposit request: the user sends money to the stored payment number of the chosen method, then
 * reports the amount, the sending number and the transaction id. The server records it as pending.
 */
public class AddMoneyPage extends BaseActivity {
    public MaterialCardView bKashCard, nagadCard, rocketCard;
    public TextView paymentNumberView;
    public EditText amountInput, senderInput, transactionInput;
    public PaymentInstruction instruction;
    public String selectedMethod;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        bKashCard = findViewById(R.id.methodBkash_card);
        nagadCard = findViewById(R.id.methodNagad_card);
        rocketCard = findViewById(R.id.methodRocket_card);
        paymentNumberView = findViewById(R.id.paymentNumber);
        amountInput = findViewById(R.id.depositAmount);
        senderInput = findViewById(R.id.senderNumber);
        transactionInput = findViewById(R.id.transactionId);
        bKashCard.setOnClickListener(v -> selectPaymentMethod("bKash"));
        nagadCard.setOnClickListener(v -> selectPaymentMethod("Nagad"));
        rocketCard.setOnClickListener(v -> selectPaymentMethod("Rocket"));
        findViewById(R.id.submitDeposit).setOnClickListener(v -> submitDeposit());
        // stored is null while the payment table is empty; the observer follows this activity's
        // lifecycle.
        PaymentDatabase.getInstance(this).paymentDao().getApi().observe(this, stored -> {
            instruction = stored;
            if (selectedMethod != null) selectPaymentMethod(selectedMethod);
        });
    }

    public final void selectPaymentMethod(String method) {
        selectedMethod = method;
        // The chosen card gets an 8-pixel stroke and the other two get none.
        bKashCard.setStrokeWidth(method.equals("bKash") ? 8 : 0);
        nagadCard.setStrokeWidth(method.equals("Nagad") ? 8 : 0);
        rocketCard.setStrokeWidth(method.equals("Rocket") ? 8 : 0);
        // The highlight and selection are kept even before the numbers load; the observer fills in
        // the number later.
        if (instruction == null) {
            paymentNumberView.setText("Payment numbers are not loaded yet");
            return;
        }
        // Any method other than "bKash" or "Nagad" gets the Rocket number.
        String number = method.equals("bKash") ? instruction.bkashNumber
                : method.equals("Nagad") ? instruction.nagadNumber : instruction.rocketNumber;
        paymentNumberView.setText("Send money to " + method + " " + number);
    }

    public final void submitDeposit() {
        String amount = amountInput.getText().toString().trim();
        String sender = senderInput.getText().toString().trim();
        String transactionId = transactionInput.getText().toString().trim();
        // A missing method is reported before empty fields.
        if (selectedMethod == null) {
            Toast.makeText(this, "Please select a payment method", Toast.LENGTH_SHORT).show();
            return;
        }
        if (amount.isEmpty() || sender.isEmpty() || transactionId.isEmpty()) {
            Toast.makeText(this, "Please fill all fields", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("method", selectedMethod);
            body.put("amount", Integer.parseInt(amount));
            body.put("sender_number", sender);
            body.put("transaction_id", transactionId);
        } catch (JSONException e) {
            return;
        }
        sendWithAuth("add_money.php", body, this::onDepositResponse, this::onDepositError);
    }

    public final void onDepositResponse(JSONObject response) {
        // A reply without "success" counts as a failure, showing the server's "error" text or a
        // default.
        if (response.optBoolean("success", false)) {
            Toast.makeText(this, "Deposit request submitted, waiting for approval", Toast.LENGTH_LONG).show();
            finish();
        } else {
            showError(response.optString("error", "Deposit request failed"));
        }
    }

    public final void onDepositError(VolleyError error) {
        // The generic message is shown only when handleAuthError returns false.
        if (!handleAuthError(error, null)) {
            showError("Network error. Please try again.");
        }
    }

    private void showError(String message) {
        new AlertDialog.Builder(this).setTitle("Add money").setMessage(message).setPositiveButton("OK", null).show();
    }
}
