// Stands in for BouncyCastle's DRBGProvider (R8 name C9.a_2): a = get(entropySource),
// getAlgorithm.
package C9;

public interface a_2 {
    D9.c_2 a(b_2 entropySource);

    String getAlgorithm();
}
