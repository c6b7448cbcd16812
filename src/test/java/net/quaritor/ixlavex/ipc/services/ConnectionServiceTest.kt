package net.quaritor.ixlavex.ipc.services

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Binder
import app.ipc.RemoteRequestProxy
import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.ipc.model.Consumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder

/** A consumer app binds the XT socket service and calls it through the IRequest binder codes. */
@RunWith(RobolectricTestRunner::class)
class ConnectionServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** Installs a consumer app under its own uid and makes it the binder caller. */
    private fun callerApp(packageName: String, versionCode: Int, uid: Int = 10_123) {
        val pm = shadowOf(app.packageManager)
        if (packageName != app.packageName) {
            @Suppress("DEPRECATION")
            pm.installPackage(PackageInfo().apply {
                this.packageName = packageName
                longVersionCode = versionCode.toLong()
                applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
                signatures = arrayOf(Signature(byteArrayOf(0x30, 0x01)))
            })
        } else {
            pm.getInternalMutablePackageInfo(packageName).longVersionCode = versionCode.toLong()
        }
        pm.setPackagesForUid(uid, packageName)
        ShadowBinder.setCallingUid(uid)
    }

    private fun debuggable(on: Boolean) {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        info.flags = if (on) info.flags or ApplicationInfo.FLAG_DEBUGGABLE else info.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
    }

    private fun bind() = RemoteRequestProxy(
        Robolectric.buildService(ConnectionService::class.java).create().get()
            .onBind(Intent("net.quaritor.ixlavex.intent.PACKAGE_VISIBILITY"))
    )

    private fun broadcasts(action: String) =
        shadowOf(app).broadcastIntents.filter { it.action == action }.map { it.getStringExtra("PACKAGE_NAME") }

    /** connect registers the consumer and announces it; the socket has no schema, so code 1 says so. */
    @Test
    fun consumerConnectsAndAsksForTheSchema() {
        debuggable(true)
        callerApp("com.example.consumer", 1)
        val request = bind()

        assertNull(request.connect(Consumer("session-1", Binder()))!!.error)
        assertEquals(listOf("com.example.consumer"), broadcasts("soti.ixlavex.ipc.conn.CONNECTED"))

        val schema = request.getSchema()!!
        assertEquals(XTSStatus.MISSING_SCHEMA, schema.error!!.status)
        assertNull(schema.rawValue)
    }

    /** disconnect drops the consumer and announces it; its id is then unknown. */
    @Test
    fun consumerDisconnects() {
        debuggable(true)
        callerApp("com.example.leaver", 1, uid = 10_126)
        val request = bind()
        request.connect(Consumer("session-3", Binder()))

        assertNull(request.disconnect("session-3")!!.error)
        assertEquals(listOf("com.example.leaver"), broadcasts("soti.ixlavex.ipc.conn.DISCONNECTED"))
        assertEquals(XTSStatus.INVALID_CONSUMER, request.init("session-3", "{}")!!.error!!.status)
    }

    /** The agent below versionCode 260000000 is refused and not registered. */
    @Test
    fun oldAgentIsRefused() {
        debuggable(true)
        callerApp(app.packageName, 259_999_999)

        val ack = bind().connect(Consumer("session-2", Binder()))!!
        assertEquals(XTSStatus.UNSUPPORTED_VERSION, ack.error!!.status)
        assertEquals(emptyList<String>(), broadcasts("soti.ixlavex.ipc.conn.CONNECTED"))
    }

    /** On a release build a caller without the expected signature gets SIGNATURE_MISMATCH. */
    @Test
    fun unsignedCallerIsRefused() {
        debuggable(false)
        callerApp("com.example.stranger", 1, uid = 10_124)

        assertEquals(XTSStatus.SIGNATURE_MISMATCH, bind().getSchema()!!.error!!.status)
    }

    /** init under an id that never connected is an unknown consumer. */
    @Test
    fun unknownConsumerIsRefused() {
        debuggable(true)
        callerApp("com.example.other", 1, uid = 10_125)

        assertEquals(XTSStatus.INVALID_CONSUMER, bind().init("nobody", "{}")!!.error!!.status)
    }
}
