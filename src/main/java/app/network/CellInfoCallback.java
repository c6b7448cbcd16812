/*
 * Receives the outcome of an asynchronous cell-info request from Android's TelephonyManager and
 * forwards it to the waiting emitter. On success it forwards the reported list. After an error it
 * forwards L4.y_2.b instead, first logging any throwable through the owning CellTowerCollector's
 * logger.
 */
package app.network;

import android.telephony.TelephonyManager;

import java.util.List;

import org.slf4j.Logger;

import logging.LoggerHolder;

public final class CellInfoCallback extends TelephonyManager.CellInfoCallback {
    public final r6.h_2 emitter;
    public final CellTowerCollector owner;

    public CellInfoCallback(r6.h_2 cancellableContinuation, CellTowerCollector cellTowerCollector) {
        this.emitter = cancellableContinuation;
        this.owner = cellTowerCollector;
    }

    public final void onCellInfo(List list) {
        Z4.k.f(list, "cellInfo");
        // The list reaches the emitter only while w() returns true; a callback arriving after that
        // is not forwarded.
        if (this.emitter.w()) {
            this.emitter.f(list);
        }
    }

    public final void onError(int i, Throwable th) {
        if (th != null) {
            LoggerHolder loggerHolder = (LoggerHolder) this.owner.logger;
            loggerHolder.getClass();
            Logger logger = (Logger) loggerHolder.logger;
            // The level check skips building the concatenated message when error logging is off.
            if (logger.isErrorEnabled()) {
                logger.error("Unable to get cell info from telephony manager : " + i, th);
            }
        }
        // An error still hands the emitter a value, L4.y_2.b, under the same w() check, even when
        // th is null and nothing was logged.
        if (this.emitter.w()) {
            this.emitter.f(L4.y_2.b);
        }
    }
}
