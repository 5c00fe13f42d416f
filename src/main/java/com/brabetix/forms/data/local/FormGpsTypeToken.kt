package com.brabetix.forms.data.local

import com.google.gson.reflect.TypeToken
import com.brabetix.core.data.entity.forms.FormSubmissionGps

/**
 * Used to deserialize form gps from JSON
 * This hack must be used due to Java not having real generic.
 */
class FormGpsTypeToken : TypeToken<FormSubmissionGps>()
