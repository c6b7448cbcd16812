/*
 * Specializes SubCookerBase for BatteryChargePatternSubCooker.LastValues and adds no members of
 * its own.
 */
package app.battery.state

import app.cookers.SubCookerBase
import net.quaritor.talrovex.cookers.devicedata.BatteryChargePatternSubCooker

class BatteryChargePatternState : SubCookerBase<BatteryChargePatternSubCooker.LastValues>()
