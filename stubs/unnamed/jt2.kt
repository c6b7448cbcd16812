// Stands for Gson's @SerializedName (com.google.gson.annotations.SerializedName)
// under its obfuscated name.
// An alias of the real annotation, so Gson reads the wire names written with it.
package unnamed

typealias jt2 = com.google.gson.annotations.SerializedName
