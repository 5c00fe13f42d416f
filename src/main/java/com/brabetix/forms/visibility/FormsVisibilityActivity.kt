/*
 * Shows the form templates for one place and opens the forms screen for a tapped entry. onCreate
 * inflates the layout, attaches the observers and the adapter, then reads "LokacijaId" from the
 * extras, or closes the screen if there are none. onResume calls start on the view model, and each
 * list it emits is shown by the adapter. A successful result from the forms screen closes this
 * screen too.
 */
package com.brabetix.forms.visibility

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.forms.FormsActivity
import com.brabetix.forms.adapter.FormsVisibilityAdapter
import com.brabetix.forms.databinding.FormVisibilityActivityBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FormsVisibilityActivity : BaseActivity() {
    private lateinit var binding: FormVisibilityActivityBinding
    /**
     * Koin creates the view model with this activity passed through parametersOf.
     */
    private val viewModel: FormsVisibilityViewModel by viewModel { parametersOf(this) }
    private val formTemplateVisibilityAdapter: FormsVisibilityAdapter =
        FormsVisibilityAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormVisibilityActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        observeChanges()
        initAdapter()

        if (intent.extras != null) {
            // placeId is set before onResume calls start. A missing key gives an empty string, not
            // null.
            viewModel.placeId = intent.extras!!.getString("LokacijaId", "")
        } else {
            // Calling finish inside onCreate makes Android skip onResume, so start is never
            // called.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.start()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.formsVisibilityToolbar)
        if (supportActionBar != null) {
            supportActionBar?.title = getString(R.string.reports_forms)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(false)
        }
    }

    private fun initAdapter() {
        binding.rvFormTemplateVisibility.adapter = formTemplateVisibilityAdapter
        binding.rvFormTemplateVisibility.layoutManager = LinearLayoutManager(this)
        setupListeners()
    }

    private fun setupListeners() {
        // Each tap builds a new bundle. The draft flag and submission id are added only when the
        // item is a draft.
        formTemplateVisibilityAdapter.formTemplateListener = { formVisibilityItem ->
            val intent = Intent(this@FormsVisibilityActivity, FormsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("LokacijaId", viewModel.placeId)

            if (formVisibilityItem.isDraft) {
                bundle.putBoolean("form_draft_flow", true)
                bundle.putString("form_submission_id", formVisibilityItem.formSubmissionDraftId)
            }

            bundle.putString("form_template_id", formVisibilityItem.formTemplateId)
            bundle.putString("form_template_name", formVisibilityItem.formTemplateName)

            intent.putExtras(bundle)
            startActivityForResult(intent, FORMS_ACTIVITY_REQUEST_CODE)
        }
    }

    private fun observeChanges() {
        // Whatever value the event carries, a toast is shown and the screen closes.
        viewModel.finishActivity.observe(this) {
            Toast.makeText(this, "No place id passed to view", Toast.LENGTH_SHORT).show()
            finish()
        }
        // Each emitted list replaces the adapter's contents through submitList.
        viewModel.formTemplateVisibility.observe(this) {
            formTemplateVisibilityAdapter.submitList(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the screen, but the returned value still comes from super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for this request closes the screen. Any other result leaves it open, and
        // onResume then calls start again.
        if (requestCode == FORMS_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    companion object {
        /**
         * This code tags the forms launch so that onActivityResult can recognise its result.
         */
        var FORMS_ACTIVITY_REQUEST_CODE = 1000
    }
}
