// Stands in for kotlin.jvm.functions.Function1 under the readable name app.functions.OneArgFunction.
package app.functions;

import kotlin.jvm.functions.Function1;

public interface OneArgFunction extends Function1<Object, Object> {
}
