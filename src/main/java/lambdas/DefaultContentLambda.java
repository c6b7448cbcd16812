/*
 * Stateless two-argument lambda, shared through INSTANCE, that either calls composer.N() or
 * renders ContentHost.Content, then returns K4.u_2.a.
 */
package lambdas;

import K4.u_2;

import R.o_2;

import Y4.n_2;

import content.ContentHost;

public final class DefaultContentLambda implements n_2 {

    public static final DefaultContentLambda INSTANCE = new DefaultContentLambda();

    @Override
    public final Object i(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        // Only bits 0-1 of the flag count: with 2 and x() true it takes N(), while 0, 1 or 3
        // always render.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
            composer.N();
        } else {
            ContentHost.Content(0, composer);
        }
        return u_2.a;
    }
}
