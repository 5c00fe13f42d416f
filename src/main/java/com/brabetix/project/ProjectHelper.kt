/*
 * Builds the localized pay-rate and bonus text shown for a project. payRateWithCurrency picks a
 * branch from the project's payrateType string, and the hourly and flat branches format the amount
 * through the private payrate helper. The flat-duration and representative-rate branches add
 * projectBonus output only when showRateNotSpecified is true. Labels come from LokaliseHelper and
 * amounts from NumberHelper. Both are injected lazily through Koin, so Koin must be started before
 * the first call.
 */
package com.brabetix.project

import com.brabetix.core.R
import com.brabetix.core.data.entity.BonusType
import com.brabetix.core.data.entity.PayrateType
import com.brabetix.core.data.entity.ProjectModel
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LokaliseHelper
import com.brabetix.core.util.NumberHelper

import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ProjectHelper : KoinComponent {
    private val lokaliseHelper: LokaliseHelper by inject()
    private val numberHelper: NumberHelper by inject()

    /**
     * showRateNotSpecified decides whether missing data becomes the "rate not specified" text or
     * an empty string. For example, an HOURLY project with payrate 15 yields the
     * currency-formatted 15, a space, then the lowercased hourly label.
     */
    fun payRateWithCurrency(project: ProjectModel?, showRateNotSpecified: Boolean): String {
        var ret = ""

        if (project != null && project.payrateType != null) {
            if (project.payrateType == PayrateType.HOURLY.value) {
                // Lowercasing with Locale.ROOT keeps the label's case independent of the device
                // locale.
                val typeToShow = lokaliseHelper.getStringFromLokalise(R.string.project_hourly).lowercase(Locale.ROOT)
                ret = projectPayRate(project, typeToShow, showRateNotSpecified)
            } else if (project.payrateType == PayrateType.FLAT.value) {
                val typeToShow = lokaliseHelper.getStringFromLokalise(R.string.project_flat).lowercase(Locale.ROOT)
                ret = projectPayRate(project, typeToShow, showRateNotSpecified)
            } else if (project.payrateType == PayrateType.FLAT_DURATION.value) {
                // If visitEstimatedDuration is null, duration stays empty and the text ends right
                // after the label.
                var duration = ""
                project.visitEstimatedDuration?.let {
                    duration = DateTimeUtil.getFormattedTimeFromMinutes(it.toInt())
                }

                // This branch never shows the payrate amount, only the duration, plus the bonus in
                // the detailed form.
                ret = if (showRateNotSpecified) {
                    lokaliseHelper.getStringFromLokalise(R.string.representative_rate_for, duration) + " " + projectBonus(
                        project
                    )
                } else {
                    "${lokaliseHelper.getStringFromLokalise(R.string.pays)} $duration"
                }
            } else if (project.payrateType == PayrateType.HOURLY_REPRESENTATIVE_RATE.value) {
                // The representative rate has no amount here, only the label, with the bonus
                // appended in the detailed form.
                ret = if (showRateNotSpecified) {
                    lokaliseHelper.getStringFromLokalise(R.string.hourly_representative_rate) + " " + projectBonus(project)
                } else {
                    lokaliseHelper.getStringFromLokalise(R.string.project_hourly)
                }
            } else {
                // An unrecognized payrate type is treated like a missing one.
                if (showRateNotSpecified) {
                    ret = lokaliseHelper.getStringFromLokalise(R.string.project_hourly_rate_not_specified)
                }
            }
        } else {
            if (showRateNotSpecified) {
                ret = lokaliseHelper.getStringFromLokalise(R.string.project_hourly_rate_not_specified)
            }
        }

        return ret
    }

    private fun projectPayRate(project: ProjectModel?, typeToShow: String, showRateNotSpecified: Boolean): String {
        // A null project or payrate falls through to the not-specified text or an empty string.
        project?.payrate?.let {
            return numberHelper.addCurrencyAndFormatNumber(it.toDouble()) + " " + typeToShow
        }
        return if (showRateNotSpecified) lokaliseHelper.getStringFromLokalise(R.string.project_hourly_rate_not_specified) else ""
    }

    fun projectBonus(project: ProjectModel?): String {
        var ret = ""

        // The bonus is hidden entirely unless the payrate is visible to representatives. A bonus
        // type other than HOURLY or FLAT_AMOUNT gives an empty string.
        if (project != null && project.payrateVisibleToRepresentatives) {
            if (!project.bonusType.isNullOrEmpty()) {
                if (project.bonusType == BonusType.HOURLY.value) {
                    val typeToShow = lokaliseHelper.getStringFromLokalise(R.string.hourly_bonus).lowercase(Locale.ROOT)
                    ret = bonusAmount(project, typeToShow)
                } else if (project.bonusType == BonusType.FLAT_AMOUNT.value) {
                    val typeToShow = lokaliseHelper.getStringFromLokalise(R.string.bonus).lowercase(Locale.ROOT)
                    ret = bonusAmount(project, typeToShow)
                }
            }
        }

        return ret
    }

    /**
     * The result starts with " + " so it can follow a rate string directly, and it is empty when
     * there is no bonus amount.
     */
    private fun bonusAmount(project: ProjectModel?, typeToShow: String): String {
        val amount = project?.bonusAmount
        return if (amount != null) {
            " + ${numberHelper.addCurrencyAndFormatNumber(amount.toDouble())} $typeToShow"
        } else {
            ""
        }
    }
}
