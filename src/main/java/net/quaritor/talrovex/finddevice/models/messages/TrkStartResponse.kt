package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import messaging.BaseMessage
import net.quaritor.talrovex.finddevice.models.DeviceData
import net.quaritor.talrovex.utils.TalroVexUtils
import app.devices.Network
import app.devices.SummaryDetail

/**
 * This class represents the json model of tracking TrkStartResponse
 *
 * @property mode mode
 * @property status status
 * @property sId sId
 * @property state state
 * @property dev DeviceData
 * @property mapCred MapCred
 * @property dloc dloc
 * @property hloc hloc
 * @property cmd cmd
 * @property flId flId
 * @property locImgId locImgId
 * @property hflId hflId
 * @property hlocImgId hlocImgId
 */
@Keep
data class TrkStartResponse(
    val mode: String = "resp",
    val status: String = "ok",
    val sId: Int,
    val state: String,
    val dev: DeviceData? = null,
    val mapCred: MapCred? = null,
    val dloc: String? = null,
    val hloc: String? = null,
    val cmd: Int = 0,
    val flId: String? = null,
    val locImgId: String? = null,
    val hflId: String? = null,
    val hlocImgId: String? = null
) : BaseMessage(
    "TrkStart",
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; it stays empty unless set
     * after construction.
     */
    var dId: String = ""
    var hdId: String = ""

    fun toSummaryDetail(deviceName: String? = null, deviceGroup: String? = null): SummaryDetail {
        // Both IPs come from one source: wifi if it has a publicIp, otherwise cell if it does,
        // otherwise nothing, so both read "Not Available".
        val networkJson = dev?.wifi?.takeIf { it.has("publicIp") }
            ?: dev?.cell?.takeIf { it.has("publicIp") }
            ?: JsonObject()

        // A missing dev or section becomes an empty object, so the lookups below fall back to
        // defaults.
        val batt = dev?.batt ?: JsonObject()
        val wifi = dev?.wifi ?: JsonObject()
        val cell = dev?.cell ?: JsonObject()
        // Missing, null or unreadable battery level falls back to -1
        val batteryLevel = runCatching {
            batt.get("lvl")?.takeIf { it !is JsonNull }?.asInt ?: -1
        }.getOrDefault(-1)
        // Carrier always comes from cell and MAC from wifi, whichever of them supplied the IPs.
        val carrier = TalroVexUtils.getStringOrDefault(cell, "carrier", "Not Available")
        val mac = TalroVexUtils.getStringOrDefault(wifi, "mac", "Not Available")
        val publicIp = TalroVexUtils.getStringOrDefault(networkJson, "publicIp", "Not Available")
        val internalIp = TalroVexUtils.getStringOrDefault(networkJson, "internalIp", "Not Available")

        val network = Network(carrier, mac, publicIp, internalIp)
        return SummaryDetail(dId, hdId, deviceName, deviceGroup, mapCred, dev, dloc, hloc, batteryLevel, network, flId, locImgId, 0)
    }
}
