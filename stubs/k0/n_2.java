// Stands in for a Compose value type R8 named k0.n_2 that m0.b_2's record holds; the callers only
// pass it through.
package k0;

public class n_2 {
}
