/*
 * At class load, builds an int array sized to the number of Variance constants, setting indices 0,
 * 1 and 2 to 1, 2 and 3. Any further entries stay 0.
 */
package enums.mapping;

import types.Variance;

/**
 * Maps Variance ordinals to switch case numbers.
 */
public abstract class ZKindOrdinalMap
{
    public static final int[] $SwitchMap$types$Variance;

    static {
        int[] map = new int[Variance.values().length];
        try {
            Variance variance = Variance.INVARIANT;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$types$Variance = map;
    }
}
