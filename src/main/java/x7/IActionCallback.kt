package x7

import android.os.IInterface

/**
 * The Sabha service's action callback (net.quaritor.sabhalib.aidl.IActionCallback) that a
 * HangUpDescription carries: the app answers the hang-up dialog through it.
 */
interface IActionCallback : IInterface
