/*
 * Function0 whose work depends on kind. Kind 0 returns the WifiManager system service from the
 * application. Any other kind sends the "connect" action through ServiceScheduler and returns
 * Unit. The application object serves as the Context for both.
 */
package app.network;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.logging.LoggerHolder;
import app.adminmode.ServiceScheduler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import net.quaritor.talrovex.TalroVexApplication;
import net.quaritor.talrovex.TalroVexService;

public final class ServiceLookup implements Function0 {
    public final int kind;
    public final TalroVexApplication application;

    public ServiceLookup(TalroVexApplication talroVexApplication, int kind) {
        this.kind = kind;
        this.application = talroVexApplication;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Context application = this.application;
        switch (this.kind) {
            case 0:
                return (WifiManager) application.getSystemService(WifiManager.class);
            default:
                int status = TalroVexApplication.status;
                LoggerHolder loggerHolder = TalroVexService.log;
                ServiceScheduler.sendServiceAction(application, "connect");
                return Unit.INSTANCE;
        }
    }
}
