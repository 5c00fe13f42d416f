package com.brabetix.forms.data.remote.converter

import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormGroupTrigger
import com.brabetix.core.data.entity.forms.FormQuestion
import com.brabetix.core.data.entity.forms.FormQuestionOption
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.entity.forms.FormVisibilityCondition
import com.brabetix.core.data.entity.forms.FormVisibilityType
import com.brabetix.core.data.entity.forms.FreeFormItem
import com.brabetix.core.data.entity.forms.OperatorType
import com.brabetix.core.data.entity.forms.QuestionGroup
import com.brabetix.core.data.remote.response.forms.FormAttachmentResponse
import com.brabetix.core.data.remote.response.forms.FormGroupTriggerResponse
import com.brabetix.core.data.remote.response.forms.FormQuestionOptionResponse
import com.brabetix.core.data.remote.response.forms.FormQuestionResponse
import com.brabetix.core.data.remote.response.forms.FormTemplateResponse
import com.brabetix.core.data.remote.response.forms.FormVisibilityConditionResponse
import com.brabetix.core.data.remote.response.forms.FreeFormItemsResponse
import com.brabetix.core.data.remote.response.forms.QuestionGroupResponse
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.forms.helpers.FormQuestionTypeHelper
import org.koin.core.component.KoinComponent

/**
 * Turns template responses into models so that a template that fails to map is skipped without
 * losing the rest of the list.
 */
internal class FormsAPIConverter : IFormsAPIConverter, KoinComponent {
    /**
     * Converts a list of [FormTemplateResponse] into a list of [FormTemplate] models.
     *
     * @param formTemplatesResponse The list of [FormTemplateResponse] to be converted.
     * @return A list of [FormTemplate] models extracted from the input response list.
     */
    override fun convertToFormTemplateModel(formTemplatesResponse: List<FormTemplateResponse>?): List<FormTemplate> {
        return buildList {
            // Null and empty input both give an empty list. return@buildList leaves only the
            // builder, so the function still returns that list.
            if (formTemplatesResponse.isNullOrEmpty()) return@buildList

            formTemplatesResponse.forEach { formTemplateResponse ->
                try {
                    // Each template is mapped on its own. If one throws, it is logged and left
                    // out, and the others keep their input order. For example, 5 responses with 1
                    // failure give 4 templates.
                    add(mapToFormTemplate(formTemplateResponse))
                } catch (e: Exception) {
                    // Only the template id and the exception text are logged. The failed template
                    // is not retried.
                    BrabetixAnalytics.log("Failed to map form template. Form template id: ${formTemplateResponse.id}, exception: $e")
                }
            }
        }
    }

    /**
     * Maps a [FormTemplateResponse] to a [FormTemplate] model.
     *
     * @param formTemplateResponse The [FormTemplateResponse] to be mapped to the form template model.
     * @return The mapped [FormTemplate] model.
     */
    private fun mapToFormTemplate(formTemplateResponse: FormTemplateResponse) =
            FormTemplate(id = formTemplateResponse.id,
                         companyId = formTemplateResponse.companyId,
                         name = formTemplateResponse.name,
                         description = formTemplateResponse.description,
                         active = formTemplateResponse.active,
                         sortOrder = formTemplateResponse.sortOrder,
                         version = formTemplateResponse.version,
                         lastModifiedInDbUtc = formTemplateResponse.lastModifiedInDbUtc,
                         visibility = mapToFormQuestionVisibility(formTemplateResponse.visibilityConditions),
                         questionGroups = mapToFormQuestionGroups(formTemplateResponse.questionGroups),
                         questions = mapToFormQuestions(formTemplateResponse.questions))

    /**
     * Maps a list of [FormVisibilityConditionResponse] to a list of [FormVisibilityCondition] models.
     *
     * @param visibilityConditions The list of [FormVisibilityConditionResponse] to be mapped to the form visibility condition models.
     * @return The mapped list of [FormVisibilityCondition] models.
     */
    private fun mapToFormQuestionVisibility(visibilityConditions: List<FormVisibilityConditionResponse>?) =
            buildList {
                // Null input gives an empty list. Each condition's id comes from GuidUtil.newId()
                // rather than from the response, so the same response mapped twice gives different
                // ids.
                visibilityConditions?.forEach { visibilityCondition ->
                    add(FormVisibilityCondition(type = FormVisibilityType.from(visibilityCondition.type),
                                                values = visibilityCondition.values,
                                                entityId = visibilityCondition.entityId,
                                                operator = OperatorType.from(visibilityCondition.operator),
                                                visibilityId = GuidUtil.newId()))
                }
            }

    /**
     * Maps a list of [FormQuestionResponse] to a list of [FormQuestion] models.
     *
     * @param questionsResponse The list of [FormQuestionResponse] models to be converted into [FormQuestion] models.
     * @return The converted list of [FormQuestion] models.
     * Returns an empty list if the input [questionsResponse] is null.
     */
    private fun mapToFormQuestions(questionsResponse: List<FormQuestionResponse>?) =
            buildList {
                // Null input gives an empty list. Questions keep the response order and are not
                // sorted by sortOrder here. The response's isHidden goes to isHidden.
                // branchedQuestion, visibleBranchedQuestion and answer always start as false, false
                // and "". A null matrixGroupId becomes "". A type string with no match becomes
                // UNKNOWN rather than failing the template.
                questionsResponse?.forEach { question ->
                    val formQuestion = FormQuestion(id = question.id,
                                                    sortOrder = question.sortOrder,
                                                    type = FormQuestionTypeHelper.mapFormType(question.type),
                                                    name = question.name,
                                                    isMandatory = question.isMandatory,
                                                    isAutoFill = question.isAutoFill,
                                                    attachments = mapToFormAttachmentsIds(question.attachmentsIds),
                                                    questionGroupId = question.questionGroupId,
                                                    forImageRecognition = question.forImageRecognition,
                                                    options = mapToFormQuestionOption(question.options),
                                                    answer = "",
                                                    branchedQuestion = false,
                                                    visibleBranchedQuestion = false,
                                                    matrixGroupId = question.matrixGroupId ?: "",
                                                    isHidden = question.isHidden)
                    add(formQuestion)
                }
            }


    /**
     * Maps a List of [FormQuestionOptionResponse] to a List of [FormQuestionOption].
     *
     * @param formQuestionOptionsResponse The List of [FormQuestionOptionResponse] to be converted to [FormQuestionOption].
     * @return The converted List of [FormQuestionOption].
     * If the input [formQuestionOptionsResponse] is null, an empty List will be returned.
     */
    private fun mapToFormQuestionOption(formQuestionOptionsResponse: List<FormQuestionOptionResponse>?) =
            buildList {
                // Null input gives an empty list. Every option starts with inEdition false,
                // whatever the response holds.
                formQuestionOptionsResponse?.forEach { option ->
                    add(FormQuestionOption(id = option.id,
                                           value = option.value,
                                           sortOrder = option.sortOrder,
                                           selected = false))
                }
            }

    /**
     * Maps a List of [FormAttachmentResponse] to a List of [FormAttachmentScreenModel] objects.
     *
     * @param attachmentsIdsResponse The List of [FormAttachmentResponse] objects to be converted.
     * @return The converted List of [FormAttachmentScreenModel] objects.
     */
    private fun mapToFormAttachmentsIds(attachmentsIdsResponse: List<FormAttachmentResponse>?) =
            buildList {
                // Null input gives an empty list. Only the file id and file version id are kept
                // from each attachment.
                attachmentsIdsResponse?.forEach { attachment ->
                    add(FormAttachmentScreenModel(fileId = attachment.fileId,
                                                  fileVersionId = attachment.fileVersionId))
                }
            }

    /**
     * Converts a list of question group responses into a list of question group objects.
     *
     * @param questionGroups The list of question group responses to convert.
     * @return A list of question group objects that have been converted from the question group responses.
     */
    private fun mapToFormQuestionGroups(questionGroups: List<QuestionGroupResponse>?) =
            buildList {
                // Null input gives an empty list. Triggers and free-form items are mapped per
                // group, and each of them defaults to an empty list when null.
                questionGroups?.forEach { questionGroup ->
                    add(QuestionGroup(id = questionGroup.id,
                                      name = questionGroup.name,
                                      type = questionGroup.type,
                                      triggeredByList = mapFormTriggeredByList(questionGroup.triggeredByList),
                                      freeFormItems = mapFreeFormItems(questionGroup.freeFormItems)))
                }
            }

    /**
     * Maps a List of [FormGroupTriggerResponse] objects to a List of [FormGroupTrigger] objects.
     *
     * @param triggeredByList The List of [FormGroupTriggerResponse] objects to map.
     * @return The mapped List of [FormGroupTrigger] objects.
     */
    private fun mapFormTriggeredByList(triggeredByList: List<FormGroupTriggerResponse>?) =
            buildList {
                // Null input gives an empty list. The response's questionValue becomes
                // selectedValue.
                triggeredByList?.forEach { trigger ->
                    add(FormGroupTrigger(questionId = trigger.questionId,
                                         questionValue = trigger.questionValue))
                }
            }

    /**
     * Maps a list of FreeFormItemsResponse objects to a list of FreeFormItem objects.
     *
     * @param freeFormItemsResponse The list of FreeFormItemsResponse objects to be mapped.
     * @return The mapped list of FreeFormItem objects.
     */
    private fun mapFreeFormItems(freeFormItemsResponse: List<FreeFormItemsResponse>?) =
            freeFormItemsResponse?.map { freeFormItem ->
                FreeFormItem(
                    id = freeFormItem.id,
                    name = freeFormItem.name,
                    sortOrder = freeFormItem.sortOrder,
                )
            } ?: emptyList()
}
