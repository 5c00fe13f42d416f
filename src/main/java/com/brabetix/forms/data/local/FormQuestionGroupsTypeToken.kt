package com.brabetix.forms.data.local

import com.google.gson.reflect.TypeToken
import com.brabetix.core.data.entity.forms.QuestionGroup

/**
 * Used to deserialize form question groups from JSON
 * This hack must be used due to Java not having real generic.
 */
class FormQuestionGroupsTypeToken : TypeToken<ArrayList<QuestionGroup>>()
