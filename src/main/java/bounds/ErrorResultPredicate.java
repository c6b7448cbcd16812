/*
 * Shared single-argument predicate that casts its argument to X_2 and returns whether its G0()
 * result is an R5.b_2.
 */
package bounds;

import Y4.k;

import Z4.m_2;

import attributes.X_2;
import attributes.v_2;

public final class ErrorResultPredicate extends m_2 implements k {

  public static final ErrorResultPredicate INSTANCE = new ErrorResultPredicate(1);

  public ErrorResultPredicate(int arity) {
    super(arity);
  }

  @Override
  public final Object k(Object attribute) {
    v_2 attr = (X_2) attribute;
    Z4.k.e(attr, "it");
    return attr.G0() instanceof R5.b_2;
  }
}
