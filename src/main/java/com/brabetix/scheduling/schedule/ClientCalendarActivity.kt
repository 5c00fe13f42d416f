package com.brabetix.scheduling.schedule

import android.os.Bundle
import android.view.MenuItem
import com.brabetix.core.base.BaseActivity
import com.brabetix.scheduling.schedule.databinding.FragmentContainerBinding
import com.brabetix.scheduling.schedule.headerholder.ScheduleHeaderHolderFragment

/**
 * Visit calendar of one client, opened from the client screen. It hosts the schedule views in
 * place mode: the header holder gets the place id ("LokacijaId") and shows only that client's
 * visits.
 */
class ClientCalendarActivity : BaseActivity() {

    private lateinit var binding: FragmentContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val fragment = ScheduleHeaderHolderFragment().apply {
                arguments = Bundle().apply {
                    putString("LokacijaId", intent.getStringExtra("LokacijaId"))
                }
            }
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment, "place_calendar_tag")
                .commit()
        }
        title = intent.getStringExtra("place_name")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
