// Stand-in for Firebase's DatabaseReference (see FirebaseDatabase).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

public class DatabaseReference {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the file once and posts only onChildAdded; Firebase keeps listening and also reports
     * changes, removals and moves.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        String file = System.getProperty("firebase.database");
        try {
            JSONObject node = new JSONObject(file == null ? "{}" : Files.readString(Paths.get(file)));
            for (String key : path.split("/")) {
                node = node.has(key) ? node.getJSONObject(key) : new JSONObject();
            }
            String previous = null;
            for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
                String key = keys.next(), after = previous;
                DataSnapshot child = new DataSnapshot(node.getJSONObject(key));
                main.postDelayed(() -> listener.onChildAdded(child, after), listener, 0);
                previous = key;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        main.removeCallbacksAndMessages(listener);
    }
}
