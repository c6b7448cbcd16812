package app.network;

import compose.StateHolder;
import functions.PublicKeyProvider;
import lang.Unit;
import intrinsics.Checks;
import functions.OneArgFunction;
import android.content.ContentValues;
import android.content.Context;
import android.hardware.SensorManager;
import android.net.Uri;

import java.util.List;

import net.quaritor.talrovex.TalroVexActivity;
import net.quaritor.talrovex.finddevice.models.messages.TrkStartRequest;
import net.quaritor.talrovex.DataReceiverContentProvider;
import net.quaritor.talrovex.ui.findDevice.FlashActivity;
import net.quaritor.talrovex.utils.McProviderClient;
import net.quaritor.talrovex.wrappers.xts.XtsSocketSession;

import org.slf4j.Logger;

import app.finder.MapViewModel;
import app.finder.FlagViewModel;
import app.finder.FinderViewModel;
import app.connection.ConnectionState;
import app.connection.MessengerConnection;
import app.connection.ProxyConfigProvider;
import app.adminmode.MultiActionLambda;
import app.sensor.SensorMonitor;
import app.sensor.FlowDispatcher;
import app.devices2.DeviceStore;
import app.liveview.LocValue;
import app.comm.CommClient;
import app.consumer.ConnectionSession;
import app.consumer.ConsumerStatusTask;
import app.map.LogFormat;
import location.LocationProvider;
import location2.LocationSource;
import location2.LocationCollector;
import messages.MessageType;
import logging.LoggerHolder;
import messaging.RequestSender;
import app.devices.BottomBarItem;
import graphics.ColorStateListHelper;
import flow.MutableStateFlow;
import flow.FlowFactory;
import evaluation.BaseEvaluator;
import tasks.CoroutineJob;
import util.text.ConfigHolder;

/**
 * One class for many small tasks, selected by kind. The payload's type must match the kind, or
 * invoke fails with a ClassCastException.
 */
public final class DispatchTask implements PublicKeyProvider {
    public final int kind;
    public final Object payload;

    // The view model is not used; only the hardware id is kept.
    public DispatchTask(MapViewModel viewModel, String hdId) {
        this.kind = 6;
        this.payload = hdId;
    }

    @Override
    public Object invoke() {
        String string = null;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                return ColorStateListHelper.create(((CellularNetworkProvider) this.payload).application);
            case 1:
                return (SensorManager) ((SensorMonitor) this.payload).app.getSystemService(SensorManager.class);
            // Posts a callback while connected and an event otherwise. Exactly one of the two is
            // posted on every call.
            case 2:
                Object value = ((StateHolder) this.payload).getValue();
                int i = TalroVexActivity.DEFAULT_STATE;
                if (((ConnectionState) value).isConnected) {
                    MessengerConnection.INSTANCE.postCallback(new NetworkMessageSupplier(17));
                } else {
                    MessengerConnection.INSTANCE.postEvent(new MultiActionLambda(3));
                }
                return unit;
            case 3:
                ((FlagViewModel) this.payload).enabledFlow.updateState(null, Boolean.FALSE);
                return unit;
            case 4:
                ((FlashActivity) this.payload).finish();
                return unit;
            case 5:
                ((BottomBarItem) this.payload).onClick.invoke();
                return unit;
            // Builds a TRACK start request for the hardware id held in payload. The request
            // carries that device's score from DeviceStore and this device's id, then it is sent.
            case 6:
                String str = (String) this.payload;
                RequestSender requestSender = RequestSender.INSTANCE;
                MessageType messageType = MessageType.TRACK;
                MutableStateFlow mutableStateFlow = DeviceStore.devicesFlow;
                int deviceScore = DeviceStore.getDeviceScore(str);
                TrkStartRequest trkStartRequest = new TrkStartRequest(null, "ok", deviceScore, "live", null, null, null, 113, null);
                trkStartRequest.setDId(McProviderClient.INSTANCE.getDeviceInfo().getDeviceId());
                trkStartRequest.setHdId(str);
                trkStartRequest.setBleAutoOff(10);
                trkStartRequest.setCmd(3);
                requestSender.send(messageType, trkStartRequest);
                return unit;
            case 7:
                ((OneArgFunction) this.payload).invoke(Boolean.FALSE);
                return unit;
            case 8:
                ((FinderViewModel) this.payload).reset();
                return unit;
            case 9:
                return Checks.iterator((Object[]) this.payload);
            case 10:
                return ((List) this.payload).iterator();
            // The version string stays null unless the session is connected and has a client. A
            // null result from the evaluator becomes an empty string.
            case 11:
                XtsSocketSession xtsSocketSession = (XtsSocketSession) this.payload;
                String str2 = xtsSocketSession.packageName;
                if (xtsSocketSession.isConnected()) {
                    ConnectionSession connectionSession = xtsSocketSession.client;
                    if (connectionSession != null) {
                        string = (String) BaseEvaluator.evaluate("XTSockVersionName", new ConsumerStatusTask(connectionSession, 1));
                        if (string == null) {
                            string = "";
                        }
                    }
                }
                return LogFormat.format("Socket ", str2, " lib version ", string, " has auto subscription for poll");
            case 12:
                // Returns the payload unchanged.
                return this.payload;
            case 13:
                ProxyConfigProvider proxyConfigProvider = ((CommClient) this.payload).connectionSettingsProvider;
                return proxyConfigProvider;
            case 14:
                return new LocValue(((LocationProvider) this.payload).activeLocation);
            case 15:
                LocationSource locationSource = (LocationSource) this.payload;
                // Turns the location source's ticker into a flow of changes, then collects it with
                // a LocationCollector bound to the same source.
                return new FlowDispatcher(FlowFactory.mapChanges(new ChangeMapper(FlowFactory.ticker(locationSource.tickSource, 300L), 8)), 4, new LocationCollector(locationSource, null));
            default:
                // Cancels any pending job first. That happens even when no provider URI is
                // available and nothing else is done.
                CoroutineJob coroutineJob = (CoroutineJob) ((ConfigHolder) this.payload).value;
                if (coroutineJob != null) {
                    coroutineJob.cancel(null);
                }
                McProviderClient mcProviderClient = McProviderClient.INSTANCE;
                LoggerHolder loggerHolder = McProviderClient.logger;
                String providerUri = McProviderClient.getProviderUri();
                // When the provider URI is null, the collector is not stopped and the listener is
                // not removed from listeners.
                if (providerUri != null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("client_content_provider_uri", "content://net.quaritor.talrovex.data_receiver/TalroVexLocation-6");
                    contentValues.put("collector_id", Integer.valueOf(-6));
                    // The listener is removed before the insert runs, so it is gone even if the
                    // stop request then fails.
                    DataReceiverContentProvider.Companion.unregister("/TalroVexLocation-6");
                    try {
                        // The stop endpoint is the provider URI with
                        // ".dataCollector/stop_collection" appended.
                        String stopCollectionUri = providerUri.concat(".dataCollector/stop_collection");
                        Context context = McProviderClient.appContext;
                        if (context != null) {
                            context.getContentResolver().insert(Uri.parse(stopCollectionUri), contentValues);
                        } else {
                            // throwUninitialized throws, so no insert happens without an
                            // application context.
                            Checks.throwUninitialized("applicationContext");
                            throw null;
                        }
                    } catch (IllegalArgumentException e) {
                        loggerHolder.getClass();
                        Logger logger = (Logger) loggerHolder.logger;
                        if (logger.isWarnEnabled()) {
                            logger.warn("Failed to stop mc data collector : ", e);
                        }
                        return unit;
                    } catch (IllegalStateException e) {
                        loggerHolder.getClass();
                        Logger logger2 = (Logger) loggerHolder.logger;
                        if (logger2.isWarnEnabled()) {
                            logger2.warn("Failed to stop mc data collector : ", e);
                        }
                        return unit;
                    } catch (SecurityException e) {
                        loggerHolder.getClass();
                        Logger logger3 = (Logger) loggerHolder.logger;
                        if (logger3.isWarnEnabled()) {
                            logger3.warn("Failed to stop mc data collector : ", e);
                        }
                        return unit;
                    }
                }
                return unit;
        }
    }

    public DispatchTask(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }
}
