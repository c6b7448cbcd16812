// Stands in for a Compose value type R8 named a1.c_2 that m0.b_2's record holds; the callers only
// pass it through.
package a1;

public class c_2 {
}
