/*
 * Shows one saved poll (anketa) as a list of questions inside a pager page. onCreate takes the ids
 * from the arguments, or from the saved state after recreation. onViewCreated looks the poll up in
 * the local database. If the poll is there, setupScreen builds the adapter at once. If not, a
 * download is started only while the page is visible, and onDataLoaded later reloads the record
 * and builds the screen. setupScreen also watches the WorkManager file downloads so it can refresh
 * attached files. The options menu offers emailing and editing, and a successful edit closes the
 * host activity.
 */
package com.brabetix.android.ui.client.pager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.brabetix.android.R
import com.brabetix.android.adapter.poll.PollAdapter
import com.brabetix.android.helpers.AnketaHelper
import com.brabetix.android.interfaces.IFiaLoadingListener
import com.brabetix.android.services.LoadDataForActivity
import com.brabetix.android.ui.emailing.EmailingActivity
import com.brabetix.core.Constants
import com.brabetix.core.base.BaseFragment
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.extended.AnketaFile
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.exception.NoDataException
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.ui.dialogs.DialogFragmentStyled
import com.brabetix.core.ui.dialogs.ProgressDialogFragment
import com.brabetix.core.util.FileHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.ViewHelper

import kotlin.Lazy

import org.koin.java.KoinJavaComponent

/**
 * Takes part as the progress-cancel listener, the loading callback for LoadDataForActivity and the
 * adapter's file-click handler.
 */
class PollPagerFragment : BaseFragment(), ProgressDialogFragment.OnProgressCanceledListener,
    IFiaLoadingListener, PollAdapter.PollAdapterFileInterface {
    /**
     * Values 0 to 2 are compared with the "type" argument. Values 3 and 4 are only the ids of the
     * menu items.
     */
    companion object {
        private const val POLL_TYPE_FORM: Int = 0
        private const val POLL_TYPE_EXTRA: Int = 1
        private const val POLL_TYPE_EVIDENCIJA: Int = 2
        private const val SEND_EMAIL: Int = 3
        private const val EDIT_FORM: Int = 4
    }

    /**
     * Resolved through Koin the first time .value is read, which happens in fileClicked.
     */
    private val navigationRouter: Lazy<INavigationRouter> = KoinJavaComponent.inject(INavigationRouter::class.java)

    /**
     * Holds the original arguments, or a copy of the saved state. onOptionsItemSelected reads
     * "type" and "Title" from it.
     */
    private var navigationData: Bundle? = null
    private var anketaNaziv: String? = null
    private var anketaId: String? = null
    private var anketaDescription: String? = null
    /**
     * Filled only by getAnketaById and never saved, so after recreation it is refilled when the
     * record is read again.
     */
    private var anketaDate: Int = 0
    private var anketaTemplateId: String? = null
    private var lokacijaId: String? = null
    /**
     * Stays 0, which equals POLL_TYPE_FORM, when the arguments carry no "type" key.
     */
    private var type: Int = 0
    private var emailingEnabled: Boolean = false
    /**
     * Restored from the saved state, then forced back to false in onViewCreated for form and
     * evidencija types.
     */
    private var changed: Boolean = false
    /**
     * Set in setupScreen from the location record. It is used as the dialog title for
     * POLL_TYPE_EXTRA.
     */
    private var lokacijaName: String? = null

    private var adapter: PollAdapter? = null
    private var anketaQuestions: List<AnketaQuestion>? = null

    private var fiaId: String? = null
    /**
     * Set when the poll was not in the database. setUserVisibleHint checks it, and onDataLoaded
     * clears it.
     */
    private var needsDownloading: Boolean = false
    private var title: TextView? = null
    private var rvForms: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        emailingEnabled = ConfigHelper.getInstance().isEmailingEnabled
        setHasOptionsMenu(true)

        // On first creation the values come from the arguments. On recreation the else branch
        // reads back the keys written by onSaveInstanceState.
        if (savedInstanceState == null) {
            arguments?.let {
                navigationData = it
                anketaNaziv = it.getString("activity_display_name")
                lokacijaId = it.getString("LokacijaId")
                anketaTemplateId = it.getString("AnketaTemplateId")
                anketaId = it.getString("AnketaId")
                fiaId = it.getString("fiaId")
                if (it.containsKey("type")) {
                    type = it.getInt("type")
                }
            }
        } else {
            // Cloned, so later reads do not depend on the bundle the framework passed in.
            navigationData = savedInstanceState.clone() as Bundle
            fiaId = savedInstanceState.getString("fiaId")
            lokacijaId = savedInstanceState.getString("LokacijaId")
            anketaNaziv = savedInstanceState.getString("activity_display_name")
            anketaDescription = savedInstanceState.getString("AnketaDescription")
            anketaTemplateId = savedInstanceState.getString("AnketaTemplateId")
            anketaId = savedInstanceState.getString("AnketaId")
            changed = savedInstanceState.getBoolean("Changed")
            type = savedInstanceState.getInt("type")
        }

        ViewHelper.setVisibility(view, R.id.layoutInfo, View.GONE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.poll, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title = view.findViewById(R.id.textViewPoll)
        // The poll layout must contain recycler_forms, or the non-null assertion throws.
        rvForms = view.findViewById<RecyclerView>(R.id.recycler_forms)!!.apply {
            layoutManager = LinearLayoutManager(activity)
        }

        // With an empty fiaId nothing is looked up or downloaded, and the list stays empty.
        if (!StringHelper.isNullOrEmpty(fiaId)) {
            // fiaId is used as the lookup key. On success getAnketaById replaces anketaId with the
            // id of the stored record.
            if (getAnketaById(fiaId)) {
                setupScreen()
            } else {
                needsDownloading = true
                // A page that is not visible waits. setUserVisibleHint starts the download once
                // the user reaches it.
                if (userVisibleHint) {
                    downloadData()
                }
            }
        }

        if (type == POLL_TYPE_FORM || type == POLL_TYPE_EVIDENCIJA) {
            changed = false
        }
    }

    /**
     * Emailing comes first (order 1) and editing second (order 2), each shown only when the config
     * enables it.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (emailingEnabled) {
            menu.add(0, SEND_EMAIL, 1, getString(com.brabetix.core.R.string.emailing_activity_title))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                    or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        }
        if (ConfigHelper.getInstance().canEditForms()) {
            menu.add(0, EDIT_FORM, 2, com.brabetix.core.R.string.client_edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // true means the item was handled. Only the edit and fallback branches replace it with the
        // superclass's answer.
        var result = true
        val dialog = DialogFragmentStyled
            .newInstance(com.brabetix.core.R.style.Theme_Turqouise_Material, this)
            .setOkButtonText(getString(com.brabetix.core.R.string.yes))
            .setCancelButtonText(getString(com.brabetix.core.R.string.no))

        // Extra-type polls use the location name as the title. All others use the "Title"
        // argument.
        if (navigationData != null && navigationData!!.getInt("type", 0) == POLL_TYPE_EXTRA) {
            dialog.setTitleText(lokacijaName)
        } else {
            dialog.setTitleText(navigationData!!.getString("Title"))
        }
        when (item.itemId) {
            // Emailing needs a connection. Without one only a toast is shown and the activity is
            // not started.
            SEND_EMAIL -> if (NetworkHelper.getInstance().checkNetworkConnection()) {
                val i = Intent(activity, EmailingActivity::class.java)
                i.putExtra("EmailComesFromEmail", 2)
                i.putExtra("LokacijaId", lokacijaId)
                i.putExtra("EmailActivityId", anketaId)
                i.putExtra("EmailActivityTemplateName", anketaNaziv)
                i.putExtra("ActivityTypeEmail", 3)
                i.putExtra("DateForActivity", anketaDate)
                startActivity(i)
            } else {
                Toast.makeText(activity, com.brabetix.core.R.string.email_no_internet, Toast.LENGTH_SHORT).show()
            }
            EDIT_FORM -> {
                // ALLOWED opens the forms activity in edit mode. OTHER_REP and every other outcome
                // only show a toast explaining why editing is refused.
                when (AnketaHelper.canEditForm(anketaId)) {
                    AnketaHelper.EditType.ALLOWED -> {
                        val router: Lazy<INavigationRouter> =
                            KoinJavaComponent.inject(INavigationRouter::class.java)
                        val intent = Intent(
                            context,
                            router.value.provideFormsActivity()
                        )
                        // The submission id is sent under both "form_submission_id" and
                        // "AnketaId".
                        val bundle = Bundle()
                        bundle.putBoolean("edit_form", true)
                        bundle.putString("LokacijaId", lokacijaId)
                        bundle.putString("activity_display_name", anketaNaziv)
                        bundle.putString("form_template_id", anketaTemplateId)
                        bundle.putString("form_submission_id", anketaId)
                        bundle.putString("AnketaId", anketaId)
                        intent.putExtras(bundle)
                        // Request code checked in onActivityResult
                        startActivityForResult(intent, Constants.REQUEST_FORM_EDIT)
                    }
                    AnketaHelper.EditType.OTHER_REP -> Toast.makeText(
                        activity,
                        com.brabetix.core.R.string.form_edit_unable_wrong_rep,
                        Toast.LENGTH_SHORT
                    ).show()
                    else -> Toast.makeText(activity, com.brabetix.core.R.string.form_edit_unable, Toast.LENGTH_SHORT)
                        .show()
                }
                // After the edit branch, the returned value comes from the superclass, not the
                // default true.
                result = super.onOptionsItemSelected(item)
            }
            // Up navigation closes the whole host activity rather than popping the fragment.
            android.R.id.home -> requireActivity().finish()
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    /**
     * Writes exactly the keys that the else branch of onCreate reads back. anketaDate and
     * lokacijaName are left out because they come from the database again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("LokacijaId", lokacijaId)
        outState.putString("activity_display_name", anketaNaziv)
        outState.putString("AnketaDescription", anketaDescription)
        outState.putString("AnketaTemplateId", anketaTemplateId)
        outState.putString("AnketaId", anketaId)
        outState.putBoolean("Changed", changed)
        outState.putInt("type", type)
        outState.putString("fiaId", fiaId)

        super.onSaveInstanceState(outState)
    }

    // Reloads the form's files once no file download work is queued or running
    private fun observeWorkManagerChanges() {
        // Nothing is observed unless the company uses files.
        if (ConfigHelper.getInstance().isCompanyUsingFiles) {
            val tagLiveData = WorkManager
                .getInstance(requireContext())
                .getWorkInfosByTagLiveData("files_download_worker_tag")

            // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed. Each
            // change delivers the full list of work tagged for file downloads.
            tagLiveData.observe(viewLifecycleOwner) {
                // Work still queued or running means the files are not ready yet. For example,
                // with one SUCCEEDED and one RUNNING info the callback returns, and a later update
                // where both succeeded falls through to the reload.
                if (!it.isNullOrEmpty() && it.any { info ->
                        (info.state == WorkInfo.State.ENQUEUED ||
                                info.state == WorkInfo.State.RUNNING)
                    }
                ) {
                    return@observe
                } else if (anketaQuestions != null && anketaQuestions!!.isNotEmpty() &&
                    adapter != null && isAdded
                ) {
                    // Refreshes the file data on the question objects from the database, then
                    // redraws every row.
                    DbHandler.getDbHandler().addAnketaFiles(
                        anketaQuestions,
                        DbHandler.getDbHandler().database,
                        false
                    )
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Returns true and overwrites the poll fields only when a record is found. A null result or a
     * NoDataException returns false and leaves the fields untouched.
     */
    private fun getAnketaById(anketaId: String?): Boolean {
        try {
            val anketa = DbHandler.getDbHandler().getAnketaById(anketaId)
            if (anketa != null) {
                this.anketaId = anketa.id
                this.anketaQuestions = anketa.pitanja
                // A blank stored name keeps the display name taken from the arguments.
                if (!StringHelper.isNullOrEmpty(anketa.naziv)) {
                    anketaNaziv = anketa.naziv
                }
                anketaDescription = anketa.description
                anketaTemplateId = anketa.templateId
                lokacijaId = anketa.lokacijaId
                anketaDate = anketa.datum
                return true
            }
        } catch (_: NoDataException) {
        }

        return false
    }

    private fun setupScreen() {
        // A poll whose location cannot be found closes the host activity, and nothing else is set
        // up.
        val lokacija = Lokacija.get(DbHandler.getDbHandler(), lokacijaId) ?: run {
            requireActivity().finish()
            return
        }

        lokacijaName = lokacija.naziv

        title!!.text = anketaNaziv

        // A null question list is only reported to analytics. Setup goes on and replaces it with
        // an empty list below.
        if (anketaQuestions == null) {
            BrabetixAnalytics.log(
                Exception(
                    "anketaQuestions was null on " +
                            "poll id: " + anketaId + ", " +
                            "FIA id: " + fiaId + ", " +
                            "on location: " + lokacija.naziv
                )
            )
        }

        if (anketaQuestions != null && anketaQuestions!!.isNotEmpty()) {
            // A new adapter is built on every call. When one already existed, swapAdapter replaces
            // it and drops the views recycled from the old one.
            val adapterExists = adapter != null
            adapter = PollAdapter(activity, null, true, this)
            if (adapterExists) {
                rvForms!!.swapAdapter(adapter, true)
            } else {
                rvForms!!.adapter = adapter
            }
            // Top-level questions are added in list order. Conditional questions go through
            // addBranchedItem, which searches the whole list, so a parent listed after its child
            // is still found.
            for (anketaQuestion in anketaQuestions!!) {
                if (StringHelper.isNullOrEmpty(anketaQuestion.conditionParentId)) {
                    adapter!!.addItem(anketaQuestion)
                } else {
                    addBranchedItem(anketaQuestion)
                }
            }

            setupDescription()
            setupScreenPotpis()
        } else {
            // An empty list keeps anketaQuestions non-null for validateAnketaFiles and the file
            // observer.
            anketaQuestions = ArrayList()
        }

        // The download observer is started only when validateAnketaFiles returns true.
        if (AnketaHelper.validateAnketaFiles(
                true, anketaQuestions, context
            )
        ) {
            observeWorkManagerChanges()
        }
    }

    // Shows a conditional question only when its parent's answer matches the condition
    private fun addBranchedItem(anketaQuestion: AnketaQuestion) {
        val parentQuestionId = anketaQuestion.conditionParentId
        // getQuestionById returns null when no question has the parent id, and that null is passed
        // to getBranchingAnswer.
        val answer = AnketaHelper.getBranchingAnswer(getQuestionById(parentQuestionId))
        // Exact match only. With a conditionTerm of "Yes", a parent answer of "Yes" adds the row,
        // while "No" or a null answer skips it.
        if (answer != null && answer == anketaQuestion.conditionTerm) {
            adapter!!.addBranchedItem(anketaQuestion)
        }
    }

    /**
     * Linear search that returns the first question with a matching id.
     */
    private fun getQuestionById(parentQuestionId: String): AnketaQuestion? {
        for (question in anketaQuestions!!) {
            if (question.id == parentQuestionId) {
                return question
            }
        }
        return null
    }

    /**
     * The description is shown as a synthetic question with id "description" and the text as its
     * answer.
     */
    private fun setupDescription() {
        if (!StringHelper.isNullOrEmpty(anketaDescription)) {
            val anketaQuestion = AnketaQuestion()
            anketaQuestion.type = AnketaQuestionEnum.description
            anketaQuestion.id = "description"
            anketaQuestion.odgovor = anketaDescription
            adapter!!.setDescription(anketaQuestion)
        }
    }

    /**
     * A signature row is added only for form-type polls when the configured potpis template
     * contains "{Anketa}".
     */
    private fun setupScreenPotpis() {
        var foto: Foto? = null
        val dbHandler = DbHandler.getDbHandler()
        val potpis = ConfigHelper.getInstance().potpis
        if (type == POLL_TYPE_FORM) {
            if (potpis != null) {
                if (potpis.contains("{Anketa}")) {
                    val pitanje = AnketaQuestion()
                    pitanje.type = AnketaQuestionEnum.signature

                    if (anketaId != null) {
                        foto = dbHandler.getFotoForDogadjaj(
                            dbHandler.database, anketaId, Foto.EntryType.signaturePoll
                        )
                    }
                    // The local file path is used when the file exists on the device, and the
                    // remote URL otherwise. With no stored photo the signature row has no answer.
                    if (foto != null && FileHelper.getInstance()
                            .isFileAvailable(foto.filePath)
                    ) {
                        pitanje.odgovor = foto.filePath
                    } else if (foto != null && !FileHelper.getInstance()
                            .isFileAvailable(foto.filePath)
                    ) {
                        pitanje.odgovor = foto.fileUrl
                    }
                    adapter!!.setSignatureItem(pitanje)
                }
            }
        }
    }

    /**
     * Called by LoadDataForActivity after the download. The id of the loaded activity becomes the
     * poll key, and the screen is rebuilt from the database.
     */
    override fun onDataLoaded(fia: FeedItemActivity) {
        needsDownloading = false
        anketaId = fia.id
        getAnketaById(anketaId)
        setupScreen()
    }

    /**
     * A ViewPager page becoming visible starts a download that onViewCreated put off.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser && needsDownloading) {
            downloadData()
        }

        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * If no FeedItemActivity is stored for fiaId, nothing is started and needsDownloading stays
     * true. The callback is set before execute so the result reaches onDataLoaded.
     */
    private fun downloadData() {
        DbHandler.getDbHandler()
            .getFeedItemActivity(fiaId)?.let { feedItemActivity ->
                LoadDataForActivity(activity as Activity?).apply {
                    setCallback(this@PollPagerFragment)
                    execute(feedItemActivity)
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful edit started from the EDIT_FORM item closes the host activity.
        // Cancelled edits keep the poll on screen.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_FORM_EDIT) {
            requireActivity().finish()
        }
    }

    /**
     * Cancelling the progress dialog does nothing here.
     */
    override fun onProgressCancel() {
    }

    /**
     * Opens the preview activity for the clicked file, passing its id, version id and name, and
     * asks it to fetch that file version.
     */
    override fun fileClicked(anketaFile: AnketaFile) {
        BrabetixAnalytics.logTrack("File opened in a form", "Document library")
        startActivity(
            Intent(
                activity,
                navigationRouter.value.provideFilesPreviewActivity()
            )
                .putExtra("extra_file_id", anketaFile.id)
                .putExtra("extra_file_version_id", anketaFile.versionId)
                .putExtra("extra_file_get_file_version", true)
                .putExtra("extra_file_name", anketaFile.name)
        )
    }
}
