/*
 * Companion helpers that put a fragment into a container only when it is not already added. Both
 * commit with state loss allowed, so they can run after the activity state is saved. One replaces
 * the container's content without keeping history. The other adds the fragment on top and records
 * a back stack entry under an optional name.
 */
package com.brabetix.core.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentUtils {
    companion object {
        fun replaceFragmentWithTagToActivity(
            fragmentManager: FragmentManager, fragment: Fragment, container: Int,
            tag: String
        ) {
            if (!fragment.isAdded) {
                val transaction = fragmentManager.beginTransaction()
                    .replace(container, fragment, tag)
                transaction.commitAllowingStateLoss()
            }
        }

        fun replaceFragmentWithTagAndBackStackToActivity(
            fragmentManager: FragmentManager, fragment: Fragment, container: Int,
            tag: String, backstackTag: String?=null) {
            if (!fragment.isAdded) {
                val transaction = fragmentManager.beginTransaction()
                    .add(container, fragment, tag)

                transaction.addToBackStack(backstackTag)
                transaction.commitAllowingStateLoss()
            }
        }
    }
}
