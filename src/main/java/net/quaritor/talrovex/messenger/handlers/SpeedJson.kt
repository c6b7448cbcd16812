/*
 * Gson model of four fields read from keys typ, siz, cnt and dst. Callers can read them, but only
 * reflection can set them, and equality is by value.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.annotations.SerializedName

class SpeedJson {
  @SerializedName("typ")
  var type: String = ""
    private set

  @SerializedName("siz")
  var size: Int = 0
    private set

  @SerializedName("cnt")
  var count: Int = 0
    private set

  @SerializedName("dst")
  var destination: String = ""
    private set

  /**
   * Int fields are added as they are, because an Int hashes to itself. With type hash h, size 2,
   * count 3 and destination hash d, the result is 29791h + 2015 + d, wrapping silently on Int
   * overflow.
   */
  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + size
    result = 31 * result + count
    result = 31 * result + destination.hashCode()
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SpeedJson) return false
    if (type != other.type) return false
    if (size != other.size) return false
    if (count != other.count) return false
    if (destination != other.destination) return false
    return true
  }

  override fun toString(): String {
    return "SpeedJson(type=$type, size=$size, count=$count, destination=$destination)"
  }
}
