// Stands for kotlinx.coroutines.flow's ReadonlyStateFlow (asStateFlow) under its R8 name u6.S_2.
package u6

import kotlinx.coroutines.flow.StateFlow

class S_2(state: StateFlow<Any?>) : StateFlow<Any?> by state
