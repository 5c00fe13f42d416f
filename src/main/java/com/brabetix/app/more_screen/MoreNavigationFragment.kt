/*
 * Shows the "more" screen: a list of menu groups plus the signed-in user's avatar, name and email,
 * all fed by LiveData from MoreNavigationViewModel. Each navigation LiveData that the view model
 * emits becomes a navigation action or a browser intent. Sign-out is a chain: a confirmation
 * dialog, an Okta web sign-out when online and authenticated, whose callback always reaches
 * logoutUser, an optional SSO logout page in the browser, a progress dialog, then
 * viewModel.logOut. Its result either ends the app or just dismisses the dialog. Observers are
 * registered once per view in onViewCreated, while viewModel.start runs on every resume.
 */
package com.brabetix.app.more_screen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.okta.oidc.AuthorizationStatus
import com.okta.oidc.ResultCallback
import com.okta.oidc.util.AuthorizationException
import com.brabetix.app.databinding.MoreLayoutBinding
import com.brabetix.core.R
import com.brabetix.core.ui.dialogs.ProgressDialogFragment
import com.brabetix.core.ui.more_navigation.MoreNavigationGroupAdapter
import com.brabetix.core.ui.more_navigation.MoreNavigationViewModel
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.OktaAuthClientProvider
import com.brabetix.core.util.transformation.CircleTransform
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import kotlin.system.exitProcess
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class MoreNavigationFragment : Fragment(), KoinComponent {

    companion object {
        private const val LOGOUT_PROGRESS_DIALOG_TAG = "logout_progress_dialog_tag"
    }

    private lateinit var binding: MoreLayoutBinding

    private var avatarSize: Int = 0

    /**
     * Koin builds the view model with this fragment passed as a definition parameter.
     */
    private val viewModel: MoreNavigationViewModel by viewModel { parametersOf(this) }

    private lateinit var adapter: MoreNavigationGroupAdapter

    /**
     * Non-null only while a logout is pending; showLogoutProgress checks it for null so a second
     * progress dialog is never stacked on the first.
     */
    private var progressLogoutDialogFragment: ProgressDialogFragment? = null

    /**
     * One CircleTransform instance is reused for every avatar load.
     */
    private val circleTransformation: Transformation = CircleTransform()

    private val networkHelper: NetworkHelper by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // Binding is lateinit, so it must be assigned here before onViewCreated and the observers
        // touch any view.
        MoreLayoutBinding.inflate(inflater, container, false).also {
            binding = it
            return it.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        avatarSize = requireActivity().resources.getDimensionPixelSize(R.dimen.notifications_avatar_size)

        // The adapter must exist before observeUIChanges, because the data observer calls
        // adapter.clearItems as soon as a value is delivered.
        setUpRecyclerAdapter()
        observeUIChanges()
        observeScreenNavigation()
        setupAccountClick()
    }

    private fun setupAccountClick() {
        binding.rlAccount.setOnClickListener {
            findNavController().navigate(MoreNavigationFragmentDirections.actionOpenAccountFragment())
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from a pushed screen restarts the view model's
        // loading.
        viewModel.start()
    }

    private fun setUpRecyclerAdapter() {
        binding.rvMoreMenu.layoutManager = LinearLayoutManager(activity)
        adapter = MoreNavigationGroupAdapter()
        binding.rvMoreMenu.adapter = adapter
    }

    private fun observeUIChanges() {
        // Each emission replaces the whole list, clearing first, so repeated starts never leave
        // duplicate rows.
        viewModel.data.observe(viewLifecycleOwner) {
            adapter.clearItems()
            adapter.addData(it)
        }

        // The no_avatar placeholder shows until the avatar image finishes loading into the
        // circle-cropped view.
        viewModel.userData().observe(viewLifecycleOwner) { user ->
            Picasso.get()
                .load(user.s3Avatar)
                .transform(circleTransformation)
                .placeholder(R.drawable.no_avatar)
                .into(binding.ivAvatar)
            binding.tvName.text = user.putnik
            binding.tvEmail.text = user.email
        }
    }

    private fun observeScreenNavigation() {
        // Every observer is bound to viewLifecycleOwner, so it is dropped when the view is
        // destroyed and registered again for the next view.
        viewModel.unsentActivitiesNavigation.observe(viewLifecycleOwner) {
            findNavController().navigate(MoreNavigationFragmentDirections.actionOpenUnsentActivitiesActivity())
        }

        viewModel.notificationNavigation.observe(viewLifecycleOwner) {
            findNavController().navigate(MoreNavigationFragmentDirections.actionOpenFeedNotificationFragment())
        }

        viewModel.filesNavigation.observe(viewLifecycleOwner) {
            findNavController().navigate(MoreNavigationFragmentDirections.actionOpenFilesHeaderFragment())
        }

        viewModel.workdayHistoryNavigation.observe(viewLifecycleOwner) {
            findNavController().navigate(MoreNavigationFragmentDirections.actionOpenWorktimeHistoryActivity())
        }

        viewModel.summaryNavigation.observe(viewLifecycleOwner) {
            findNavController().navigate(MoreNavigationFragmentDirections.actionOpenSummaryReportActivity())

        }

        viewModel.tipsAndTricksNavigation.observe(viewLifecycleOwner) {
            findNavController().navigate(MoreNavigationFragmentDirections.actionOpenTipsAndTricksFragment())
        }

        viewModel.systemHealthNavigation.observe(viewLifecycleOwner) {
            // The browser target is the LiveData's current string value, parsed as a URI and
            // opened with ACTION_VIEW.
            val browserUrl = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(viewModel.systemHealthNavigation.value)
            )
            startActivity(browserUrl)
        }

        viewModel.settingsNavigation.observe(viewLifecycleOwner) {
            findNavController().navigate(MoreNavigationFragmentDirections.actionOpenSettingsFragmentProd())
        }

        // Only the positive button starts sign-out; the negative button passes a null listener and
        // just closes the dialog.
        viewModel.signOutDialog.observe(viewLifecycleOwner) {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.system_logout_question))
                .setPositiveButton(getString(R.string.yes)) { _, _ -> signOutTransferToMain() }
                .setNegativeButton(getString(R.string.no), null)
                .show()
        }

        viewModel.logoutTypeObservable.observe(viewLifecycleOwner){
            // Any other logout state is ignored, leaving the progress dialog as it is.
            when(it){
                MoreNavigationViewModel.LogOutType.SUCCESS -> logOutSuccess()
                MoreNavigationViewModel.LogOutType.ERROR -> failedToLogOff()
                else -> {}
            }
        }
    }

    private fun failedToLogOff(){
        // dismissAllowingStateLoss still dismisses after the state has been saved; clearing the
        // field lets a later attempt show a fresh dialog.
        progressLogoutDialogFragment?.dismissAllowingStateLoss()
        progressLogoutDialogFragment = null
    }

    private fun logOutSuccess(){
        progressLogoutDialogFragment?.dismissAllowingStateLoss()
        progressLogoutDialogFragment = null

        // finishAffinity closes this activity and those below it in its task, then exitProcess(0)
        // ends the process.
        requireActivity().finishAffinity()
        exitProcess(0)
    }

    private fun signOutTransferToMain() {
        // The Okta client provider is fetched from Koin at the moment of sign-out.
        with(inject<OktaAuthClientProvider>().value.webAuthClient) {
            // Remote Okta sign-out needs both network and an authenticated session; otherwise only
            // the local logout runs.
            if (networkHelper.checkNetworkConnection() && sessionClient.isAuthenticated) {
                // The callback is registered before signOutOfOkta so the result of that call is
                // delivered to it.
                registerCallback(getSignOutCallback(), requireActivity())
                signOutOfOkta(requireActivity())
            } else {
                logoutUser()
            }
        }
    }

    /**
     * Success, cancel and error all call logoutUser, so local logout happens whatever the Okta
     * sign-out outcome is.
     */
    private fun getSignOutCallback() = object : ResultCallback<AuthorizationStatus, AuthorizationException> {
        override fun onSuccess(status: AuthorizationStatus) {
            logoutUser()
        }

        override fun onCancel() {
            logoutUser()
        }

        override fun onError(msg: String?, exception: AuthorizationException?) {
            logoutUser()
        }
    }

    private fun logoutUser() {
        val ssoLogoutUrl = viewModel.getSSOLogoutUrl()
        // The SSO logout page opens only for a non-empty URL while online; any exception from
        // starting the browser is swallowed so that logout continues.
        if (!ssoLogoutUrl.isNullOrEmpty() && networkHelper.checkNetworkConnection()) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ssoLogoutUrl)))
            } catch (e: Exception) {
                // ignored
            }
        }
        // The progress dialog and viewModel.logOut run in every case, browser or not.
        showLogoutProgress()
        viewModel.logOut()
    }

    private fun showLogoutProgress() {
        activity?.let {
            // If logoutUser runs twice, this check keeps the existing dialog instead of showing
            // another.
            if (progressLogoutDialogFragment == null) {
                progressLogoutDialogFragment = ProgressDialogFragment.getInstance(
                    null,
                    it.getString(R.string.login_out_message),
                    false
                )
                // The dialog is shown through parentFragmentManager under a fixed tag, with this
                // fragment set as its target.
                progressLogoutDialogFragment?.setTargetFragment(this, 0)
                progressLogoutDialogFragment?.show(parentFragmentManager, LOGOUT_PROGRESS_DIALOG_TAG)
            }
        }
    }
}
