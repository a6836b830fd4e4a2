/*
 * Shows the app's hint text as the whole screen and titles it with the chapter number taken from
 * the launching intent.
 */
package com.qualetia.campbellessentialphysiology;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Tells how to move through the chapter given in "selectedId"; Back returns to it. */
public class Hint extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectedId is zero-based, so the value 6 gives the title Chapter_7.
        setTitle("Chapter_" + ((Integer) getIntent().getSerializableExtra("selectedId") + 1));
        TextView text = new TextView(this);
        text.setText(R.string.hint_text);
        setContentView(text);
    }
}
