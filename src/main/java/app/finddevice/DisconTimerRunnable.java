/*
 * Runs when one of the monitor's disconnection delays expires and asks the monitor to notify the
 * user with AT_RISK or LOST, but only if the profile's matching disconnection config allows it.
 */
package app.finddevice;

public final class DisconTimerRunnable implements Runnable {

  // 0 is the at-risk timer, any other value the lost timer
  public final int timerKind;

  public final FindFeedMonitor controller;

  public DisconTimerRunnable(final FindFeedMonitor controller, final int timerKind) {
    this.timerKind = timerKind;
    this.controller = controller;
  }

  @Override
  public final void run() {
    switch (this.timerKind) {
      case 0:
        boolean alertAtRisk = true;
        // Integer division means any config from -99 to 99 gives 0 and suppresses the alert, for
        // example 150 / 100 = 1 alerts while 99 / 100 = 0 stays silent.
        if (this.controller.getProfile().getAtRiskDisconConfig() / 100 == 0) {
          alertAtRisk = false;
        }
        if (alertAtRisk) {
          this.controller.notifyUser(NotifyReason.AT_RISK);
          return;
        }
        return;
      default:
        boolean alertLost = true;
        if (this.controller.getProfile().getLostDisconConfig() / 100 == 0) {
          alertLost = false;
        }
        if (alertLost) {
          this.controller.notifyUser(NotifyReason.LOST);
        }
    }
  }
}
