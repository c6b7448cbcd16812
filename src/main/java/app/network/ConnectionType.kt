package app.network

/**
 * Transport of the active network; also called NetworkType. The order of the constants is the
 * order NetworkTypeUtils.toTypeCode maps to the ConnectivityManager type codes.
 */
enum class ConnectionType {
    NONE,
    CELLULAR,
    WIFI,
    ETHERNET;

    companion object {
        @JvmStatic
        fun isConnected(type: ConnectionType): Boolean = type != NONE

        @JvmStatic
        fun isWifi(type: ConnectionType): Boolean = NetworkTypeUtils.isWifi(type)

        @JvmStatic
        fun isCellular(type: ConnectionType): Boolean = NetworkTypeUtils.isCellular(type)

        @JvmStatic
        fun isEthernet(type: ConnectionType): Boolean = NetworkTypeUtils.isEthernet(type)
    }
}
