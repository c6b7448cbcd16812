// Stands in for json-smart's JStylerObj.StringProtector (R8 name N6.i_2): l = escape.
package N6;

public interface i_2 {
    void l(String input, StringBuilder output);
}
