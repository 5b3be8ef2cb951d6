package com.velbeto.bgtour.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velbeto.bgtour.R;

/**
 * Shown instead of the app while the server reports maintenance, with the server's message.
 */
public class AppMaintenance extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_maintenance);
        TextView messageView = findViewById(R.id.maintenanceMessage);
        messageView.setText(getIntent().getStringExtra("Message"));
    }
}
