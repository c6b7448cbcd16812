package app.proxy

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket

/**
 * The proxy kinds the agent configuration names (matched by label, ignoring case). open gives a
 * plain socket already tunnelled to remote; the caller layers TLS over it.
 */
enum class ProxyType(@JvmField val label: String) {
    HTTP("HTTP") {
        override fun open(proxy: InetSocketAddress, remote: InetSocketAddress): Socket {
            val socket = Socket()
            socket.connect(proxy, CONNECT_TIMEOUT_MS)
            try {
                val target = "${remote.hostString}:${remote.port}"
                val out = socket.getOutputStream()
                out.write("CONNECT $target HTTP/1.1\r\nHost: $target\r\n\r\n".toByteArray(Charsets.ISO_8859_1))
                out.flush()
                // The reply head is read byte by byte, so nothing after the blank line is taken
                // from the tunnel.
                val input = socket.getInputStream()
                val head = StringBuilder()
                while (!head.endsWith("\r\n\r\n")) {
                    val b = input.read()
                    if (b < 0) throw IOException("Proxy closed the connection")
                    head.append(b.toChar())
                }
                val status = head.lineSequence().first().split(' ').getOrNull(1)
                if (status != "200") throw IOException("Proxy refused the tunnel: ${head.lineSequence().first()}")
                return socket
            } catch (e: IOException) {
                socket.close()
                throw e
            }
        }
    },
    SOCKS("SOCKS") {
        override fun open(proxy: InetSocketAddress, remote: InetSocketAddress): Socket {
            val socket = Socket(Proxy(Proxy.Type.SOCKS, proxy))
            socket.connect(remote, CONNECT_TIMEOUT_MS)
            return socket
        }
    };

    @Throws(IOException::class)
    abstract fun open(proxy: InetSocketAddress, remote: InetSocketAddress): Socket

    companion object {
        /** The kind used when the configured type matches no label. */
        @JvmField
        val DEFAULT = HTTP

        private const val CONNECT_TIMEOUT_MS = 30000
    }
}
