/*
 * Counts CPU cores as the number of entries under /sys/devices/system/cpu/ that CpuFileFilter
 * accepts. It returns 0 when the directory cannot be listed or listing throws, so a 0 result means
 * the count could not be read.
 */
package app.cache.cleanup;

import java.io.File;

import logging.LoggerHolder;

import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

public abstract class CpuCores {

    public static final LoggerHolder log = TalroVexUtils.createLogger(CpuCores.class);

    public static int countCpuCores() {
        try {
            // Get directory containing CPU info
            File[] files = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter());

            // Return the number of cores(virtual CPU devices)
            if (files != null) {
                return files.length;
            }
        } catch (Exception e) {
            final Logger logger = (Logger) log.logger;
            if (logger.isErrorEnabled()) {
                logger.error("Failed to get number of CPU cores\n" + e);
            }
        }
        return 0;
    }
}
