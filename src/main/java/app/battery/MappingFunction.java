/*
 * Function adapter whose kind selects the wrapped callable: kinds 0 and 1 cast a
 * MultiActionLambda's output to ConfigSource, kind 2 casts it to List, kind 3 casts a
 * HandlerResultMapper's output to ConfigSource, and any other kind passes the value as a String to
 * FTPListParseEngine.a together with the target.
 */
package app.battery;

import java.util.List;
import java.util.function.Function;

import org.apache.commons.net.ftp.FTPListParseEngine;

import app.adminmode.MultiActionLambda;
import app.map.semaphore.ConfigSource;

import net.quaritor.talrovex.messenger.handlers.HandlerResultMapper;

public final class MappingFunction implements Function {
    public final int kind;
    public final Object target;

    public MappingFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return (ConfigSource) ((MultiActionLambda) this.target).invoke(value);
            case 1:
                return (ConfigSource) ((MultiActionLambda) this.target).invoke(value);
            case 2:
                return (List) ((MultiActionLambda) this.target).invoke(value);
            case 3:
                return (ConfigSource) ((HandlerResultMapper) this.target).invoke(value);
            default:
                // target must match kind, because a mismatched pairing fails with
                // ClassCastException on the first apply call.
                return FTPListParseEngine.a((FTPListParseEngine) this.target, (String) value);
        }
    }
}
