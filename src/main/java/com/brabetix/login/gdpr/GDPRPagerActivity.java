/*
 * Shows the GDPR terms as the single tab of a pager and, once the user accepts, leaves for the
 * main screen. onCreate registers one TermsFragment tab. That fragment's button calls back into
 * the hosting activity's accept, the only place here that sets the consent flag. accept writes the
 * preference first, then schedules the upload worker, then starts the router's main activity in a
 * new task and finishes itself.
 */
package com.brabetix.login.gdpr;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brabetix.android.ui.client.salesdata.SalesDataTabsAdapter;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.worker.SendGDPRConsentWorker;
import com.brabetix.login.databinding.ActivityGdprTermsBinding;
import com.brabetix.login.databinding.FragmentTermsGdprBinding;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Asks for the GDPR consent before the main screen. The pager holds the terms page; accepting
 * stores the consent, sends it to the server (SendGDPRConsentWorker) and opens the main screen.
 */
public class GDPRPagerActivity extends BaseActivity {

    /**
     * Resolved through Koin on the first getValue, which happens only inside accept.
     */
    private final Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityGdprTermsBinding binding = ActivityGdprTermsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(com.brabetix.core.R.string.gdpr_terms_title);

        SalesDataTabsAdapter adapter = new SalesDataTabsAdapter(getSupportFragmentManager(), binding.pagerGdpr, this);
        adapter.addTab(TermsFragment.class, new Bundle(), getString(com.brabetix.core.R.string.gdpr_terms_title));
        // addTab alone does not notify the pager; this call follows it so the terms tab is shown.
        adapter.notifyDataSetChanged();
    }

    void accept() {
        PreferenceManager.getInstance().setGDPRAccepted(true);
        // The worker is scheduled only after the flag is stored, and with the application context,
        // so it does not hold this activity, which finishes a few lines below.
        SendGDPRConsentWorker.scheduleWork(getApplicationContext());
        Intent intent = new Intent(this, navigationRouter.getValue().provideMainActivity());
        // CLEAR_TASK with NEW_TASK empties the task, so pressing back on the main screen cannot
        // return to the consent page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The terms page: the agreement text and the accept button.
     */
    public static class TermsFragment extends Fragment {

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FragmentTermsGdprBinding binding = FragmentTermsGdprBinding.inflate(inflater, container, false);
            binding.tvAgreement.setText(com.brabetix.core.R.string.gdpr_terms_body);
            binding.tvTermsAndPolicy.setText(com.brabetix.core.R.string.gdpr_read_terms_and_policy);
            binding.btnIAccept.setText(com.brabetix.core.R.string.i_accept);
            // The cast ties this fragment to GDPRPagerActivity; hosted by any other activity, a
            // tap throws ClassCastException.
            binding.btnIAccept.setOnClickListener(v -> ((GDPRPagerActivity) requireActivity()).accept());
            return binding.getRoot();
        }
    }
}
