// Stands for kotlin.Result.Failure (R8 name K4.k), the failed value of a result: a = its exception.
package K4;

public final class k {
    public final Throwable a;

    public k(Throwable exception) {
        this.a = exception;
    }
}
