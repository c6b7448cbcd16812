/*
 * Builds, once when the class loads, the single shared restartable lambda that wraps the
 * live-views surface content.
 */
package app.adminmode;

import lambdas.RestartableLambda;

public abstract class ComposableSingletons {
    public static final RestartableLambda surfaceContent;

    static {
        TalroVexSurfaceContent talroVexSurfaceContent = TalroVexSurfaceContent.LIVE_VIEWS;
        surfaceContent = new RestartableLambda(talroVexSurfaceContent, -646510611, false);
    }
}
