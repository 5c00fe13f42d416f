/*
 * Lists the supported languages, marks the current one, and asks for confirmation before switching
 * when a row is tapped. The `languages` getter builds fresh items on each read and flags the one
 * matching the saved preference, or else `LocaleHelper`'s locale. `onViewCreated` hands that list
 * to `LanguagesAdapter`, which calls back `languageSelected`. Confirming logs an analytics event,
 * passes the code to `LocaleHelper`, stores it in preferences and restarts the process into
 * `SettingsActivity` with an extra naming the language screen.
 */
package com.brabetix.account.language

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.processphoenix.ProcessPhoenix
import com.brabetix.account.SettingsActivity
import com.brabetix.core.R
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.StringHelper

class ChooseLanguageFragment : HomeFragment(), LanguagesAdapter.Listener {

    /**
     * Rebuilt on every read, so each access yields new `LanguageItem` objects with the selection
     * worked out again. The order added here is the order shown. The third argument is the code
     * that gets compared and saved, the title is shown as written and the subtitle comes from
     * string resources.
     */
    private val languages: List<LanguageItem>
        get() {
            val languages = arrayListOf<LanguageItem>()
            languages.add(
                LanguageItem(
                    "English",
                    getString(R.string.language_english),
                    "en"
                )
            )
            languages.add(
                LanguageItem(
                    "Español",
                    getString(R.string.language_spanish),
                    "es"
                )
            )
            languages.add(
                LanguageItem(
                    "Deutsch",
                    getString(R.string.language_german),
                    "de"
                )
            )
            languages.add(
                LanguageItem(
                    "Hrvatski",
                    getString(R.string.language_croatian),
                    "hr"
                )
            )
            languages.add(
                LanguageItem(
                    "Čeština",
                    getString(R.string.language_czech),
                    "cs"
                )
            )
            languages.add(
                LanguageItem(
                    "P\u0443\u0441\u0441\u043a\u0438\u0439",
                    getString(R.string.language_russian),
                    "ru"
                )
            )
            languages.add(
                LanguageItem(
                    "Français",
                    getString(R.string.language_french),
                    "fr"
                )
            )
            languages.add(
                LanguageItem(
                    "Portugu\u0119s",
                    getString(R.string.language_portuguese),
                    "pt"
                )
            )
            languages.add(
                LanguageItem(
                    "Slovenščina",
                    getString(R.string.language_slovenian),
                    "sl"
                )
            )
            languages.add(
                LanguageItem(
                    "Polski",
                    getString(R.string.language_polish),
                    "pl"
                )
            )
            languages.add(
                LanguageItem(
                    "Turkish",
                    getString(R.string.language_turkish),
                    "tr"
                )
            )
            languages.add(
                LanguageItem(
                    "Italian",
                    getString(R.string.language_italian),
                    "it"
                )
            )
            languages.add(
                LanguageItem(
                    "日本語",
                    getString(R.string.language_japanese),
                    "ja"
                )
            )
            languages.add(
                LanguageItem(
                    "한국어",
                    getString(R.string.language_korean),
                    "ko"
                )
            )

            // A stored preference wins. Only a null or empty value falls through to the locale's
            // language; for example, nothing stored and locale language "de" selects Deutsch.
            var selectedLanguage =
                PreferenceManager.getInstance().getLanguage(activity)
            if (StringHelper.isNullOrEmpty(selectedLanguage)) {
                selectedLanguage = LocaleHelper.getLocale().language
            }
            if (selectedLanguage != null) {
                for (language in languages) {
                    // The comparison ignores case, so "EN" matches "en", and `break` keeps at most
                    // one item selected. If no code matches, no row is marked and every row stays
                    // clickable.
                    if (language.code.equals(selectedLanguage, true)) {
                        language.selected = true
                        break
                    }
                }
            } else {
                // Reached only when both sources give null; the first entry added (English) is
                // then marked.
                languages[0].selected = true
            }

            return languages
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.brabetix.account.R.layout.fragment_choose_language, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getActivity()?.setTitle(R.string.settings_language)

        val languagesRv = view.findViewById<RecyclerView>(com.brabetix.account.R.id.rv_languages)
        val layoutManager = LinearLayoutManager(activity)
        languagesRv.layoutManager = layoutManager
        // The adapter gets one snapshot from the getter, so the check mark it shows does not move
        // until this view is created again.
        val adapter = LanguagesAdapter(this, languages)
        languagesRv.adapter = adapter
        languagesRv.addItemDecoration(
            DividerItemDecoration(
                activity,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    /**
     * The adapter sends taps only from unselected rows, so the dialog never opens for the language
     * already in use.
     */
    override fun languageSelected(language: LanguageItem) {
        showLanguageChangeConfimationDialog(language)
    }

    private fun showLanguageChangeConfimationDialog(language: LanguageItem) {
        val alertDialogBuilder: android.app.AlertDialog.Builder =
            android.app.AlertDialog.Builder(activity)
        alertDialogBuilder.setMessage(
            getString(R.string.language_change_message)
        )
        // Back or a tap outside dismisses the dialog with no change, the same as the negative
        // button.
        alertDialogBuilder.setCancelable(true)
        alertDialogBuilder.setPositiveButton(
            getString(R.string.yes)
        ) { dialog: DialogInterface, which: Int ->
            changeLanguage(language)
        }
        alertDialogBuilder.setNegativeButton(
            getString(R.string.no)
        ) { dialog: DialogInterface, which: Int -> dialog.cancel() }
        alertDialogBuilder.create().show()
    }

    private fun changeLanguage(language: LanguageItem) {

        // Runs only while attached to an activity; otherwise the tap is dropped. The code is
        // handed to `LocaleHelper` and written to preferences before the restart is triggered,
        // because the rebirth replaces the running process.
        activity?.let {
            // analytics
            BrabetixAnalytics.log(
                "language_change",
                Pair.create("selected_language", language.subtitle)
            )

            // Lokalise - set new language
            LocaleHelper.lokaliseLanguageSet(language.code)

            // SAVE PREFERENCE
            PreferenceManager.getInstance().saveLanguage(it, language.code)

            // restart the app on the language settings screen
            val refresh = Intent(it, SettingsActivity::class.java)
            // Key and value must match what `SettingsActivity` reads; they carry the request to
            // reopen the language screen.
            refresh.putExtra("settings_fragment_info", "language_fragment")
            // `ProcessPhoenix` ends the current process and starts a new one with this intent, so
            // all in-memory state is rebuilt from scratch.
            ProcessPhoenix.triggerRebirth(it, refresh)
        }
    }
}
