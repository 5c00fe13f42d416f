package com.brabetix.forms.data.local

import com.google.gson.reflect.TypeToken

/**
 * Used to deserialize form team ids from JSON
 * This hack must be used due to Java not having real generic.
 */
class FormTeamIdsTypeToken : TypeToken<List<String>>()
