// Stands in for json-smart's JStylerObj.MustProtect (R8 name N6.j_2): g = mustBeProtect.
package N6;

public interface j_2 {
    boolean g(String value);
}
