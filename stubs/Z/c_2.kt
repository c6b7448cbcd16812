// Stands for androidx.compose.runtime.internal.ComposableLambda (R8 name Z.c_2): holds the real
// ComposableLambda; i invokes it as (composer, changed), h as (scope, composer, changed). A Java
// body (a Function2 or Function3 that casts its composer to R.o_2) is handed its Composer
// wrapped, a RowScope as z.P_2 and a ColumnScope as z.t_2. run composes a Kotlin composable at a
// Java caller's place. Real code is handed the lambda inside, never a c_2 (which is both a
// Function2 and a Function3, and the runtime tells lambdas apart by that).
package Z

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

class c_2(@JvmField val lambda: ComposableLambda) : Y4.n_2, Y4.o_2 {
    constructor(block: Any, key: Int, tracked: Boolean) :
        this(composableLambdaInstance(key, tracked, body(block)))

    override fun i(p1: Any?, p2: Any?): Any? =
        lambda.invoke(R.o_2.unwrap(p1 as Composer), (p2 as Number).toInt())

    override fun h(p1: Any?, p2: Any?, p3: Any?): Any? =
        lambda.invoke(p1, R.o_2.unwrap(p2 as Composer), (p3 as Number).toInt())

    companion object {
        /** A Kotlin composable lambda handed to Java: called with the real Composer. */
        @JvmStatic
        fun of(content: Any): c_2 =
            c_2(
                content as? ComposableLambda
                    ?: composableLambdaInstance(content.hashCode(), true, content),
            )

        /**
         * The block the real ComposableLambda calls: the Java body, with its Composer wrapped. One
         * arity each (the runtime tells them apart by their Function interface).
         */
        @JvmStatic
        fun body(block: Any): Any =
            if (block is Function3<*, *, *, *>) Body3(block) else Body2(block)

        /** Composes [content], a real composable, where the Java caller stands in [composer]. */
        @JvmStatic
        fun run(composer: Composer, content: @Composable () -> Unit) {
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(R.o_2.unwrap(composer), 1)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private data class Body2(val block: Any) : (Composer, Int) -> Any? {
        override fun invoke(c: Composer, changed: Int): Any? =
            (block as Function2<Any?, Any?, Any?>).invoke(R.o_2.of(c), changed)
    }

    @Suppress("UNCHECKED_CAST")
    private data class Body3(val block: Any) : (Any?, Composer, Int) -> Any? {
        override fun invoke(scope: Any?, c: Composer, changed: Int): Any? {
            val javaScope = when (scope) {
                is RowScope -> z.P_2.of(scope)
                is ColumnScope -> z.t_2.of(scope)
                else -> scope
            }
            return (block as Function3<Any?, Any?, Any?, Any?>)
                .invoke(javaScope, R.o_2.of(c), changed)
        }
    }
}
