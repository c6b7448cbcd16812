package net.quaritor.talrovex.messenger.handlers

import app.liveview.LiveViewRequest
import app.telemetry.DeviceInfoMessage
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ManagementServer

/** A GetXTSchema request is answered (mux type 2) with the schema of the XT socket app on the device. */
@RunWith(RobolectricTestRunner::class)
class SchemaDiscoveryTest {
    private val server = ManagementServer.start(0, System.out)

    @After
    fun tearDown() {
        AppLauncher.closeLink(server)
    }

    @Test
    fun getXtSchemaAnswersWithTheSocketsV2SchemaGroupedByHeader() {
        val app = RuntimeEnvironment.getApplication()
        AppLauncher.startConnectedParts(app, server)
        val socket = AppLauncher.installSocketApp(app)
        socket.schema = """{"schemaV":2,"btyLvl":{"msg":"Battery level","featureType":"DATA",""" +
            """"returnType":"LONG","dispUnits":"%","description":"Charge left"}}"""
        XtsSocketManager.applicationContext = app
        AppLauncher.connectLink()

        runBlocking { discoverSchemas(LiveViewRequest("GetXTSchema", 7)) }

        // Other mux messages (type 244) may come first; the answer is the one naming GetXTSchema.
        val sent = generateSequence { server.await<DeviceInfoMessage>(244, 20000) }
            .first { it.deviceName.contains("\"GetXTSchema\"") }
        assertEquals(2, sent.batteryLevel)
        val reply = JSONObject(sent.deviceName)
        assertEquals(7, reply.getInt("sId"))
        val app0 = reply.getJSONArray("scmLst").getJSONObject(0)
        assertEquals(
            listOf(socket.packageName, "Acme XT Sock Smart Batteries", "smartbattery", "2024.0.4", socket.signatureHash),
            listOf("pid", "nm", "fLst", "ver", "sig").map { app0.getString(it) },
        )
        val topic = app0.getJSONArray("tLst").getJSONObject(0)
        assertEquals(listOf("btyLvl", "Battery level", 21, "%", "Charge left"),
            listOf("key", "msg", "dTyp", "dispUnits", "desc").map { topic.get(it) })
    }
}
