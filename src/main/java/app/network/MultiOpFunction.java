/*
 * A two-argument function object whose behaviour is picked by the operation number given at
 * construction, and each call to i runs only that one case. Cases cover connection-status
 * comparisons, integer equality, fold steps over context elements, boolean-gated event posts,
 * composable rendering and the uncaught-exception path that logs, reports, schedules a restart and
 * kills the process. Case 1 is the only one that leaves the switch, and it then returns false.
 */
package app.network;

import agent.UiEvents;
import callbacks.CallbackSource;
import composables.ScreenComposables;
import events.ServiceEvents;
import logging.LoggerHolder;
import app.adminmode.ServiceScheduler;
import screens.SettingsComposables;
import app.settings.store.AgentStateStore;
import ui.DeferredAction;
import ui.SharingComposables;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import net.quaritor.talrovex.TalroVexService;
import net.quaritor.talrovex.providers.network.ConnectionStatus;
import net.quaritor.talrovex.utils.CrashReportManager;
import net.quaritor.talrovex.utils.DateUtils;
import net.quaritor.talrovex.utils.WriterDumpCoroutine;

import org.slf4j.Logger;

public final class MultiOpFunction implements Y4.n_2 {
    public final int operation;

    public MultiOpFunction(int operation) {
        this.operation = operation;
    }

    /**
     * The first argument is discarded; only the second sets the operation.
     */
    public MultiOpFunction(int ignored, int operation) {
        this.operation = operation;
    }

    @Override
    public final Object i(Object arg0, Object arg1) {
        K4.u_2 unit = K4.u_2.a;
        switch (operation) {
            case 25:
                // Returns arg0 when it is non-null, else arg1 if it is an r6.p0_2, else null, so
                // the first such element found is kept.
                r6.p0_2 current = (r6.p0_2) arg0;
                O4.f_2 next = (O4.f_2) arg1;
                Object found = null;
                if (current != null) {
                    found = current;
                } else if (next instanceof r6.p0_2) {
                    found = (r6.p0_2) next;
                }
                return found;
            case 24:
                O4.f_2 candidate = (O4.f_2) arg1;
                Object result = arg0;
                // Only r6.p0_2 elements change the result; anything else returns arg0 unchanged. A
                // non-Integer arg0 counts as 1, so arg0 = 0 returns the element itself, arg0 = 2
                // returns 3, and a non-Integer arg0 returns 2.
                if (candidate instanceof r6.p0_2) {
                    Integer count = arg0 instanceof Integer ? (Integer) arg0 : null;
                    int countValue = count != null ? count : 1;
                    if (countValue == 0) {
                        result = candidate;
                    } else {
                        result = countValue + 1;
                    }
                }
                return result;
            case 23:
                CallbackSource source4 = (CallbackSource) arg1;
                // An event is posted only when the flag is false; a true flag does nothing and
                // both outcomes return unit.
                if (!((Boolean) arg0).booleanValue()) {
                    ServiceEvents.channel.send(new DeferredAction(25));
                }
                return unit;
            case 22:
                return (((ConnectionStatus) arg0).isConnected() == ((ConnectionStatus) arg1).isConnected());
            case 21:
                boolean booleanValue = ((Boolean) arg0).booleanValue();
                CallbackSource source = (CallbackSource) arg1;
                if (!booleanValue) {
                    ServiceEvents.channel.send(new DeferredAction(25));
                }
                return unit;
            case 20:
                int number = (Integer) arg0;
                O4.f_2 folded = (O4.f_2) arg1;
                // The element is ignored, so folding with this case from 0 yields the number of
                // elements.
                return number + 1;
            case 19:
                return Z4.k.a(arg0, arg1);
            case 18:
                ((Boolean) arg0).booleanValue();
                O4.f_2 skipped = (O4.f_2) arg1;
                return arg0;
            case 17:
                return ((O4.h_2) arg0).i((O4.f_2) arg1);
            case 16:
                return ((O4.h_2) arg0).i((O4.f_2) arg1);
            case 15:
                return (((ConnectionStatus) arg0).getType() == ((ConnectionStatus) arg1).getType());
            case 14:
                // intValue comparison checks numeric equality, not whether the two boxed Integers
                // are the same object.
                return (((Integer) arg0).intValue() == ((Integer) arg1).intValue());
            case 13:
                return (((Integer) arg0).intValue() == ((Integer) arg1).intValue());
            case 12:
                Thread thread = (Thread) arg0;
                Throwable e = (Throwable) arg1;
                Z4.k.f(thread, "<unused var>");
                Z4.k.f(e, "e");
                LoggerHolder loggerHolder = CrashReportManager.logger;
                Logger logger = (Logger) loggerHolder.logger;
                if (logger.isErrorEnabled()) {
                    logger.error("Uncaught error occurred : ", e);
                }
                Locale locale = DateUtils.LOCALE;
                long currentTimeMillis = System.currentTimeMillis();
                AgentStateStore agentStateStore = AgentStateStore.INSTANCE;
                app.finddevice.util.v_2[] properties = AgentStateStore.PROPERTIES;
                app.finddevice.util.v_2 property = properties[3];
                Long l = AgentStateStore.lastCrashReportKey.getValue(property);
                // Report at most one crash per day
                if (currentTimeMillis - (l != null ? l.longValue() : 0L) > 86400000L) {
                    StringWriter stringWriter = new StringWriter();
                    // The stack trace is captured as text before being handed to
                    // WriterDumpCoroutine.
                    e.printStackTrace(new PrintWriter(stringWriter));
                    r6.x_2.v(O4.i_2.b, new WriterDumpCoroutine(stringWriter));
                } else if (logger.isInfoEnabled()) {
                    logger.info("Won't report this crash as last one was less than a day ago");
                }
                if (logger.isInfoEnabled()) {
                    logger.info("Scheduling an alarm to restart the service");
                }
                LoggerHolder loggerHolder2 = TalroVexService.Companion;
                android.app.Application talroVexApplication = CrashReportManager.context;
                // Without a stored application context the branch throws here, so no restart is
                // scheduled and the process is not killed.
                if (talroVexApplication == null) {
                    Z4.k.j("applicationContext");
                    throw null;
                }
                // The restart must be scheduled before killProcess, since no code in this process
                // runs after the kill.
                ServiceScheduler.scheduleRestart(talroVexApplication);
                int i = android.os.Process.myPid();
                android.os.Process.killProcess(i);
                return unit;
            case 11:
                return (((Integer) arg0).intValue() == ((Integer) arg1).intValue());
            case 10:
                // Adds an element to a context while keeping the continuation interceptor last
                O4.h_2 accContext = (O4.h_2) arg0;
                O4.f_2 element = (O4.f_2) arg1;
                Z4.k.f(accContext, "acc");
                Z4.k.f(element, "element");
                O4.h_2 removed = accContext.t(element.getKey());
                O4.i_2 empty = O4.i_2.b;
                // If removing the element's key leaves nothing, the element alone is the result.
                if (removed == empty) {
                    return element;
                }
                O4.d_2 interceptorKey = O4.d_2.b;
                // If the remainder holds an entry under O4.d_2.b, it is pulled out and put first
                // in the new O4.b_2, with the element and whatever is left after it.
                O4.e_2 interceptor = (O4.e_2) removed.r(interceptorKey);
                if (interceptor == null) {
                    return new O4.b_2(element, removed);
                }
                O4.h_2 left = removed.t(interceptorKey);
                return left == empty ? new O4.b_2(interceptor, element) : new O4.b_2(interceptor, new O4.b_2(element, left));
            case 9:
                String str = (String) arg0;
                O4.f_2 element2 = (O4.f_2) arg1;
                Z4.k.f(str, "acc");
                Z4.k.f(element2, "element");
                // Joins element texts with ", ": "" with element A gives "A", then "A" with B
                // gives "A, B".
                if (str.length() == 0) {
                    return element2.toString();
                }
                return str + ", " + element2;
            case 8:
                R.o_2 composer = (R.o_2) arg0;
                ((Integer) arg1).getClass();
                SettingsComposables.InfoRow(R.b_2.y(1), composer);
                return unit;
            case 7:
                boolean booleanValue2 = ((Boolean) arg0).booleanValue();
                CallbackSource source2 = (CallbackSource) arg1;
                if (!booleanValue2) {
                    // Posts DeferredAction(10) only on a false flag; case 6 posts
                    // DeferredAction(9) the same way.
                    UiEvents.channel.send(new DeferredAction(10));
                }
                return unit;
            case 6:
                boolean booleanValue3 = ((Boolean) arg0).booleanValue();
                CallbackSource source3 = (CallbackSource) arg1;
                if (!booleanValue3) {
                    UiEvents.channel.send(new DeferredAction(9));
                }
                return unit;
            case 5:
                composer = (R.o_2) arg0;
                ((Integer) arg1).getClass();
                SettingsComposables.SwitchRow(R.b_2.y(1), composer);
                return unit;
            case 4:
                composer = (R.o_2) arg0;
                ((Integer) arg1).getClass();
                SettingsComposables.LabeledValueRow(R.b_2.y(1), composer);
                return unit;
            case 3:
                composer = (R.o_2) arg0;
                ((Integer) arg1).getClass();
                ScreenComposables.ScreenContent(R.b_2.y(1), composer);
                return unit;
            case 2:
                composer = (R.o_2) arg0;
                ((Integer) arg1).getClass();
                SharingComposables.SharingEntry(R.b_2.y(1), composer);
                return unit;
            case 1:
                ConnectionStatus connectionStatus = (ConnectionStatus) arg0;
                ConnectionStatus connectionStatus2 = (ConnectionStatus) arg1;
                // A difference in connected state, or in the code NetworkTypeUtils gives each
                // type, leaves the switch and returns false; two types sharing one code compare as
                // equal.
                if (connectionStatus.isConnected() != connectionStatus2.isConnected()) {
                    break;
                } else {
                    NetworkTypeUtils companion = NetworkType.Companion;
                    NetworkType type = connectionStatus.getType();
                    companion.getClass();
                    if (NetworkTypeUtils.toTypeCode(type) != NetworkTypeUtils.toTypeCode(connectionStatus2.getType())) {
                        break;
                    } else {
                        return true;
                    }
                }
            case 0:
                ConnectionStatus connectionStatus3 = (ConnectionStatus) arg0;
                ConnectionStatus connectionStatus4 = (ConnectionStatus) arg1;
                Z4.k.f(connectionStatus3, "old");
                Z4.k.f(connectionStatus4, "new");
                // True only when type, roaming, connected, internal IP, metered and VPN flags all
                // agree; a change in any one counts as a different status.
                return (connectionStatus3.getType() == connectionStatus4.getType()) && (connectionStatus3.isRoaming() == connectionStatus4.isRoaming()) && (connectionStatus3.isConnected() == connectionStatus4.isConnected()) && (Z4.k.a(connectionStatus3.getPrimaryInternalIP(), connectionStatus4.getPrimaryInternalIP())) && (connectionStatus3.isMetered() == connectionStatus4.isMetered()) && (connectionStatus3.getVpnActive() == connectionStatus4.getVpnActive());
            default:
                w6.u_2 scope = (w6.u_2) arg0;
                O4.f_2 contextElement = (O4.f_2) arg1;
                // Returns the scope unchanged and ignores the element.
                return scope;
        }
        // Reached only from the two breaks in case 1.
        return false;
    }
}
