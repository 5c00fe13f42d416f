/*
 * Lists every entry of the app's shared-preferences files and lets each value be edited in place.
 * readPreferences scans the shared_prefs folder and fills the items map, from "file / key" labels
 * to value text. It also fills the rows list of file and key in the map's own index order, so both
 * are indexed by the same row position, which edit and save use. onCreate shows items in a
 * RecyclerView and hooks each attached row's clicks to edit. edit opens a dialog, and save writes
 * the typed text back under the stored type and updates that one row.
 */
package com.brabetix.android.test;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.databinding.PreferenceTestActivityBinding;
import com.brabetix.core.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Developer screen: every value of every shared-preferences file of the app, as "file / key" and
 * value, sorted by file and key. Tapping a row edits its value, stored under the type it has
 * (text, true/false, whole or decimal number); a value that does not read as that type is refused.
 */
public class PreferenceTester extends BaseActivity {

    /**
     * Labels to shown value text. It is shared with the adapter and kept index for index with
     * rows.
     */
    private ArrayMap<String, String> items;
    /** The file and key of each row, in the rows' order. */
    private final List<String[]> rows = new ArrayList<>();
    private PreferenceRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceTestActivityBinding binding = PreferenceTestActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.includeToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getClass().getSimpleName());
        }

        items = readPreferences();
        adapter = new PreferenceRecyclerAdapter(items);
        RecyclerView recycler = binding.recycler;
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        recycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // The position is read at click time, not at attach, because a recycled view can
                // later show another row. It is NO_POSITION when the view is no longer bound to a
                // row.
                view.setOnClickListener(v -> edit(recycler.getChildAdapterPosition(v)));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Clearing the listener on detach stops a detached view from opening an edit
                // dialog.
                view.setOnClickListener(null);
            }
        });
    }

    private void edit(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        EditText input = new EditText(this);
        input.setText(items.valueAt(position));
        new AlertDialog.Builder(this)
                .setTitle(items.keyAt(position))
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> save(position, input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Stores text as the row's value under the type the stored value has; refuses (and says why)
     * text that does not read as that type, or a type (a string set) that cannot be edited.
     */
    private void save(int position, String text) {
        // Holds the file name and key, for example {"app", "count"} for the label "app / count".
        String[] row = rows.get(position);
        SharedPreferences preferences = getSharedPreferences(row[0], MODE_PRIVATE);
        // The value stored now, read fresh, decides the type. A key removed since the list was
        // read gives null and is saved as a string.
        Object old = preferences.getAll().get(row[1]);
        SharedPreferences.Editor editor = preferences.edit();
        Object value;
        // NumberFormatException extends IllegalArgumentException, so one catch covers both bad
        // numbers and the explicit throws. Typing "yes" for a Boolean toasts "app / flag: not true
        // or false: yes"; typing "x" for an Integer toasts "not a number".
        try {
            if (old instanceof Boolean) {
                // Only true or false, in any case, pass this check; Boolean.parseBoolean alone
                // would quietly turn any other text into false.
                if (!text.trim().equalsIgnoreCase("true") && !text.trim().equalsIgnoreCase("false"))
                    throw new IllegalArgumentException("true or false");
                value = Boolean.parseBoolean(text.trim());
                editor.putBoolean(row[1], (Boolean) value);
            } else if (old instanceof Integer) {
                // The text is trimmed, so " 12 " stores 12. "12.5", or a value outside the int
                // range, throws.
                value = Integer.parseInt(text.trim());
                editor.putInt(row[1], (Integer) value);
            } else if (old instanceof Long) {
                value = Long.parseLong(text.trim());
                editor.putLong(row[1], (Long) value);
            } else if (old instanceof Float) {
                value = Float.parseFloat(text.trim());
                editor.putFloat(row[1], (Float) value);
            } else if (old == null || old instanceof String) {
                // Strings keep the text exactly as typed, untrimmed.
                value = text;
                editor.putString(row[1], text);
            } else {
                // Any other stored type, such as a string set, is refused and left unchanged.
                throw new IllegalArgumentException("a text, number or true/false value");
            }
        } catch (IllegalArgumentException e) {
            String expected = e instanceof NumberFormatException ? "a number" : e.getMessage();
            Toast.makeText(this, items.keyAt(position) + ": not " + expected + ": " + text, Toast.LENGTH_LONG).show();
            return;
        }
        // commit writes synchronously before the shown text becomes the parsed value. For example,
        // "007" typed for an Integer shows afterwards as "7".
        editor.commit();
        items.setValueAt(position, String.valueOf(value));
        adapter.notifyItemChanged(position);
    }

    private ArrayMap<String, String> readPreferences() {
        TreeMap<String, String> sorted = new TreeMap<>();
        Map<String, String[]> keys = new TreeMap<>();
        File prefsDir = new File(getApplicationInfo().dataDir, "shared_prefs");
        // listFiles gives null when the folder is missing, which leaves the list empty.
        File[] files = prefsDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // Only .xml files are read. "app.xml" becomes the name "app", which
                // getSharedPreferences opens.
                if (!name.endsWith(".xml")) continue;
                name = name.substring(0, name.length() - ".xml".length());
                SharedPreferences preferences = getSharedPreferences(name, MODE_PRIVATE);
                for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                    // Values are shown through String.valueOf, so a string set shows as its
                    // bracketed list.
                    sorted.put(name + " / " + entry.getKey(), String.valueOf(entry.getValue()));
                    keys.put(name + " / " + entry.getKey(), new String[]{name, entry.getKey()});
                }
            }
        }
        ArrayMap<String, String> items = new ArrayMap<>();
        // The TreeMap orders the labels before they are copied into the ArrayMap.
        items.putAll(sorted);
        // Cleared first so that a second read leaves no stale rows behind.
        rows.clear();
        // rows is filled from items' own indexes, so row i always names the file and key of
        // items.keyAt(i).
        for (int i = 0; i < items.size(); i++) rows.add(keys.get(items.keyAt(i)));
        return items;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
