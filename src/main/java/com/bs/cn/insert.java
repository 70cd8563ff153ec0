/*
 * Screen where the user enters a note ID and saves it locally, and which also loads an ad banner.
 * The click handler rejects a blank ID and any ID that is already stored, showing the message in
 * err. Otherwise it inserts the ID, calls MainActivity.end, starts a fresh MainActivity and
 * finishes itself.
 */
package com.bs.cn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class insert extends AppCompatActivity {
    private DatabaseHandler db;
    private Button insert;
    private TextView noteid, err;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert);

        db = new DatabaseHandler(this);

        insert = findViewById(R.id.insert);
        noteid = findViewById(R.id.noteid);
        err = findViewById(R.id.err);

        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID_INSERT");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    public void click(final View v) {
        if (TextUtils.isEmpty(noteid.getText().toString().trim())) {
            err.setText("Error! Fill all fields!");
            err.setVisibility(View.VISIBLE);
        } else {

            // Only the emptiness test trims the text; the existence check and the insert use it
            // untrimmed, so " abc" and "abc" count as different IDs.
            if (db.exist(noteid.getText().toString())) {
                err.setText("Error! You have already saved this Note ID");
                err.setVisibility(View.VISIBLE);
            } else {
                db.addNota(new nota(noteid.getText().toString()));
                MainActivity.end();
                // Finishing this activity after starting MainActivity removes it from the back
                // stack, so pressing back does not return to the insert form.
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }
    }

}
