/*
 * Runs one reverse-geocoding lookup as a block object. i makes a fresh copy through o and then
 * runs q on it. q reads the pair's b and c as the two coordinates, asks DeviceStore for a place
 * name and writes that name into the view model's locationName.
 */
package app.devices2;

import Q4.i_2;

import Y4.n_2;

import android.util.Log;

import r6.u_2;

import s2.h0_2;

import app.finder.MapViewModel;

/** Resolves a name for the given coordinates and publishes it to the view model. */
public final class LocationNameUpdater extends i_2 implements n_2 {

  public final K4.i_2 coordinates;
  public final MapViewModel deviceStore;

  public LocationNameUpdater(K4.i_2 coordinates, MapViewModel deviceStore, O4.c_2 continuation) {
    super(2, continuation);
    this.coordinates = coordinates;
    this.deviceStore = deviceStore;
  }


  @Override
  public final O4.c_2 o(O4.c_2 continuation, Object it) {
    return new LocationNameUpdater(coordinates, deviceStore, continuation);
  }

  @Override
  public final Object i(Object o1, Object o2) {
    return ((LocationNameUpdater) o(
        (O4.c_2) o2, (u_2) o1)).q(K4.u_2.a);
  }

  @Override
  public final Object q(Object obj) {
    K4.i_2 coordinates = this.coordinates;
    h0_2.Z(obj);
    try {
      String name = DeviceStore.INSTANCE.reverseGeocode(
          ((Number) coordinates.b).doubleValue(),
          ((Number) coordinates.c).doubleValue()
      );
      deviceStore.locationName.updateState(null, name);
    } catch (Exception e) {
      // Any exception from the lookup or the update is logged and dropped. q returns K4.u_2.a
      // either way, so the caller sees the same result on success and failure.
      Log.e("DeviceStore", "Error updating location name", e);
    }
    return K4.u_2.a;
  }
}
