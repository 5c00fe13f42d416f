/*
 * Hosts the files browser: it reads the optional "LokacijaId" extra and places a
 * FilesHeaderFragment for the root folder in the list container.
 */
package com.brabetix.files.browser

import android.os.Bundle

import com.brabetix.core.base.BaseActivity
import com.brabetix.core.util.FragmentUtils
import com.brabetix.files.R
import com.brabetix.files.main.FilesHeaderFragment

class FilesBrowserActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.files_browser_activity)


        val args = intent.extras
        val LokacijaId = args?.getString("LokacijaId")

        FragmentUtils.replaceFragmentWithTagAndBackStackToActivity(
            supportFragmentManager,
            FilesHeaderFragment.newInstance(null, LokacijaId, "Root"),
            R.id.fragmentContainerList,
            "root_file",
            "root_file"
        )

    }

    /**
     * Closes the whole activity at once instead of first popping the "root_file" back stack entry.
     */
    override fun onBackPressed() {
        finish()
    }
}
