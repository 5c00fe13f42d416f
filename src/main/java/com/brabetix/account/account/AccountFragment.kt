/*
 * Runs the account screen, which shows the rep's name, company, email, avatar and app version, and
 * handles avatar changes, sending a report and logging out. User actions go to AccountPresenter,
 * and the presenter answers through the AccountView callbacks this fragment implements. Avatar
 * changes follow one path: gallery picker, then onSingleImageSelected, then the presenter, then
 * cropImage, then onActivityResult, then changeAvatar. Runtime permissions go through
 * PermissionsDispatcher, with separate entry points for SDK 33 and above. Logout asks for
 * confirmation, tries an Okta sign-out and opens the SSO logout URL, then calls presenter.logOut,
 * and ends by killing the process on success.
 */
package com.brabetix.account.account

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.util.Pair
import androidx.navigation.fragment.findNavController
import com.asksira.bsimagepicker.BSImagePicker
import com.jakewharton.rxbinding2.view.RxView
import com.okta.oidc.AuthorizationStatus
import com.okta.oidc.ResultCallback
import com.okta.oidc.util.AuthorizationException
import com.brabetix.account.databinding.AccountFragmentBinding
import com.brabetix.account.util.helper.SnackBarHelper
import com.brabetix.core.R
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.entity.CPutnik
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.router.ISyncRouter
import com.brabetix.core.ui.dialogs.ProgressDialogFragment
import com.brabetix.core.util.CameraHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.OktaAuthClientProvider
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.transformation.CircleTransform
import com.soundcloud.android.crop.Crop
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.io.File
import kotlin.system.exitProcess
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class AccountFragment :
    HomeFragment(), AccountView, ProgressDialogFragment.OnProgressCanceledListener,
    BSImagePicker.OnSingleImageSelectedListener {

    companion object {
        /**
         * Passed to CameraHelper as the tag of the bottom-sheet gallery picker in the child
         * fragment manager.
         */
        private const val TAG_BOTTOM_PICKER = "bottom_picker"
        /**
         * The upload and logout progress dialogs use separate tags, so each can be shown and
         * dismissed on its own.
         */
        private const val ACCOUNT_PROGRESS_DIALOG_TAG = "account_progress_dialog_tag"
        private const val LOGOUT_PROGRESS_DIALOG_TAG = "logout_progress_dialog_tag"
    }

    /**
     * Set in onCreateView and cleared when the view is destroyed. Every view callback goes through
     * binding?.let, so a presenter callback that arrives without a view does nothing.
     */
    private var binding: AccountFragmentBinding? = null
    /**
     * Koin passes this fragment as the presenter's parameter, and attachView is called again in
     * each onViewCreated.
     */
    private val presenter: AccountPresenter by viewModel { parametersOf(this) }
    private val router: ISyncRouter by inject()
    private val navigationRouter: INavigationRouter by inject()
    private val networkHelper: NetworkHelper by inject()
    /**
     * Besides holding the dialog, a non-null value stops showLogoutProgress from opening a second
     * logout dialog.
     */
    private var progressLogoutDialogFragment: ProgressDialogFragment? = null
    private var progressUploadDialogFragment: ProgressDialogFragment? = null
    /**
     * Avatar size in pixels, read from a dimension and truncated to Int. Picasso's resize calls
     * use it for both width and height.
     */
    private var avatarSize: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AccountFragmentBinding.inflate(LayoutInflater.from(activity), container, false)
        // Needed so that onOptionsItemSelected receives the home/up item.
        setHasOptionsMenu(true)
        activity?.setTitle(R.string.drawer_menu_account)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before getRepData so the presenter's results have somewhere to go.
        presenter.attachView(this)
        presenter.getRepData()

        binding?.let {
            it.buttonSystemLogout.setOnClickListener {
                showLogoutDialog()
            }

            it.avatar.setOnClickListener {
                presenter.avatarClicked()
            }

            // Joins app name, version label and version with single spaces, e.g. "App Version
            // 1.2".
            it.textVersion.text = String.format(
                "%s %s %s",
                getString(R.string.app_name),
                getString(R.string.system_settings_version),
                ConfigHelper.getInstance().appConfig.appVersion
            )
        }

        avatarSize = resources.getDimension(R.dimen.avatar_size).toInt()
    }

    override fun onResume() {
        super.onResume()
        binding?.let {
            // Registered on every resume and released by presenter.dispose in onPause, so version
            // clicks are only observed while the screen is visible.
            presenter.addAppVersionClickObservable(RxView.clicks(it.textVersion))
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.dispose()
    }

    override fun onProgressCancel() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The logout subscription is disposed here, when the view is destroyed.
        presenter.logoutDisposable?.dispose()
        binding = null
    }

    override fun showAvatar(url: String) {
        binding?.let {
            // The placeholder shows until loading ends, and both success and error hide the
            // loading spinner, so it never stays visible.
            Picasso.get()
                .load(url)
                .transform(CircleTransform())
                .resize(avatarSize, avatarSize)
                .placeholder(R.drawable.no_avatar_large)
                .into(it.avatar, object : Callback {
                    override fun onSuccess() {
                        it.pbLoadingAvatar.hide()
                    }

                    override fun onError(e: Exception) {
                        it.pbLoadingAvatar.hide()
                    }
                })
        }
    }

    override fun showRepDetails(rep: CPutnik) {
        binding?.let {
            it.textName.text = rep.putnik
            it.textCompany.text = rep.tvrtka
        }
    }

    override fun showUploadButton() {
        binding?.let {
            it.sendReportButton.show()
            it.sendReportButton.setOnClickListener {
                showSendDbDialog()
            }
        }
    }

    override fun showReportProgressDialog() {
        showProgressUploadDialog(
            R.string.system_hidden_send_db_title,
            R.string.system_hidden_send_db_progress
        )
    }

    override fun showAvatarProgressDialog() {
        showProgressUploadDialog(R.string.app_name, R.string.personal_waiting_for_response)
    }

    private fun showProgressUploadDialog(title: Int, msg: Int) {
        val fm = parentFragmentManager
        // Each call builds a new dialog and replaces the previous reference. The dialog targets
        // this fragment, which implements OnProgressCanceledListener.
        progressUploadDialogFragment = ProgressDialogFragment.getInstance(title, msg, true)
        progressUploadDialogFragment?.setTargetFragment(this, 0)
        progressUploadDialogFragment?.show(fm, ACCOUNT_PROGRESS_DIALOG_TAG)
    }

    override fun hideProgressDialog() {
        // The state-loss variant still dismisses if it is called after the fragment's state has
        // been saved.
        progressUploadDialogFragment?.dismissAllowingStateLoss()
    }

    override fun onProgressUpdate(numberOfZipModel: NumberOfZipModel) {
        // Fills remaining and total counts into the message, e.g. remainingItems 3 and allItems 10
        // give the string with "3" and "10".
        progressUploadDialogFragment?.setMessage(
            getString(
                R.string.report_photos_sending,
                numberOfZipModel.remainingItems.toString(),
                numberOfZipModel.allItems.toString()
            )
        )
    }

    override fun onSendReportAndPhotosDone() {
        binding?.sendReportButton?.hide()
        SnackBarHelper.showSnackBar(
            activity,
            getString(R.string.system_hidden_send_db_done)
        )
    }

    override fun onAvatarDone(avatarUrl: String) {
        // Dropping Picasso's cached copy forces a fresh download, even when the new avatar has the
        // same URL as the old one.
        Picasso.get().invalidate(avatarUrl)
        binding?.let {
            Picasso.get()
                .load(avatarUrl)
                .transform(CircleTransform())
                .resize(avatarSize, avatarSize)
                .into(it.avatar)
        }
        // After the stored avatar URL is reset, the router triggers a server write/read sync.
        ConfigHelper.getInstance().resetAvatarUrl()

        router.callServerWriteRead()
    }

    /**
     * Error types not listed fall into the empty else branch and show nothing.
     */
    override fun showError(type: AccountModel.ErrorType) {
        activity?.let {
            when (type) {
                AccountModel.ErrorType.AMAZON_WAITING_FOR_NETWORK -> SnackBarHelper.showSnackBar(
                    it,
                    getString(R.string.visit_no_internet_connection)
                )
                AccountModel.ErrorType.AMAZON_REPORT_FAILED -> SnackBarHelper.showSnackBar(
                    it,
                    getString(R.string.system_hidden_send_db_error)
                )
                AccountModel.ErrorType.CHANGE_AVATAR_FAILED -> SnackBarHelper.showSnackBar(
                    it,
                    getString(R.string.email_server_response_unknown)
                )
                AccountModel.ErrorType.NO_CONNECTION -> SnackBarHelper.showSnackBar(
                    it,
                    getString(R.string.no_connection_text)
                )
                AccountModel.ErrorType.AVATAR_NETWORK_CONNECTION_REQUIRED -> SnackBarHelper.showSnackBar(
                    it,
                    getString(R.string.network_connection_required_avatar)
                )
                else -> {
                }
            }
        }
    }

    private fun showLogoutDialog() {
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.system_logout_question))
                .setPositiveButton(
                    getString(R.string.yes)
                ) { _, _ ->
                    logOutWithChecks()
                }
                .setNegativeButton(getString(R.string.no), null)
                .show()
        }
    }

    private fun logOutWithChecks() {
        // A lazy local delegate, resolved from Koin on the first access to oktaClient.
        val oktaClient by inject<OktaAuthClientProvider>()
        val oktaWebAuthClient = oktaClient.webAuthClient

        // Okta sign-out runs only when online with an authenticated session. Otherwise it goes
        // straight to local logout.
        if (networkHelper.checkNetworkConnection() &&
            oktaWebAuthClient.sessionClient.isAuthenticated
        ) {
            oktaWebAuthClient.registerCallback(getSignOutCallback(), requireActivity())
            oktaWebAuthClient.signOutOfOkta(requireActivity())
        } else {
            logOutUser()
        }
    }

    /**
     * Okta SSO Callback functions
     */
    private fun getSignOutCallback(): ResultCallback<AuthorizationStatus, AuthorizationException> {
        // Success, cancel and error all lead to logOutUser, so an Okta result never blocks local
        // logout.
        return object :
            ResultCallback<AuthorizationStatus, AuthorizationException> {
            override fun onSuccess(result: AuthorizationStatus) {
                logOutUser()
            }

            override fun onCancel() {
                logOutUser()
            }

            override fun onError(msg: String?, exception: AuthorizationException?) {
                logOutUser()
            }
        }
    }

    /**
     * Log out function
     */
    private fun logOutUser() {
        val ssoLogoutUrl = presenter.getSSOLogoutUrl()

        // The browser opens only for a non-empty URL while online. Any exception from
        // startActivity, such as no app handling the intent, is ignored, so presenter.logOut is
        // always reached.
        if (!ssoLogoutUrl.isNullOrEmpty() && networkHelper.checkNetworkConnection()) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ssoLogoutUrl)))
            } catch (e: Exception) {
                /* Nothing to do */
            }
        }

        presenter.logOut()
    }

    private fun showSendDbDialog() {
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(getString(R.string.system_hidden_send_db_title))
                .setMessage(getString(R.string.system_hidden_send_db_message))
                .setPositiveButton(
                    getString(R.string.system_hidden_send_db_start)
                ) { _, _ ->
                    if (Build.VERSION.SDK_INT >= 33) {
                        sendReportToBrabetixTiramisuWithPermissionCheck()
                    } else {
                        sendReportToBrabetixWithPermissionCheck()
                    }
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }
    }

    override fun openImagePicker() {
        // On SDK 33 and above the check uses READ_MEDIA_IMAGES, and below it
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 33) {
            showDialogForAvatarPictureTiramisuWithPermissionCheck()
        } else {
            showDialogForAvatarPictureWithPermissionCheck()
        }
    }


    /**
     * Permission functions
     */

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun showDialogForAvatarPicture() {
        // The chosen image comes back through onSingleImageSelected.
        CameraHelper.openImagePickerGallery(childFragmentManager, TAG_BOTTOM_PICKER)
    }

    @NeedsPermission(Manifest.permission.READ_MEDIA_IMAGES)
    fun showDialogForAvatarPictureTiramisu() {
        CameraHelper.openImagePickerGallery(childFragmentManager, TAG_BOTTOM_PICKER)
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun permissionDenied() {
        SnackBarHelper.showPermissionSnackBar(
            activity,
            getString(R.string.we_need_permission_to_change_your_avatar)
        )
    }

    @OnPermissionDenied(Manifest.permission.READ_MEDIA_IMAGES)
    fun permissionDeniedTiramisu() {
        SnackBarHelper.showPermissionSnackBar(
            activity,
            getString(R.string.we_need_permission_to_change_your_avatar)
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The framework call runs first, then the result goes to PermissionsDispatcher, which
        // calls the matching @NeedsPermission or @OnPermissionDenied method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // NOTE: delegate the permission handling to generated method
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun sendReportToBrabetix() {
        presenter.sendReport()
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun sendReportToBrabetixTiramisu() {
        presenter.sendReport()
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun permissionDeniedStorage() {
        SnackBarHelper.showPermissionSnackBar(
            activity,
            getString(R.string.we_need_this_permission_to_send_report)
        )
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun permissionDeniedStorageTiramisu() {
        SnackBarHelper.showPermissionSnackBar(
            activity,
            getString(R.string.we_need_this_permission_to_send_report)
        )
    }

    override fun onSingleImageSelected(pair: Pair<String, String>, tag: String?) {
        // The picker's pair of strings goes to the presenter unchanged, and the tag is ignored.
        presenter.saveGalleryPhoto(pair)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful crop result that carries data is used. The cropped file's encoded path
        // becomes the new avatar.
        if (resultCode == Activity.RESULT_OK && requestCode == Crop.REQUEST_CROP && data != null) {
            presenter.changeAvatar(Crop.getOutput(data).encodedPath)
        }
    }

    override fun cropImage(file: File) {
        // Source and destination are the same URI, so the square crop overwrites the file. Passing
        // this fragment sends the result to its onActivityResult.
        Crop.of(Uri.fromFile(file), Uri.fromFile(file)).asSquare().start(activity, this)
    }

    override fun showNoInternetConnectionSnack() {
        SnackBarHelper.showSnackBar(activity, getString(R.string.visit_no_internet_connection))
    }

    /**
     * Logout functions
     */
    override fun showLogoutProgress() {
        activity?.let {
            val fm = parentFragmentManager
            // A second call while the dialog is showing is ignored.
            if (progressLogoutDialogFragment == null) {
                progressLogoutDialogFragment = ProgressDialogFragment.getInstance(
                    null, it.getString(R.string.login_out_message), false
                )
                progressLogoutDialogFragment?.setTargetFragment(this, 0)
                progressLogoutDialogFragment?.show(
                    fm,
                    LOGOUT_PROGRESS_DIALOG_TAG
                )
            }
        }
    }

    /**
     * User log out failed
     */
    override fun failedToLogOff() {
        progressLogoutDialogFragment?.dismissAllowingStateLoss()
        // Cleared so a later logout attempt can show a fresh progress dialog.
        progressLogoutDialogFragment = null
    }

    /**
     * User log out succeeded
     */
    override fun logOutSuccess() {
        progressLogoutDialogFragment?.dismissAllowingStateLoss()
        progressLogoutDialogFragment = null

        // finishAffinity closes every activity in the task, then exitProcess(0) ends the process.
        requireActivity().finishAffinity()
        exitProcess(0)
    }

    override fun finish() {
        activity?.let {
            // Shows a short toast, then leaves the screen through the activity's back handling.
            Toast.makeText(
                it,
                getString(R.string.there_was_a_problem_with_user_information),
                Toast.LENGTH_SHORT
            ).show()
            it.onBackPressed()
        }
    }

    override fun showEmailText(email: String) {
        binding?.textEmail?.text = email
    }

    override fun hideEmailText() {
        // The email view is hidden entirely, not left empty.
        binding?.textEmail?.hide()
    }

    override fun showImageError() {
        Toast.makeText(
            activity, getString(R.string.we_have_trouble_saving_image_at_this_moment),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home/up item navigates up in the navigation graph and consumes the event.
            findNavController().navigateUp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is cleared again here as well as in onDestroyView.
        binding = null
    }

}
