// Stands for Gson's TypeToken (com.google.gson.reflect.TypeToken) under its obfuscated name;
// d() is getType(). Gson accepts only direct subclasses of its own TypeToken, so this one reads
// its subclass's type argument itself and hands it to TypeToken.get.
package unnamed

import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class jv2<T> protected constructor() {
    private val type: Type =
        TypeToken.get((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0])
            .type

    fun d(): Type = type
}
