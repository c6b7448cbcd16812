/*
 * Callback interface whose visitProperty and visitFunction return nested visitors, while the other
 * four methods return nothing.
 */
package reflect.metadata;

public interface ClassVisitor {

    void visitEnd();

    ValueVisitor visitProperty(N5.f_2 name);

    void visitConstant(N5.f_2 name, Object value);

    ClassVisitor visitFunction(N5.b_2 classId, N5.f_2 name);
    
    void visitTypeAlias(N5.f_2 name, S5.f_2 type);

    void visitValueParameter(
            N5.f_2 name,
            N5.b_2 classId,
            N5.f_2 signature
    );
}
