/*
 * Holds one static Z.c_2 built from SkippableTableCellContent.INSTANCE, a fixed integer and false.
 */
package app.ui2;

public abstract class TableCellCache {
    public static final Z.c_2 content = new Z.c_2(
            SkippableTableCellContent.INSTANCE, 939656399, false);
}
