/*
 * Keeps the ArrayList<String> type for Gson despite generic erasure.
 */
package com.brabetix.imageai.ui.main.data

import com.google.gson.reflect.TypeToken

class PhotoIdsTypeToken internal constructor() : TypeToken<ArrayList<String>>()
