/*
 * Derives a call-readiness state from the install state, chat configuration, service state and
 * address read from L$0 to L$3, which the caller fills; invokeSuspend computes the answer directly
 * and never suspends.
 */
package chat.service;

import callstate.ConnectedState;
import callstate.EnabledState;
import callstate.InstalledState;
import callstate.ReadyWithAddress;
import callstate.UnknownState;
import coroutines.SuspendBlock;
import functions.MultiArgFunction;
import install.InstallState;
import net.quaritor.sabhalib.aidl.Connected;
import net.quaritor.sabhalib.aidl.SabhaChatConfiguration;
import net.quaritor.sabhalib.aidl.ServiceState;
import results.ResultChecks;
import suspending.Resumable;
import suspendstate.SuspendMarker;

public final class ComputeCallStateJob extends SuspendBlock implements MultiArgFunction {
    public String L$3;
    public InstallState L$0;
    public SabhaChatConfiguration L$1;
    public ServiceState L$2;

    public ComputeCallStateJob(int arity, Resumable continuation0) {
        super(arity, continuation0);
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        SuspendMarker a0 = SuspendMarker.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(object0);
        InstallState installState0 = this.L$0;
        SabhaChatConfiguration chatConfig = this.L$1;
        ServiceState serviceState0 = this.L$2;
        String address = this.L$3;
        boolean isFound = installState0 != InstallState.UNINSTALLED;
        // A null configuration is never enabled; otherwise either enabled and installed both equal
        // 1, or supportEnabled equals 1. For example enabled=1, installed=0, supportEnabled=0
        // gives false.
        boolean isEnabled = chatConfig != null && chatConfig.enabled == 1 && chatConfig.installed == 1 || chatConfig != null && chatConfig.supportEnabled == 1;
        boolean isConnected = (serviceState0 != null ? serviceState0.webSocketState : null) instanceof Connected;
        // Each step drops one condition, from most to fewest. With an installed app, an enabled
        // config and a Connected socket but a null address, the result is ConnectedState; when
        // isFound is false, UnknownState wins regardless of the rest.
        return isFound && isEnabled && isConnected && address != null ? ReadyWithAddress.INSTANCE : (isFound && isEnabled && isConnected ? ConnectedState.INSTANCE : (isFound && isEnabled ? EnabledState.INSTANCE : (isFound ? InstalledState.INSTANCE : UnknownState.INSTANCE)));
    }
}
