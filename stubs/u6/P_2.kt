// Stands in for kotlinx.coroutines.flow.MutableStateFlow (R8 name u6.P_2), the type of fields
// that hold a StateFlowImpl (u6.g0_2).
package u6

import kotlinx.coroutines.flow.MutableStateFlow

interface P_2<T> : MutableStateFlow<T>
