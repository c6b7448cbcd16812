// Stands in for a library callback type R8 merged under the readable name ui.ContentCallback;
// ConfigRepository's three-argument form only holds it.
package ui;

public interface ContentCallback {
}
