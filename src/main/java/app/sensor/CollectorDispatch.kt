package app.sensor

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Written here (the tree names it and holds no body): the smoothing collector of FlowWrapper's
 * kind 3, which the finder's distance passes through. ref keeps the last smoothed value; each new
 * distance moves it by SMOOTHING of the way, the first one is taken as it is; a null (no location
 * yet) is skipped.
 */
class CollectorDispatch(private val ref: Ref.ObjectRef<Any?>, private val collector: FlowCollector<Any?>) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // No reading while no location is known
        val next = (value as Number? ?: return).toDouble()
        val last = ref.element as Double?
        val smoothed = if (last == null) next else last + SMOOTHING * (next - last)
        ref.element = smoothed
        collector.emit(smoothed)
    }

    companion object {
        const val SMOOTHING = 0.3

        /** FlowWrapper(source, 3)'s collect, for callers built without FlowWrapper. */
        @JvmStatic
        fun smoothed(source: Flow<*>): Flow<Any?> = flow {
            val ref = Ref.ObjectRef<Any?>()
            source.collect(CollectorDispatch(ref, this))
        }
    }
}
