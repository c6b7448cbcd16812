// Stands for androidx.compose.ui.Modifier.Companion (R8 name d0.m_2): a = the empty Modifier.
package d0;

import androidx.compose.ui.Modifier;

public final class m_2 extends p_2 {
    public static final m_2 a = new m_2();

    private m_2() {
        super(Modifier.Companion);
    }
}
