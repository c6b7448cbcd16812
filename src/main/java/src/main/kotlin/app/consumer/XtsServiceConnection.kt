/*
 * Binds to a connection service in another package, hands that service this object as its callback
 * binder, and re-emits the events it pushes back as XTSEvent values on XtsSocketManager._events.
 * connectService suspends until onServiceConnected resumes pendingConnect with the result of the
 * remote connect call. If bindService refuses, connectService instead resumes false at once.
 * Outgoing calls go through getRequestInterface, which gives null once setBinder(null) clears the
 * binder on disconnect. Incoming calls arrive in onTransact, which decodes transaction 1 into
 * onEvent.
 */
package app.consumer

import app.ipc.RemoteRequest
import app.ipc.RemoteRequestProxy
import app.ipc.RemoteResponder
import app.logging.Log2
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.DeadObjectException
import android.os.IBinder
import android.os.Parcel
import android.util.Log
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import net.quaritor.talrovex.wrappers.xts.EventStatus
import net.quaritor.talrovex.wrappers.xts.XTSEvent
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager
import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.ipc.model.Consumer
import net.quaritor.ixlavex.ipc.model.XTSResponse
import org.json.JSONObject
import org.slf4j.Logger

class XtsServiceConnection : Binder(), ServiceConnection, RemoteResponder {

    var binder: IBinder? = null
        private set
    var packageName: String? = null
    var context: Context? = null
    var response: XTSResponse? = null
    /**
     * Set by connectService and resumed at most once, either in onServiceConnected or right after
     * a refused bindService. It is cleared after resuming so that a later callback cannot resume
     * it again.
     */
    var pendingConnect: Continuation<Boolean>? = null

    override fun asBinder(): IBinder = this

    var requestHandler: XtsSocketManager? = null
    val tag = "XTremeSocket"

    init {
        // Registers this object under the IResponse descriptor, so a caller in the same process
        // gets it back from queryLocalInterface.
        this.attachInterface(this, "net.quaritor.ixlavex.ipc.IResponse")
    }

    fun setBinder(binder: IBinder?) {
        Log2.d(tag, "setBinder: $binder")
        this.binder = binder
        try {
            // Runs only when a handler is still set, and then relies on packageName having been
            // set by connectService; a null packageName would throw here.
            if (binder == null) requestHandler?.onSocketDisconnected(packageName!!)
        } catch (e: DeadObjectException) {
            e.printStackTrace()
        }

    }

    /**
     * Random per instance; the same id is sent in connect and disconnect and becomes
     * ConnectionSession.status.
     */
    val sessionId = UUID.randomUUID().toString()
    suspend fun connectService(context: Context, packageName: String): Boolean {
        Log2.d(tag, "connectService: ")
        this.context = context.applicationContext
        this.packageName = packageName
        requestHandler = XtsSocketManager
        val outcome = suspendCoroutine<Boolean> { res ->
            Log2.d(tag, "bindServiceAndWait: ")
            pendingConnect = res
            Log2.d(tag, "bindService:")
            val intent = Intent("net.quaritor.ixlavex.intent.PACKAGE_VISIBILITY")
            intent.setClassName(
                this.packageName!!,
                "net.quaritor.ixlavex.ipc.services.ConnectionService"
            )
            // When bindService returns false no connection callback follows, so the continuation
            // is resumed here to keep the caller from suspending forever.
            if (!this.context!!.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                pendingConnect = null
                res.resume(false)
            }
        }
        // A refused connect ack rethrows the remote error. A plain bind failure leaves response
        // null and just returns false.
        if (!outcome && response?.error != null) throw response!!.error!!
        return outcome
    }

    /**
     * Clears requestHandler before setBinder(null), so a deliberate disconnect skips
     * onSocketDisconnected. An IllegalArgumentException, which unbindService throws for a
     * connection that is not bound, is only logged.
     */
    fun disconnectService() {
        Log2.d(tag, "disconnectService: async")
        try {
            try {
                // A remote XTSException is logged only, so unbinding still goes ahead.
                getRequestInterface()?.disconnect(sessionId)
            } catch (e: XTSException) {
                Log2.log(tag, "disconnectACK: " + e.message)
            }

            requestHandler = null
            setBinder(null)
            context?.unbindService(this)
        } catch (e: IllegalArgumentException) {
            Log2.log(tag, "disconnectService: IllegalArgumentException")
        }

    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        Log2.d(tag, "onServiceConnected: ")
        setBinder(binder)
        if (binder == null) {
            pendingConnect?.resume(false)
            pendingConnect = null
            return
        }
        // Passes this object as the callback for events. The response is kept so that
        // connectService can rethrow its error.
        response = getRequestInterface()?.connect(Consumer(sessionId, this))
        val isOk = response?.error == null
        // On a refused ack the service is unbound before the waiting caller gets false.
        if (!isOk) disconnectService()
        Log2.log(tag, "$packageName: connect ack is $isOk")
        pendingConnect?.resume(isOk)
        pendingConnect = null
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        Log2.d(tag, "onServiceDisconnected: ")
        setBinder(null)
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Only user-defined transaction codes carry the interface token
        if (code in 1..16777215) {
            data.enforceInterface("net.quaritor.ixlavex.ipc.IResponse")
        }
        return when (code) {
            // onEvent(XTSResponse)
            1 -> {
                // The parcel holds an int presence flag and then the XTSResponse; a flag of 0
                // decodes to null and fails the non-null assertion.
                onEvent(
                    (if (data.readInt() == 0) null else
                        XTSResponse.CREATOR.createFromParcel(data))!!
                )
                reply!!.writeNoException()
                true
            }

            IBinder.INTERFACE_TRANSACTION -> {
                // Answers descriptor queries with the same name used in attachInterface.
                reply!!.writeString("net.quaritor.ixlavex.ipc.IResponse")
                true
            }

            else -> super.onTransact(code, data, reply, flags)
        }
    }

    override fun onEvent(data: XTSResponse) {
        Log.d(tag, "onEvent: from $packageName")
        val name = data.key
        // Socket messages are re-emitted as "xtsMsg", with the parsed object as both payload
        // strings; a value that is not a JSONObject becomes an empty object. Events are dropped
        // while requestHandler is null.
        if (name == "xtSockMsg") {
            if (requestHandler != null) {
                val from = packageName!!

                val parsedValue = data.parseValue() as? JSONObject ?: JSONObject()
                val logger = XtsSocketManager.logger.c as Logger
                if (logger.isInfoEnabled) {
                    logger.info("Message received from $from: $parsedValue")
                }
                XtsSocketManager._events.tryEmit(
                    XTSEvent(
                        "xtsMsg",
                        from,
                        EventStatus.SUCCESS,
                        parsedValue.toString(),
                        parsedValue.toString()
                    )
                )
            }
        } else if (requestHandler != null) {
            val from = packageName!!

            val logger = XtsSocketManager.logger.c as Logger
            if (logger.isInfoEnabled) {
                logger.info("Event $name received from $from")
            }

            val manager = XtsSocketManager._events
            when {
                // An empty key or an unparseable value becomes an "xtsErr" event with status
                // UNKNOWN, which carries the raw JSON and no value.
                name.isNullOrEmpty() || data.parseValue() == null -> {
                    if (logger.isWarnEnabled) {
                        logger.warn("Event $name received from $from is incorrect: ${data.parseValue()}")
                    }
                    manager.tryEmit(
                        XTSEvent(
                            "xtsErr",
                            from,
                            EventStatus.UNKNOWN,
                            data.toJson().toString(),
                            null
                        )
                    )
                }

                else -> {
                    // Any other event keeps its own key, with the parsed value and the raw JSON as
                    // its payloads.
                    manager.tryEmit(
                        XTSEvent(
                            name,
                            from,
                            EventStatus.SUCCESS,
                            data.parseValue().toString(),
                            data.toJson().toString()
                        )
                    )
                }
            }
        }
    }

    fun getRequestInterface(): RemoteRequest? {
        // A null binder means the service is not bound.
        val binder = binder ?: return null
        (binder.queryLocalInterface("net.quaritor.ixlavex.ipc.IRequest") as? RemoteRequest)?.let {
            return it
        }
        // A service in another process gives no local interface, so its binder is wrapped in a
        // proxy that sends the calls across.
        return RemoteRequestProxy(binder)
    }

    companion object {
        const val FLAG_NONE = 0
    }
}
