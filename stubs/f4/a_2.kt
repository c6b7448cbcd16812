// Stands for Gson's TypeToken (com.google.gson.reflect.TypeToken) under its obfuscated name.
// An alias of the real class, so a subclass is a direct TypeToken subclass and Gson reads its
// type argument.
package f4

typealias a_2<T> = com.google.gson.reflect.TypeToken<T>
