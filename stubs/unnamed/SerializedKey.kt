// Stands for Gson's @SerializedName (com.google.gson.annotations.SerializedName)
// under an invented name.
// An alias of the real annotation, so Gson reads the wire names written with it.
package unnamed

typealias SerializedKey = com.google.gson.annotations.SerializedName
