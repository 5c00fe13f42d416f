package com.brabetix.android.test;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brabetix.android.databinding.PreferenceTestActivityBinding;
import com.brabetix.core.base.BaseActivity;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * Developer screen: every value of every shared-preferences file of the app, as "file / key" and
 * value, sorted by file and key.
 */
public class PreferenceTester extends BaseActivity {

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

        binding.recycler.setLayoutManager(new LinearLayoutManager(this));
        binding.recycler.setAdapter(new PreferenceRecyclerAdapter(readPreferences()));
    }

    private ArrayMap<String, String> readPreferences() {
        TreeMap<String, String> sorted = new TreeMap<>();
        File prefsDir = new File(getApplicationInfo().dataDir, "shared_prefs");
        File[] files = prefsDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (!name.endsWith(".xml")) continue;
                name = name.substring(0, name.length() - ".xml".length());
                SharedPreferences preferences = getSharedPreferences(name, MODE_PRIVATE);
                for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                    sorted.put(name + " / " + entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        ArrayMap<String, String> items = new ArrayMap<>();
        items.putAll(sorted);
        return items;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
