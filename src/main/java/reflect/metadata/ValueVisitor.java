/*
 * Callback interface where only visitAnnotation returns a nested ClassVisitor; the other four
 * methods return nothing.
 */
package reflect.metadata;

public interface ValueVisitor {

    void visitType(S5.f_2 qualifiedName);

    void visitEnd();

    void visitParameter(N5.b_2 classId, N5.f_2 qualifiedName);

    ClassVisitor visitAnnotation(N5.b_2 classId);
    void visitValue(Object value);
}
