package app.proxy

import java.net.InetSocketAddress

/**
 * A proxy the messenger link goes through: its address, its kind (which also opens the tunnel)
 * and the domains configured to bypass it.
 */
class ProxyEndpoint(
    @JvmField val address: InetSocketAddress,
    @JvmField val type: ProxyType,
    @JvmField val exclusions: List<String>,
)
