/*
 * Specializes SubCookerBase for BatteryChargeCycleSubCooker.LastValues and adds no members of its
 * own.
 */
package app.battery.state

import app.cookers.SubCookerBase
import net.quaritor.talrovex.cookers.devicedata.BatteryChargeCycleSubCooker

class BatteryChargeCycleState : SubCookerBase<BatteryChargeCycleSubCooker.LastValues>()
