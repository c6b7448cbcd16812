/*
 * Empty interface that extends Marker and declares no members of its own.
 */
package app.map;

import markers.Marker;

public interface MapRouteMarker extends Marker {
}
