package app.network

/**
 * Handle of a telephony listener registration, kept so that the same listener can be
 * unregistered: SignalCallbackHolder (TelephonyCallback), PhoneStateListenerWrapper
 * (PhoneStateListener) or StateListenerSingleton (nothing registered).
 */
interface CollectSession
