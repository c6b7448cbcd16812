/*
 * Keeps the known devices in a state flow keyed by id, plus a settings flow whose map credential
 * feeds reverse geocoding. addDevice and removeDevice replace the map, adjust two counters split
 * by the manuallyAdded flag, then call FindDeviceController.bumpDeviceCount. Readers use the
 * read-only state flows, getDevice or getDeviceScore. reverseGeocode makes a blocking HTTP request
 * and always returns a string, falling back to the raw coordinates.
 */
package app.devices2

import android.util.Log
import app.finddevice.FindDeviceController
import app.devices.DeviceInfo
import app.devices.SummaryDetail
import net.quaritor.talrovex.utils.TalroVexUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Data model class for managing device state.
 * */

object DeviceStore {
    private val L = TalroVexUtils.createLogger(DeviceStore::class.java)

     /**
      * Each change swaps in a new map, so collectors of devicesState get one snapshot per add or
      * remove.
      */
     val devicesFlow = MutableStateFlow<Map<String, DeviceInfo>>(emptyMap())
     val devicesState = devicesFlow.asStateFlow()

    // SummaryDetail is Java: mask 7167 gives every field its default.
    val settingsFlow = MutableStateFlow(SummaryDetail("", "", null, null, null, null, null, null, 0, null, null, null, 7167))
    val settingsState = settingsFlow.asStateFlow()

    val locationSource = CoroutineScope(Dispatchers.IO)

    /**
     * activeCount counts devices added with manuallyAdded set, and inactiveCount counts the
     * others; addDevice and removeDevice keep them in step with the map.
     */
    var activeCount = 0
    var inactiveCount = 0

    fun addDevice(device: DeviceInfo) {
        val id = device.id

        // Read before the update, so adding the same id twice overwrites the entry but counts it
        // once.
        val isExisting = id in devicesFlow.value
        devicesFlow.update { map ->
            map + (id to device)
        }

        if (!isExisting) {
            if (device.manuallyAdded) activeCount++ else inactiveCount++
        }
        FindDeviceController.bumpDeviceCount()
    }

    fun removeDevice(id: String) {
        // An unknown id returns here, leaving the map, the counters and the controller untouched.
        devicesFlow.value[id]?.let { device ->
            if (device.manuallyAdded) activeCount-- else inactiveCount--
        } ?: return
        
        devicesFlow.update { map ->
            map - id
        }
        FindDeviceController.bumpDeviceCount()
    }

    fun getDevice(id: String) = devicesFlow.value[id]

    fun getDeviceScore(deviceId: String): Int {
        return devicesFlow.value[deviceId]?.sId ?: -1
    }


    /**
     * Perform reverse geocoding using Azure API
     * Run off the main thread to avoid blocking
     */
    fun reverseGeocode(lat: Double, lng: Double): String {
        // With no map credential no request is made, and the result is the coordinate text, for
        // example "Lat: 1.5, Lng: 2.0".
        val subscriptionKey = settingsState.value.mapCred?.key
            ?: return "Lat: $lat, Lng: $lng"

        val urlString = "https://atlas.microsoft.com/search/address/reverse/json?api-version=1.0&query=$lat,$lng&language=en-US"

        var connection: HttpURLConnection? = null
        return try {
            // Proper URL connection
            val url: URL = toUrl(urlString)
            connection = (url.openConnection() as HttpURLConnection).apply {
                // Set request properties
                requestMethod = "GET"
                // Connect and each read wait at most 5000 ms; an expiry arrives as
                // SocketTimeoutException below.
                connectTimeout = 5000 // 5 seconds
                readTimeout = 5000 // 5 seconds
                setRequestProperty("Authorization", "jwt-sas $subscriptionKey")
            }

            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val reader = BufferedReader(
                    InputStreamReader(connection.inputStream, Charsets.UTF_8),
                    8192
                )

                val response = reader.use { it.readText() }

                val jsonObject = JSONObject(response)
                // The opt calls yield null for a missing key or index, so an unexpected body falls
                // back to the coordinate text instead of throwing.
                val addresses = jsonObject.optJSONArray("addresses")
                val firstAddress = addresses?.optJSONObject(0)
                val address = firstAddress?.optJSONObject("address")
                val freeform = address?.optString("freeformAddress", "")

                freeform?.takeIf { it.isNotBlank() } ?: "Lat: $lat, Lng: $lng"
            } else {
                Log.d("ReverseGeocode", "HTTP ${connection.responseCode}")
                "Lat: $lat, Lng: $lng"
            }

        } catch (e: SocketTimeoutException) {
            // This handler comes before the IOException one because SocketTimeoutException is a
            // subclass and would otherwise be logged as a network error.
            Log.e("ReverseGeocode", "Timeout: ${e.message}")
            "Lat: $lat, Lng: $lng"
        } catch (e: IOException) {
            Log.e("ReverseGeocode", "Network error: ${e.message}")
            "Lat: $lat, Lng: $lng"
        } catch (e: JSONException) {
            Log.e("ReverseGeocode", "JSON parsing error: ${e.message}")
            "Lat: $lat, Lng: $lng"
        } catch (e: Exception) {
            Log.e("ReverseGeocode", "Unexpected error: ${e.message}")
            "Lat: $lat, Lng: $lng"
        } finally {
            // Runs on every path, including the non-200 branch and each handler.
            connection?.disconnect()
        }
    }

    /**
     * MalformedURLException is an IOException, so a bad string is handled by the IOException
     * branch in reverseGeocode.
     */
    @Throws(MalformedURLException::class)
    fun toUrl(url: String): URL = URL(url)
}
