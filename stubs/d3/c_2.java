// Stands for kotlin-logging's KLogger (R8 name d3.c_2): c is the slf4j Logger it wraps. It is also
// the app's logging.LoggerHolder, so the loggers TalroVexUtils.createLogger makes serve both names.
package d3;

import org.slf4j.Logger;

public final class c_2 extends logging.LoggerHolder {
    public final Logger c;

    public c_2(Logger c) {
        super(c);
        this.c = c;
    }
}
