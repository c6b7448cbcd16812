/*
 * Immutable set of boolean type flags with optional nested FlagSets for an element type and upper
 * and lower bounds. The constructor resolves each field from its argument or a default picked by a
 * bit mask, and defaultFlags is one shared instance built that way.
 */
package reflect.metadata;

public final class FlagSet {

    public static final FlagSet defaultFlags;

    static {
        // Outer mask 988 sets bits 4, 8, 0x10, 0x40, 0x80, 0x100 and 0x200, so required is true,
        // stable false and both bounds point at the nested instance, whose mask 1023 makes
        // nullable, nonNull and required true and its nested fields null.
        defaultFlags = new FlagSet(
                false,
                false,
                false,
                false,
                false,
                new FlagSet(
                        false,
                        false,
                        false,
                        false,
                        false,
                        null, // elementType default null
                        false,
                        null,
                        null,
                        1023 // every field takes its default
                ),
                false,
                null,
                null,
                988
        );
    }

    public final boolean nullable;
    public final boolean nonNull;
    public final boolean dynamic;
    public final boolean raw;
    public final boolean inline;
    public final FlagSet elementType;
    public final boolean required;
    public final FlagSet upperBound;
    public final FlagSet lowerBound;
    public final boolean stable;

    // Each set bit of bitField0 replaces the matching argument with its default value
    public FlagSet(
            boolean nullable,
            boolean nonNull,
            boolean dynamic,
            boolean raw,
            boolean inline,
            FlagSet elementType,
            boolean required,
            FlagSet upperBound,
            FlagSet lowerBound,
            int bitField0
    ) {
        this.nullable = (bitField0 & 1) != 0 ? true : nullable;
        this.nonNull = (bitField0 & 2) != 0 ? true : nonNull;
        this.dynamic = (bitField0 & 4) != 0 ? false : dynamic;
        this.raw = (bitField0 & 8) != 0 ? false : raw;
        this.inline = (bitField0 & 0x10) != 0 ? false : inline;
        // Must stay assigned before the two bounds, whose defaults read this.elementType.
        this.elementType = (bitField0 & 0x20) != 0 ? null : elementType;
        this.required = (bitField0 & 0x40) != 0 ? true : required;
        this.upperBound = (bitField0 & 0x80) != 0 ? this.elementType : upperBound; // default is elementType
        this.lowerBound = (bitField0 & 0x100) != 0 ? this.elementType : lowerBound; // default is elementType
        // stable has no argument: it is true only when bit 0x200 is clear.
        this.stable = (bitField0 & 0x200) == 0;
    }
}
