// Stands in for Gson's @SerializedName under the name the app's code uses; being the same
// annotation, Gson honours it.
package json

typealias JsonName = com.google.gson.annotations.SerializedName
