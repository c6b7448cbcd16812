// Stands in for R8's outline of a delegated-property reference under the readable name
// app.map.SessionCoroutine: propertyReference = Reflection.mutableProperty1(new
// MutablePropertyReference1Impl(owner, name, signature, flags)) through the given factory.
package app.map;

public final class SessionCoroutine {
    private SessionCoroutine() {
    }

    public static g5.v_2 propertyReference(Class<?> owner, String name, String signature, int flags, Z4.w_2 factory) {
        return factory.e(new Z4.n_2(owner, name, signature, flags));
    }

    // R8's outlined data-class hashCode step: (h + s.hashCode()) * multiplier.
    public static int hashWithString(int hash, String value, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
