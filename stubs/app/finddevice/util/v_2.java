// Stands in for kotlin.reflect.KProperty (R8 name app.finddevice.util.v_2), the element type of a
// class's delegated-property table.
package app.finddevice.util;

public interface v_2<V> extends kotlin.reflect.KProperty<V> {
}
