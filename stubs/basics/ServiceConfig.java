// Stands for kotlin.Lazy under an invented name (basics.ServiceConfig): getValue gives the value,
// made on first read.
package basics;

public interface ServiceConfig<T> extends kotlin.Lazy<T> {
}
