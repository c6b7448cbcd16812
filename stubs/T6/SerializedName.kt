// Stands for Gson's @SerializedName (com.google.gson.annotations.SerializedName)
// under an obfuscated package.
// An alias of the real annotation, so Gson reads the wire names written with it.
package T6

typealias SerializedName = com.google.gson.annotations.SerializedName
