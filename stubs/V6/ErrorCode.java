// Stands in for the error-code type of the library service exception (package V6).
package V6;

public interface ErrorCode {
}
