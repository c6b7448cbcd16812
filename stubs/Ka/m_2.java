// Stands in for the holder behind kotlin.properties.Delegates.notNull() (R8 name Ka.m_2, a
// merged class whose first argument picks the variant): c = the value, null until set.
package Ka;

public class m_2 {
    public Object c;

    public m_2(int variant, boolean flag) {
    }
}
