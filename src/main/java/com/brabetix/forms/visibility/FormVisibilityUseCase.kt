/*
 * Decides whether a form is shown to the current representative by checking its visibility
 * conditions, with one check each for user, place, team and user-attribute conditions. The user,
 * place and team checks treat a null list, or a list with no condition of their type, as visible.
 * Otherwise they need at least one condition of that type to match. The attribute check instead
 * needs every attribute condition to pass, and hands each one to a comparator chosen by the
 * attribute's type that reads only the condition's first value. The checks share no state except
 * the injected config helper, which only the team check reads, so they can be called in any order.
 */
package com.brabetix.forms.visibility

import com.brabetix.core.data.entity.Representative
import com.brabetix.core.data.entity.Tag
import com.brabetix.core.data.entity.forms.FormVisibilityCondition
import com.brabetix.core.data.entity.forms.FormVisibilityType
import com.brabetix.core.data.entity.forms.OperatorType
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.repository.userattributes.UserAttribute
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FormVisibilityUseCase : KoinComponent {

    /**
     * Resolved lazily through Koin on first access.
     */
    private val configHelper: ConfigHelper by inject()

    fun checkUserVisibility(
        visibilityOptions: List<FormVisibilityCondition>?,
        currentRep: Representative
    ): Boolean {
        // Visible when there is no BY_USER condition (a null list included), or when some BY_USER
        // condition lists currentRep.idRow; for example, conditions with values [5] and [7] admit
        // only reps 5 and 7.
        return if (visibilityOptions
                ?.any { it.type == FormVisibilityType.BY_USER } != true
            || visibilityOptions
                ?.firstOrNull { condition ->
                    condition.type == FormVisibilityType.BY_USER &&
                            condition.values.any { it == currentRep.idRow }
                } != null
        ) {
            true
        } else {
            false
        }
    }

    fun checkPlaceVisibility(
        visibilityOptions: List<FormVisibilityCondition>?,
        tagsForComparison: ArrayList<Tag>
    ): Boolean {
        // The inner lookup returns the guid of a tag equal to the value, so a value matches only
        // if some tag in tagsForComparison has that guid. With an empty tag list, any BY_PLACE
        // condition hides the form.
        return if (visibilityOptions?.any { it.type == FormVisibilityType.BY_PLACE } != true
            || visibilityOptions?.firstOrNull { condition ->
                condition.type == FormVisibilityType.BY_PLACE &&
                        condition.values.any { selectedTagIdFromFilter ->
                            selectedTagIdFromFilter == tagsForComparison.firstOrNull { tag -> tag.guid == selectedTagIdFromFilter }?.guid
                        }
            } != null
        ) {
            true
        } else {
            false
        }
    }

    fun checkTeamVisibility(
        visibilityOptions: List<FormVisibilityCondition>?,
        userTeams: List<String>
    ): Boolean {
        // When the team setting check returns false, team conditions are ignored and the form
        // stays visible whatever they say.
        return if (visibilityOptions?.any { it.type == FormVisibilityType.BY_TEAM } != true
            || !configHelper.isUseTeamsEnabledWithLDCheck()
        ) {
            true
        } else {
            // A user with no teams matches any BY_TEAM condition, so an empty userTeams keeps the
            // form visible; otherwise sharing one team id with a condition is enough.
            visibilityOptions.firstOrNull { condition ->
                condition.type == FormVisibilityType.BY_TEAM &&
                        (
                                condition.values.any { teamId -> userTeams.contains(teamId) } ||
                                        userTeams.isEmpty()
                                )
            } != null
        }
    }

    fun checkUserAttributesVisibility(
        visibilityOptions: List<FormVisibilityCondition>?,
        currentRepCustomAttributes: List<UserAttribute>
    ): Boolean {
        // Unlike the other checks, all conditions must pass here. Conditions of other types fall
        // through to true, and so does an attribute condition whose entityId matches none of the
        // rep's attributes.
        return if (visibilityOptions.isNullOrEmpty()) {
            true
        } else {
            visibilityOptions.all { condition ->
                if (condition.type == FormVisibilityType.BY_USER_ATTRIBUTE) {
                    // Only the first attribute with a matching id is compared; later duplicates
                    // are ignored.
                    val repAttribute = currentRepCustomAttributes
                        .firstOrNull { it.userAttributeId == condition.entityId }
                    return@all if (repAttribute != null) {
                        compareValueByType(repAttribute, condition)
                    } else {
                        true
                    }
                }

                true
            }
        }
    }

    /**
     * Compare the first value from the condition with the value from the user attributes depending on the attribute type.
     * There is possibility for 5 supported attribute (form visibility options condition) types - String, Number, Boolean, Options (single select) and Multiple options (multiple select)
     *
     * String type (SHORT_TEXT, LONG_TEXT) - operator can be [OperatorType.IS] or [OperatorType.CONTAINS]
     * Number type - operator can be [OperatorType.IS], [OperatorType.MORE_THAN] or [OperatorType.LESS_THAN]
     * Boolean type - operator can be only [OperatorType.IS]
     * Options (select) type - operator can be [OperatorType.IS] or [OperatorType.IS_NOT]
     * Multiple options (multiple select) type - operator can be [OperatorType.IS] or [OperatorType.IS_NOT]
     */
    private fun compareValueByType(
        repAttribute: UserAttribute,
        formVisibilityCondition: FormVisibilityCondition,
    ): Boolean {
        // The rep attribute's type picks the comparator, not the condition, and any type not
        // listed counts as visible.
        return when (repAttribute.type) {
            UserAttribute.UserAttributeType.TEXT_SHORT,
            UserAttribute.UserAttributeType.TEXT_LONG -> compareStringValue(
                repAttribute.stringValue,
                formVisibilityCondition
            )

            UserAttribute.UserAttributeType.NUMERIC -> compareNumericValue(
                repAttribute.numericValue,
                formVisibilityCondition
            )

            UserAttribute.UserAttributeType.BOOLEAN -> compareBooleanValue(
                repAttribute.boolValue,
                formVisibilityCondition
            )

            UserAttribute.UserAttributeType.SELECT,
            UserAttribute.UserAttributeType.MULTIPLE_SELECT -> compareSelectValue(
                repAttribute.optionsValue,
                formVisibilityCondition
            )

            else -> true
        }
    }

    private fun compareStringValue(
        stringValue: String?,
        formVisibilityCondition: FormVisibilityCondition
    ): Boolean {
        // Both sides are lowercased, so the comparison ignores case: "North" IS "north" passes,
        // and "Northeast" CONTAINS "east" passes.
        val userAttributeStringValue = stringValue?.lowercase()
        val formVisibilityCondValue = formVisibilityCondition.values.firstOrNull()?.lowercase()

        // A null or empty value on either side hides the form whatever the operator, even one that
        // would otherwise fall to the true branch.
        return if (userAttributeStringValue.isNullOrEmpty() || formVisibilityCondValue.isNullOrEmpty()) {
            false
        } else {
            // Operators other than IS and CONTAINS pass.
            when (formVisibilityCondition.operator) {
                OperatorType.IS -> userAttributeStringValue == formVisibilityCondValue
                OperatorType.CONTAINS -> userAttributeStringValue.contains(formVisibilityCondValue)
                else -> true
            }
        }
    }

    private fun compareNumericValue(
        doubleValue: Double?,
        formVisibilityCondition: FormVisibilityCondition
    ): Boolean {
        // A value that does not parse, such as "abc", becomes null and hides the form. With a rep
        // value of 12.0, "10" MORE_THAN passes and "12" IS passes, since 12.0 == 12.0.
        val formVisibilityCondValue = formVisibilityCondition.values.firstOrNull()?.toDoubleOrNull()

        return if (doubleValue == null || formVisibilityCondValue == null) {
            false
        } else {
            when (formVisibilityCondition.operator) {
                OperatorType.IS -> doubleValue == formVisibilityCondValue
                OperatorType.MORE_THAN -> doubleValue > formVisibilityCondValue
                OperatorType.LESS_THAN -> doubleValue < formVisibilityCondValue
                else -> true
            }
        }
    }

    private fun compareBooleanValue(
        booleanValue: Boolean?,
        formVisibilityCondition: FormVisibilityCondition
    ): Boolean {
        // toBoolean gives true only for "true" in any case, so any other text becomes false rather
        // than null; null arises only when values is empty.
        val formVisibilityCondValue = formVisibilityCondition.values.firstOrNull()?.toBoolean()

        return if (booleanValue == null || formVisibilityCondValue == null) {
            false
        } else {
            when (formVisibilityCondition.operator) {
                OperatorType.IS -> booleanValue == formVisibilityCondValue
                else -> true
            }
        }
    }

    private fun compareSelectValue(
        optionsValue: List<String>?,
        formVisibilityCondition: FormVisibilityCondition
    ): Boolean {
        val formVisibilityCondValue =
            formVisibilityCondition.values.firstOrNull()?.lowercase()

        // An empty selection hides the form for IS_NOT as well as IS.
        return if (optionsValue.isNullOrEmpty() || formVisibilityCondValue.isNullOrEmpty()) {
            false
        } else {
            when (formVisibilityCondition.operator) {
                // Options [Red, Blue] with value "blue" pass IS and fail IS_NOT, because each
                // option is lowercased before comparing.
                OperatorType.IS -> optionsValue.any { it.lowercase() == formVisibilityCondValue }
                OperatorType.IS_NOT -> optionsValue.none { it.lowercase() == formVisibilityCondValue }
                else -> true
            }
        }
    }
}
