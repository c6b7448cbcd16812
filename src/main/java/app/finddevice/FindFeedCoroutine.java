/*
 * Coroutine body run for a FindFeedRequest. It sets the monitor's track mode from the request's
 * track code, refreshes the location monitor, and then hands controllerSendJob for that monitor to
 * r6.A_2.u together with the monitor's scope. FindDeviceController.monitorController is read again
 * and null-checked before each step, and each step works on whatever instance it holds at that
 * moment.
 */
package app.finddevice;

import tracking.LocationSource;

import net.quaritor.talrovex.finddevice.models.messages.FindFeedRequest;

public final class FindFeedCoroutine extends Q4.i_2 implements Y4.n_2 {

  public final FindFeedRequest request;

  public FindFeedCoroutine(final FindFeedRequest request, final O4.c_2 completion) {
    super(2, completion);
    this.request = request;
  }

  @Override
  public final Object i(Object value, Object value2) {
    r6.u_2 scope = (r6.u_2) value;
    // i builds a fresh instance bound to the given continuation through o and runs its body q at
    // once, returning unit and not a suspension result.
    FindFeedCoroutine coroutine = (FindFeedCoroutine) o((O4.c_2) value2, scope);
    Object unit = K4.u_2.a;
    coroutine.q(unit);
    return unit;
  }

  @Override
  public final O4.c_2 o(O4.c_2 completion, Object obj) {
    return new FindFeedCoroutine(request, completion);
  }

  @Override
  public final Object q(Object result) {
    s2.h0_2.Z(result);
    FindFeedMonitor monitor = FindDeviceController.monitorController;
    // A null monitor stops the body with an exception before the track mode is changed.
    if (monitor == null) {
      Z4.k.j("monitorController");
      throw null;
    }
    String track = request.getTrack();
    // The request carries the track as a code string, and LocationSource.fromCode turns it into
    // the mode the monitor stores.
    monitor.setTrackMode(LocationSource.fromCode(track));
    FindFeedMonitor refreshMonitor = FindDeviceController.monitorController;
    if (refreshMonitor == null) {
      Z4.k.j("monitorController");
      throw null;
    }
    // The refresh comes after setTrackMode, so it runs with the new mode already stored.
    refreshMonitor.refreshLocationMonitor();
    FindFeedMonitor launchMonitor = FindDeviceController.monitorController;
    if (launchMonitor == null) {
      Z4.k.j("monitorController");
      throw null;
    }
    // MonitorLaunchCoroutine (exists nowhere) is the suspend lambda of ControllerSendJob.kt: the
    // feed in reply ("resp") on the monitor's scope.
    Y4.n_2 job = (scope, continuation) -> ControllerSendJobKt.controllerSendJob(launchMonitor, (kotlin.coroutines.Continuation) continuation);
    // Besides the job, only the monitor's scope and the constant 3 are passed.
    r6.A_2.u(launchMonitor.scope, null, null, job, 3);
    return K4.u_2.a;
  }
}
