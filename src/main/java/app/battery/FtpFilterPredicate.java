/*
 * Lets one of several callable types serve as a Predicate: test dispatches on kind and returns
 * what target says about the argument. Kinds 1 to 5 call a MultiActionLambda, 13 to 15 a
 * RunnableMatcher, 16 a KeyFilter and 17 an FTPFileFilter. Kinds 0, 6 to 12, 18, 19 and every
 * value outside 0 to 19 call a kotlin Function1. Except for kind 17, the answer is unboxed from
 * Boolean, so a target that returns null makes test throw NullPointerException.
 */
package app.battery;

import java.util.function.Predicate;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;

import kotlin.jvm.functions.Function1;

import app.adminmode.MultiActionLambda;
import net.quaritor.talrovex.utils.RunnableMatcher;
import net.quaritor.talrovex.wrappers.xts.KeyFilter;

/**
 * Adapts several function types to java.util.function.Predicate. Kind picks the cast applied to
 * target, so target must match its kind or test throws ClassCastException. The kinds whose
 * function classes are not built (PredicateFunction and RuleFunction, which exist nowhere, and the
 * left-out R8 lambdas) take any kotlin Function1.
 */
public final class FtpFilterPredicate implements Predicate {
    public final int kind;
    /**
     * Never checked for null here; a null target makes the first test call throw
     * NullPointerException.
     */
    public final Object target;

    public FtpFilterPredicate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object file) {
        switch (this.kind) {
            case 0: {
                // Example: a Function1 returning Boolean.TRUE yields true, while one returning the
                // Integer 1 fails the Boolean cast with ClassCastException.
                boolean result = (Boolean) ((Function1) this.target).invoke(file);
                return result;
            }
            case 1: {
                // Kinds 1 to 5 run identical code, so any of them accepts the same
                // MultiActionLambda.
                boolean result = (Boolean) ((MultiActionLambda) this.target).invoke(file);
                return result;
            }
            case 2: {
                boolean result = (Boolean) ((MultiActionLambda) this.target).invoke(file);
                return result;
            }
            case 3: {
                boolean result = (Boolean) ((MultiActionLambda) this.target).invoke(file);
                return result;
            }
            case 4: {
                boolean result = (Boolean) ((MultiActionLambda) this.target).invoke(file);
                return result;
            }
            case 5: {
                boolean result = (Boolean) ((MultiActionLambda) this.target).invoke(file);
                return result;
            }
            case 6: {
                boolean result = (Boolean) ((Function1) this.target).invoke(file);
                return result;
            }
            case 7: {
                boolean result = (Boolean) ((Function1) this.target).invoke(file);
                return result;
            }
            case 8: {
                boolean result = (Boolean) ((Function1) this.target).invoke(file);
                return result;
            }
            case 9: {
                boolean result = (Boolean) ((Function1) this.target).invoke(file);
                return result;
            }
            case 10: {
                boolean result = (Boolean) ((Function1) this.target).invoke(file);
                return result;
            }
            case 11: {
                boolean result = (Boolean) ((Function1) this.target).invoke(file);
                return result;
            }
            case 12: {
                boolean result = (Boolean) ((Function1) this.target).invoke(file);
                return result;
            }
            case 13: {
                // Kinds 13, 14 and 15 are interchangeable: each casts to RunnableMatcher and
                // unboxes its answer.
                boolean result = (Boolean) ((RunnableMatcher) this.target).invoke(file);
                return result;
            }
            case 14: {
                boolean result = (Boolean) ((RunnableMatcher) this.target).invoke(file);
                return result;
            }
            case 15: {
                boolean result = (Boolean) ((RunnableMatcher) this.target).invoke(file);
                return result;
            }
            case 16: {
                boolean result = (Boolean) ((KeyFilter) this.target).invoke(file);
                return result;
            }
            case 17: {
                // The only branch without a Boolean cast: file itself must be an FTPFile, and
                // accept's primitive result is returned directly.
                boolean result = ((FTPFileFilter) this.target).accept((FTPFile) file);
                return result;
            }
            case 18: {
                boolean result = (Boolean) ((Function1) this.target).invoke(file);
                return result;
            }
            case 19: {
                boolean result = (Boolean) ((Function1) this.target).invoke(file);
                return result;
            }
            default: {
                // Reached by any kind above 19 or below 0, which behaves exactly like kind 0.
                boolean result = (Boolean) ((Function1) this.target).invoke(file);
                return result;
            }
        }
    }
}
