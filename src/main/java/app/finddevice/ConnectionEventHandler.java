/*
 * Reacts to each connection-state value passed to n by arming or disarming two out-of-contact
 * timers on the shared monitor held in FindDeviceController. On loss it schedules the at-risk and
 * lost runnables after delays taken from the monitor's profile, only once per outage, using
 * monitor.timersScheduled as the guard. On reconnect it cancels both timers and clears that flag,
 * so the next loss arms them again.
 */
package app.finddevice;

import app.connection.ConnectionState;

import net.quaritor.talrovex.utils.FixedTimeScheduler;
import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

public final class ConnectionEventHandler implements u6.h_2 {

  public static final ConnectionEventHandler INSTANCE = new ConnectionEventHandler();

  @Override
  public final Object n(Object data, O4.c_2 continuation) {
    ConnectionState connectionState = (ConnectionState) data;
    Logger log = (Logger) FindDeviceController.log.c;
    if (log.isInfoEnabled()) {
      log.info("Connection authentication: " + connectionState.isAuthenticated);
    }
    FindFeedMonitor monitor = FindDeviceController.monitorController;
    // The handler needs the controller's monitor to be set first; when it is still null this call
    // ends with an exception instead of touching any timer.
    if (monitor == null) {
      Z4.k.j("monitorController");
      throw null;
    }
    Z4.k.f(connectionState, "connectionEvent");
    DisconTimerRunnable lostTimer = monitor.homeTicker;
    DisconTimerRunnable atRiskTimer = monitor.batteryTicker;
    boolean connectionLost = connectionState.isNotConnected;
    d3.c_2 monitorLog = monitor.log;
    if (connectionLost) {
      // schedule the disconnection timers only once per lost connection
      if (!monitor.timersScheduled) {
        Logger timerLog = (Logger) monitorLog.c;
        if (timerLog.isInfoEnabled()) {
          timerLog.info("Connection lost: Scheduling timers");
        }
        FixedTimeScheduler.scheduleDelayed(
            TalroVexUtils.minutesToMillis(monitor.getProfile().getAtRiskOutOfContact()), atRiskTimer);
        FixedTimeScheduler.scheduleDelayed(
            TalroVexUtils.minutesToMillis(monitor.getProfile().getLostOutOfContact()), lostTimer);
        monitor.timersScheduled = true;
      }
      // This runs on every lost-state event, including repeats while the timers are already armed.
      monitor.notifiedAlerts.clear();
    } else {
      Logger timerLog = (Logger) monitorLog.c;
      if (timerLog.isInfoEnabled()) {
        timerLog.info("Connection established: Removing timers");
      }
      FixedTimeScheduler.cancel(atRiskTimer);
      FixedTimeScheduler.cancel(lostTimer);
      // Cancelling alone would leave the guard set and block scheduling on the next loss.
      monitor.timersScheduled = false;
    }
    return K4.u_2.a;
  }
}
