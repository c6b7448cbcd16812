package callflow

import android.os.IInterface

/**
 * The call service's flow provider (descriptor net.quaritor.sabhalib.aidl.call.flow.ICallFlowsProvider):
 * 3 registers an IOngoingCallStateCallback.
 */
interface ICallFlowsProvider : IInterface
