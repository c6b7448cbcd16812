/*
 * Runs one authentication retry as a coroutine body. It acts only when the comm client has a
 * current session and MessengerConnection reports it is waiting for authentication; it then counts
 * the failure and compares the token stored in SabhaSettings with the one in the MC config cache.
 * If the token is unchanged and the deadline in lastActivityTime is still ahead, it calls
 * onConnectResult(-1, 60) and stops. Otherwise it pushes the deadline out with a backoff and sends
 * a connect message carrying the cache token.
 */
package app.connection;

import app.comm.CommClient;
import logging.LoggerHolder;
import app.session.CommSession;
import app.settings.store.SabhaSettings;

import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import net.quaritor.talrovex.utils.DateUtils;

import org.slf4j.Logger;

import s2.h0_2;

public final class RetryAuthenticationJob extends Q4.i_2 implements Function2 {
    public RetryAuthenticationJob(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((RetryAuthenticationJob) o((Continuation) p2, (CoroutineScope) p1)).q(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation o(Continuation continuation, Object obj) {
        return new RetryAuthenticationJob(2, continuation);
    }

    @Override
    public final Object q(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        h0_2.Z(obj);
        MessengerConnection messengerConnection = MessengerConnection.INSTANCE;
        CommClient commClient = MessengerConnection.commClient;
        if (commClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("commClient");
            throw null;
        }

        CommSession commSession;
        synchronized (commClient) {
            // The session is read under the client's monitor; a null session means there is no
            // connection, and the job does nothing.
            commSession = commClient.connection;
        }

        if (commSession != null) {
            MessengerConnection.INSTANCE.getClass();
            if (MessengerConnection.isWaitingForAuth()) {
                // failCount grows by one on every retry that gets this far, re-check-only retries
                // included, and drives the backoff below.
                MessengerConnection.failCount++;
                LoggerHolder loggerHolder = MessengerConnection.logger;
                Logger logger = (Logger) loggerHolder.logger;
                if (logger.isInfoEnabled()) {
                    logger.info("Retry authentication..");
                }

                SabhaSettings sabhaSettings = SabhaSettings.INSTANCE;
                sabhaSettings.getClass();
                app.finddevice.util.v_2 tokenProperty = SabhaSettings.PROPERTIES[0];
                boolean tokenUnchanged = true;
                // A missing stored token counts as empty, so any non-empty cache token then counts
                // as changed.
                String tokenFromSettings = SabhaSettings.sabhaJwtTokenKey.getValue(tokenProperty);
                if (tokenFromSettings == null) {
                    tokenFromSettings = "";
                }

                String tokenFromMcConfig = (String) MessengerConnection.mcConfigCache.get("TalroVex.Token");
                String materialToken = tokenFromMcConfig != null ? tokenFromMcConfig : "";
                // Only a non-empty cache token that differs from the stored one counts as changed;
                // an absent or empty cache token is treated as unchanged.
                if (materialToken.length() != 0 && !materialToken.equals(tokenFromSettings)) {
                    tokenUnchanged = false;
                }

                // While the token is unchanged and the backoff has not elapsed, only re-check the MC database
                if (tokenUnchanged) {
                    Locale locale = DateUtils.US_LOCALE;
                    // lastActivityTime serves as the deadline: while the current time is before
                    // it, no new token is requested.
                    if (System.currentTimeMillis() < MessengerConnection.lastActivityTime) {
                        Logger logger2 = (Logger) loggerHolder.logger;
                        if (logger2.isInfoEnabled()) {
                            logger2.info("token not changed at attempt " + MessengerConnection.failCount + ", checking MC database again; next token request at " + MessengerConnection.lastActivityTime);
                        }
                        MessengerConnection.onConnectResult(-1, 60);
                        return Unit.INSTANCE;
                    }
                }

                Locale locale = DateUtils.US_LOCALE;
                // Exponential backoff starting at five minutes, doubling up to three times
                MessengerConnection.lastActivityTime = System.currentTimeMillis() + (300000L << ((MessengerConnection.failCount > 3) ? 3 : MessengerConnection.failCount));
                Logger logger3 = (Logger) loggerHolder.logger;
                if (logger3.isWarnEnabled()) {
                    logger3.warn("authentication timeout reached, requesting new token; next timeout is " + MessengerConnection.lastActivityTime);
                }

                // A changed token skips the deadline check, but the deadline is still pushed out
                // before the connect message is sent.
                // A send that fails is logged (MultiOpFunction case 21: SharingActions' message 25).
                MessengerConnection.sendWithCallback(MessengerConnection.buildConnectMessage(messengerConnection, materialToken), (sent, reply) -> {
                    if (!((Boolean) sent).booleanValue()) {
                        MessengerConnection.logger.error("Failed to send DeviceConnectMsg");
                    }
                    return Unit.INSTANCE;
                });
            }
        }

        return Unit.INSTANCE;
    }
}
