package net.quaritor.talrovex.finddevice.models

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DeviceDataTest {

    /**
     * The found device's "loc" from the server places it on the map; anything but "lat,lng" gives
     * no place.
     */
    @Test
    fun locationReadsFromLatLngText() {
        val json = """{"loc":"43.6, -79.4","batt":{"lvl":41}}"""
        val data = Gson().fromJson(json, DeviceData::class.java)
        assertEquals(Pair(43.6, -79.4), data.locCoordinates)
        assertEquals(41, data.batt!!.get("lvl").asInt)
        assertNull(DeviceData(loc = "43.6").locCoordinates)
    }
}
