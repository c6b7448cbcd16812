// Stands for Gson's TypeToken (com.google.gson.reflect.TypeToken) under its obfuscated name; b is
// getType(). Gson accepts only direct subclasses of its own TypeToken, so this one reads its
// subclass's type argument itself and hands it to TypeToken.get.
package b7

import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class a_2<T> protected constructor() {
    val b: Type =
        TypeToken.get((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]).type
}
