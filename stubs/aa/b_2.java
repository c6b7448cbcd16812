// Stands in for a library callback taking a code and a value (R8 name aa.b_2).
package aa;

import java.io.Serializable;

public interface b_2 {
    void a(int code, Serializable value);
}
