/*
 * Holds one I4.a_2 reference, fixed at construction.
 */
package app.holder;

public final class ServiceHolder {
    public final I4.a_2 service;

    public ServiceHolder(I4.a_2 service) {
        this.service = service;
    }
}
