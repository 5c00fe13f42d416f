package com.brabetix.core.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.brabetix.core.R

/**
 * Base of the fragments shown as tabs of the main screen's bottom navigation.
 */
open class HomeFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen's own toolbar is the activity's action bar, so the activity's title and the
        // fragment's menu items show on it. Subclasses join navigation to it after this.
        view.findViewById<Toolbar>(R.id.toolbar)?.let { (activity as AppCompatActivity?)?.setSupportActionBar(it) }
    }
}
