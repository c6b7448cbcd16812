/*
 * Packs many one-argument lambdas into one class: switchIndex picks the body and name is the
 * single type name all of them use. Indices 0 to 20 cast the argument to a FunctionBuilder and
 * declare parameters, a return or a primitive boolean return, each using name with an array of
 * qualifier entries. Index 21 and above cast it to K0.j_2 and pass name to K0 calls instead. Every
 * branch returns the unit value, so callers rely only on the side effects on the builder or
 * receiver.
 */
package types;

import K4.u_2;

import app.finddevice.util.v_2;

// Signature and semantics lambdas, selected by switchIndex
public final class DispatchFunction extends Z4.m_2 implements Y4.k {

    public final String name;
    /**
     * Fixed at construction; any value not matched by a case, including negative numbers, falls
     * into the default branch.
     */
    public final int switchIndex;

    public DispatchFunction(String name, int switchIndex) {
        super(1);
        this.switchIndex = switchIndex;
        this.name = name;
    }

    @Override
    public final Object k(Object it) {
        // The argument's required type depends on switchIndex: a FunctionBuilder for 0 to 20, a
        // K0.j_2 for the rest, and a mismatch throws ClassCastException.
        u_2 unit = u_2.a;
        final String name = this.name;
        switch (this.switchIndex) {
            case 0: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                // One parameter whose array holds two default entries.
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS, QualifierConstants.DEFAULT_QUALIFIERS});
                return unit;
            }
            case 1: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                // One parameter with a single default entry.
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                return unit;
            }
            case 2: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                return unit;
            }
            case 3: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                // One parameter and a return, each with one default entry.
                builder.returns(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                return unit;
            }
            case 4: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                builder.returns(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                return unit;
            }
            case 5: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                // Only a return is declared, with one default entry.
                builder.returns(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                return unit;
            }
            case 6: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS, QualifierConstants.DEFAULT_QUALIFIERS});
                // A two-entry parameter with a primitive boolean return instead of a named return
                // type.
                builder.returnsPrimitive(V5.c_2.BOOLEAN);
                return unit;
            }
            case 7: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                // Cases 7 and 8 declare the same two-entry return.
                builder.returns(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS, QualifierConstants.DEFAULT_QUALIFIERS});
                return unit;
            }
            case 8: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                builder.returns(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS, QualifierConstants.DEFAULT_QUALIFIERS});
                return unit;
            }
            case 9: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS, QualifierConstants.DEFAULT_QUALIFIERS});
                return unit;
            }
            case 10: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                // One parameter with three default entries.
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS, QualifierConstants.DEFAULT_QUALIFIERS, QualifierConstants.DEFAULT_QUALIFIERS});
                return unit;
            }
            case 11: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                // Cases 11 and 12 declare the same shape: two parameters and a return that uses
                // RETURN_QUALIFIERS.
                builder.returns(name, new TypeQualifiers[] {QualifierConstants.RETURN_QUALIFIERS});
                return unit;
            }
            case 12: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                builder.returns(name, new TypeQualifiers[] {QualifierConstants.RETURN_QUALIFIERS});
                return unit;
            }
            case 13: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                // Three one-entry parameters followed by a boolean return.
                builder.returnsPrimitive(V5.c_2.BOOLEAN);
                return unit;
            }
            case 14: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                // One parameter with four default entries, the longest array here.
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS, QualifierConstants.DEFAULT_QUALIFIERS, QualifierConstants.DEFAULT_QUALIFIERS, QualifierConstants.DEFAULT_QUALIFIERS});
                return unit;
            }
            case 15: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                // EXTRA_QUALIFIERS takes the second position of the return, after a default entry.
                builder.returns(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS, QualifierConstants.EXTRA_QUALIFIERS});
                return unit;
            }
            case 16: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                builder.returns(name, new TypeQualifiers[] {QualifierConstants.EXTRA_QUALIFIERS});
                return unit;
            }
            case 17: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                // The same pairing as case 15, but on a parameter.
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS, QualifierConstants.EXTRA_QUALIFIERS});
                return unit;
            }
            case 18: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                builder.returns(name, new TypeQualifiers[] {QualifierConstants.RETURN_QUALIFIERS});
                return unit;
            }
            case 19: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                // Cases 19 and 20 differ only in the number of one-entry parameters before the
                // boolean return.
                builder.returnsPrimitive(V5.c_2.BOOLEAN);
                return unit;
            }
            case 20: {
                FunctionBuilder builder = (FunctionBuilder) it;
                Z4.k.f(builder, "$this$function");
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                builder.parameter(name, new TypeQualifiers[] {QualifierConstants.DEFAULT_QUALIFIERS});
                builder.returnsPrimitive(V5.c_2.BOOLEAN);
                return unit;
            }
            case 21:
                // name is passed to K0.r_2.d with the receiver; no builder is involved from here
                // on.
                K0.r_2.d((K0.j_2) it, name);
                return unit;
            case 22: {
                K0.j_2 receiver = (K0.j_2) it;
                v_2[] properties = K0.r_2.a;
                K0.s_2 key = K0.p_2.d;
                v_2 property = K0.r_2.a[2];
                // The key K0.p_2.d is applied to the receiver with name.
                key.a(receiver, name);
                return unit;
            }
            case 23: {
                K0.j_2 receiver = (K0.j_2) it;
                K0.r_2.d(receiver, name);
                // Cases 23 and default run the same two calls, with 5 as the argument to K0.r_2.e.
                K0.r_2.e(receiver, 5);
                return unit;
            }
            default: {
                K0.j_2 receiver = (K0.j_2) it;
                K0.r_2.d(receiver, name);
                K0.r_2.e(receiver, 5);
                return unit;
            }
        }
    }
}
