/*
 * Answers each bind request with whatever ServiceLocator.commMuxService returns as the binder.
 */
package net.quaritor.talrovex.binderservices

import android.app.Service
import android.content.Intent
import android.os.IBinder
import services.ServiceLocator

class CommMuxBinderService : Service() {
    override fun onBind(intent: Intent): IBinder {
        return ServiceLocator.commMuxService
    }
}
