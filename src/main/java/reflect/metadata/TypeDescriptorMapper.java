/*
 * Single shared function object turning an internal class name into a descriptor string.
 */
package reflect.metadata;

public final class TypeDescriptorMapper extends Z4.m_2 implements Y4.k {

    public static final TypeDescriptorMapper instance;

    static {
        instance = new TypeDescriptorMapper(1);
    }

    @Override
    public final Object k(Object input) {
        String internalName = (String) input;
        Z4.k.f(internalName, "it");
        // Names longer than one character are wrapped as object descriptors
        return internalName.length() > 1 ? "L" + internalName + ";" : internalName;
    }

    public TypeDescriptorMapper(int arity) {
        super(arity);
    }
}
