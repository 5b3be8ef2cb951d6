/*
 * Fills the update screen from the starting intent's "version", "changelogs" and "date" extras,
 * putting "Version " before the version text, and makes the download button open the "link" extra.
 */
package com.velbeto.bgtour.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velbeto.bgtour.R;

/**
 * Tells the user a different app version is out and opens its download link.
 */
public class DownloadNewActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_new);
        ((TextView) findViewById(R.id.versionText)).setText("Version " + getIntent().getStringExtra("version"));
        ((TextView) findViewById(R.id.changelogText)).setText(getIntent().getStringExtra("changelogs"));
        ((TextView) findViewById(R.id.dateText)).setText(getIntent().getStringExtra("date"));
        String link = getIntent().getStringExtra("link");
        // The link is read once in onCreate and captured by the listener; each click starts an
        // ACTION_VIEW intent on that URI, so the system picks an app that can open it.
        findViewById(R.id.downloadButton).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
    }
}
