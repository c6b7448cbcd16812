// Stands for Gson (com.google.gson.Gson) under its obfuscated name; s(json, type) is fromJson.
package U6

import com.google.gson.Gson
import java.lang.reflect.Type

class f_2 {
    private val gson = Gson()

    fun <T> s(json: String?, type: Type): T? = gson.fromJson<T>(json, type)
}
