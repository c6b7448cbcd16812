package net.quaritor.talrovex.finddevice.models.messages

import com.google.gson.JsonObject as t_2
import Z3.b_2
import androidx.annotation.Keep
import java.util.concurrent.TimeUnit

/**
 * [FindFeed] message carrying information about the device
 */
@Keep
data class FindFeed (
    @b_2("typ")
    val type : String = "FindFeed",
    @b_2("mode")
    val mode: String = "notify",
    @b_2("status")
    val status: String,
    @b_2("sId")
    val sId: Int,
    @b_2("state")
    val state: String = "live",
    @b_2("dId")
    var did: String,
    @b_2("track")
    var track: String,
    @b_2("t")
    val time: Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()),
    @b_2("cIdLst")
    val cidLst: List<String>,
    @b_2("loc")
    var loc: String? = null,
    @b_2("mac")
    var mac: String,
    @b_2("isHome")
    var isHome: Int,
    @b_2("batt")
    val batt: t_2,
    @b_2("wifi")
    val wifi: t_2,
    @b_2("cell")
    val cell: t_2
)
