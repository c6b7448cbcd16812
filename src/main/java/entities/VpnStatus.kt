package entities

/** One VpnStatusRaw row: whether a VPN was active on the network of networkType from time on. */
data class VpnStatus(val time: Long, val networkType: Int, val isVpnActive: Boolean)
