/*
 * Handles a Throwable raised by a flow in one of 22 ways picked by variant. h makes a fresh copy
 * carrying the same variant and the throwable, then runs the copy's q at once. Variant 0 logs the
 * error to NetworkSharingProvider.LOG. Variants 1 to 20 rethrow a CancellationException and
 * otherwise return K4.u_2.a. Every other variant logs a permanent battery-stream failure to
 * BatteryDataCache.LOGGER.
 */
package app.network;

import java.util.concurrent.CancellationException;

import org.slf4j.Logger;

import app.battery3.BatteryDataCache;
import app.logging.LoggerHolder;

public final class ErrorLogCoroutine extends Q4.i_2 implements Y4.o_2 {
    /**
     * h sets this on each fresh copy just before q runs, and q reads it once.
     */
    public Throwable throwable;
    /**
     * This is fixed at construction; any value above 20, or below 0, takes the default branches of
     * both h and q.
     */
    public final int variant;

    /**
     * Every instance built in h() passes 3 for arg, matching the three arguments h() receives. The
     * variant is stored after the base constructor is called.
     */
    public ErrorLogCoroutine(int arg, O4.c_2 continuation, int i) {
        super(arg, continuation);
        this.variant = i;
    }

    @Override
    public final Object h(Object obj, Object obj2, Object obj3) {
        // Every branch builds its copy with the continuation from obj3 and runs q synchronously,
        // then returns K4.u_2.a. An exception that q throws, such as a rethrown
        // CancellationException, passes straight out of h.
        switch (this.variant) {
            case 0:
                // Only the throwable and continuation reach the copy, but the cast on obj still
                // throws ClassCastException for a value that is not a u6.h_2.
                u6.h_2 suspendFunction = (u6.h_2) obj;
                Throwable th = (Throwable) obj2;
                O4.c_2 continuation = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine = new ErrorLogCoroutine(3, continuation, 0);
                // The throwable is stored on the copy, not on this instance, so two calls on the
                // same object each keep their own value.
                errorLogCoroutine.throwable = th;
                K4.u_2 unit = K4.u_2.a;
                errorLogCoroutine.q(unit);
                return unit;
            // Branches 1 to 20 differ only in the tag they copy, and each pairs with the
            // rethrowing branch of q.
            case 1:
                u6.h_2 suspendFunction2 = (u6.h_2) obj;
                Throwable th2 = (Throwable) obj2;
                O4.c_2 continuation2 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine2 = new ErrorLogCoroutine(3, continuation2, 1);
                errorLogCoroutine2.throwable = th2;
                K4.u_2 unit2 = K4.u_2.a;
                errorLogCoroutine2.q(unit2);
                return unit2;
            case 2:
                u6.h_2 suspendFunction3 = (u6.h_2) obj;
                Throwable th3 = (Throwable) obj2;
                O4.c_2 continuation3 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine3 = new ErrorLogCoroutine(3, continuation3, 2);
                errorLogCoroutine3.throwable = th3;
                K4.u_2 unit3 = K4.u_2.a;
                errorLogCoroutine3.q(unit3);
                return unit3;
            // For example, h(collector, e, c) on a variant-3 instance yields a copy with variant 3
            // and throwable e, whose q rethrows e if e is a CancellationException.
            case 3:
                u6.h_2 suspendFunction4 = (u6.h_2) obj;
                Throwable th4 = (Throwable) obj2;
                O4.c_2 continuation4 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine4 = new ErrorLogCoroutine(3, continuation4, 3);
                errorLogCoroutine4.throwable = th4;
                K4.u_2 unit4 = K4.u_2.a;
                errorLogCoroutine4.q(unit4);
                return unit4;
            case 4:
                u6.h_2 suspendFunction5 = (u6.h_2) obj;
                Throwable th5 = (Throwable) obj2;
                O4.c_2 continuation5 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine5 = new ErrorLogCoroutine(3, continuation5, 4);
                errorLogCoroutine5.throwable = th5;
                K4.u_2 unit5 = K4.u_2.a;
                errorLogCoroutine5.q(unit5);
                return unit5;
            case 5:
                u6.h_2 suspendFunction6 = (u6.h_2) obj;
                Throwable th6 = (Throwable) obj2;
                O4.c_2 continuation6 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine6 = new ErrorLogCoroutine(3, continuation6, 5);
                errorLogCoroutine6.throwable = th6;
                K4.u_2 unit6 = K4.u_2.a;
                errorLogCoroutine6.q(unit6);
                return unit6;
            case 6:
                u6.h_2 suspendFunction7 = (u6.h_2) obj;
                Throwable th7 = (Throwable) obj2;
                O4.c_2 continuation7 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine7 = new ErrorLogCoroutine(3, continuation7, 6);
                errorLogCoroutine7.throwable = th7;
                K4.u_2 unit7 = K4.u_2.a;
                errorLogCoroutine7.q(unit7);
                return unit7;
            case 7:
                u6.h_2 suspendFunction8 = (u6.h_2) obj;
                Throwable th8 = (Throwable) obj2;
                O4.c_2 continuation8 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine8 = new ErrorLogCoroutine(3, continuation8, 7);
                errorLogCoroutine8.throwable = th8;
                K4.u_2 unit8 = K4.u_2.a;
                errorLogCoroutine8.q(unit8);
                return unit8;
            case 8:
                u6.h_2 suspendFunction9 = (u6.h_2) obj;
                Throwable th9 = (Throwable) obj2;
                O4.c_2 continuation9 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine9 = new ErrorLogCoroutine(3, continuation9, 8);
                errorLogCoroutine9.throwable = th9;
                K4.u_2 unit9 = K4.u_2.a;
                errorLogCoroutine9.q(unit9);
                return unit9;
            case 9:
                u6.h_2 suspendFunction10 = (u6.h_2) obj;
                Throwable th10 = (Throwable) obj2;
                O4.c_2 continuation10 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine10 = new ErrorLogCoroutine(3, continuation10, 9);
                errorLogCoroutine10.throwable = th10;
                K4.u_2 unit10 = K4.u_2.a;
                errorLogCoroutine10.q(unit10);
                return unit10;
            case 10:
                u6.h_2 suspendFunction11 = (u6.h_2) obj;
                Throwable th11 = (Throwable) obj2;
                O4.c_2 continuation11 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine11 = new ErrorLogCoroutine(3, continuation11, 10);
                errorLogCoroutine11.throwable = th11;
                K4.u_2 unit11 = K4.u_2.a;
                errorLogCoroutine11.q(unit11);
                return unit11;
            case 11:
                u6.h_2 suspendFunction12 = (u6.h_2) obj;
                Throwable th12 = (Throwable) obj2;
                O4.c_2 continuation12 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine12 = new ErrorLogCoroutine(3, continuation12, 11);
                errorLogCoroutine12.throwable = th12;
                K4.u_2 unit12 = K4.u_2.a;
                errorLogCoroutine12.q(unit12);
                return unit12;
            case 12:
                u6.h_2 suspendFunction13 = (u6.h_2) obj;
                Throwable th13 = (Throwable) obj2;
                O4.c_2 continuation13 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine13 = new ErrorLogCoroutine(3, continuation13, 12);
                errorLogCoroutine13.throwable = th13;
                K4.u_2 unit13 = K4.u_2.a;
                errorLogCoroutine13.q(unit13);
                return unit13;
            case 13:
                u6.h_2 suspendFunction14 = (u6.h_2) obj;
                Throwable th14 = (Throwable) obj2;
                O4.c_2 continuation14 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine14 = new ErrorLogCoroutine(3, continuation14, 13);
                errorLogCoroutine14.throwable = th14;
                K4.u_2 unit14 = K4.u_2.a;
                errorLogCoroutine14.q(unit14);
                return unit14;
            case 14:
                u6.h_2 suspendFunction15 = (u6.h_2) obj;
                Throwable th15 = (Throwable) obj2;
                O4.c_2 continuation15 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine15 = new ErrorLogCoroutine(3, continuation15, 14);
                errorLogCoroutine15.throwable = th15;
                K4.u_2 unit15 = K4.u_2.a;
                errorLogCoroutine15.q(unit15);
                return unit15;
            case 15:
                u6.h_2 suspendFunction16 = (u6.h_2) obj;
                Throwable th16 = (Throwable) obj2;
                O4.c_2 continuation16 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine16 = new ErrorLogCoroutine(3, continuation16, 15);
                errorLogCoroutine16.throwable = th16;
                K4.u_2 unit16 = K4.u_2.a;
                errorLogCoroutine16.q(unit16);
                return unit16;
            case 16:
                u6.h_2 suspendFunction17 = (u6.h_2) obj;
                Throwable th17 = (Throwable) obj2;
                O4.c_2 continuation17 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine17 = new ErrorLogCoroutine(3, continuation17, 16);
                errorLogCoroutine17.throwable = th17;
                K4.u_2 unit17 = K4.u_2.a;
                errorLogCoroutine17.q(unit17);
                return unit17;
            case 17:
                u6.h_2 suspendFunction18 = (u6.h_2) obj;
                Throwable th18 = (Throwable) obj2;
                O4.c_2 continuation18 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine18 = new ErrorLogCoroutine(3, continuation18, 17);
                errorLogCoroutine18.throwable = th18;
                K4.u_2 unit18 = K4.u_2.a;
                errorLogCoroutine18.q(unit18);
                return unit18;
            case 18:
                u6.h_2 suspendFunction19 = (u6.h_2) obj;
                Throwable th19 = (Throwable) obj2;
                O4.c_2 continuation19 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine19 = new ErrorLogCoroutine(3, continuation19, 18);
                errorLogCoroutine19.throwable = th19;
                K4.u_2 unit19 = K4.u_2.a;
                errorLogCoroutine19.q(unit19);
                return unit19;
            case 19:
                u6.h_2 suspendFunction20 = (u6.h_2) obj;
                Throwable th20 = (Throwable) obj2;
                O4.c_2 continuation20 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine20 = new ErrorLogCoroutine(3, continuation20, 19);
                errorLogCoroutine20.throwable = th20;
                K4.u_2 unit20 = K4.u_2.a;
                errorLogCoroutine20.q(unit20);
                return unit20;
            case 20:
                u6.h_2 suspendFunction21 = (u6.h_2) obj;
                Throwable th21 = (Throwable) obj2;
                O4.c_2 continuation21 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine21 = new ErrorLogCoroutine(3, continuation21, 20);
                errorLogCoroutine21.throwable = th21;
                K4.u_2 unit21 = K4.u_2.a;
                errorLogCoroutine21.q(unit21);
                return unit21;
            // Anything unmatched, for example variant 25, produces a copy tagged 21. q sends both
            // 21 and 25 to the same logging branch, so the outcome is the same.
            default:
                u6.h_2 suspendFunction22 = (u6.h_2) obj;
                Throwable th22 = (Throwable) obj2;
                O4.c_2 continuation22 = (O4.c_2) obj3;
                ErrorLogCoroutine errorLogCoroutine22 = new ErrorLogCoroutine(3, continuation22, 21);
                errorLogCoroutine22.throwable = th22;
                K4.u_2 unit22 = K4.u_2.a;
                errorLogCoroutine22.q(unit22);
                return unit22;
        }
    }

    @Override
    public final Object q(Object obj) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        // Every branch first passes obj to s2.h0_2.Z before it reads the throwable.
        switch (this.variant) {
            case 0:
                s2.h0_2.Z(obj);
                Throwable th = this.throwable;
                LoggerHolder loggerHolder = NetworkSharingProvider.LOG;
                loggerHolder.getClass();
                Z4.k.f(th, "t");
                Logger logger = (Logger) loggerHolder.logger;
                // The level check keeps the call cheap when error logging is off. The throwable
                // goes to the logger as a separate argument, so its stack trace is written with
                // the message.
                if (logger.isErrorEnabled()) {
                    logger.error("Network upstream flow encountered an error.", th);
                }
                return K4.u_2.a;
            case 1:
                // Only cancellation is propagated. Any other throwable, or null, for which
                // instanceof is false, falls through to K4.u_2.a, so the error goes no further
                // from here.
                s2.h0_2.Z(obj);
                Throwable th2 = this.throwable;
                if (th2 instanceof CancellationException) {
                    throw (CancellationException) th2;
                }
                K4.u_2 unit = K4.u_2.a;
                return unit;
            case 2:
                s2.h0_2.Z(obj);
                Throwable th3 = this.throwable;
                if (th3 instanceof CancellationException) {
                    throw (CancellationException) th3;
                }
                K4.u_2 unit2 = K4.u_2.a;
                return unit2;
            // For example, with CancellationException c stored, q throws c itself rather than a
            // wrapper; with an IllegalStateException stored, q returns K4.u_2.a.
            case 3:
                s2.h0_2.Z(obj);
                Throwable th4 = this.throwable;
                if (th4 instanceof CancellationException) {
                    throw (CancellationException) th4;
                }
                K4.u_2 unit3 = K4.u_2.a;
                return unit3;
            case 4:
                s2.h0_2.Z(obj);
                Throwable th5 = this.throwable;
                if (th5 instanceof CancellationException) {
                    throw (CancellationException) th5;
                }
                K4.u_2 unit4 = K4.u_2.a;
                return unit4;
            case 5:
                s2.h0_2.Z(obj);
                Throwable th6 = this.throwable;
                if (th6 instanceof CancellationException) {
                    throw (CancellationException) th6;
                }
                K4.u_2 unit5 = K4.u_2.a;
                return unit5;
            case 6:
                s2.h0_2.Z(obj);
                Throwable th7 = this.throwable;
                if (th7 instanceof CancellationException) {
                    throw (CancellationException) th7;
                }
                K4.u_2 unit6 = K4.u_2.a;
                return unit6;
            case 7:
                s2.h0_2.Z(obj);
                Throwable th8 = this.throwable;
                if (th8 instanceof CancellationException) {
                    throw (CancellationException) th8;
                }
                K4.u_2 unit7 = K4.u_2.a;
                return unit7;
            case 8:
                s2.h0_2.Z(obj);
                Throwable th9 = this.throwable;
                if (th9 instanceof CancellationException) {
                    throw (CancellationException) th9;
                }
                K4.u_2 unit8 = K4.u_2.a;
                return unit8;
            case 9:
                s2.h0_2.Z(obj);
                Throwable th10 = this.throwable;
                if (th10 instanceof CancellationException) {
                    throw (CancellationException) th10;
                }
                K4.u_2 unit9 = K4.u_2.a;
                return unit9;
            case 10:
                s2.h0_2.Z(obj);
                Throwable th11 = this.throwable;
                if (th11 instanceof CancellationException) {
                    throw (CancellationException) th11;
                }
                K4.u_2 unit10 = K4.u_2.a;
                return unit10;
            case 11:
                s2.h0_2.Z(obj);
                Throwable th12 = this.throwable;
                if (th12 instanceof CancellationException) {
                    throw (CancellationException) th12;
                }
                K4.u_2 unit11 = K4.u_2.a;
                return unit11;
            case 12:
                s2.h0_2.Z(obj);
                Throwable th13 = this.throwable;
                if (th13 instanceof CancellationException) {
                    throw (CancellationException) th13;
                }
                K4.u_2 unit12 = K4.u_2.a;
                return unit12;
            case 13:
                s2.h0_2.Z(obj);
                Throwable th14 = this.throwable;
                if (th14 instanceof CancellationException) {
                    throw (CancellationException) th14;
                }
                K4.u_2 unit13 = K4.u_2.a;
                return unit13;
            case 14:
                s2.h0_2.Z(obj);
                Throwable th15 = this.throwable;
                if (th15 instanceof CancellationException) {
                    throw (CancellationException) th15;
                }
                K4.u_2 unit14 = K4.u_2.a;
                return unit14;
            case 15:
                s2.h0_2.Z(obj);
                Throwable th16 = this.throwable;
                if (th16 instanceof CancellationException) {
                    throw (CancellationException) th16;
                }
                K4.u_2 unit15 = K4.u_2.a;
                return unit15;
            case 16:
                s2.h0_2.Z(obj);
                Throwable th17 = this.throwable;
                if (th17 instanceof CancellationException) {
                    throw (CancellationException) th17;
                }
                K4.u_2 unit16 = K4.u_2.a;
                return unit16;
            case 17:
                s2.h0_2.Z(obj);
                Throwable th18 = this.throwable;
                if (th18 instanceof CancellationException) {
                    throw (CancellationException) th18;
                }
                K4.u_2 unit17 = K4.u_2.a;
                return unit17;
            case 18:
                s2.h0_2.Z(obj);
                Throwable th19 = this.throwable;
                if (th19 instanceof CancellationException) {
                    throw (CancellationException) th19;
                }
                K4.u_2 unit18 = K4.u_2.a;
                return unit18;
            case 19:
                s2.h0_2.Z(obj);
                Throwable th20 = this.throwable;
                if (th20 instanceof CancellationException) {
                    throw (CancellationException) th20;
                }
                K4.u_2 unit19 = K4.u_2.a;
                return unit19;
            // Variant 20 is the last rethrowing branch. The value 21, which h's default assigns,
            // and any other tag go on to the battery-stream log.
            case 20:
                s2.h0_2.Z(obj);
                Throwable th21 = this.throwable;
                if (th21 instanceof CancellationException) {
                    throw (CancellationException) th21;
                }
                K4.u_2 unit20 = K4.u_2.a;
                return unit20;
            default:
                s2.h0_2.Z(obj);
                Throwable th22 = this.throwable;
                // This branch logs through BatteryDataCache.LOGGER, a different logger from the
                // one variant 0 uses.
                LoggerHolder loggerHolder2 = BatteryDataCache.LOGGER;
                loggerHolder2.getClass();
                Z4.k.f(th22, "t");
                Logger logger2 = (Logger) loggerHolder2.logger;
                if (logger2.isErrorEnabled()) {
                    logger2.error("Battery stream has failed permanently after all retries. Will try again later.", th22);
                }
                // No retry is started here; the method returns K4.u_2.a after logging.
                return K4.u_2.a;
        }
    }
}
