package batterydata

import org.json.JSONArray
import org.json.JSONObject

/**
 * A smart battery socket's battery answer: the count `btyCnt` and the array `btyInfo`, one object
 * per battery, read by battery index and wire key (id, serNm, partNm, mfgDt, frstUseDt, ratedCap,
 * sockInfo, stat; curChrg, curCap, cycCnt, hlthPcnt, remain).
 */
class BatteryInfo {
    var json: JSONObject = JSONObject()
        private set

    fun load(json: JSONObject) {
        this.json = normalize(json)
    }

    /** The value of [key] for battery [index]; null when it, the battery or the array is missing. */
    fun get(index: Int, key: String): Any? =
        json.optJSONArray("btyInfo")?.optJSONObject(index)?.opt(key)?.takeIf { it != JSONObject.NULL }

    private fun text(index: Int, key: String): String? = get(index, key) as? String

    private fun number(index: Int, key: String): Int? = (get(index, key) as? Number)?.toInt()

    fun batteryId(index: Int) = text(index, "id")

    fun serialNumber(index: Int) = text(index, "serNm")

    fun partNumber(index: Int) = text(index, "partNm")

    fun manufactureDate(index: Int) = text(index, "mfgDt")

    fun firstUseDate(index: Int) = text(index, "frstUseDt")

    fun sockInfo(index: Int) = text(index, "sockInfo")

    fun ratedCapacity(index: Int) = number(index, "ratedCap")

    fun status(index: Int) = number(index, "stat")

    fun currentCharge(index: Int) = number(index, "curChrg")

    fun currentCapacity(index: Int) = number(index, "curCap")

    fun cycleCount(index: Int) = number(index, "cycCnt")

    fun healthPercent(index: Int) = number(index, "hlthPcnt")

    /** The charge level in percent. */
    fun remaining(index: Int) = number(index, "remain")

    companion object {
        /** A `btyInfo` sent as text is parsed into its array; text that is no array throws. */
        fun normalize(json: JSONObject): JSONObject {
            val btyInfo = json.opt("btyInfo")
            if (btyInfo is String) {
                json.put("btyInfo", JSONArray(btyInfo))
            }
            return json
        }
    }
}
