// Stands for kotlin.coroutines.Continuation (R8 name O4.c_2).
package O4;

public interface c_2<T> extends kotlin.coroutines.Continuation<T> {
}
