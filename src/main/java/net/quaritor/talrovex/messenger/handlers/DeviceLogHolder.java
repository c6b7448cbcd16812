/*
 * Exposes one static logger, created once by LogUtils.createLogger for this class.
 */
package net.quaritor.talrovex.messenger.handlers;

import net.quaritor.talrovex.utils.LogUtils;

public abstract class DeviceLogHolder {

    public static final d3.c_2 logger = LogUtils.createLogger(DeviceLogHolder.class);

}
