// Stands for com.google.gson.GsonBuilder (R8 name Y3.o_2): j = the field naming policy, a = create.
package Y3;

import com.google.gson.GsonBuilder;

public final class o_2 {
    public i_2 j = i_2.a;

    public n_2 a() {
        return new n_2(new GsonBuilder().setFieldNamingPolicy(j.policy).create());
    }
}
