// Stands in for the Sabha app's SabhaContextService (package net.quaritor.sabhalib, another app),
// which the agent binds for chat. Binding gives its ISabhaLibraryContext (the client's own
// SabhaLibraryContextStub); that hands out the chat service (SabhaChatServiceStub), which keeps
// the registered observers and records the messages the agent sends. deliver() sends a chat
// message to every observer (ISabhaChatServiceObserver transaction 1), as the app does when one
// arrives. Its binders reach the agent as from another process (Remote: no local interface, each
// call a transact), so the agent's proxies carry the calls as they do on a device.
package net.quaritor.sabhalib

import android.app.Service
import android.os.Binder
import android.content.Intent
import android.os.IBinder
import android.os.Parcel
import net.quaritor.sabhalib.chat.data.ChatMessage
import sabha.SabhaLibraryContextStub
import sabhachat.SabhaChatServiceStub

class SabhaContextService : Service() {
    val clients = mutableListOf<String>()
    val observers = mutableListOf<IBinder>()
    val sentByAgent = mutableListOf<ChatMessage>()

    private val chatService = object : SabhaChatServiceStub() {
        override fun registerObserver(observer: IBinder) {
            observers += observer
        }

        override fun unregisterObserver(observer: IBinder) {
            observers -= observer
        }

        override fun sendMessage(message: ChatMessage) {
            sentByAgent += message
        }
    }

    private val libraryContext = object : SabhaLibraryContextStub() {
        override fun getService(name: String): IBinder? =
            if (name == SabhaChatServiceStub.DESCRIPTOR) Remote(chatService) else null

        override fun register(token: IBinder, packageName: String) {
            clients += packageName
        }
    }

    override fun onBind(intent: Intent): IBinder = Remote(libraryContext)

    fun deliver(message: ChatMessage) {
        for (observer in observers) {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("net.quaritor.sabhalib.aidl.chat.ISabhaChatServiceObserver")
                data.writeInt(1)
                message.writeToParcel(data, 0)
                observer.transact(1, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
    }
}

/** A binder of another process as the agent sees it: no local interface; each call is a transact. */
private class Remote(private val target: IBinder) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean =
        target.transact(code, data, reply, flags)
}
