/*
 * Adapts one untyped source to Flow<T> and picks how to read it at collection time, from the kind
 * code fixed at construction. Plain flows, other wrappers, mappers, shared flows and connection
 * wrappers are collected into adapter collectors. A single value is emitted directly, and a
 * suspend block runs under a SafeCollector. The suppression lets the code reach SafeCollector,
 * which kotlinx.coroutines keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.battery

import app.network.ChangeMapper
import app.network.ConnectionFlowWrapper
import app.network.SwitchingSuspendFunction
import app.sensor.CollectorDispatch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.internal.SafeCollector

class FlowWrapper<T>(private val source: Any?, private val kind: Int) : Flow<T> {

    constructor(source: ChangeMapper) : this(source, 6)

    constructor(block: suspend FlowCollector<T>.() -> Unit) : this(block, 4)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        // The cast in each branch must match the kind. A mismatched source only fails with
        // ClassCastException once collect runs, not at construction; for example,
        // CellularChangeDetector passes a flow with kind 0.
        when (kind) {
            0 -> (source as Flow<*>).collect(SwitchingSuspendFunction(collector, 3))
            1 -> (source as FlowWrapper<*>).collect(SwitchingSuspendFunction(collector, 9))
            2 -> collector.emit(source as T)
            3 -> {
                val ref = Ref.ObjectRef<Any?>()
                val dispatch = CollectorDispatch(ref, collector)
                (source as ConnectionFlowWrapper).collect(dispatch)
            }
            4 -> {
                val context = currentCoroutineContext()
                val safeCollector = SafeCollector(collector, context)
                try {
                    (source as suspend FlowCollector<T>.() -> Unit).invoke(safeCollector)
                } finally {
                    // Runs even when the block throws, so the continuation SafeCollector
                    // intercepted is released.
                    safeCollector.releaseIntercepted()
                }
            }
            5 -> {
                val flow = source as Flow<T>
                coroutineScope {
                    flow.collect(collector)
                }
            }
            6 -> {
                (source as ChangeMapper).collect(SwitchingSuspendFunction(collector))
            }
            else -> {
                (source as SharedFlow<*>).collect(SwitchingSuspendFunction(collector, 21))
            }
        }
    }
}
