// Stands in for ASM's ByteVector (R8 name F9.g_2): j = putShort, i = putInt. Only the merged
// class-writer branch of VersionStore uses it; ASM is not in the build.
package F9;

public class g_2 {
    public g_2 j(int value) {
        throw new UnsupportedOperationException("ASM ByteVector: library not in the build");
    }

    public g_2 i(int value) {
        throw new UnsupportedOperationException("ASM ByteVector: library not in the build");
    }
}
