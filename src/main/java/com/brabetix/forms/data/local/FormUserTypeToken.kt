package com.brabetix.forms.data.local

import com.google.gson.reflect.TypeToken
import com.brabetix.core.data.entity.forms.FormSubmissionUser

/**
 * Used to deserialize form user from JSON
 * This hack must be used due to Java not having real generic.
 */
class FormUserTypeToken : TypeToken<FormSubmissionUser>()
