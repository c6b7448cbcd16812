// Stands for kotlin-logging's KLogger (R8 name d3.c_2): c is the slf4j Logger it wraps. It is the
// same holder the code also names logging.LoggerHolder.
package d3;

import org.slf4j.Logger;

public final class c_2 extends logging.LoggerHolder {
    public final Logger c;

    public c_2(Logger c) {
        super(c);
        this.c = c;
    }
}
