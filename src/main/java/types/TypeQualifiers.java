/*
 * Immutable set of qualifiers for one type position; a null nullability or mutability means none
 * was given.
 */
package types;

public final class TypeQualifiers {

    /**
     * EMPTY has no nullability and no mutability, and both flags are false.
     */
    public static final TypeQualifiers EMPTY = new TypeQualifiers((Nullability) null, false);

    public final Nullability nullability;

    public final Mutability mutability;

    public final boolean isNotNullTypeParameter;

    public final boolean definitelyNotNull;

    public TypeQualifiers(Nullability nullability,
                          Mutability mutability,
                          boolean isNotNullTypeParameter,
                          boolean definitelyNotNull) {
        this.nullability = nullability;
        this.mutability = mutability;
        this.isNotNullTypeParameter = isNotNullTypeParameter;
        this.definitelyNotNull = definitelyNotNull;
    }

    public TypeQualifiers(Nullability nullability,
                          boolean isNotNullTypeParameter) {
        // The two-argument form always leaves mutability null and definitelyNotNull false.
        this(nullability, (Mutability) null, isNotNullTypeParameter, false);
    }
}
