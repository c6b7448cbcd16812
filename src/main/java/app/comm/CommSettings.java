/*
 * Supplies the proxy session list and resolves a proxy endpoint for a given session.
 */
package app.comm;

import app.proxy.ProxyEndpoint;
import app.server.SessionList;
import app.session.CommSession;

public interface CommSettings {
    public static final CommConstants constants = CommConstants.INSTANCE;

    SessionList buildProxyList();

    ProxyEndpoint resolveProxy(CommSession server);
}
