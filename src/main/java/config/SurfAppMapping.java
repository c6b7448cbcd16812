package config;

/**
 * One row of SurfAppMapping: the configuration of a web app and whether its data is sent.
 */
public final class SurfAppMapping {
    public final String webAppId;
    public final String config;
    public final boolean send;

    public SurfAppMapping(String webAppId, String config, boolean send) {
        Z4.k.f(webAppId, "webAppId");
        Z4.k.f(config, "config");
        this.webAppId = webAppId;
        this.config = config;
        this.send = send;
    }
}
