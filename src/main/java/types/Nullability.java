/*
 * Three nullability states used by TypeQualifiers and the migration pair.
 */
package types;

public enum Nullability {
    FORCE_FLEXIBILITY,
    NULLABLE,
    NOT_NULL
}
