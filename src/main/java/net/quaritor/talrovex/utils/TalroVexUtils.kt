package net.quaritor.talrovex.utils

import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.os.Process
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import d3.c_2

object TalroVexUtils {
    /** The application context; see [AppContextHolder]. */
    @JvmStatic
    val applicationContext: Application
        get() = AppContextHolder.context

    /** Whether the user granted this app usage access (the usage stats app op). */
    @JvmStatic
    fun hasUsageStatsPermission(): Boolean {
        val appOps = applicationContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow, not unsafeCheckOpNoThrow (API 29), since the app runs from API 24.
        @Suppress("DEPRECATION")
        return appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), applicationContext.packageName
        ) == AppOpsManager.MODE_ALLOWED
    }

    /** A logger holder named after the given class. */
    @JvmStatic
    fun createLogger(cls: Class<*>): c_2 = c_2(cls)

    inline fun <reified T> createLogger(): c_2 = createLogger(T::class.java)

    @JvmStatic
    fun injectLogger(cls: Class<*>): c_2 = createLogger(cls)

    /**
     * The 7 bytes the admin login appends to the decoded stored salt (AdminModeTask kind 0). Not the
     * original value, which is not in the tree.
     */
    @JvmField
    val saltSuffix: ByteArray = "TvxSalt".toByteArray(Charsets.US_ASCII)

    @JvmStatic
    fun secondsToMillis(seconds: Int): Long = seconds * 1_000L

    @JvmStatic
    fun minutesToMillis(minutes: Int): Long = minutes * 60_000L

    @JvmStatic
    fun hoursToMillis(hours: Int): Long = hours * 3_600_000L

    @JvmStatic
    fun daysToMillis(days: Int): Long = days * 86_400_000L

    /** The key's value as text; a missing key, JSON null, an object or an array give [default]. */
    @JvmStatic
    fun getStringOrDefault(json: JsonObject, key: String, default: String): String {
        val element = json.get(key)
        return if (element is JsonPrimitive) element.asString else default
    }

    /** The key's value when it is a JSON object, else null. */
    @JvmStatic
    fun getObject(json: JsonObject, key: String): JsonObject? = json.get(key) as? JsonObject

    /**
     * The Wi-Fi band of a frequency in MHz as an ordinal: 0 for 2.4 GHz, 1 for 5 GHz, 2 for 6 GHz
     * (the ranges WiFiInfo.frequencyBandGHz uses), -1 outside them.
     */
    @JvmStatic
    fun frequencyToBandOrdinal(frequency: Int): Byte = when (frequency) {
        in 2400..2500 -> 0
        in 5000..5900 -> 1
        in 5925..7125 -> 2
        else -> -1
    }

    /** The object as JSON text, for a message payload. */
    @JvmStatic
    fun serialize(data: Any): String = Gson().toJson(data)

    /**
     * A shared-topic reading rounded (half up) to its type's decimals, 1 to 4 for FLOAT1 to
     * FLOAT4; other types keep the value as it is.
     */
    fun roundTo(value: Double, type: TopicValueType): Double {
        val places = when (type) {
            TopicValueType.FLOAT1 -> 1
            TopicValueType.FLOAT2 -> 2
            TopicValueType.FLOAT3 -> 3
            TopicValueType.FLOAT4 -> 4
            else -> return value
        }
        return java.math.BigDecimal.valueOf(value).setScale(places, java.math.RoundingMode.HALF_UP).toDouble()
    }
}

fun createLogger(cls: Class<*>): c_2 = TalroVexUtils.createLogger(cls)

fun getLogger(cls: Class<*>): c_2 = TalroVexUtils.createLogger(cls)

fun logger(cls: Class<*>): c_2 = TalroVexUtils.createLogger(cls)

fun minutesToMillis(minutes: Int): Long = TalroVexUtils.minutesToMillis(minutes)
