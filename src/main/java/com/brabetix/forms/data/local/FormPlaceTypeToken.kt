package com.brabetix.forms.data.local

import com.google.gson.reflect.TypeToken
import com.brabetix.core.data.entity.forms.FormSubmissionPlace

/**
 * Used to deserialize form place from JSON
 * This hack must be used due to Java not having real generic.
 */
class FormPlaceTypeToken : TypeToken<FormSubmissionPlace>()
