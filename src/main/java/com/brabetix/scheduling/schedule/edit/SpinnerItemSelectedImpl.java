/*
 * Implements both item-selection callbacks as no-ops, so a subclass can override only the one it
 * needs.
 */
package com.brabetix.scheduling.schedule.edit;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerItemSelectedImpl implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
