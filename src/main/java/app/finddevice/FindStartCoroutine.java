/*
 * Coroutine body run for a FindStart message. Like the feed request, it sets the track mode from
 * the request's code and refreshes the location monitor. It then stores the home-location
 * coordinates in the monitor's profile and passes controllerSendJob to r6.A_2.u with the monitor's
 * scope. Last, it publishes a device count made of the request's hdCnt plus the active count in
 * DeviceStore. The static monitorController is re-read and null-checked before each of these
 * steps.
 */
package app.finddevice;

import app.devices2.DeviceStore;

import java.util.List;

import tracking.LocationSource;

import net.quaritor.talrovex.finddevice.models.messages.FindStart;
import net.quaritor.talrovex.finddevice.models.messages.HomeLoc;

public final class FindStartCoroutine extends Q4.i_2 implements Y4.n_2 {

  public final FindStart startRequest;

  public FindStartCoroutine(FindStart startRequest, O4.c_2 completion) {
    super(2, completion);
    this.startRequest = startRequest;
  }

  @Override
  public final Object i(Object value, Object value2) {
    r6.u_2 scope = (r6.u_2) value;
    // A fresh instance is bound to the continuation and its body runs at once, so the returned
    // unit does not wait for the job handed off below.
    FindStartCoroutine coroutine = (FindStartCoroutine) o((O4.c_2) value2, scope);
    Object unit = K4.u_2.a;
    coroutine.q(unit);
    return unit;
  }

  @Override
  public final O4.c_2 o(O4.c_2 completion, Object obj) {
    return new FindStartCoroutine(startRequest, completion);
  }

  @Override
  public final Object q(Object result) {
    s2.h0_2.Z(result);
    FindFeedMonitor monitor = FindDeviceController.monitorController;
    if (monitor == null) {
      Z4.k.j("monitorController");
      throw null;
    }
    FindStart startRequest = this.startRequest;
    String track = startRequest.getTrack();
    monitor.setTrackMode(LocationSource.fromCode(track));
    FindFeedMonitor refreshMonitor = FindDeviceController.monitorController;
    if (refreshMonitor == null) {
      Z4.k.j("monitorController");
      throw null;
    }
    refreshMonitor.refreshLocationMonitor();
    FindFeedMonitor profileMonitor = FindDeviceController.monitorController;
    if (profileMonitor == null) {
      Z4.k.j("monitorController");
      throw null;
    }

    HomeLoc homeLoc = startRequest.getHomeLoc();
    List<List<List<List<Double>>>> coordinates;
    // Coordinates are nested four lists deep, and a start message with no home location leaves
    // them null.
    if (homeLoc != null) {
      coordinates = homeLoc.getCoordinates();
    } else {
      coordinates = null;
    }
    // Instead of storing null, the profile gets L4.y_2.b when there are no coordinates.
    profileMonitor.getProfile().setHomeLoc(coordinates == null ? (List) L4.y_2.b : coordinates);

    FindFeedMonitor launchMonitor = FindDeviceController.monitorController;
    if (launchMonitor == null) {
      Z4.k.j("monitorController");
      throw null;
    }
    // The home location is stored before the monitor job is launched.
    // MonitorLaunchCoroutine (exists nowhere) is the suspend lambda of ControllerSendJob.kt: the
    // feed in reply ("resp") on the monitor's scope.
    Y4.n_2 job = (scope, continuation) -> ControllerSendJobKt.controllerSendJob(launchMonitor, (kotlin.coroutines.Continuation) continuation);
    r6.A_2.u(launchMonitor.scope, null, null, job, 3);

    kotlinx.coroutines.flow.MutableStateFlow<Integer> deviceCountState = FindDeviceController.INSTANCE.getDeviceCountProperty();
    // The published count adds the request's count to the local active devices, for example hdCnt
    // 2 with 3 active devices gives 5.
    Integer num = startRequest.getHdCnt() + DeviceStore.INSTANCE.getActiveCount();
    // The count is set after the job is handed to r6.A_2.u, so that job can start before the new
    // count is visible.
    deviceCountState.setValue(num);

    return K4.u_2.a;
  }
}
