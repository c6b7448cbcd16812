package location2

import android.location.Location

/** One location fix as the providers deliver it. */
class LocationReport(@JvmField val location: Location) {
    override fun toString(): String = "LocationReport(location=$location)"
}
