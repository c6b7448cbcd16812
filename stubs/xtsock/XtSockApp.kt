// Stands for an XT-Sock app, another app on the device (package com.example.xtsock unless given):
// a socket app with the service the agent discovers (net.quaritor.ixlavex.ipc.services.ConnectionService,
// PACKAGE_VISIBILITY), its "api"/"role" meta-data (a smart-battery socket), its signing certificate,
// and the IRequest binder that service serves. It answers from the data it is given: connect with
// an ack, getSchema with [schema], getInfo "btyInfo" with the ids of [batteryData]'s batteries and
// requestData "btyInfo" with [batteryData]. AppLauncher.installSocketApp installs it.
package xtsock

import android.content.ComponentName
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
import org.json.JSONArray
import org.json.JSONObject

class XtSockApp(val packageName: String = "com.example.xtsock") {
    val certificate = Signature(byteArrayOf(0x30, 0x01, 0x02, 0x03))
    val signatureHash: String = CertificateHasher().hash(certificate.toByteArray())

    /** The keys the agent asked for (getInfo, requestData), in order. */
    val received = mutableListOf<String>()
    val component = ComponentName(packageName, "net.quaritor.ixlavex.ipc.services.ConnectionService")

    private val appInfo = ApplicationInfo().apply {
        packageName = this@XtSockApp.packageName
        nonLocalizedLabel = "Acme XT Sock Smart Batteries"
        metaData = Bundle().apply { putString("api", "acme"); putString("role", "smartbattery") }
    }

    /** The package as the package manager lists it. */
    @Suppress("DEPRECATION")
    val packageInfo = PackageInfo().apply {
        packageName = this@XtSockApp.packageName
        versionName = "2024.0.4"
        applicationInfo = appInfo
        signatures = arrayOf(certificate)
    }

    val serviceInfo = ServiceInfo().apply {
        name = component.className
        packageName = this@XtSockApp.packageName
        applicationInfo = appInfo
    }

    /** The batteries' readings (JSON array), the requestData answer to "btyInfo". */
    var batteryData = """[{"id":"B1","curChrg":1500,"curCap":3000,"cycCnt":12,"hlthPcnt":95,"remain":50}]"""

    /** The getSchema answer (JSON text); none while null. */
    var schema: String? = null

    /** The getInfo answer to "btyInfo": the count and ids of the batteries of [batteryData]. */
    private fun batteryInfo(): String {
        val batteries = JSONArray(batteryData)
        val ids = JSONArray((0 until batteries.length()).map { JSONObject().put("id", batteries.getJSONObject(it).getString("id")) })
        return JSONObject().put("btyCnt", batteries.length()).put("btyInfo", ids).toString()
    }

    /** The IRequest binder of its connection service (codes 1 getSchema, 3 getInfo, 4 requestData, 8 connect). */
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
                    XTSResponse("getInfo", batteryInfo(), null)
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
