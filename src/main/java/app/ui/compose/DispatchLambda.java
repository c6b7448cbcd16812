package app.ui.compose;

import Z4.k;
import Z4.m_2;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import net.quaritor.ixlavex.error.authentication.UnsupportedVersionException;
import net.quaritor.ixlavex.ipc.model.Consumer;
import net.quaritor.ixlavex.ipc.services.ConnectionService;

import app.consumer.ConsumerDiedHandler;
import app.consumer.CoreComponentProvider;
import app.ipc.connection.ConsumerDeathRecipient;
import app.logging.Log2;
import subscriptions.ConsumerMap;
import ixlavex.helpers.DeviceInfo;
import xtscore.XtsInjector;

/**
 * The app's case of R8's merged no-argument lambda B5.a_2, under the name ConnectionBinder calls:
 * case 13 is the IPC connectACK of a consumer app. B5.a_2's other cases are library code.
 */
public final class DispatchLambda extends m_2 implements Y4.a_2 {
    public final int switchIndex;
    public final Object target;
    public final Object argument;

    /**
     * The meaning of target and argument depends on switchIndex, and each case casts them to the
     * types it needs.
     */
    public DispatchLambda(Object target, int switchIndex, Object argument) {
        super(0);
        this.switchIndex = switchIndex;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object a() {
        // Any Throwable from a case is rethrown unchanged, so checked exceptions such as
        // UnsupportedVersionException reach the caller of a().
        try {
            switch (this.switchIndex) {
                case 13: {
                    ConnectionService connectionService = (ConnectionService) this.target;
                    String logTag = connectionService.logTag;
                    Log2.debug(logTag, "connectACK");
                    // The caller must be verified before its package name is read and trusted
                    // below.
                    ConnectionService.verifyCaller(connectionService);
                    String pkg = connectionService.getCaller().getCallerPackage();
                    Context context = connectionService.context;
                    if (context == null) {
                        k.j("context");
                        throw null;
                    }
                    int versionCode = ((Number) DeviceInfo.getAppVersionInfo(context, pkg).getFirst()).intValue();
                    // Only this one caller package is version-checked. Below the threshold,
                    // connecting fails with UnsupportedVersionException before anything is
                    // registered.
                    if (pkg.equals("net.quaritor.talrovex") && versionCode < 260000000) {
                        Context context1 = connectionService.context;
                        if (context1 == null) {
                            k.j("context");
                            throw null;
                        }
                        Log2.error(logTag, "connectACK: Looks like " + context1.getPackageName()
                                + " Sock doesn\u2019t work with the current XAG version " + versionCode + ".");
                        Context context2 = connectionService.context;
                        if (context2 != null) {
                            String packageName = context2.getPackageName();
                            k.e(packageName, "getPackageName(...)");
                            throw new UnsupportedVersionException(packageName, pkg);
                        }
                        k.j("context");
                        throw null;
                    }
                    String callerPackage = connectionService.getCaller().getCallerPackage();
                    Consumer consumer = (Consumer) this.argument;
                    consumer.getClass();
                    // The label must be set before registration, because the broadcast below reads
                    // it back from the consumer.
                    consumer.label = callerPackage;
                    ConsumerDiedHandler consumerDiedHandler = connectionService.requestHandler;
                    if (consumerDiedHandler == null) {
                        k.j("consumerLife");
                        throw null;
                    }
                    ConsumerMap registry = consumerDiedHandler.consumersMap;
                    registry.getClass();
                    // Registered under consumer.uniqueId, so an existing entry with the same id is
                    // replaced.
                    registry.consumers.put(consumer.uniqueId, consumer);
                    String connectedPackage = consumer.label;
                    Intent intent = new Intent();
                    intent.setAction("soti.ixlavex.ipc.conn.CONNECTED");
                    intent.putExtra("PACKAGE_NAME", connectedPackage);
                    // The broadcast is sent only after the consumer is in the registry.
                    consumerDiedHandler.xtsApplication.getContext().sendBroadcast(intent);
                    try {
                        IBinder binder = consumer.iBinder;
                        CoreComponentProvider factory = XtsInjector.component().getConsumerDiedHandlerProvider();
                        if (factory == null) {
                            k.j("deathRecipientFactory");
                            throw null;
                        }
                        ConsumerDiedHandler handler = (ConsumerDiedHandler) factory.get();
                        // Linking the death recipient comes last. If it throws RemoteException,
                        // the error is logged and the consumer is dropped as if its binder had died.
                        binder.linkToDeath(new ConsumerDeathRecipient(consumer, handler), 0);
                    } catch (RemoteException e) {
                        Log2.error(logTag, "connectACK: RemoteException");
                        consumerDiedHandler.onConsumerDied(consumer.uniqueId);
                    }
                    return null;
                }
                default:
                    throw new IllegalArgumentException("no app case " + this.switchIndex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them on a().
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
