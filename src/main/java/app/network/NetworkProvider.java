/*
 * Common contract for network providers: a stream of info, a snapshot and a name. Default methods
 * detect USB tethering by scanning the device's network interfaces against a fixed name list.
 */
package app.network;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import net.quaritor.talrovex.providers.network.NetworkInfo;

public interface NetworkProvider {
    kotlinx.coroutines.flow.Flow observeInfo();

    NetworkInfo getNetworkInfo();

    String getProviderName();

    default Object refreshState(kotlin.reflect.KClass<?> target, kotlin.coroutines.Continuation<? super java.util.List<?>> continuation) {
        // Returns L4.y_2.b unless a provider overrides it.
        return L4.y_2.b;
    }

    default String[] usbTetherInterfaceNames() {
        // A new six-name array is built on every call.
        String[] strArr = new String[6];
        strArr[0] = "rndis";
        strArr[1] = "rndis0";
        strArr[2] = "rndis_usb0";
        strArr[3] = "ncm";
        strArr[4] = "ncm0";
        strArr[5] = "usb0";
        return strArr;
    }

    // True when an up, non-loopback interface carries one of the USB tethering names.
    default boolean matchesEthernetInterface(Enumeration enumeration) {
        // A null enumeration returns false at once.
        if (enumeration != null) {
            try {
                while (enumeration.hasMoreElements()) {
                    Object nextElement = enumeration.nextElement();
                    NetworkInterface networkInterface = (NetworkInterface) nextElement;
                    if (networkInterface.isUp() && !networkInterface.isLoopback() && L4.m_2.M(networkInterface.getName(), usbTetherInterfaceNames())) {
                        return true;
                    }
                }
            } catch (SocketException unused) {
            }
        }
        return false;
    }

    static boolean hasTetherInterface(NetworkProvider networkProvider) {
        Enumeration<NetworkInterface> networkInterfaces;
        try {
            // A lookup failure passes null on, so the result is false.
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException unused) {
            networkInterfaces = null;
        }
        return networkProvider.matchesEthernetInterface(networkInterfaces);
    }
}
