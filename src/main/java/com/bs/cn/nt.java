/*
 * Screen for editing one shared note live over the socket held in TetraNet, where the note ID
 * comes from the "id" intent extra. Once connected, listen asks the server for that note on
 * "connect" and writes each incoming "testo" message into the EditText. The text watcher sends
 * every local edit as an "update" carrying the id and the full text. The static artificial flag
 * marks setText calls driven by the server so they are not echoed back.
 */
package com.bs.cn;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

public class nt extends AppCompatActivity {

    /**
     * These fields are static so that the static listen callbacks can reach the view and the
     * activity, and they always point to the most recently created nt.
     */
    public static EditText txt;
    public static Activity t;

    // Set when the text comes from the server, so the change is not sent back
    private static boolean artificial = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nt);

        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID_NOTE");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        txt = findViewById(R.id.nota);
        t = this;

        TetraNet.connectTetraServer(t, new Runnable() {
            @Override
            public void run() {
                listen();
            }
        });

        txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Every change sends the whole current text, not just the edited range.
                    if (!artificial) {
                        JSONObject ob = new JSONObject();
                        ob.put("id", getIntent().getExtras().getString("id"));
                        ob.put("text", txt.getText().toString());
                        TetraNet.socket.emit("update", ob);
                    } else {
                        // setText raises onTextChanged once, so the flag suppresses exactly one
                        // callback and is then cleared.
                        artificial = false;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static void listen() {
        // The server is asked for the note only once the connection is up, because sending before
        // then would go nowhere.
        TetraNet.socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                TetraNet.socket.emit("request", t.getIntent().getExtras().getString("id"));
            }
        }).on("testo", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                final JSONObject dt = (JSONObject) args[0];
                // Socket callbacks arrive off the UI thread, so the EditText must be updated
                // through runOnUiThread.
                t.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The flag is set right before setText so that the onTextChanged it
                            // triggers skips the emit.
                            artificial = true;
                            txt.setText(dt.getString("testo"));
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }).on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

            }
        });
    }
}
