/*
 * Holds one Socket.IO connection that the whole app shares through static fields.
 * connectTetraServer looks up the server host over HTTP only while ip is still null, and then
 * connect replaces any earlier socket with a new one on port 8080 and runs the caller's Runnable.
 * If either step throws, the exception is swallowed and the Runnable never runs.
 */
package com.bs.cn;

import android.content.Context;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.socket.client.IO;
import io.socket.client.Socket;

public class TetraNet {

    public static Socket socket;
    public static String ip;

    public static void connectTetraServer(Context contxt, final Runnable r) {
        try {
            // The server address is fetched once and then reused
            if (ip == null)
                Ion.with(contxt).load(System.getProperty("notes.api", "https://notes-api.example") + "/index.php?azione=getip").asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // After a failed lookup ip stays null, so the next call makes the HTTP
                        // request again.
                        if (e != null || result == null)
                            return;
                        ip = result.get("testo").toString();
                        // Strip the surrounding JSON quotes
                        ip = ip.substring(1, ip.length() - 1);
                        connect(r);
                    }
                });
            else
                connect(r);
        } catch (Exception e) {
        }
    }

    private static void connect(Runnable r) {
        try {
            if (socket != null)
                socket.disconnect();
            socket = IO.socket("http://" + ip + ":8080");
            socket.connect();
            // The Runnable runs as soon as connect() has been issued, not once the connection is
            // confirmed, so listeners registered inside it still receive the first "connect"
            // event.
            r.run();
        } catch (Exception e) {
        }
    }
}
