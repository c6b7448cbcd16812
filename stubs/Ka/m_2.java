// Stand-in for R8's merged class Ka.m_2 in the sense its callers use here: the holder behind
// kotlin.properties.Delegates.notNull() (built as new m_2(variant, flag): c = the value, null
// until set). Its other sense, the open-helper delegate of the app's own database, is
// net.quaritor.talrovex.datastore.TalroVexRoomOpenDelegate.
package Ka;

public final class m_2 {
    public Object c;

    public m_2(int variant, boolean flag) {
    }
}
