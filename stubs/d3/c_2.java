// Stands for kotlin-logging's KLogger (R8 name d3.c_2): c (also read as logger) is the slf4j Logger
// it wraps; the lambda forms build their message only when the level is enabled (lazyLog and
// debugIfEnabled at debug).
package d3;

import kotlin.jvm.functions.Function0;
import org.slf4j.Logger;

public final class c_2 {
    public final Logger c;
    public final Logger logger;

    public c_2(Logger c) {
        this.c = c;
        this.logger = c;
    }

    public void debug(Function0<?> msg) {
        if (c.isDebugEnabled()) c.debug(String.valueOf(msg.invoke()));
    }

    public void debugIfEnabled(Function0<?> msg) {
        debug(msg);
    }

    public void lazyLog(Function0<?> msg) {
        debug(msg);
    }

    public void infoIfEnabled(Function0<?> msg) {
        if (c.isInfoEnabled()) c.info(String.valueOf(msg.invoke()));
    }

    public void warnIfEnabled(Throwable t, Function0<?> msg) {
        if (c.isWarnEnabled()) c.warn(String.valueOf(msg.invoke()), t);
    }
}
