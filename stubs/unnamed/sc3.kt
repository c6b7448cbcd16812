// Stands for Gson's TypeToken (com.google.gson.reflect.TypeToken) under the obfuscated name
// unnamed.sc3. An alias of the real class, so a subclass is a direct TypeToken subclass and Gson
// reads its type argument.
package unnamed

typealias sc3<T> = com.google.gson.reflect.TypeToken<T>
