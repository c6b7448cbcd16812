package app.network

/** The network-state holder under the name the collectors and the cooker controller use. */
typealias NetworkSharingProvider = NetworkStateHolder
