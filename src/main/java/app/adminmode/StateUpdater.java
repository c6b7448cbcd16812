/*
 * Writes a received value into a mutable state holder, with type choosing how the value is read.
 * Types 0, 2, 3 and 4 store it as a String, type 1 stores an Integer, and any other type stores a
 * Boolean.
 */
package app.adminmode;

import net.quaritor.talrovex.LogInActivity;

/**
 * Sets the value of the state [delegatedState] to the received argument
 *
 * @param delegatedState the delegated state
 * @param type selects how the received argument is read
 */
public final class StateUpdater implements Y4.k {

    public final R.W_2 delegatedState;
    public final int type;

    public StateUpdater(R.W_2 mutableState, int i) {
        this.type = i;
        this.delegatedState = mutableState;
    }

    @Override
    public final Object k(Object obj) {
        kotlin.Unit unit = K4.u_2.a;
        R.W_2 mutableState = this.delegatedState;
        switch (this.type) {
            case 0:
                String str = (String) obj;
                mutableState.setValue(str);
                return unit;
            case 1:
                // Keeps the upper 32 bits of field a, so for a = 0x0000000700000002 the stored
                // value is 7.
                mutableState.setValue(Integer.valueOf((int) (((a1.l_2) obj).a >> 32)));
                return unit;
            case 2:
                String str2 = (String) obj;
                mutableState.setValue(str2);
                return unit;
            case 3:
                mutableState.setValue((String) obj);
                return unit;
            case 4:
                String str3 = (String) obj;
                mutableState.setValue(str3);
                return unit;
            default:
                Boolean bool = (Boolean) obj;
                // Unboxing here makes a null argument throw NullPointerException before the state
                // is set.
                bool.booleanValue();
                mutableState.setValue(bool);
                return unit;
        }
    }
}
