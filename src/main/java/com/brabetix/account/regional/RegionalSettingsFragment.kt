/*
 * Shows read-only examples of the current regional formats: the system language, today's date and
 * time, a distance and a currency amount. A feature-flag icon is also shown when that flag is on.
 * The fragment inflates its binding in onCreateView and fills it in onResume, so the samples are
 * rebuilt each time the screen returns to the foreground, for example after the locale changes.
 * The binding is cleared in onDestroy, and the safe calls skip the work when it is null.
 */
package com.brabetix.account.regional

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brabetix.account.databinding.RegionalSettingsFragmentBinding
import com.brabetix.core.R
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LaunchDarklyHelper
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.extensions.visibleIf
import java.text.DateFormat
import java.util.Date

class RegionalSettingsFragment : HomeFragment() {

    /**
     * Nullable so it can be released in onDestroy. Every access goes through a safe call.
     */
    private var binding: RegionalSettingsFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = RegionalSettingsFragmentBinding.inflate(LayoutInflater.from(activity), container, false)
        activity?.setTitle(R.string.regional_settings)

        return binding?.root
    }

    override fun onResume() {
        super.onResume()

        binding?.apply {
            // The !! throws if LocaleHelper returns no system locale.
            languageTextView.text = LocaleHelper.getSystemLocale()!!.displayName
            // Formatted Dates
            dateTextView.text = DateTimeUtil.getStringDateFromStandardFormat(DateFormat.FULL, Date())
            // Both samples use the current moment: FULL gives the long date style, and SHORT gives
            // the compact time style.
            timeTextView.text = DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, Date())
            // Distance
            if (LocaleHelper.isImperial()) {
                // 621.3712 miles is the same distance as the 1000 km shown for metric, rounded
                // here to one decimal place.
                distanceTextView.text = String.format(
                    "%s mi", NumberHelper.getInstance().roundFloat(621.3712f, 1))
            } else {
                distanceTextView.text = "1000 km"
            }
            // Currencies
            currencyTextView.text = NumberHelper.getInstance().addCurrencyAndFormatNumber(12345.67)
            brabetixTestFlagIcon.visibleIf(LaunchDarklyHelper.isBrabetixTestFlagOn())
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        binding = null
    }
}
