/*
 * Two mutability states, read-only or mutable, held by TypeQualifiers.
 */
package types;

public enum Mutability {
    READ_ONLY,
    MUTABLE
}
