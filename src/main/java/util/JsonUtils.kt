package util

import org.json.JSONObject

/**
 * Reads of the backend's JSON replies that never throw for a missing field.
 */
object JsonUtils {

    // The field as text; "" when it is missing or JSON null
    fun getString(json: JSONObject, key: String): String {
        return if (json.has(key) && !json.isNull(key)) json.get(key).toString() else ""
    }

    fun optString(json: JSONObject, key: String): String = getString(json, key)
}
