/*
 * Shows every stored note name in a list backed by DatabaseHandler and routes the user from it. A
 * tap opens nt with that name as the "id" extra, a long press deletes the note, and the add button
 * opens insert. The adapter holds only names, so the name is the key for both opening and
 * deleting. A static reference to the latest instance lets other code close this screen through
 * end().
 */
package com.bs.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MainActivity extends AppCompatActivity {
    /**
     * The most recently created instance; onCreate overwrites it each time and nothing here clears
     * it.
     */
    private static Activity m;
    private DatabaseHandler db;
    private ArrayAdapter<String> ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        m = this;

        db = new DatabaseHandler(this);
        ids = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (nota n : db.getAll())
            ids.add(n._name);

        ListView list = findViewById(R.id.list);
        list.setAdapter(ids);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MainActivity.this, nt.class);
                i.putExtra("id", ids.getItem(position));
                startActivity(i);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String n = ids.getItem(position);
                db.deleteNotaByName(n);
                ids.remove(n);
                // Returning true consumes the long press, so no tap is delivered for it.
                return true;
            }
        });

        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, insert.class));
            }
        });
    }

    public static void end() {
        if (m != null)
            m.finish();
    }
}
