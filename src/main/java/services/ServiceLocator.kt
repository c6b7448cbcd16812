package services

import android.os.IBinder
import app.comm.WakeLockMuxBroker
import app.connection.MessengerConnection
import chat.service.CallStateStub

/**
 * Written here (CommMuxBinderService reads it; nothing in the tree holds it): the comm mux
 * service that the Sabha app binds, CallStateStub's kind 1 over the link's client.
 */
object ServiceLocator {
    val commMuxService: IBinder
        get() = CallStateStub(MessengerConnection.commClient as WakeLockMuxBroker)
}
