/*
 * Hosts the signing fragment and turns its three buttons into results for the caller, echoing the
 * QuestionId extra back with each RESULT_OK.
 */
package com.brabetix.core.ui;

import android.content.Intent;
import android.os.Bundle;

import com.brabetix.core.R;
import com.brabetix.core.util.ViewHelper;

public class SigningActivity extends ProtoActivity {
    public static final String STATE_DOGADJAJ_TIP = "dogadjajTip";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signer_activity_layout);

        final String questionId = getIntent().getStringExtra("QuestionId");
        ViewHelper.setClick(this, R.id.signatureClear, v -> {
            // Clear wipes the drawing and the stored signature, then reports RESULT_OK with the
            // same QuestionId.
            SigningFragment paintFragment = (SigningFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentPaint);
            if (paintFragment != null) {
                paintFragment.clearPaintView();
                paintFragment.deleteSignature();
                Intent intent = new Intent();
                intent.putExtra("QuestionId", questionId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Finishing without setResult returns RESULT_CANCELED to the caller.
        ViewHelper.setClick(this, R.id.signatureCancel, v -> finish());

        ViewHelper.setClick(this, R.id.signatureOK, v -> {
            SigningFragment paintFragment = (SigningFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentPaint);
            // When savePicture returns false the activity stays open, and the fragment has already
            // shown the error toast.
            if (paintFragment != null && paintFragment.savePicture()) {
                Intent intent = new Intent();
                intent.putExtra("QuestionId", questionId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
}
