/*
 * Maps an R5.b_2 key to its a() result, or to a new N_2 built from 3 and a().b() when a().c() is
 * true; any other key gives null.
 */
package bounds;

import Z4.k;

import attributes.J_2;
import attributes.K_2;
import attributes.M;
import attributes.N_2;

public final class ProviderKeyResolver extends K_2 {

  @Override
  public final M g(J_2 key) {
    k.f(key, "key");
    R5.b_2 attrKey = null;
    if (key instanceof R5.b_2) {
      attrKey = (R5.b_2) key;
    }
    if (attrKey == null) {
      return null;
    }
    if (attrKey.a().c()) {
      return new N_2(3, attrKey.a().b());
    }
    return attrKey.a();
  }
}
