/*
 * Keeps the forms feature's data in an encrypted SQLCipher database and in app preferences, and
 * reaches other app data through the database helpers. A form template is split across seven
 * tables: template, questions, options, question groups, group triggers, free-form items and
 * visibility rules. getFormTemplate and getFormTemplatesVisibility rebuild templates from those
 * tables. A form submission is a single FormSubmission row, with its nested place, user, GPS,
 * answers, groups and team ids stored as Gson JSON. Matrix answers live in FormSubmissionMatrix
 * and are merged back when getFormSubmissionsForSync collects rows. The syncStatus column drives
 * the lifecycle: drafts are read at 0, sync picks up 1 and -1, and the mark methods write 2, -1
 * and -400.
 */
package com.brabetix.forms.data.local

import android.content.ContentValues
import android.content.Context
import android.net.Uri

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brabetix.core.data.entity.Anketa
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.FileTypes
import com.brabetix.core.data.entity.Foto
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.Obilazak
import com.brabetix.core.data.entity.Representative
import com.brabetix.core.data.entity.Tag
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.forms.FormAttachment
import com.brabetix.core.data.entity.forms.FormAttachmentScreenModel
import com.brabetix.core.data.entity.forms.FormGroupTrigger
import com.brabetix.core.data.entity.forms.FormQuestion
import com.brabetix.core.data.entity.forms.FormQuestionOption
import com.brabetix.core.data.entity.forms.FormQuestionType
import com.brabetix.core.data.entity.forms.FormSubmissionAnswer
import com.brabetix.core.data.entity.forms.FormSubmissionGps
import com.brabetix.core.data.entity.forms.FormSubmissionPlace
import com.brabetix.core.data.entity.forms.FormSubmissionUser
import com.brabetix.core.data.entity.forms.FormTemplate
import com.brabetix.core.data.entity.forms.FormVisibilityCondition
import com.brabetix.core.data.entity.forms.FormVisibilityType
import com.brabetix.core.data.entity.forms.FreeFormItem
import com.brabetix.core.data.entity.forms.OperatorType
import com.brabetix.core.data.entity.forms.QuestionGroup
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.request.FormSubmission
import com.brabetix.core.util.CameraHelper
import com.brabetix.core.util.FileHelper
import com.brabetix.core.util.LocationHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.ResourceHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.forms.data.model.FormQuestionItem
import com.brabetix.forms.helpers.FormQuestionTypeHelper

import java.io.File

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin resolves each injected field lazily, on first access through the inject delegate. Some
 * methods skip these fields and call DbHandler.getDbHandler() or ConfigHelper.getInstance()
 * directly, so two handles to the same helpers can be in use at once.
 */
internal class FormsLocalSource : IFormsLocalSource, KoinComponent {

    /**
     * Every raw query, insert, update and delete in this class goes through this SQLCipher handle.
     * That is why the cursors here are net.sqlcipher.Cursor rather than the Android type.
     */
    private val database: SQLiteDatabase by inject()
    private val dbHandler: SpDbHelper by inject()
    private val context: Context by inject()
    private val preferenceManager: PreferenceManager by inject()
    private val configHelper: ConfigHelper by inject()

    /**
     * The last sync time for templates is kept in preferences, not in the database, and its
     * nullable result comes straight from PreferenceManager.
     */
    override fun getFormsLastSyncDate(): String? {
        return preferenceManager.getFormsSyncDate()
    }

    override fun saveFormsSyncDate(syncDate: String) {
        preferenceManager.saveFormsSyncDate(syncDate)
    }

    /**
     * Writes the whole list inside one transaction. For each template, the child tables are
     * rewritten before the template row is upserted with CONFLICT_REPLACE. Failed inserts are
     * caught and logged, so a bad row is skipped and the transaction still commits. An exception
     * from one of the delete calls is not caught and escapes before setTransactionSuccessful, so
     * endTransaction then rolls back every template in the list.
     */
    override fun saveFormsTemplate(formsTemplateList: List<FormTemplate>) {
        database.beginTransaction()
        try {
            for (formTemplate in formsTemplateList) {
                val formTemplateContentValues = ContentValues()

                formTemplateContentValues.put("id", formTemplate.id)
                formTemplateContentValues.put("companyId", formTemplate.companyId)
                formTemplateContentValues.put("name", formTemplate.name)
                formTemplateContentValues.put("description", formTemplate.description)
                formTemplateContentValues.put("active", formTemplate.active)
                formTemplateContentValues.put("sortOrder", formTemplate.sortOrder)
                formTemplateContentValues.put("version", formTemplate.version)
                formTemplateContentValues.put("lastModifiedInDbUtc", formTemplate.lastModifiedInDbUtc)

                // Each child saver starts by deleting the existing rows for this template or
                // group, so saving a template again replaces its visibility, questions and groups
                // instead of adding to them.
                saveFormTemplateVisibility(formTemplate.visibility, formTemplate.id)
                saveFormTemplateQuestions(formTemplate.questions, formTemplate.id)
                saveFormTemplateGroups(formTemplate.questionGroups, formTemplate.id)

                // Only the insert is guarded here, so a failed template row still leaves the child
                // rows written above in the transaction.
                try {
                    database.insertWithOnConflict(
                        "FormTemplate",
                        null,
                        formTemplateContentValues,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                } catch (e: Exception) {
                    BrabetixAnalytics.log("Problem with saving forms in db: $e")
                }
            }

            // This is reached even when some inserts were only logged as failures, so a partial
            // save still commits.
            database.setTransactionSuccessful()
        } finally {
            // Runs on both paths. Without a prior setTransactionSuccessful, every change made in
            // this call is rolled back.
            database.endTransaction()
        }
    }

    /**
     * Replaces every question row of the template. It must run inside the transaction opened by
     * saveFormsTemplate, because it opens none of its own.
     */
    private fun saveFormTemplateQuestions(questions: List<FormQuestion>, formTemplateId: String) {
        database.delete(
            "FormTemplateQuestion",
            "formTemplateId=?",
            arrayOf(formTemplateId)
        )

        for (formQuestion in questions) {
            val formQuestionContentValues = ContentValues()
            // The attachments list is stored as JSON text in the attachmentsId column. If the list
            // is null, Gson writes the text null, which formatAttachmentsForDomain reads back as
            // null and getFormTemplate turns into an empty list.
            val json = Gson().toJson(formQuestion.attachments)

            formQuestionContentValues.put("id", formQuestion.id)
            formQuestionContentValues.put("formTemplateId", formTemplateId)
            formQuestionContentValues.put("sortOrder", formQuestion.sortOrder)
            // The enum is stored as its value string and rebuilt through
            // FormQuestionTypeHelper.mapFormType when read back.
            formQuestionContentValues.put("type", formQuestion.type.value)
            formQuestionContentValues.put("name", formQuestion.name)
            // Booleans go into ContentValues as-is. getFormTemplate reads them back as integers
            // and treats 1 as true.
            formQuestionContentValues.put("isMandatory", formQuestion.isMandatory)
            formQuestionContentValues.put("isAutoFill", formQuestion.isAutoFill)
            formQuestionContentValues.put("attachmentsId", json)
            formQuestionContentValues.put("questionGroupId", formQuestion.questionGroupId)
            formQuestionContentValues.put("forImageRecognition", formQuestion.forImageRecognition)
            formQuestionContentValues.put("productCode", formQuestion.productCode)
            formQuestionContentValues.put("productName", formQuestion.productName)
            formQuestionContentValues.put("matrixGroupId", formQuestion.matrixGroupId)
            formQuestionContentValues.put("isHidden", formQuestion.isHidden)

            // The options are rewritten before the question row is inserted. The delete inside
            // that call is keyed by the question id, so it only clears options of questions that
            // are in the incoming list.
            saveFormTemplateQuestionOptions(formQuestion.options, formQuestion.id)

            try {
                database.insertWithOnConflict(
                    "FormTemplateQuestion",
                    null,
                    formQuestionContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            } catch (e: Exception) {
                BrabetixAnalytics.log("Problem with saving form questions in db: $e")
            }
        }
    }

    /**
     * Turns the stored attachments JSON into screen models by copying six fields. localUri is left
     * at the constructor's default, because only getFile resolves a local Uri. A null column gives
     * null.
     */
    private fun formatAttachmentsForDomain(jsonGps: String?): List<FormAttachmentScreenModel>? {
        // A TypeToken is needed because the element type of List is erased at runtime, and Gson
        // must know to build FormAttachment objects.
        val type = object : TypeToken<List<FormAttachment>>() {}.type
        return jsonGps?.let {
            Gson().fromJson<List<FormAttachment>>(jsonGps, type)?.map {
                FormAttachmentScreenModel(
                    fileId = it.fileId,
                    fileVersionId = it.fileVersionId,
                    name = it.name,
                    contentType = it.contentType,
                    modified = it.modified,
                    existsLocally = it.existsLocally,
                )
            }
        }
    }

    /**
     * Rewrites the option rows of one question, keyed by formTemplateQuestionId.
     */
    private fun saveFormTemplateQuestionOptions(
        options: List<FormQuestionOption>?,
        formTemplateQuestionId: String
    ) {
        database.delete(
            "FormTemplateQuestionOption",
            "formTemplateQuestionId=?",
            arrayOf(formTemplateQuestionId)
        )

        // A null options list leaves the question with no option rows after the delete above.
        options?.forEach { option ->
            val formQuestionOptionValues = ContentValues()

            formQuestionOptionValues.put("optionId", option.id)
            formQuestionOptionValues.put("optionValue", option.value)
            formQuestionOptionValues.put("sortOrder", option.sortOrder)
            formQuestionOptionValues.put("formTemplateQuestionId", formTemplateQuestionId)

            try {
                database.insertWithOnConflict(
                    "FormTemplateQuestionOption",
                    null,
                    formQuestionOptionValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            } catch (e: Exception) {
                BrabetixAnalytics.log("Problem with saving form questions options in db: $e")
            }
        }
    }

    /**
     * Rewrites the question groups of a template. For each group, its triggers and free-form items
     * are saved before the group row itself.
     */
    private fun saveFormTemplateGroups(
        questionGroups: List<QuestionGroup>?,
        formTemplateId: String
    ) {
        database.delete(
            "FormTemplateQuestionGroup",
            "formTemplateId=?",
            arrayOf(formTemplateId)
        )

        // A null group list just clears the table for this template.
        questionGroups?.forEach { questionGroup ->
            val questionGroupContentValues = ContentValues()
            questionGroupContentValues.put("id", questionGroup.id)
            questionGroupContentValues.put("formTemplateId", formTemplateId)
            questionGroupContentValues.put("name", questionGroup.name)
            questionGroupContentValues.put("type", questionGroup.type)

            saveFormTemplateGroupTrigger(
                questionGroup.triggeredByList,
                formTemplateId,
                questionGroup.id
            )
            saveFormTemplateGroupFreeFormItem(
                questionGroup.freeFormItems,
                formTemplateId,
                questionGroup.id
            )

            try {
                database.insertWithOnConflict(
                    "FormTemplateQuestionGroup",
                    null,
                    questionGroupContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            } catch (e: Exception) {
                BrabetixAnalytics.log("Problem with saving form questions group in db: $e")
            }
        }
    }

    /**
     * Deletes by questionGroupId alone, while getGroupTriggeredList and getBranchedFormInfo filter
     * by both template and group. The stored formTemplateId must therefore match the template
     * being saved for the rows to be found again.
     */
    private fun saveFormTemplateGroupTrigger(
        triggeredByList: List<FormGroupTrigger>?,
        formTemplateId: String,
        questionGroupId: String
    ) {
        database.delete(
            "FormTemplateQuestionGroupTrigger",
            "questionGroupId=?",
            arrayOf(questionGroupId)
        )

        // Each trigger pairs a question id with the answer value stored alongside it. A null list
        // leaves the group without triggers, so getBranchedFormInfo returns false for its
        // questions.
        triggeredByList?.forEach { triggeredBy ->
            val triggeredByContentValues = ContentValues()

            triggeredByContentValues.put("formTemplateId", formTemplateId)
            triggeredByContentValues.put("questionGroupId", questionGroupId)
            triggeredByContentValues.put("questionId", triggeredBy.questionId)
            triggeredByContentValues.put("questionValue", triggeredBy.questionValue)

            try {
                database.insertWithOnConflict(
                    "FormTemplateQuestionGroupTrigger",
                    null,
                    triggeredByContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            } catch (e: Exception) {
                BrabetixAnalytics.log("Problem with saving form questions group trigger in db: $e")
            }
        }
    }

    /**
     * Rewrites the free-form items of one group. Unlike the other savers, this list is not
     * nullable and is iterated directly.
     */
    private fun saveFormTemplateGroupFreeFormItem(
        freeFormItems: List<FreeFormItem>,
        formTemplateId: String,
        questionGroupId: String
    ) {
        database.delete(
            "FormTemplateQuestionGroupFreeFormItems",
            "questionGroupId=?",
            arrayOf(questionGroupId)
        )

        freeFormItems.forEach { freeFormItem ->
            val freeFormItemsContentValues = ContentValues()

            freeFormItemsContentValues.put("formTemplateId", formTemplateId)
            freeFormItemsContentValues.put("questionGroupId", questionGroupId)
            freeFormItemsContentValues.put("freeFormItemId", freeFormItem.id)
            freeFormItemsContentValues.put("freeFormItemName", freeFormItem.name)
            freeFormItemsContentValues.put("sortOrder", freeFormItem.sortOrder)

            try {
                // replaceOrThrow replaces a conflicting row just as CONFLICT_REPLACE does, but
                // throws on failure. The catch below turns that into a log entry.
                database.replaceOrThrow(
                    "FormTemplateQuestionGroupFreeFormItems",
                    null,
                    freeFormItemsContentValues
                )
            } catch (e: Exception) {
                BrabetixAnalytics.log("Problem with saving form questions group free from items in db: $e")
            }
        }
    }

    /**
     * Rewrites the visibility rules of a template. Each condition becomes one row, with its list
     * of values flattened into a single comma-separated string.
     */
    private fun saveFormTemplateVisibility(
        visibility: List<FormVisibilityCondition>?,
        formTemplateId: String
    ) {
        database.delete(
            "FormTemplateVisibility",
            "formTemplateId=?",
            arrayOf(formTemplateId)
        )

        visibility?.forEach { visibility ->
            val visibilityContentValues = ContentValues()

            visibilityContentValues.put("formTemplateId", formTemplateId)
            visibilityContentValues.put("type", visibility.type.value)
            // The values are joined with commas, and both readers split on commas. For example,
            // the list "a","b" is stored as "a,b" and read back as "a","b".
            visibilityContentValues.put(
                "visibilityValues",
                visibility.values.joinToString(",")
            )
            visibilityContentValues.put("visibilityEntityId", visibility.entityId)
            // A null operator gives a null column, which is passed to OperatorType.from when read
            // back.
            visibilityContentValues.put("visibilityOperator", visibility.operator?.value)
            visibilityContentValues.put("visibilityId", visibility.visibilityId)

            try {
                database.insertWithOnConflict(
                    "FormTemplateVisibility",
                    null,
                    visibilityContentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            } catch (e: Exception) {
                BrabetixAnalytics.log("Problem with saving form visibility in db: $e")
            }
        }
    }

    /**
     * Rebuilds one template from its tables. Questions are loaded first, in sortOrder, then the
     * question groups, then the template row. Visibility is loaded only when getTemplateVisibility
     * is true; otherwise the template carries an empty visibility list. Returns null when no
     * template row exists, even though the question and group queries have already run.
     */
    override fun getFormTemplate(
        formTemplateId: String,
        getTemplateVisibility: Boolean
    ): FormTemplate? {
        val formQuestions = mutableListOf<FormQuestion>()
        database.rawQuery(
            "SELECT * FROM FormTemplateQuestion WHERE formTemplateId = ? ORDER BY sortOrder",
            arrayOf(formTemplateId)
        ).use {
            // Each question row can run up to two more queries: one for its options and one for
            // the branch check on its group.
            while (it.moveToNext()) {
                val formQuestionType =
                    FormQuestionTypeHelper.mapFormType(it.getString(it.getColumnIndexOrThrow("type")))
                val formQuestionId = it.getString(it.getColumnIndexOrThrow("id"))
                val sortOrder = it.getInt(it.getColumnIndexOrThrow("sortOrder"))
                val name = it.getString(it.getColumnIndexOrThrow("name"))
                val isMandatory = it.getInt(it.getColumnIndexOrThrow("isMandatory")) == 1
                val isAutoFill = it.getInt(it.getColumnIndexOrThrow("isAutoFill")) == 1
                // A null or "null" JSON value becomes an empty attachment list, so the question
                // never carries a null list.
                val attachmentsJson =
                    formatAttachmentsForDomain(
                        it.getString(it.getColumnIndexOrThrow("attachmentsId"))
                    ) ?: emptyList()
                val questionGroupId = it.getString(it.getColumnIndexOrThrow("questionGroupId"))
                val forImageRecognition =
                    it.getInt(it.getColumnIndexOrThrow("forImageRecognition")) == 1
                val questionId = it.getString(it.getColumnIndexOrThrow("id"))
                // Options are loaded only for select-type questions. See
                // getFormTemplateQuestionOptions.
                val options = getFormTemplateQuestionOptions(questionId, formQuestionType)
                // Template questions are built with an empty answer string; answers belong to
                // submissions.
                val questionValue = ""
                // A question counts as branched when its group has at least one trigger row for
                // this template. A question with no group is never branched.
                val isBranched =
                    getBranchedFormInfo(
                        it.getString(it.getColumnIndexOrThrow("questionGroupId")),
                        formTemplateId
                    )
                val productCode = it.getString(it.getColumnIndexOrThrow("productCode"))
                val productName = it.getString(it.getColumnIndexOrThrow("productName"))
                // A null matrixGroupId column becomes an empty string, so the resulting question
                // never holds a null matrix group id.
                val matrixGroupId =
                    if (it.getString(it.getColumnIndexOrThrow("matrixGroupId")) != null) {
                        it.getString(it.getColumnIndexOrThrow("matrixGroupId"))
                    } else {
                        ""
                    }

                val isHidden = it.getInt(it.getColumnIndexOrThrow("isHidden")) == 1

                formQuestions.add(
                    FormQuestion(
                        id = formQuestionId,
                        sortOrder = sortOrder,
                        type = formQuestionType,
                        name = name,
                        isMandatory = isMandatory,
                        isAutoFill = isAutoFill,
                        attachments = attachmentsJson,
                        questionGroupId = questionGroupId,
                        forImageRecognition = forImageRecognition,
                        options = options,
                        answer = questionValue,
                        branchedQuestion = isBranched,
                        false,
                        productCode = productCode,
                        productName = productName,
                        matrixGroupId = matrixGroupId,
                        isHidden = isHidden
                    )
                )
            }
        }

        val formTemplateQuestionGroups = mutableListOf<QuestionGroup>()
        // Groups are returned in table order, because this query has no ORDER BY.
        database.rawQuery(
            "SELECT * FROM FormTemplateQuestionGroup WHERE formTemplateId = ?",
            arrayOf(formTemplateId)
        ).use {
            while (it.moveToNext()) {
                formTemplateQuestionGroups.add(
                    QuestionGroup(
                        id = it.getString(it.getColumnIndexOrThrow("id")),
                        name = it.getString(it.getColumnIndexOrThrow("name")),
                        type = it.getString(it.getColumnIndexOrThrow("type")),
                        triggeredByList = getGroupTriggeredList(
                            it.getString(it.getColumnIndexOrThrow("id")),
                            formTemplateId
                        ),
                        freeFormItems = getGroupFreeFormItemList(
                            it.getString(it.getColumnIndexOrThrow("id")),
                            formTemplateId
                        )
                    )
                )
            }
        }
        // Returning from inside use still closes the cursor, because use closes it in a finally
        // block.
        return database.rawQuery(
            "SELECT * FROM FormTemplate WHERE id = ?",
            arrayOf(formTemplateId)
        ).use {
            if (!it.moveToFirst()) {
                return null
            }

            val formTemplateConditions = mutableListOf<FormVisibilityCondition>()
            // The visibility query runs while the template cursor is still open; each cursor is
            // closed by its own use block.
            if (getTemplateVisibility) {
                database.rawQuery(
                    "SELECT * FROM FormTemplateVisibility WHERE formTemplateId = ?",
                    arrayOf(formTemplateId)
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        val visibilityValues =
                            cursor.getString(cursor.getColumnIndexOrThrow("visibilityValues"))
                        val type = cursor.getString(cursor.getColumnIndexOrThrow("type"))
                        formTemplateConditions.add(
                            FormVisibilityCondition(
                                type = FormVisibilityType.from(type),
                                values = visibilityValues.split(",").toList(),
                                entityId = cursor.getString(
                                    cursor.getColumnIndexOrThrow("visibilityEntityId")
                                ),
                                operator = OperatorType.from(
                                    cursor.getString(
                                        cursor.getColumnIndexOrThrow("visibilityOperator")
                                    )
                                ),
                                visibilityId = cursor.getString(
                                    cursor.getColumnIndexOrThrow("visibilityId")
                                ),
                            )
                        )
                    }
                }
            }

            return FormTemplate(
                id = it.getString(it.getColumnIndexOrThrow("id")),
                companyId = it.getString(it.getColumnIndexOrThrow("companyId")),
                name = it.getString(it.getColumnIndexOrThrow("name")),
                description = it.getString(it.getColumnIndexOrThrow("description")),
                active = it.getInt(it.getColumnIndexOrThrow("active")) == 1,
                sortOrder = it.getInt(it.getColumnIndexOrThrow("sortOrder")),
                version = it.getInt(it.getColumnIndexOrThrow("version")),
                lastModifiedInDbUtc = it.getString(it.getColumnIndexOrThrow("lastModifiedInDbUtc")),
                visibility = formTemplateConditions,
                questionGroups = formTemplateQuestionGroups,
                questions = formQuestions
            )
        }
    }

    /**
     * Lists all templates in sortOrder, each with its visibility conditions, but with no questions
     * and with questionGroups set to null. Callers that need the full structure must call
     * getFormTemplate. For each template row, a nested visibility query runs while the outer
     * cursor is still open.
     */
    override fun getFormTemplatesVisibility(): ArrayList<FormTemplate> {
        val formTemplates = ArrayList<FormTemplate>()

        database.rawQuery("SELECT * FROM FormTemplate ORDER BY sortOrder", null).use { cursor ->
            while (cursor.moveToNext()) {
                val templateId = cursor.getString(cursor.getColumnIndexOrThrow("id"))

                val visibilityList = ArrayList<FormVisibilityCondition>()
                database.rawQuery(
                    "SELECT * FROM FormTemplateVisibility WHERE formTemplateId = ?",
                    arrayOf(templateId)
                ).use { visibilityCursor ->
                    while (visibilityCursor.moveToNext()) {
                        val visibilityValues =
                            visibilityCursor.getString(
                                visibilityCursor.getColumnIndexOrThrow("visibilityValues")
                            )
                        val type = visibilityCursor.getString(
                            visibilityCursor.getColumnIndexOrThrow("type")
                        )
                        visibilityList.add(
                            FormVisibilityCondition(
                                type = FormVisibilityType.from(type),
                                values = visibilityValues.split(",").toList(),
                                entityId = visibilityCursor.getString(
                                    visibilityCursor.getColumnIndexOrThrow("visibilityEntityId")
                                ),
                                operator = OperatorType.from(
                                    visibilityCursor.getString(
                                        visibilityCursor.getColumnIndexOrThrow("visibilityOperator")
                                    )
                                ),
                                visibilityId = visibilityCursor.getString(
                                    visibilityCursor.getColumnIndexOrThrow("visibilityId")
                                ),
                            )
                        )
                    }
                }

                formTemplates.add(
                    FormTemplate(
                        id = templateId,
                        companyId = cursor.getString(cursor.getColumnIndexOrThrow("companyId")),
                        name = cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        description = cursor.getString(cursor.getColumnIndexOrThrow("description")),
                        active = cursor.getInt(cursor.getColumnIndexOrThrow("active")) == 1,
                        sortOrder = cursor.getInt(cursor.getColumnIndexOrThrow("sortOrder")),
                        version = cursor.getInt(cursor.getColumnIndexOrThrow("version")),
                        lastModifiedInDbUtc = cursor.getString(
                            cursor.getColumnIndexOrThrow("lastModifiedInDbUtc")
                        ),
                        visibility = visibilityList,
                        questionGroups = null,
                        questions = ArrayList()
                    )
                )
            }
        }

        return formTemplates
    }

    /**
     * Loads the triggers of one question group. The groupTriggerId argument is matched against the
     * questionGroupId column, and no ORDER BY is applied.
     */
    private fun getGroupTriggeredList(
        groupTriggerId: String,
        formTemplateId: String,
    ): List<FormGroupTrigger> {
        val triggeredByList = mutableListOf<FormGroupTrigger>()
        database.rawQuery(
            "SELECT * FROM FormTemplateQuestionGroupTrigger WHERE formTemplateId = ? AND questionGroupId = ?",
            arrayOf(formTemplateId, groupTriggerId)
        ).use {
            while (it.moveToNext()) {
                val questionId = it.getString(it.getColumnIndexOrThrow("questionId"))
                val questionValue = it.getString(it.getColumnIndexOrThrow("questionValue"))

                triggeredByList.add(
                    FormGroupTrigger(questionId = questionId, questionValue = questionValue)
                )
            }
        }

        return triggeredByList
    }

    /**
     * Loads the free-form items of one group. Each item keeps its stored sortOrder, but the query
     * itself does not order the rows.
     */
    private fun getGroupFreeFormItemList(
        freeFormItemId: String,
        formTemplateId: String,
    ): List<FreeFormItem> {
        val freeFormItemList = mutableListOf<FreeFormItem>()
        database.rawQuery(
            "SELECT * FROM FormTemplateQuestionGroupFreeFormItems WHERE formTemplateId = ? AND questionGroupId = ?",
            arrayOf(formTemplateId, freeFormItemId)
        ).use {
            while (it.moveToNext()) {
                // This local shadows the function parameter inside the loop. The query above was
                // already bound with the parameter's value.
                val freeFormItemId =
                    it.getString(it.getColumnIndexOrThrow("freeFormItemId"))
                val freeFormItemName = it.getString(it.getColumnIndexOrThrow("freeFormItemName"))
                val freeFormSortOrder =
                    it.getInt(it.getColumnIndexOrThrow("sortOrder"))

                freeFormItemList.add(
                    FreeFormItem(
                        id = freeFormItemId,
                        name = freeFormItemName,
                        sortOrder = freeFormSortOrder
                    )
                )
            }
        }

        return freeFormItemList
    }

    /**
     * Reports whether any trigger row exists for the group. For example, a null or empty group id
     * returns false without querying, and a group with a single trigger row returns true after one
     * moveToFirst.
     */
    private fun getBranchedFormInfo(questionGroupId: String?, formTemplateId: String): Boolean {
        var areFormBranches = false
        if (!questionGroupId.isNullOrEmpty()) {
            database.rawQuery(
                "SELECT * FROM FormTemplateQuestionGroupTrigger WHERE formTemplateId = ? AND questionGroupId = ?",
                arrayOf(formTemplateId, questionGroupId)
            ).use {
                if (it.moveToFirst()) areFormBranches = true
            }
        }
        return areFormBranches
    }

    /**
     * Writes a submission as one FormSubmission row. replaceOrThrow replaces any row that
     * conflicts on a unique or primary key. Nested objects are stored as Gson JSON and parsed back
     * by the format helpers that parseFormSubmissionFromCursor uses.
     */
    override fun saveFormSubmission(formSubmission: FormSubmission) {
        val contentValues = ContentValues()

        contentValues.put("id", formSubmission.id)
        contentValues.put("createdLocal", formSubmission.createdLocal)
        contentValues.put("createdUtc", formSubmission.createdUtc)
        // The column names differ from the field names here: lastUpdatedUtc is stored as
        // lastUpdateUtc and lastUpdatedBy as lastUpdateBy. parseFormSubmissionFromCursor maps them
        // back.
        contentValues.put("lastUpdateUtc", formSubmission.lastUpdatedUtc)
        contentValues.put("lastUpdateBy", formSubmission.lastUpdatedBy)
        contentValues.put("templateId", formSubmission.templateId)
        contentValues.put("templateName", formSubmission.templateName)
        contentValues.put("templateVersion", formSubmission.templateVersion)
        contentValues.put("signatureUri", formSubmission.signatureUri)
        contentValues.put("territoryId", formSubmission.territoryId)
        contentValues.put("projectId", formSubmission.projectId)
        // Written as an explicit 1 or 0, matching the == 1 check used when reading.
        contentValues.put("isUserCheckedIn", if (formSubmission.isUserCheckedIn) 1 else 0)
        contentValues.put("visitId", formSubmission.visitId)
        contentValues.put("place", Gson().toJson(formSubmission.formSubmissionPlace))
        contentValues.put("user", Gson().toJson(formSubmission.user))
        contentValues.put("gps", Gson().toJson(formSubmission.gps))
        // The answers are stored as a single JSON array. Matrix child answers are not kept here
        // but in FormSubmissionMatrix; see getFormSubmissionsForSync.
        contentValues.put("answers", Gson().toJson(formSubmission.answers))
        contentValues.put(
            "TemplateQuestionGroups",
            Gson().toJson(formSubmission.questionGroups)
        )
        // The same status column is read in several places. Draft queries use 0, sync picks up 1
        // and -1, and the mark methods write 2, -1 and -400.
        contentValues.put("syncStatus", formSubmission.syncStatus)
        contentValues.put("createdDateTimeForLegacy", formSubmission.dateTimeForLegacyStucture)
        contentValues.put("signaturePath", formSubmission.signaturePath)
        contentValues.put("placeId", formSubmission.placeId)
        contentValues.put("templateVersionMismatch", formSubmission.templateVersionMismatch)
        // A null team list is stored as an empty JSON array, so formatTeamIsForSubmission reads
        // back an empty list.
        contentValues.put("teamIds", Gson().toJson(formSubmission.teamIds.orEmpty()))
        contentValues.put("checkInType", formSubmission.checkInType)

        // Failures are logged and not rethrown, so the caller cannot tell that the row was not
        // written.
        try {
            database.replaceOrThrow("FormSubmission", null, contentValues)
        } catch (e: Exception) {
            BrabetixAnalytics.log("Problem with saving form submission in db: $e")
        }
    }

    /**
     * Returns the first row with this id, or null when there is none.
     */
    override fun getFormSubmission(formSubmissionId: String): FormSubmission? {
        database.rawQuery(
            "SELECT * FROM FormSubmission WHERE id = ?",
            arrayOf(formSubmissionId)
        ).use { cursor ->
            return if (cursor.moveToFirst()) {
                parseFormSubmissionFromCursor(cursor)
            } else {
                null
            }
        }
    }

    /**
     * Stores the answers of one matrix question as a JSON array in its own row. The isEditFlow
     * flag is kept in the row, so reads and deletes can pick the edit-flow or the normal copy for
     * the same matrix and submission.
     */
    override fun saveFormSubmissionMatrix(
        matrixId: String,
        submissionId: String,
        isEditFlow: Boolean,
        answers: List<FormSubmissionAnswer>
    ) {
        val contentValues = ContentValues()

        contentValues.put("id", matrixId)
        contentValues.put("submissionId", submissionId)
        contentValues.put("isEditFlow", isEditFlow)
        contentValues.put("answers", Gson().toJson(answers))


        try {
            database.replaceOrThrow("FormSubmissionMatrix", null, contentValues)
        } catch (e: Exception) {
            BrabetixAnalytics.log("Problem with saving form submission matrix in db: $e")
        }
    }

    /**
     * Looks up one matrix row by matrix id, submission id and edit flag. Any exception, including
     * a failed query, gives null, the same as when no row matches.
     */
    override fun getFormSubmissionMatrix(
        matrixId: String,
        submissionId: String,
        isEditFlow: Boolean
    ): List<FormSubmissionAnswer>? {
        try {
            database.rawQuery(
                "SELECT * FROM FormSubmissionMatrix WHERE id = ? AND submissionId = ? AND isEditFlow = ?",
                arrayOf(matrixId, submissionId, isEditFlow)
            ).use { cursor ->
                return if (cursor.moveToFirst()) {
                    parseFormSubmissionMatrixFromCursor(cursor)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * A null gps column gives a null FormSubmissionGps; otherwise Gson parses the stored JSON.
     */
    private fun formatGpsForSubmission(jsonGps: String?): FormSubmissionGps? {
        val type = object : TypeToken<FormSubmissionGps>() {}.type
        return jsonGps?.let {
            Gson().fromJson<FormSubmissionGps?>(jsonGps, type)
        }
    }

    /**
     * Parses the user JSON written by saveFormSubmission and casts the result to
     * FormSubmissionUser.
     */
    private fun formatUserForSubmission(userJson: String?): FormSubmissionUser {
        val type = object : TypeToken<FormSubmissionUser>() {}.type
        return Gson().fromJson<Any>(userJson, type) as FormSubmissionUser
    }

    /**
     * Parses the place JSON written by saveFormSubmission and casts the result to
     * FormSubmissionPlace.
     */
    private fun formatPlaceForSubmission(placeJson: String?): FormSubmissionPlace {
        val type = object : TypeToken<FormSubmissionPlace>() {}.type
        return Gson().fromJson<Any>(placeJson, type) as FormSubmissionPlace
    }

    /**
     * The cast is unchecked because the generic type comes from a runtime TypeToken, which the
     * compiler cannot verify.
     */
    @Suppress("UNCHECKED_CAST")
    private fun formatAnswersForSubmission(answersJson: String?): ArrayList<FormSubmissionAnswer> {
        val type = object : TypeToken<ArrayList<FormSubmissionAnswer>>() {}.type
        return Gson().fromJson<Any>(answersJson, type) as ArrayList<FormSubmissionAnswer>
    }

    @Suppress("UNCHECKED_CAST")
    private fun formatQuestionGroupsForSubmission(questionGroups: String?): ArrayList<QuestionGroup> {
        val type = object : TypeToken<ArrayList<QuestionGroup>>() {}.type
        return Gson().fromJson<Any>(questionGroups, type) as ArrayList<QuestionGroup>
    }

    /**
     * A null column gives an empty list; otherwise the stored JSON array is parsed into strings.
     */
    private fun formatTeamIsForSubmission(teamIds: String?): List<String> =
        teamIds?.let {
            val type = object : TypeToken<List<String>>() {}.type
            Gson().fromJson<List<String>>(teamIds, type)
        }.orEmpty()

    /**
     * Only SELECT and MULTI_SELECT questions get an option list. Every other type returns null,
     * even if option rows exist for that id. The query has no ORDER BY, so each option carries its
     * stored sortOrder for the caller to use.
     */
    private fun getFormTemplateQuestionOptions(
        formQuestionId: String,
        formType: FormQuestionType,
    ): List<FormQuestionOption>? {
        return when (formType) {
            FormQuestionType.SELECT, FormQuestionType.MULTI_SELECT -> {
                val options = mutableListOf<FormQuestionOption>()
                database.rawQuery(
                    "SELECT * FROM FormTemplateQuestionOption WHERE formTemplateQuestionId = ?",
                    arrayOf(formQuestionId)
                ).use {
                    while (it.moveToNext()) {
                        val optionId = it.getString(it.getColumnIndexOrThrow("optionId"))
                        val optionValue = it.getString(it.getColumnIndexOrThrow("optionValue"))
                        val sortOrder = it.getInt(it.getColumnIndexOrThrow("sortOrder"))

                        options.add(
                            FormQuestionOption(
                                id = optionId,
                                value = optionValue,
                                sortOrder = sortOrder,
                                false
                            )
                        )
                    }
                }
                options
            }

            else -> null
        }
    }

    override fun getPlaceData(placeId: String): Lokacija? {
        // Reads the Lokacija row through SpDbHelper; this class runs no query of its own for it.
        return dbHandler.getLokacijaById(placeId)
    }

    /**
     * Resolves the active Obilazak id for the place first, then loads that Obilazak by id.
     */
    override fun getCurrentVisit(placeId: String): Obilazak? {
        val currentVisitId = dbHandler.getObilazakIdByLokacijaActive(placeId)
        return dbHandler.getObilazak(currentVisitId)
    }

    /**
     * Looks up the representative through the singleton ConfigHelper and DbHandler, not the
     * injected fields, using configHelper.putnikId as the key.
     */
    override fun getCurrentlyLoggedInRep(): Representative {
        val configHelper = ConfigHelper.getInstance()
        return DbHandler.getDbHandler().getRepresentativeById(configHelper.putnikId)
    }

    override fun getGps(): GPS? {
        // Returns whatever LocationHelper currently holds, which is nullable.
        return LocationHelper.getLocation()
    }

    /**
     * Collects the submissions waiting for upload: rows with syncStatus 1, and rows with -1, the
     * value markFormSubmissionErrorInSync writes. The value 2 from markFormSubmissionSynced and
     * -400 from markFormSubmissionValidationErrorInSync keep a row out of this list.
     */
    override fun getFormSubmissionsForSync(): List<FormSubmission> {
        val formSubmissions = mutableListOf<FormSubmission>()
        database.rawQuery("SELECT * FROM FormSubmission WHERE syncStatus IN (1,-1)", null)
            .use { cursor ->
                while (cursor.moveToNext()) {
                    // The JSON answers are parsed fresh for each row, so rewriting
                    // submission.answers below changes only this in-memory copy.
                    val submission = parseFormSubmissionFromCursor(cursor)

                    // drop answers of matrix questions; they are re-attached below from the stored matrix submissions
                    val matrixIds =
                        submission.answers.filter { it.type == FormQuestionItem.MatrixQuestionType.QUESTION_TYPE.value }
                            .map { it.matrixId }
                    // Trace: answers M (matrix type, matrixId m1), A (other type, matrixId m1) and
                    // B (other type, no matrixId) give matrixIds [m1]. A is removed, while M and B
                    // are kept.
                    submission.answers = submission.answers.filterNot {
                        it.type != FormQuestionItem.MatrixQuestionType.QUESTION_TYPE.value &&
                            it.matrixId != null && it.matrixId in matrixIds
                    }

                    // The loop iterates a filtered copy, so appending to submission.answers inside
                    // it does not disturb the iteration.
                    submission.answers.filter { it.type == FormQuestionItem.MatrixQuestionType.QUESTION_TYPE.value }
                        .forEach {
                            // The parent matrix answer keeps no value of its own; its content
                            // travels in the child answers appended below.
                            it.questionValue = null
                            val matrixSubmissionAnswers = it.matrixId?.let { matrixId ->
                                getFormSubmissionMatrix(
                                    matrixId,
                                    submission.id,
                                    false
                                )
                            }
                            if (matrixSubmissionAnswers != null) {
                                submission.answers += matrixSubmissionAnswers
                            }
                        }

                    formSubmissions.add(submission)
                }
            }

        return formSubmissions
    }

    /**
     * Reads the cursor's current row without moving it. The column names must match those written
     * by saveFormSubmission; for example, createdDateTimeForLegacy maps to
     * dateTimeForLegacyStucture.
     */
    private fun parseFormSubmissionFromCursor(c: Cursor): FormSubmission {
        val id = c.getString(c.getColumnIndexOrThrow("id"))
        val createdLocal = c.getString(c.getColumnIndexOrThrow("createdLocal"))
        val createdUtc = c.getString(c.getColumnIndexOrThrow("createdUtc"))
        val lastUpdateUtc = c.getString(c.getColumnIndexOrThrow("lastUpdateUtc"))
        val lastUpdateBy = c.getString(c.getColumnIndexOrThrow("lastUpdateBy"))
        val templateId = c.getString(c.getColumnIndexOrThrow("templateId"))
        val templateName = c.getString(c.getColumnIndexOrThrow("templateName"))
        val templateVersion = c.getInt(c.getColumnIndexOrThrow("templateVersion"))
        val signatureUri = c.getString(c.getColumnIndexOrThrow("signatureUri"))
        val territoryId = c.getString(c.getColumnIndexOrThrow("territoryId"))
        val projectId = c.getString(c.getColumnIndexOrThrow("projectId"))
        val isUserCheckedIn = c.getInt(c.getColumnIndexOrThrow("isUserCheckedIn")) == 1
        val visitId = c.getString(c.getColumnIndexOrThrow("visitId"))
        val place = formatPlaceForSubmission(c.getString(c.getColumnIndexOrThrow("place")))
        val user = formatUserForSubmission(c.getString(c.getColumnIndexOrThrow("user")))
        val gps = formatGpsForSubmission(c.getString(c.getColumnIndexOrThrow("gps")))
        val answers = formatAnswersForSubmission(c.getString(c.getColumnIndexOrThrow("answers")))
        val questionGroups =
            formatQuestionGroupsForSubmission(c.getString(c.getColumnIndexOrThrow("TemplateQuestionGroups")))
        // Stored as a Boolean by saveFormSubmission and read back as an integer compared with 1.
        val templateVersionMismatch =
            c.getInt(c.getColumnIndexOrThrow("templateVersionMismatch")) == 1
        val checkInType = c.getString(c.getColumnIndexOrThrow("checkInType"))
        val syncStatus = c.getInt(c.getColumnIndexOrThrow("syncStatus"))
        val createdDateTimeForLegacy = c.getString(c.getColumnIndexOrThrow("createdDateTimeForLegacy"))
        val signaturePath = c.getString(c.getColumnIndexOrThrow("signaturePath"))
        val placeId = c.getString(c.getColumnIndexOrThrow("placeId"))
        val teamIds = formatTeamIsForSubmission(c.getString(c.getColumnIndexOrThrow("teamIds")))

        return FormSubmission(
            id = id,
            createdLocal = createdLocal,
            createdUtc = createdUtc,
            lastUpdatedUtc = lastUpdateUtc,
            lastUpdatedBy = lastUpdateBy,
            templateId = templateId,
            templateName = templateName,
            templateVersion = templateVersion,
            signatureUri = signatureUri,
            territoryId = territoryId,
            projectId = projectId,
            isUserCheckedIn = isUserCheckedIn,
            visitId = visitId,
            formSubmissionPlace = place,
            user = user,
            gps = gps,
            answers = answers,
            questionGroups = questionGroups,
            templateVersionMismatch = templateVersionMismatch,
            checkInType = checkInType,
            syncStatus = syncStatus,
            dateTimeForLegacyStucture = createdDateTimeForLegacy,
            signaturePath = signaturePath,
            placeId = placeId,
            teamIds = teamIds
        )
    }

    /**
     * A matrix row holds only the answers JSON, which is parsed the same way as a submission's
     * answers.
     */
    private fun parseFormSubmissionMatrixFromCursor(c: Cursor): List<FormSubmissionAnswer> {
        return formatAnswersForSubmission(c.getString(c.getColumnIndexOrThrow("answers")))
    }

    override fun saveLegacyFormStructure(legacyFormStructure: Anketa) {
        // Saves the Anketa through SpDbHelper, using its own database handle.
        dbHandler.saveAnketa(dbHandler.database, legacyFormStructure)
    }

    override fun saveLegacyFormFeedStructure(legacyFormFeedStructure: Anketa) {
        // Builds the feed activity for the Anketa through the shared FeedItemActivity helper. The
        // template id, naziv, project id and team ids are passed in, and DogadjajTypeEnum.anketa
        // is the event type.
        FeedItemActivity.generateFeedItemActivityFromBasic(
            dbHandler,
            DogadjajTypeEnum.anketa,
            null,
            legacyFormFeedStructure,
            legacyFormFeedStructure.templateId,
            legacyFormFeedStructure.naziv,
            null,
            context,
            legacyFormFeedStructure.projectId,
            legacyFormFeedStructure.teamIds
        )
    }

    /**
     * Writes syncStatus 2, which takes the row out of the (1,-1) filter in
     * getFormSubmissionsForSync and out of the draft queries that look for 0.
     */
    override fun markFormSubmissionSynced(formSubmissionId: String) {
        val contentValues = ContentValues()

        contentValues.put("id", formSubmissionId)
        contentValues.put("syncStatus", 2)

        try {
            database.update("FormSubmission", contentValues, "id=?", arrayOf(formSubmissionId))
        } catch (e: Exception) {
            BrabetixAnalytics.log("Problem with marking form submission as synced in db: $e")
        }
    }

    /**
     * Writes syncStatus -1, which keeps the row in the set that getFormSubmissionsForSync returns,
     * so it is picked up again on the next sync.
     */
    override fun markFormSubmissionErrorInSync(formSubmissionId: String) {
        val contentValues = ContentValues()

        contentValues.put("id", formSubmissionId)
        contentValues.put("syncStatus", -1)

        try {
            database.update("FormSubmission", contentValues, "id=?", arrayOf(formSubmissionId))
        } catch (e: Exception) {
            BrabetixAnalytics.log("Problem with marking form submission as not synced in db: $e")
        }
    }

    /**
     * Writes syncStatus -400. Sync only selects 1 and -1 and the drafts queries only 0, so a row
     * in this state is returned by neither.
     */
    override fun markFormSubmissionValidationErrorInSync(formSubmissionId: String) {
        val contentValues = ContentValues()

        contentValues.put("id", formSubmissionId)
        contentValues.put("syncStatus", -400)

        try {
            database.update("FormSubmission", contentValues, "id=?", arrayOf(formSubmissionId))
        } catch (e: Exception) {
            BrabetixAnalytics.log("Problem with marking form submission as not valid in db: $e")
        }
    }

    /**
     * Sets status 1 on the Anketa, FeedItem and FeedItemActivity rows that share this id. The
     * three updates run without a transaction, so an exception in one skips the updates after it
     * but keeps the ones already done.
     */
    override fun markLegacyStructureForSync(anketaId: String) {
        val contentValues = ContentValues()

        contentValues.put("id", anketaId)
        contentValues.put("status", 1)

        try {
            database.update("Anketa", contentValues, "id = ?", arrayOf(anketaId))
            database.update("FeedItem", contentValues, "id = ?", arrayOf(anketaId))
            database.update("FeedItemActivity", contentValues, "id = ?", arrayOf(anketaId))
        } catch (e: Exception) {
            BrabetixAnalytics.log("Problem with marking legacy structure for sync in db: $e")
        }
    }

    /**
     * Sets status on the Foto rows referenced by each photo answer. One ContentValues is reused,
     * and it always holds the same syncStatus.
     */
    override fun savePhotosForSync(photoAnswers: List<FormSubmissionAnswer>, syncStatus: Int) {
        val contentValues = ContentValues()

        photoAnswers.forEach { answer ->
            contentValues.put("status", syncStatus)

            try {
                // A multi-photo answer gives every photo guid in it. Any other answer treats
                // questionValue as a single photo id.
                val photosGuidsList = when {
                    answer.multiPhotoValue != null -> {
                        answer.multiPhotoValue?.photos?.map { it.photoGuid }?.toTypedArray()
                    }

                    else -> {
                        arrayOf(answer.questionValue)
                    }
                }

                // When multiPhotoValue exists but has no photos, the list is null and nothing is
                // updated for that answer.
                photosGuidsList?.indices?.forEach { index ->
                    val photoGuid = photosGuidsList[index]
                    database.update("Foto", contentValues, "id=?", arrayOf(photoGuid))
                }
            } catch (e: Exception) {
                // A failure is logged per answer, and the remaining answers are still processed.
                BrabetixAnalytics.log("Problem with marking form photo with ready for sync flag in db: $e")
            }
        }
    }

    override fun getUnfinishedVisit(): Obilazak? {
        // Delegates to DbHandler, which decides which Obilazak counts as unfinished.
        return DbHandler.getDbHandler().unfinishedVisit
    }

    override fun getPhoto(id: String?): Foto? {
        // A null id returns null without touching the database.
        return if (id == null) {
            null
        } else {
            DbHandler.getDbHandler().getFoto(null, id)
        }
    }

    /**
     * Removes the photo file, its thumbnail and the Foto row. Nothing is removed, the row
     * included, unless the record exists and its main file is available.
     */
    override fun deletePhoto(photoId: String) {
        val photo = DbHandler.getDbHandler().getFoto(null, photoId)
        if (photo != null && FileHelper.getInstance().isFileAvailable(photo.filePath)) {
            val photoFile = File(photo.filePath)
            // The media store entry is removed only after the file itself was deleted. The
            // thumbnail below follows the same rule.
            if (photoFile.delete()) {
                CameraHelper.deleteFileFromMediaStore(context.contentResolver, photoFile)
            }

            if (FileHelper.getInstance().isFileAvailable(photo.thumbFilePath)) {
                val thumbFile = File(photo.thumbFilePath)
                if (thumbFile.delete())
                    CameraHelper
                        .deleteFileFromMediaStore(context.contentResolver, thumbFile)
            }

            DbHandler.getDbHandler()
                .deleteFoto(null, photoId)
        }
    }

    override fun shouldAddSignatureQuestion(): Boolean {
        // Returns true only when the potpis config string contains the literal {Anketa}. A null
        // string gives false.
        val signatureString = configHelper.potpis
        return signatureString?.contains("{Anketa}") == true
    }

    /**
     * Copies the sync status onto the form's signature photo and saves it. When the form has no
     * signature photo, nothing happens.
     */
    override fun saveSignatureQuestion(formId: String, syncStatus: Int) {
        val signaturePhoto = getSignaturePhoto(formId)
        signaturePhoto?.let {
            signaturePhoto.status = syncStatus
            DbHandler.getDbHandler()
                .saveFoto(DbHandler.getDbHandler().database, signaturePhoto)
        }
    }

    override fun getSignaturePhoto(formId: String): Foto? {
        // Finds the photo linked to this form id with entry type signaturePoll.
        val foto = dbHandler.getFotoForDogadjaj(
            dbHandler.getDatabase(),
            formId,
            Foto.EntryType.signaturePoll
        )
        return foto
    }

    /**
     * Deletes the signature file, whose result is not checked, and then its Foto row. When no
     * signature photo is found, nothing happens.
     */
    override fun deleteSignature(formId: String) {
        DbHandler.getDbHandler().getFotoForDogadjaj(
            DbHandler.getDbHandler().database,
            formId,
            Foto.EntryType.signaturePoll
        )?.let { formSignature ->
            File(formSignature.filePath).delete()
            DbHandler
                .getDbHandler()
                .deleteFoto(DbHandler.getDbHandler().database, formSignature.id)
        }
    }

    /**
     * Unlike most writes here, this delete is not wrapped in a try, so database errors reach the
     * caller. Matrix rows in FormSubmissionMatrix are removed separately, through
     * deleteFormMatrixSubmission.
     */
    override fun deleteFormSubmission(currentFormSubmissionId: String) {
        database.delete(
            "FormSubmission",
            "id=?",
            arrayOf(currentFormSubmissionId)
        )
    }

    /**
     * Matches only on matrix id and submission id, so both the edit-flow and the normal copies are
     * removed.
     */
    override fun deleteFormMatrixSubmission(formSubmissionId: String, matrixId: String) {
        try {
            database.delete(
                "FormSubmissionMatrix",
                "id = ? AND submissionId = ?",
                arrayOf(matrixId, formSubmissionId)
            )
        } catch (e: Exception) {
            BrabetixAnalytics.log("Problem with deleting form matrix submission: $e")
        }
    }

    /**
     * Also matches the edit flag, so only the copy for the given isEditFlow is removed.
     */
    override fun deleteFormMatrixSubmissionEdit(
        formSubmissionId: String,
        matrixId: String,
        isEditFlow: Boolean
    ) {
        try {
            database.delete(
                "FormSubmissionMatrix",
                "id = ? AND submissionId = ? AND isEditFlow = ?",
                arrayOf(matrixId, formSubmissionId, isEditFlow)
            )
        } catch (e: Exception) {
            BrabetixAnalytics.log("Problem with deleting form matrix edit submission: $e")
        }
    }

    /**
     * The formSubmissionId argument is matched against the templateId column, together with the
     * place and syncStatus 0. With several matching drafts, the query has no ORDER BY, so which
     * one comes first is not set.
     */
    override fun getDraftFormSubmission(
        formSubmissionId: String,
        placeId: String
    ): FormSubmission? {
        database.rawQuery(
            "SELECT * FROM FormSubmission WHERE templateId = ? AND placeId = ? AND syncStatus = ? ",
            arrayOf(formSubmissionId, placeId, 0)
        ).use { cursor ->
            return if (cursor.moveToFirst()) {
                parseFormSubmissionFromCursor(cursor)
            } else {
                null
            }
        }
    }

    /**
     * Returns every draft row, that is syncStatus 0, for the place, each parsed like any other
     * submission.
     */
    override fun getAllFormSubmissionDraftsForPlace(
        placeId: String
    ): List<FormSubmission> {
        val formSubmissions = mutableListOf<FormSubmission>()
        database.rawQuery(
            "SELECT * FROM FormSubmission WHERE placeId = ? AND syncStatus = ? ",
            arrayOf(placeId, 0)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                formSubmissions.add(parseFormSubmissionFromCursor(cursor))
            }
        }

        return formSubmissions
    }

    override fun getNumberOfDraftsForPlace(placeId: String): Int {
        var numberOfDrafts = 0
        // count(*) always returns one row, so a place with no drafts gives 0 rather than an empty
        // cursor.
        database.rawQuery(
            "SELECT count(*) as numberOfDrafts FROM FormSubmission WHERE placeId = ? AND syncStatus = ? ",
            arrayOf(placeId, 0)
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                numberOfDrafts =
                    cursor.getInt(cursor.getColumnIndexOrThrow("numberOfDrafts"))
            }
        }

        return numberOfDrafts
    }

    override fun getAllLocationTags(): List<Tag> {
        val placeTags = mutableListOf<Tag>()

        // Each tag's id is SQLite's implicit rowid, read as a string.
        database.rawQuery("SELECT * FROM TagsLocation", null).use {
            while (it.moveToNext()) {
                placeTags.add(
                    Tag(
                        it.getString(it.getColumnIndexOrThrow("rowid")),
                        it.getString(it.getColumnIndexOrThrow("name"))
                    )
                )
            }
        }

        return placeTags
    }

    override fun getPlaceTags(placeId: String): String? {
        // Returns the raw tags column of the Lokacija row, or null when the place is not found.
        database.rawQuery("SELECT * FROM Lokacija where id = ?", arrayOf(placeId)).use {
            return if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("tags")) else null
        }
    }

    override fun getGdprDisclaimer(): Boolean {
        // True only when the preference flag is set and the config also requires GDPR acceptance.
        return preferenceManager.getGdprDisclaimer() && configHelper.isGDPRAcceptanceNeeded()
    }

    override fun saveGdprDisclaimer() {
        preferenceManager.saveGdprDisclaimer()
    }

    override fun addAttachments(
        anketaQuestions: List<AnketaQuestion>,
        isForTemplate: Boolean
    ) {
        // Hands the questions and the isForTemplate flag to DbHandler.addAnketaFiles on the
        // singleton's own database handle.
        DbHandler.getDbHandler()
            .addAnketaFiles(
                anketaQuestions,
                DbHandler.getDbHandler().database,
                isForTemplate
            )
    }

    override fun isEmailingEnabled(): Boolean {
        return configHelper.isEmailingEnabled
    }

    override fun isEditEnabled(): Boolean {
        return configHelper.canEditForms()
    }

    /**
     * Builds a screen model for the first Files row with this fileId, or returns null when there
     * is none. Unlike formatAttachmentsForDomain, it resolves a local Uri and checks whether the
     * file exists.
     */
    override fun getFile(fileId: String): FormAttachmentScreenModel? {
        database.rawQuery(
            "SELECT * FROM Files where fileId = ?",
            arrayOf(fileId)
        ).use { cursor ->
            return if (cursor.moveToFirst()) {
                val uriString =
                    cursor.getString(cursor.getColumnIndexOrThrow("fileLocalPath"))
                // An empty or null path leaves the Uri as Uri.EMPTY, which is what localUri then
                // carries.
                var uri: Uri? = Uri.EMPTY
                if (!StringHelper.isNullOrEmpty(uriString)) {
                    uri = Uri.parse(uriString)
                }
                // existsLocally is true only for a non-empty path whose parsed Uri ResourceHelper
                // reports as existing. For example, an empty fileLocalPath gives false without any
                // file check.
                val exists =
                    !StringHelper.isNullOrEmpty(uriString) && uri != null && uri != Uri.EMPTY &&
                        ResourceHelper.uriToFileExists(
                            uri
                        )
                val id = cursor.getString(cursor.getColumnIndexOrThrow("fileId"))
                val fileVersionId =
                    cursor.getString(cursor.getColumnIndexOrThrow("fileVersionId"))
                val fileName =
                    cursor.getString(cursor.getColumnIndexOrThrow("fileName"))
                // The stored fileType string is mapped to a content type through
                // FileTypes.getValue.
                val type =
                    FileTypes.getValue(cursor.getString(cursor.getColumnIndexOrThrow("fileType")))
                val fileModified =
                    cursor.getString(cursor.getColumnIndexOrThrow("fileModified"))

                FormAttachmentScreenModel(
                    fileId = id,
                    fileVersionId = fileVersionId,
                    name = fileName,
                    contentType = type,
                    modified = fileModified,
                    existsLocally = exists,
                    localUri = uri,
                )
            } else {
                null
            }
        }
    }

    companion object {
        const val SELECT = "SELECT * FROM "
        const val WHERE = " WHERE "
    }
}
