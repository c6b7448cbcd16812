/*
 * Passes the config and the worker block unchanged to Y0_2.a.
 */
package app.viewstate

import D0.Y0_2
import D0.f0_2
import I.s_2

suspend fun configLauncher(config: s_2, worker: suspend f0_2.() -> Unit) {
    Y0_2.a(config, worker)
}
