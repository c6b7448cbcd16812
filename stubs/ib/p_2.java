// Stands in for ASM's SymbolTable (R8 name ib.p_2): b = majorVersion, i = addConstantUtf8.
// Only the merged class-writer branch of VersionStore uses it; ASM is not in the build.
package ib;

public class p_2 {
    public int b;

    public int i(String value) {
        throw new UnsupportedOperationException("ASM SymbolTable: library not in the build");
    }
}
