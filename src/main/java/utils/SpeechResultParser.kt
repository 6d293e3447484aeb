package utils

import org.json.JSONObject

/**
 * Reads the text out of a speech recognizer result (JSON: "ws" holds the words, each with its
 * candidates in "cw"; the first candidate's "w" is taken). A missing or unreadable result gives "".
 */
object SpeechResultParser {

    @JvmStatic
    fun parse(json: String?): String {
        if (json.isNullOrEmpty()) return ""
        val text = StringBuilder()
        try {
            val words = JSONObject(json).optJSONArray("ws") ?: return ""
            for (i in 0 until words.length()) {
                val candidates = words.getJSONObject(i).optJSONArray("cw") ?: continue
                if (candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"))
                }
            }
        } catch (e: Exception) {
            return ""
        }
        return text.toString()
    }
}
