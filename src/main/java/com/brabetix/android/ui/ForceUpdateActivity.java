/*
 * Shows a screen with one button that opens the app's store listing through DeviceHelper, passing
 * this activity as the context; no other action is set up here.
 */
package com.brabetix.android.ui;

import android.os.Bundle;
import android.widget.Button;

import com.brabetix.android.R;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.util.DeviceHelper;

public class ForceUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forec_update_activity);
        Button btnOpenPlayStore = findViewById(R.id.update_brabetix);
        btnOpenPlayStore.setOnClickListener(view -> DeviceHelper.openBrabetixPlayStore(ForceUpdateActivity.this));
    }

}
