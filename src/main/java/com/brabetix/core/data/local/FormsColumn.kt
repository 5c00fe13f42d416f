/*
 * Holds string constants that name local database tables and fields for forms. They sit in a
 * companion object, so they are read as FormsColumn.ID with no instance. Being const vals, they
 * are compile-time constants inlined where used, DatabaseWriter.mapForm among them, so a changed
 * value alters the key written there. Entries starting with TABLE_ name tables; the rest name
 * fields.
 */
package com.brabetix.core.data.local

class FormsColumn {

    companion object {
        /**
         * "id" is the key that mapForm writes the form id under, matching the literal "id" used by
         * the other mappers.
         */
        const val ID = "id"


        const val NAME = "name"

        const val TERRITORY_ID = "territoryId"
        const val TEAM_IDS = "teamIds"
        const val VISIT_ID = "visitId"

        const val DESCRIPTION = "description"
        const val CREATED_LOCAL = "createdLocal"
        const val CREATED_UTC = "createdUtc"
        const val LAST_UPDATE_UTC = "lastUpdateUtc"
        const val LAST_MODIFIED_DB_UTC = "lastModifiedInDbUtc"

        const val COMPANY_ID = "companyId"
        const val SUBMISSION_ID = "submissionId"
        const val TEMPLATE_VERSION = "templateVersion"
        const val ACTIVE = "active"
        const val IS_MANDATORY = "isMandatory"
        const val IS_HIDDEN = "isHidden"
        const val VISIBILITY_VALUES = "visibilityValues"
        const val VISIBILITY_ID = "visibilityId"
        const val VISIBILITY_ENTITY_ID = "visibilityEntityId"
        const val VISIBILITY_OPERATOR = "visibilityOperator"

        const val FORM_TEMPLATE_ID = "formTemplateId"
        const val FORM_TEMPLATE_QUESTION_ID = "formTemplateQuestionId"
        /**
         * The value is "attachmentsId", not "attachments"; the stored key is this value, and the
         * constant name is only a label.
         */
        const val ATTACHMENTS = "attachmentsId"
        const val QUESTION_GROUP_ID = "questionGroupId"
        const val PRODUCT_CODE = "productCode"

        const val FREE_FORM_ITEM_ID = "freeFormItemId"
        const val FREE_FORM_ITEM_NAME = "freeFormItemName"
        const val QUESTION_ID = "questionId"
        const val MATRIX_GROUP_ID = "matrixGroupId"
        const val PRODUCT_NAME = "productName"
        const val PROJECT_ID = "projectId"

        const val CHECK_IN_TYPE = "checkInType"
        const val USER_CHECK_IN = "isUserCheckedIn"
        /**
         * TEMPLATE_ID ("templateId") and FORM_TEMPLATE_ID ("formTemplateId") are different
         * strings, so one cannot stand in for the other.
         */
        const val TEMPLATE_ID = "templateId"
        const val PLACE = "place"
        const val USER = "user"
        const val PLACE_ID = "placeId"
        const val GPS = "gps"
        const val ANSWERS = "answers"
        const val IS_EDIT_FLOW = "isEditFlow"
        const val IS_AUTOFILL = "isAutoFill"
        const val FOR_IMAGE_RECOGNITION = "forImageRecognition"
        /**
         * SIGNATURE holds "signatureUri" while SIGNATURE_LOCAL_PATH holds "signaturePath"; the two
         * keep separate values.
         */
        const val SIGNATURE = "signatureUri"
        const val SIGNATURE_LOCAL_PATH = "signaturePath"
        const val SORT_ORDER = "sortOrder"
        const val TEMPLATE_VERSION_MISMATCH = "templateVersionMismatch"
        const val TYPE = "type"
        const val VERSION = "version"
        const val CREATED_DATE_TIME_FOR_LEGACY = "createdDateTimeForLegacy"

        const val SYNC_STATUS = "syncStatus"
        const val OPTION_ID = "optionId"
        const val OPTION_VALUE = "optionValue"
        /**
         * Unlike the other field names here, this value starts with a capital T.
         */
        const val TEMPLATE_QUESTION_GROUPS = "TemplateQuestionGroups"
        const val STATUS = "status"
        const val LAST_UPDATE_BY = "lastUpdateBy"
        const val TEMPLATE_NAME = "templateName"
        const val QUESTION_VALUE = "questionValue"

        /**
         * TABLE_PHOTO's value is "Foto", which is spelled differently from its constant name.
         */
        const val TABLE_PHOTO = "Foto"
        const val TABLE_FORM_SUBMISSION = "FormSubmission"
        const val TABLE_FORM_SUBMISSION_MATRIX = "FormSubmissionMatrix"
        const val TABLE_FORM_TEMPLATE = "FormTemplate"
        const val TABLE_FORM_TEMPLATE_QUESTION_OPTIONS = "FormTemplateQuestionOption"
        const val TABLE_FORM_TEMPLATE_QUESTION = "FormTemplateQuestion"
        const val TABLE_FORM_TEMPLATE_QUESTION_GROUP = "FormTemplateQuestionGroup"
        const val TABLE_FORM_TEMPLATE_QUESTION_GROUP_TRIGGER = "FormTemplateQuestionGroupTrigger"
        const val TABLE_FORM_TEMPLATE_QUESTION_GROUP_FREE_FORM_ITEMS = "FormTemplateQuestionGroupFreeFormItems"
        const val TABLE_FORM_TEMPLATE_VISIBILITY = "FormTemplateVisibility"
    }
}
