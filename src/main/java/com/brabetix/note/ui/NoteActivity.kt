/*
 * Hosts a single fragment screen: inflates a layout holding a container and, on first creation
 * only, adds a NoteFragment built from the launching intent's extras.
 */
package com.brabetix.note.ui

import android.os.Bundle
import com.brabetix.core.base.BaseActivity
import com.brabetix.note.databinding.NoteActivityBinding

class NoteActivity : BaseActivity() {

    private lateinit var binding: NoteActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NoteActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores the existing fragment, so adding again
        // would stack a duplicate.
        if (savedInstanceState != null) return
        val fragmentNote = NoteFragment.newInstance(intent.extras)
        supportFragmentManager.beginTransaction().add(
            binding.fragmentContainer.id, fragmentNote
        ).commitAllowingStateLoss()
    }

}
