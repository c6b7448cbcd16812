package net.quaritor.sabhalib.aidl

import android.os.IInterface

/**
 * The Sabha app's call service (descriptor net.quaritor.sabhalib.aidl.ISabhaCallService). Its
 * callers build the parcels by hand: 4 the chat configuration, 6 the enabled flag, 7/8 register and
 * unregister the ISabhaCallServiceObserver, 11 unlink, 20 a reconnect, 23 the Sabha token, 24 the
 * support queues.
 */
interface ISabhaCallService : IInterface
