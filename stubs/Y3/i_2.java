// Stands for com.google.gson.FieldNamingPolicy (R8 name Y3.i_2), its constants named in declaration
// order: a IDENTITY (GsonBuilder's default), e LOWER_CASE_WITH_UNDERSCORES (the fifth).
package Y3;

import com.google.gson.FieldNamingPolicy;

public final class i_2 {
    public static final i_2 a = new i_2(FieldNamingPolicy.IDENTITY);
    public static final i_2 e = new i_2(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

    public final FieldNamingPolicy policy;

    private i_2(FieldNamingPolicy policy) {
        this.policy = policy;
    }
}
