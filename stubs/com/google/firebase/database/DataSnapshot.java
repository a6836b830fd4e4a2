// Stand-in for Firebase's DataSnapshot: a child in the JSON file (see FirebaseDatabase).
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;

public class DataSnapshot {
    private final JSONObject value;

    DataSnapshot(JSONObject value) {
        this.value = value;
    }

    /**
     * Stores raw JSON values in same-named fields; Firebase converts them to the field types.
     */
    public <T> T getValue(Class<T> type) {
        try {
            T instance = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                if (value.has(field.getName())) {
                    field.setAccessible(true);
                    field.set(instance, value.get(field.getName()));
                }
            }
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
