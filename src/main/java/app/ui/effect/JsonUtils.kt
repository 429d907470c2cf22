/*
 * One shared Gson instance turns any object, null included, into JSON text.
 */
package app.ui.effect

import com.google.gson.Gson

object JsonUtils {
    val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)
}
