/*
 * Gson model for a live-view topic whose fifteen properties are filled by reflection from short
 * JSON keys, since every setter is private and the class takes no constructor arguments. Equality,
 * hashing and string output are written by hand over all fifteen fields, including the private
 * ranges list. Two parsed topics therefore compare equal only when every field matches.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.annotations.SerializedName

class LiveViewTopicJson {
  @SerializedName("tId")
  var topicId: Int = 0
    /**
     * A private setter keeps the property read-only to callers, while Gson still writes the
     * backing field directly.
     */
    private set

  @SerializedName("disp")
  var displayable: Int = 0
    private set

  @SerializedName("fr")
  var frequency: Int = 0
    private set

  @SerializedName("sc")
  var significantChange: Double = 0.0
    private set

  @SerializedName("loc")
  var locationBounds: List<Double>? = null
    private set

  @SerializedName("msg")
  var message: String? = null
    private set

  @SerializedName("typ")
  var type: String? = null
    private set

  @SerializedName("key")
  var key: String? = null
    private set

  @SerializedName("dTyp")
  var dataType: Int? = null
    private set

  @SerializedName("eFlg")
  var sendErrors: Int? = null
    private set

  /**
   * ranges has no getter at all, so it is visible only through equals, hashCode and toString.
   */
  @SerializedName("ranges")
  private var ranges: List<String>? = null

  @SerializedName("pid")
  var processId: String? = null
    private set

  @SerializedName("sig")
  var signature: String? = null
    private set

  @SerializedName("path")
  var path: String? = null
    private set

  @SerializedName("feed")
  var feed: Int = 0
    private set

  /**
   * Uses the usual 31-multiplier hash over the same fields that equals compares, in the same
   * order, so equal objects hash equally. A null field contributes 0.
   */
  override fun hashCode(): Int {
    var result = topicId.hashCode()
    result = 31 * result + displayable.hashCode()
    result = 31 * result + frequency.hashCode()
    result = 31 * result + significantChange.hashCode()
    result = 31 * result + (locationBounds?.hashCode() ?: 0)
    result = 31 * result + (message?.hashCode() ?: 0)
    result = 31 * result + (type?.hashCode() ?: 0)
    result = 31 * result + (key?.hashCode() ?: 0)
    result = 31 * result + (dataType?.hashCode() ?: 0)
    result = 31 * result + (sendErrors?.hashCode() ?: 0)
    result = 31 * result + (ranges?.hashCode() ?: 0)
    result = 31 * result + (processId?.hashCode() ?: 0)
    result = 31 * result + (signature?.hashCode() ?: 0)
    result = 31 * result + (path?.hashCode() ?: 0)
    result = 31 * result + feed.hashCode()
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LiveViewTopicJson) return false
    if (topicId != other.topicId) return false
    if (displayable != other.displayable) return false
    if (frequency != other.frequency) return false
    // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0. This
    // matches Double.hashCode and keeps equals consistent with hashCode.
    if (java.lang.Double.compare(significantChange, other.significantChange) != 0) return false
    // List equality is element by element, so bounds parsed from identical JSON arrays are equal.
    if (locationBounds != other.locationBounds) return false
    if (message != other.message) return false
    if (type != other.type) return false
    if (key != other.key) return false
    if (dataType != other.dataType) return false
    if (sendErrors != other.sendErrors) return false
    if (ranges != other.ranges) return false
    if (processId != other.processId) return false
    if (signature != other.signature) return false
    if (path != other.path) return false
    return feed == other.feed
  }

  /**
   * Lists all fields in declaration order, including the private ranges.
   */
  override fun toString(): String {
    return "LiveViewTopicJson(topicId=$topicId, displayable=$displayable, frequency=$frequency, " +
        "significantChange=$significantChange, locationBounds=$locationBounds, message=$message, " +
        "type=$type, key=$key, dataType=$dataType, sendErrors=$sendErrors, ranges=$ranges, " +
        "processId=$processId, signature=$signature, path=$path, feed=$feed)"
  }
}
