package net.quaritor.talrovex.wrappers.xts

import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import android.content.pm.Signature
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import hashing.CertificateHasher
import net.quaritor.ixlavex.ipc.model.Consumer
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse
import org.robolectric.Shadows.shadowOf

/**
 * An XT-Sock app installed under Robolectric: its package with the PACKAGE_VISIBILITY service,
 * "api"/"role" meta-data and a signing certificate, and the IRequest binder that service serves.
 */
class FakeSocketApp(private val app: Application, val packageName: String = "com.example.xtsock") {
    val certificate = Signature(byteArrayOf(0x30, 0x01, 0x02, 0x03))
    val signatureHash: String = CertificateHasher().hash(certificate.toByteArray())
    val received = mutableListOf<String>()
    private val component = ComponentName(packageName, "net.quaritor.ixlavex.ipc.services.ConnectionService")

    fun install(): FakeSocketApp {
        val appInfo = ApplicationInfo().apply {
            packageName = this@FakeSocketApp.packageName
            nonLocalizedLabel = "Acme XT Sock Smart Batteries"
            metaData = Bundle().apply { putString("api", "acme"); putString("role", "smartbattery") }
        }
        val service = ServiceInfo().apply {
            name = component.className
            packageName = this@FakeSocketApp.packageName
            applicationInfo = appInfo
        }
        @Suppress("DEPRECATION")
        val info = PackageInfo().apply {
            packageName = this@FakeSocketApp.packageName
            versionName = "2024.0.4"
            applicationInfo = appInfo
            signatures = arrayOf(certificate)
        }
        val pm = shadowOf(app.packageManager)
        pm.installPackage(info)
        pm.addOrUpdateService(service)
        pm.addIntentFilterForService(component, IntentFilter("net.quaritor.ixlavex.intent.PACKAGE_VISIBILITY"))
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder)
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
        return this
    }

    /** The requestData answer to "btyInfo": the battery's readings. */
    var batteryData = """[{"id":"B1","curChrg":1500,"curCap":3000,"cycCnt":12,"hlthPcnt":95,"remain":50}]"""

    /** The getSchema answer (JSON text); none while null. */
    var schema: String? = null

    /**
     * Answers connect with an ack, getSchema with [schema], getInfo "btyInfo" with one battery
     * and requestData "btyInfo" with [batteryData].
     */
    val binder = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            data.enforceInterface("net.quaritor.ixlavex.ipc.IRequest")
            if (code == 4) {
                data.readString()
                val requests = data.createTypedArrayList(Request.CREATOR)!!
                received += requests.map { it.key }
                reply!!.writeNoException()
                reply.writeInt(1)
                reply.writeString("btyInfo")
                reply.writeInt(1)
                XTSResponse("btyInfo", batteryData, null).writeToParcel(reply, 0)
                return true
            }
            val response = when (code) {
                8 -> {
                    if (data.readInt() != 0) Consumer.CREATOR.createFromParcel(data)
                    XTSResponse("connectACK", null, null)
                }
                3 -> {
                    data.readString()
                    val requests = data.createTypedArrayList(Request.CREATOR)!!
                    received += requests.map { it.key }
                    XTSResponse("getInfo", """{"btyCnt":1,"btyInfo":[{"id":"B1"}]}""", null)
                }
                1 -> XTSResponse("schema", schema, null)
                else -> XTSResponse("code$code", null, null)
            }
            reply!!.writeNoException()
            reply.writeInt(1)
            response.writeToParcel(reply, 0)
            return true
        }
    }
}
