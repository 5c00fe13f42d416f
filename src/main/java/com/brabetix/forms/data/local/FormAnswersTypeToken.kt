package com.brabetix.forms.data.local

import com.google.gson.reflect.TypeToken
import com.brabetix.core.data.entity.forms.FormSubmissionAnswer

/**
 * Used to de-serialize form answers from JSON.
 * This hack must be used due to Java not having real generic.
 */
class FormAnswersTypeToken : TypeToken<ArrayList<FormSubmissionAnswer>>()
