/*
 * Builds a vertical screen with a night-mode check box above a list of 30 chapter names. Tapping a
 * row starts SecondActivity with that row's zero-based position as selectedId.
 */
package com.qualetia.campbellessentialphysiology;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/** Lists the book's chapters to open in SecondActivity, and sets night mode for them. */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so a value set here outlives this activity instance. The check box is seeded from it
     * on every create, and its listener writes each toggle straight back.
     */
    public static boolean isNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckBox nightMode = new CheckBox(this);
        nightMode.setText(R.string.night_mode);
        nightMode.setChecked(isNightMode);
        nightMode.setOnCheckedChangeListener((button, checked) -> isNightMode = checked);

        // The count is fixed here, and index i holds Chapter_(i+1), so the list runs from
        // Chapter_1 to Chapter_30.
        String[] chapters = new String[30];
        for (int i = 0; i < chapters.length; i++) {
            chapters[i] = "Chapter_" + (i + 1);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chapters));
        // position is the zero-based row, so tapping Chapter_5 sends 4, and Hint adds 1 back when
        // it builds its title.
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, SecondActivity.class).putExtra("selectedId", position)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(nightMode);
        root.addView(list);
        setContentView(root);
    }
}
