/*
 * Packs several unrelated one-argument callbacks into one class; k picks the behaviour by variant
 * and casts target to the type that variant needs. Variants 0, 3 and the default react to a
 * failure or cancellation. They log at debug level for a CellTowerCollector, pass K4.u_2.a to an
 * r6.h_2, or cancel an Android CancellationSignal.
 */
package app.network;

import android.os.CancellationSignal;

import org.slf4j.Logger;

import app.logging.LoggerHolder;

public final class DispatchLambda implements Y4.k {
    public final int variant;
    public Object target;

    public DispatchLambda() {
        // The no-argument form selects variant 4 with a null target, so k accepts the Boolean but
        // stores it nowhere until target is assigned.
        this.variant = 4;
    }

    @Override
    public final Object k(Object obj) {
        switch (this.variant) {
            case 0:
                Throwable th = (Throwable) obj;
                // A null throwable writes nothing.
                if (th != null) {
                    LoggerHolder loggerHolder = (LoggerHolder) ((CellTowerCollector) this.target).logger;
                    Y4.a_2 requestCancelledMessage = RequestCancelledMessage.instance;
                    loggerHolder.getClass();
                    Z4.k.f(th, "t");
                    Logger logger = (Logger) loggerHolder.logger;
                    if (logger.isDebugEnabled()) {
                        logger.debug((String) requestCancelledMessage.a(), th);
                    }
                }
                return K4.u_2.a;
            case 1:
                N5.f_2 name = (N5.f_2) obj;
                s5.B_2 moduleDescriptor = ((m5.h_2) this.target).k();
                N5.c_2 packageName = m5.n_2.j;
                s5.x_2 packageView = (s5.x_2) moduleDescriptor.K(packageName);
                X5.j_2 scope = packageView.I;
                if (scope != null) {
                    p5.g_2 classifier = scope.a(name, x5.b_2.FROM_BUILTINS);
                    if (classifier != null) {
                        if (classifier instanceof p5.e_2) {
                            return (p5.e_2) classifier;
                        }
                        // A found classifier that is not a p5.e_2 and a missing classifier both
                        // end in AssertionError naming the looked-up name.
                        throw new AssertionError("Must be a class descriptor " + name + ", but was " + classifier);
                    }
                    throw new AssertionError("Built-in class " + packageName.c(name) + " is not found");
                }
                m5.h_2.a(11);
                throw null;
            case 2:
                f6.f_2 argument = (f6.f_2) obj;
                s5.a_2 owner = (s5.a_2) this.target;
                argument.getClass();
                s5.b_2 descriptor = owner.c;
                Z4.k.f(descriptor, "descriptor");
                return (e6.z_2) descriptor.c.a();
            case 3:
                Throwable th2 = (Throwable) obj;
                // The throwable is not inspected, so every call passes K4.u_2.a to the target.
                K4.u_2 unit = K4.u_2.a;
                ((r6.h_2) this.target).f(unit);
                return unit;
            case 4:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                w0.v_2 holder = (w0.v_2) this.target;
                // This is the only variant that tolerates a null target; every other branch
                // dereferences its cast.
                if (holder != null) {
                    holder.c = booleanValue;
                }
                return K4.u_2.a;
            case 5:
                p5.c_2 memberDescriptor = (p5.c_2) obj;
                if (memberDescriptor == null) {
                    throw new IllegalArgumentException("Argument for @NotNull parameter 'descriptor' of kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils$1$1.invoke must not be null");
                }
                ((z5.a_2) this.target).b.c(memberDescriptor);
                return K4.u_2.a;
            default:
                // Any variant outside 0 to 5 lands here, so target must then be a
                // CancellationSignal.
                Throwable th3 = (Throwable) obj;
                ((CancellationSignal) this.target).cancel();
                return K4.u_2.a;
        }
    }

    public DispatchLambda(Object obj, int i) {
        // The caller picks the variant; target holds the object that variant will cast.
        this.variant = i;
        this.target = obj;
    }
}
