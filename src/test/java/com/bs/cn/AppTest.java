/*
 * Robolectric tests that drive the note screens. They cover creating notes through insert,
 * listing, opening and deleting them in MainActivity, and lookups in DatabaseHandler. They also
 * sync a note's text with a second socket client through a local Node server. Helpers follow
 * started intents to the next screen, fill the insert form, and poll asynchronous results.
 */
package com.bs.cn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /**
     * Takes the next intent the given activity started, checks that it targets c, and builds and
     * resumes that activity from it, so a test can walk through screens in order.
     */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static String save(insert in, String id) {
        ((EditText) in.findViewById(R.id.noteid)).setText(id);
        in.findViewById(R.id.insert).performClick();
        return ((TextView) in.findViewById(R.id.err)).getText().toString();
    }

    @Test
    public void insertSavesNewIdsAndRefusesEmptyOrSavedOnes() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.add).performClick();
        insert in = next(main, insert.class);
        assertEquals("Error! Fill all fields!", save(in, "  "));
        save(in, "n1");
        // Saving is expected to close both the form and the list it came from; the form then
        // starts a new list, which is picked up below.
        assertTrue(in.isFinishing() && main.isFinishing());

        MainActivity fresh = next(in, MainActivity.class);
        assertEquals("n1", ((ListView) fresh.findViewById(R.id.list)).getItemAtPosition(0));
        fresh.findViewById(R.id.add).performClick();
        insert again = next(fresh, insert.class);
        assertEquals("Error! You have already saved this Note ID", save(again, "n1"));
    }

    @Test
    public void mainListsOpensAndDeletesIds() {
        db.addNota(new nota("n1"));
        db.addNota(new nota("n2"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.list);
        // Position 1 is the second row, so the extra must carry "n2".
        list.performItemClick(null, 1, 0);
        assertEquals("n2", shadowOf(main).getNextStartedActivity().getStringExtra("id"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // After row 0 ("n1") is deleted, "n2" moves up to position 0.
        assertEquals("n2", list.getItemAtPosition(0));
        assertFalse(db.exist("n1"));
    }

    @Test
    public void databaseFindsByNameAndDeletesAll() {
        db.addNota(new nota("n1"));
        db.addNota(new nota("n2"));
        // On a fresh database the second added row is expected to get id 2.
        assertEquals(2, db.getNotaByName("n2")._id);
        // A missing name yields a nota with no name rather than null, so the name field is what
        // gets checked.
        assertNull(db.getNotaByName("n3")._name);
        db.deleteAll();
        assertTrue(db.getAll().isEmpty());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 200 times with 50 ms sleeps (about 10 seconds), idling the main looper each
        // round so work posted to the main thread runs before the next check.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void noteTextSyncsWithAnotherDevice() throws Exception {
        Process server = new ProcessBuilder("node", "stubs/server.js").inheritIO().start();
        Socket other = IO.socket("http://127.0.0.1:8080");
        try {
            AtomicReference<String> seen = new AtomicReference<String>();
            other.on("testo", args -> seen.set(((JSONObject) args[0]).optString("testo")));
            other.connect();
            await(other::connected);
            // Seeds note n7 with "saved" through the server before the screen opens, and nt is
            // then expected to show that text.
            other.emit("request", "n7");
            other.emit("update", new JSONObject().put("id", "n7").put("text", "saved"));

            Intent i = new Intent(RuntimeEnvironment.getApplication(), nt.class).putExtra("id", "n7");
            EditText txt = Robolectric.buildActivity(nt.class, i).setup().get().findViewById(R.id.nota);
            await(() -> txt.getText().toString().equals("saved"));
            txt.setText("typed here");
            // Local typing is expected to reach the other client as a "testo" event carrying the
            // text.
            await(() -> "typed here".equals(seen.get()));
            other.emit("update", new JSONObject().put("id", "n7").put("text", "typed there"));
            await(() -> txt.getText().toString().equals("typed there"));
            // Opening a second note screen is expected to drop the earlier shared connection.
            Socket first = TetraNet.socket;
            Robolectric.buildActivity(nt.class, i).setup();
            assertFalse(first.connected());
        } finally {
            other.close();
            server.destroy();
        }
    }
}
