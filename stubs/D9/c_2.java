// Stands in for BouncyCastle's SP80090DRBG (R8 name D9.c_2); only the merged DRBG provider
// branch of MonitorDataRepository returns it, which the program never reaches.
package D9;

public interface c_2 {
}
