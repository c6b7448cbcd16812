/*
 * Turns readings from a set of FindMonitor sources (battery, location, Wi-Fi) into "findfeed"
 * messages for DdsManager, and decides for each reading whether a new feed is worth sending. Each
 * monitor pushes events into an unbounded channel, and one coroutine drains it through
 * handleEvent, so events are judged one at a time in arrival order. handleEvent keeps the
 * battery-at-risk and out-of-home flags and raises user alerts within the count and interval
 * limits of the current FindSummaryProfile. It then either returns early or builds a payload with
 * collectPayload and posts it via sendFeed. sendFeed records the sent model in lastFeed, which
 * later location and Wi-Fi events compare against.
 */
package app.finddevice

import alerts.AlertNotifier
import android.content.Context
import android.location.LocationManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.dds.DdsManager
import app.dds.Message2
import app.dds.DeliveryPriority
import app.devices.SummaryDetail
import app.devices2.DeviceStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import monitors.FindMonitor
import net.quaritor.talrovex.R
import net.quaritor.talrovex.finddevice.models.FindSummaryProfile
import net.quaritor.talrovex.finddevice.models.messages.FindFeed
import net.quaritor.talrovex.providers.network.WiFiInfo
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.McProviderClient
import net.quaritor.talrovex.utils.TalroVexUtils
import app.network.NetworkStateHolder
import org.json.JSONObject
import tracking.LocationSource
import app.ui.support.ComposeSupport
import wifi.MonitorType
import java.io.StringReader
import java.util.concurrent.ConcurrentHashMap

/**
 * The monitors list is fixed at construction; each one is subscribed in init and asked for its
 * data whenever a payload is built.
 */
class FindFeedMonitor(dispatcher: CoroutineDispatcher, val monitors: List<FindMonitor>) {

    @JvmField val log = TalroVexUtils.createLogger(FindFeedMonitor::class.java)
    @JvmField val scope = CoroutineScope(dispatcher)

    /**
     * Only its key set is read here, as the list of sensor ids sent in each feed's cidLst.
     */
    var cachedPayloads = ConcurrentHashMap<String, Any>()

    /** The find profiles in force by configuration id; the applier sets them and sums them up in profile. */
    var profiles = ConcurrentHashMap<String, net.quaritor.talrovex.messenger.handlers.FindProfile>()

    /**
     * Thresholds, intervals and track mode are read from this on every event; setTrackMode writes
     * its track field.
     */
    var profile = FindSummaryProfile()

    /**
     * Wall-clock millis and model of the last feed sent; null until the first sendFeed.
     */
    var lastFeed: Pair<Long, FindFeed?>? = null

    /**
     * Set and cleared only on transitions in handleEvent; while either is true, feeds go out at
     * critical priority and the location monitor runs at its low-risk rate.
     */
    var batteryAtRisk = false
    var outOfHome = false

    var locationActive = false
    var locationRequested = false

    /**
     * Alerts sent in the current at-risk or out-of-home spell; reset to 0 when that spell ends,
     * and capped by battNotif.max and homeNotif.max.
     */
    var battNotifCount = 0
    var homeNotifCount = 0

    /**
     * Battery level at the last battery alert; Int.MAX_VALUE means no alert yet in this spell, so
     * the first drop check passes for any real level.
     */
    var battLevel = Int.MAX_VALUE
    /**
     * Times of the last alerts in millis; Long.MAX_VALUE marks no alert in the current spell.
     */
    var battNotifTime = Long.MAX_VALUE
    var homeNotifTime = Long.MAX_VALUE

    // The out-of-contact timers ConnectionEventHandler schedules while the link is lost: at risk, lost
    @JvmField val batteryTicker = DisconTimerRunnable(this, 0)
    @JvmField val homeTicker    = DisconTimerRunnable(this, 1)
    @JvmField var timersScheduled = false
    /** Cleared by ConnectionEventHandler on each loss of the link. */
    @JvmField val notifiedAlerts = HashSet<NotifyReason>()


    private val feedKey = "findfeed"
    /**
     * Unbounded, so trySend from a monitor callback is never refused for lack of room; a null
     * entry asks for a feed of the current payload.
     */
    private val channel = Channel<FindEventData?>(Channel.UNLIMITED)

    /**
     * When a monitor type has an entry here, collectPayload uses it instead of calling that
     * monitor's collect.
     */
    private val payloadCache = ConcurrentHashMap<MonitorType, JSONObject>()

    init {
        // The single consumer: handleEvent suspends, so the next event waits until the current one
        // is finished.
        scope.launch {
            for (event in channel) handleEvent(event)
        }

        for (monitor in monitors) {
            monitor.subscribe { event -> channel.trySend(event) }
        }
    }

    /**
     * Each branch either returns, dropping the event, or falls through to build and send a feed;
     * the null branch always falls through.
     */
    suspend private fun handleEvent(event: FindEventData?) {
        when (event?.monitorType) {

            MonitorType.BATTERY -> {

                // A missing batt object or lvl field gives -1, which never counts as at risk.
                val newLevel = event!!.data?.optJSONObject("batt")?.optInt("lvl", -1) ?: -1
                var changed  = false

                // Example: with battLvlLow 20, level 15 is at risk and level 20 is not.
                val atRisk_ = newLevel != -1 && newLevel < profile.battLvlLow

                if (atRisk_ && !batteryAtRisk) {
                    if (log.logger.isInfoEnabled) log.logger.info("battery at risk, send update")
                    batteryAtRisk = true
                    if (locationActive) refreshLocationMonitor()
                    changed = true
                } else if (!atRisk_ && batteryAtRisk) {
                    if (log.logger.isInfoEnabled) log.logger.info("battery not at risk anymore")
                    battNotifCount = 0
                    battLevel      = Int.MAX_VALUE
                    battNotifTime  = Long.MAX_VALUE
                    batteryAtRisk = false
                    if (locationActive) refreshLocationMonitor()
                    changed = true
                }

                // The when order sets precedence: the count cap, then the size of the drop, then
                // the interval. Example: after an alert at 18 with sc 5, a reading of 14 (drop 4)
                // is skipped and 13 (drop 5) can alert.
                if (batteryAtRisk) {
                    when {
                        battNotifCount >= profile.battNotif.max ->
                            if (log.logger.isDebugEnabled) log.logger.debug("max battery notif already sent")

                        newLevel >= battLevel || battLevel - newLevel < profile.battNotif.sc ->
                            if (log.logger.isDebugEnabled) log.logger.debug("battery notification not triggered: level did not drop by threshold or went up")

                        System.currentTimeMillis() < battNotifTime + TalroVexUtils.minutesToMillis(profile.battNotif.fr) ->
                            if (log.logger.isDebugEnabled) log.logger.debug("last battery change too recent for notif")

                        else -> {
                            battLevel  = newLevel
                            battNotifTime = System.currentTimeMillis()
                            battNotifCount++
                            notifyUser(NotifyReason.BATTERY_CHANGE)
                        }
                    }
                }

                // Alerts above do not force a feed; a battery event sends one only when the
                // at-risk state flips.
                if (!changed) return
            }

            MonitorType.LOCATION -> {
                // In LS mode refreshLocationMonitor stops the monitor, so any location event that
                // still arrives is ignored.
                if (profile.track == LocationSource.LS) {
                    if (log.logger.isDebugEnabled) log.logger.debug("Location track mode is LS, skipping location monitor event")
                    return
                }

                val newLocStr = event!!.data?.optString("loc") ?: ""
                var changed   = false

                // A null result (no location or no home areas) changes neither flag.
                val outsideHome = checkHomeLocation(newLocStr)
                if (outsideHome == true && !outOfHome) {
                    if (log.logger.isInfoEnabled) log.logger.info("out of home")
                    outOfHome = true
                    if (locationActive) refreshLocationMonitor()
                    changed = true
                } else if (outOfHome && outsideHome == false) {
                    if (log.logger.isInfoEnabled) log.logger.info("no longer out of home")
                    homeNotifCount = 0
                    homeNotifTime  = Long.MAX_VALUE
                    outOfHome = false
                    if (locationActive) refreshLocationMonitor()
                    changed = true
                }

                if (outOfHome) {
                    when {
                        homeNotifCount >= profile.homeNotif.max ->
                            if (log.logger.isDebugEnabled) log.logger.debug("max home notif already sent")

                        System.currentTimeMillis() < homeNotifTime + TalroVexUtils.minutesToMillis(profile.homeNotif.fr) ->
                            if (log.logger.isDebugEnabled) log.logger.debug("last home exit change too recent for notif")

                        else -> {
                            homeNotifTime  = System.currentTimeMillis()
                            homeNotifCount++
                            notifyUser(NotifyReason.LOCATION_EXIT)
                        }
                    }
                }

                // Millis since the last feed; with no feed yet it is one more than the send gap,
                // so the gap test below passes.
                val prevTimestamp = lastFeed?.let {
                    System.currentTimeMillis() - it.first
                } ?: (1 + TalroVexUtils.minutesToMillis(profile.sendTimeGap))

                // A flip of either risk state sends at once; otherwise the move from the last sent
                // location decides.
                if (!changed) {
                    val oldLocStr = lastFeed?.second?.loc ?: ""

                    if (oldLocStr.isEmpty()) {
                        if (log.logger.isDebugEnabled) log.logger.debug("No last location in Find Device, send initial feed")
                    } else {
                        if (newLocStr.isEmpty()) {
                            if (log.logger.isDebugEnabled) log.logger.debug("Device location not received, do not send feed")
                            return
                        }

                        // Values are split on commas and parts that don't parse are dropped, so
                        // "a,1,2" still yields two numbers.
                        val newDims = newLocStr.split(",").mapNotNull { it.toDoubleOrNull() }

                        val oldDims = oldLocStr.split(",").mapNotNull { it.toDoubleOrNull() }

                        if (newDims.size < 2 || oldDims.size < 2) {
                            if (log.logger.isDebugEnabled) log.logger.debug("Invalid location format, do not send feed")
                            return
                        }

                        val distance = AppHelper.distanceBetween(newDims[0], newDims[1], oldDims[0], oldDims[1])
                        // In normal state a move must exceed locSc and the last feed must be older
                        // than sendTimeGap; while at risk or out of home only lowLocSc is checked,
                        // with no time gap. Example: with locSc 100 and lowLocSc 20, a distance of
                        // 50 sends only in the at-risk case.
                        changed = when {
                            (!batteryAtRisk && !outOfHome) -> {
                                if (distance > profile.locSc) {
                                    // only send if the last feed is older than the configured send gap
                                    prevTimestamp > TalroVexUtils.minutesToMillis(profile.sendTimeGap)
                                } else false
                            }
                            else -> distance > profile.lowLocSc
                        }
                        if (!changed) return
                    }
                }
            }

            MonitorType.WIFI -> {
                // Compares with the bssid inside the last sent feed's wifi object; an absent bssid
                // on either side is an empty string, so losing Wi-Fi after being connected counts
                // as a change.
                val lastBssid = lastFeed?.second?.wifi?.get("bssid")?.asString ?: ""
                val newBssid  = event!!.data?.optJSONObject("wifi")?.optString("bssid") ?: ""

                val changed = newBssid != lastBssid
                if (log.logger.isDebugEnabled) log.logger.debug("bssid state: $lastBssid != $newBssid -> $changed")
                if (!changed) return
            }

            // an event without a type still sends the current payload
            null -> {}

            else -> return
        }

        val payload = collectPayload()

        // The priority is set from the current flags before each send and stays in force until the
        // next feed.
        if (batteryAtRisk || outOfHome) {
            DdsManager.setDeliveryPriority(DeliveryPriority.CRITICAL)
        } else {
            DdsManager.setDeliveryPriority(DeliveryPriority.NORMAL)
        }


        sendFeed(payload, "notify")
    }

    /**
     * Merges the top-level keys of every monitor into one Gson object; a later monitor's key
     * overwrites an earlier one of the same name.
     */
    internal suspend fun collectPayload(): JsonObject {
        val data = JsonObject()
        for (m in monitors) {
            val json = payloadCache[m.type] ?: m.collect()
            for (key in json.keys()) {
                // Each value moves from org.json to Gson by serialising the whole source object
                // and reading that key back.
                val value = JsonParser.parseReader(StringReader(json.toString())).asJsonObject.get(key)
                data.add(key, value)
            }
        }

        return data
    }


    /**
     * Does nothing without a LOCATION monitor. In LS mode it stops the monitor and leaves
     * locationActive as it was; in any other mode it marks location active and (re)starts the
     * monitor at lowLocFr while at risk or out of home, else at locFr.
     */
    fun refreshLocationMonitor() {
        val locM = monitors.firstOrNull { it.type == MonitorType.LOCATION } ?: return
        if (profile.track == LocationSource.LS) return locM.stop()
        else locationActive = true

        when {
            batteryAtRisk || outOfHome -> locM.start(profile.lowLocFr.toFloat())
            else                       -> locM.start(profile.locFr.toFloat())
        }
    }


    /**
     * Each of the four reasons picks its message config from the profile, a title ending in the
     * device label, and a body string, then hands them to AlertNotifier.show.
     */
    fun notifyUser(reason: NotifyReason) {
        with(ComposeSupport.instance) {
            val (msgCfg, title, body) = when (reason) {
                NotifyReason.BATTERY_CHANGE -> Triple(
                    profile.battMsgConfig,
                    "${getString(R.string.battery)} — ${getString(R.string.device)}",
                    "${getString(R.string.dev_batt_alert_remote)}"
                )
                NotifyReason.LOCATION_EXIT -> Triple(
                    profile.homeMsgConfig,
                    "${getString(R.string.location)} — ${getString(R.string.device)}",
                    getString(2131820760)
                )
                NotifyReason.AT_RISK -> Triple(
                    profile.atRiskDisconConfig,
                    "${getString(2131820992)} — ${getString(R.string.device)}",
                    getString(2131820579)
                )
                NotifyReason.LOST -> Triple(
                    profile.lostDisconConfig,
                    "${getString(2131820995)} — ${getString(R.string.device)}",
                    getString(2131820799)
                )
            }
            AlertNotifier.show(title, msgCfg, body)
        }
    }

    /** true = outside every home area, false = inside one, null = unknown */
    private fun checkHomeLocation(location: String): Boolean? {
        // The location is read as two comma-separated numbers; the second becomes x and the first
        // becomes y when tested against polygon vertices taken as [x, y].
        val home = profile.homeLoc
        if (location.isEmpty() || home.isEmpty()) return null

        val dims = location
            .split(',')
            .mapNotNull { it.toDoubleOrNull() }

        if (dims.size < 2) {
            return null
        }

        val coords = doubleArrayOf(
            dims[1],
            dims[0]
        )

        // Only the first ring of each polygon is tested; being inside any one home area returns
        // false at once, and true needs every area to miss.
        for (poly in home) {
            val x = coords[0]
            val y = coords[1]
            var inside = false
            val vs = poly[0]

            // ray casting over the edges of the outer ring
            for (i in 0 until vs.size - 1) {
                // Edges join consecutive vertices, so the closing edge counts only if the ring
                // repeats its first vertex at the end.
                val xi = vs[i][0];     val yi = vs[i][1]
                val xj = vs[i + 1][0]; val yj = vs[i + 1][1]

                // An edge counts as crossed when it spans the point's y and the horizontal ray
                // from the point meets it to the right; the added 1e-10 keeps the denominator from
                // being exactly zero.
                val intersect =
                    (yi > y) != (yj > y) &&
                            x < ((xj - xi) * (y - yi)) / ((yj - yi) + 1e-10) + xi   // +ε

                // An odd number of crossings means inside. Example: a point inside a square
                // crosses only the square's right edge, once.
                if (intersect) inside = !inside
            }
            if (inside) return false
        }
        return true
    }

    /**
     * Builds the FindFeed model from a merged payload plus device, Wi-Fi and profile state, posts
     * it under the findfeed key and stamps lastFeed; key becomes the model's mode.
     */
    internal fun sendFeed(data: JsonObject, key: String) {
        val loc              = TalroVexUtils.getStringOrDefault(data, "loc", "")

        // Same home test as in handleEvent, run on the loc string carried in the payload.
        val isOutsideHome    = checkHomeLocation(TalroVexUtils.getStringOrDefault(data, "loc", ""))

        // convert the triple state → Int for the model
        val atHomeFlag: Int = when (isOutsideHome) {
            true  -> 0    // 0 = outside home
            false ->  1   // 1 = inside home
            else  ->  2   // 2 = unknown
        }



        // The fixed value 02:00:00:00:00:00 and an empty address both become an empty string.
        val wifi          = (NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class) as WiFiInfo?)?.macAddress
            ?.takeIf { it.isNotEmpty() && it != "02:00:00:00:00:00" } ?: ""
        val device        = McProviderClient.getDeviceInfo().deviceId
        val track         = profile.track.code
        val sensorAvail   = cachedPayloads.keys.toList()

        val batterySent   = TalroVexUtils.getObject(data, "batt") ?: JsonObject()

        val wifiSent      = TalroVexUtils.getObject(data, "wifi") ?: JsonObject()
        val cell          = TalroVexUtils.getObject(data, "cell") ?: JsonObject()



        // An empty loc becomes null, so the model carries no location rather than an empty one.
        val feedModel = FindFeed(

            mode             = key,
            status           = "ok",
            sId              = 234,
            state            = "live",
            did              = device,
            track            = track,
            cidLst           = sensorAvail,
            loc              = loc.ifEmpty { null },
            mac              = wifi,
            isHome           = atHomeFlag,
            batt             = batterySent,
            wifi             = wifiSent,
            cell             = cell
        )


        if (log.logger.isInfoEnabled) log.logger.info("payload::  ${AppHelper.toJson2(feedModel)}")

        DdsManager.addMessage(Message2(feedKey, JSONObject().put(feedKey, JSONObject(AppHelper.toJson2(feedModel)))), 1)
        // Stamped after posting; later location and Wi-Fi events compare against this model and
        // time.
        lastFeed = Pair(System.currentTimeMillis(), feedModel)
    }


    /**
     * Sends the current payload as a feed (an event without a type), on the monitor's scope: the
     * step each authentication of the link ends with (ConnectionStatusCollector). FindStart and
     * FindFeed reply with ControllerSendJob's feed instead.
     */
    fun launchFeed() = scope.launch { channel.send(null) }

    /**
     * A DEVICE request falls back to LITE when GPS is off or no LocationManager is returned; other
     * modes are stored as given.
     */
    fun setTrackMode(mode: LocationSource) {
        var effectiveMode = mode

        // Only check gps runtime availability if DEVICE mode is selected
        if (mode == LocationSource.DEVICE) {
            val context = ComposeSupport.instance
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            val available = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
            if (!available) effectiveMode = LocationSource.LITE
        }

        profile.track = effectiveMode

        // Both settings updates use the mode actually stored, so a fallback shows up as LITE.
        val track = profile.track
        // SummaryDetail is Java: mask 7360 keeps all but the track mode.
        DeviceStore.settingsFlow.update {
            SummaryDetail.copy(it, null, null, null, null, null, track, 7360)
        }

        // Only DEVICE mode also clears the host location.
        if (track == LocationSource.DEVICE) {
            // mask 15424 keeps all but the host location.
            DeviceStore.settingsFlow.update {
                SummaryDetail.copy(it, null, null, null, null, null, null, 15424)
            }
        }
    }


    companion object{
        /**
         * Takes the largest hundreds, tens and ones values across the list separately and
         * recombines them. Example: [129, 305] gives hundreds 3, tens 2 and ones 9, so 329; an
         * empty list gives 0.
         */
        fun maxDigits(values: ArrayList<Int>): Int {
            if (values.isEmpty()) return 0

            fun getDigit(num: Int, place: Int): Int {
                return (num / place) % 10
            }

            // Hundreds uses plain division, so 1234 counts as 12 here and the result can exceed
            // 999.
            var maxHundreds = values.first() / 100
            for (v in values) {
                val d = v / 100
                if (maxHundreds < d) maxHundreds = d
            }

            var maxTens = getDigit(values.first(), 10)
            for (v in values) {
                val d = getDigit(v, 10)
                if (maxTens < d) maxTens = d
            }

            var maxOnes = getDigit(values.first(), 1)
            for (v in values) {
                val d = getDigit(v, 1)
                if (maxOnes < d) maxOnes = d
            }

            return maxHundreds * 100 + maxTens * 10 + maxOnes
        }
    }
}
