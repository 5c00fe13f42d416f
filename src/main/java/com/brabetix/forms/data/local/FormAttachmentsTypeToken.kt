package com.brabetix.forms.data.local

import com.google.gson.reflect.TypeToken
import com.brabetix.core.data.entity.forms.FormAttachment

/**
 * Used to deserialize form attachments list from JSON
 * This hack must be used due to Java not having real generic.
 */
class FormAttachmentsTypeToken : TypeToken<List<FormAttachment>>()
