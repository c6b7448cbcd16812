// Stands for kotlinx.coroutines.channels.ProducerScope (R8 name t6.v_2), the type of the fields
// holding a callbackFlow's scope.
package t6

import kotlinx.coroutines.channels.ProducerScope

interface v_2<E> : ProducerScope<E>
