/*
 * Specializes SubCookerBase for BatteryChargeTypeSubCooker.LastValues and adds no members of its
 * own.
 */
package app.battery.state

import app.cookers.SubCookerBase
import net.quaritor.talrovex.cookers.devicedata.BatteryChargeTypeSubCooker

class BatteryChargeTypeState : SubCookerBase<BatteryChargeTypeSubCooker.LastValues>()
