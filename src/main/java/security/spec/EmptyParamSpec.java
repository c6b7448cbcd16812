/*
 * Marker AlgorithmParameterSpec that carries no parameters at all.
 */
package security.spec;

import java.security.spec.AlgorithmParameterSpec;

public final class EmptyParamSpec implements AlgorithmParameterSpec {
}
