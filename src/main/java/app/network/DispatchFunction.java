package app.network;

import intrinsics.Checks;
import intrinsics.LambdaBase;
import lang.Unit;
import functions.OneArgFunction;
import functions.PublicKeyProvider;
import collections.MapBase;
import compose.DisposableEffectScope;
import keyboard.KeyboardActionScope;
import ime.ImeActionHandler;
import r6.CoroutineLauncher;
import time.TimeWindow;
import calls.BinderRequest;
import calls.SabhaCallProxy;
import flow.MutableStateFlow;
import app.finder.DeviceSearchViewModel;
import app.finddevice.FindEventData;
import app.finddevice.FindFeedMonitor;
import app.wifi.MonitorType;
import app.liveview.LiveViewRequest;
import app.liveview.LiveViewData;
import app.location.signal.WifiNetwork;
import app.location.signal.WifiSignalCache;
import app.netinfo.SignalStrengthHelper;
import app.coroutine.CancellableWaiter;
import app.coroutine.CancellableWaiterImpl;
import app.adminmode.LaunchReportContinuation;
import effects.WindowFlagsDisposable;
import androidx.lifecycle.LifecycleOwnerKt;
import net.quaritor.sabhalib.aidl.SabhaChatConfiguration;
import net.quaritor.talrovex.DebugActivity;
import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.telephony.SignalStrength;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;

/**
 * One-argument function for many small tasks, selected by kind. The payload's type must match the
 * kind, or invoke fails with a ClassCastException.
 */
public final class DispatchFunction implements OneArgFunction {
    public final int kind;
    public final Object payload;

    /**
     * Kind 14 falls to the default branch. That branch only checks that the argument is non-null,
     * then calls this provider with no argument.
     */
    public DispatchFunction(PublicKeyProvider function) {
        this.kind = 14;
        this.payload = (LambdaBase) function;
    }

    @Override
    public Object invoke(final Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            // Converts the signal strength to dBm and forwards it to the DispatchFunction in
            // payload.
            case 0:
                SignalStrength signalStrength = (SignalStrength) obj;
                Checks.checkNotNullParameter(signalStrength, "ss");
                ((DispatchFunction) this.payload).invoke(SignalStrengthHelper.getSignalDbm(signalStrength));
                return unit;
            case 1:
                ((CancellableWaiterImpl) ((CancellableWaiter) this.payload)).trySend((Integer) obj);
                return unit;
            case 2:
                String str = (String) obj;
                int i = DebugActivity.DEFAULT_FLAGS;
                Checks.checkNotNullParameter(str, "path");
                DebugActivity debugActivity = (DebugActivity) this.payload;
                CoroutineLauncher.launch$default(LifecycleOwnerKt.getLifecycleScope(debugActivity), null, new LaunchReportContinuation(null, str, debugActivity), 3);
                return unit;
            case 3:
                BinderRequest binderRequest = (BinderRequest) obj;
                Checks.checkNotNullParameter(binderRequest, "it");
                // Writes one binder call to the remote sabha call service. The payload is written
                // as a presence flag, 1 followed by the parcel or 0 for null, and sent with
                // transaction code 4.
                SabhaCallProxy sabhaCallProxy = (SabhaCallProxy) binderRequest;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("net.quaritor.sabhalib.aidl.ISabhaCallService");
                    SabhaChatConfiguration sabhaChatConfiguration = (SabhaChatConfiguration) this.payload;
                    if (sabhaChatConfiguration != null) {
                        obtain.writeInt(1);
                        sabhaChatConfiguration.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    sabhaCallProxy.remote.transact(4, obtain, obtain2, 0);
                    // readException rethrows an exception reported by the remote side, so a remote
                    // failure does not pass as success.
                    obtain2.readException();
                    return unit;
                } catch (Throwable e) {
                    // Rethrows the original throwable unchanged, checked ones included.
                    throw rethrow(e);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            case 4:
                Checks.checkNotNullParameter((DisposableEffectScope) obj, "$this$DisposableEffect");
                Context context = ((View) this.payload).getContext();
                // The window flag is set only when the view's context is an Activity. A disposable
                // is returned even when there is no window.
                Activity activity = context instanceof Activity ? (Activity) context : null;
                Window window = null;
                if (activity != null) {
                    window = activity.getWindow();
                }
                if (window != null) {
                    window.addFlags(128);
                }
                return new WindowFlagsDisposable(window, 4);
            case 5:
                Context context2 = (Context) obj;
                Checks.checkNotNullParameter(context2, "context");
                WebView webView = (WebView) this.payload;
                webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                FrameLayout frameLayout = new FrameLayout(context2);
                // Detaches the WebView from its current parent first. Android's addView throws if
                // the child already has a parent.
                if (webView.getParent() != null) {
                    ViewParent parent = webView.getParent();
                    ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                    if (viewGroup != null) {
                        viewGroup.removeView(webView);
                    }
                }
                frameLayout.addView(webView);
                return frameLayout;
            case 6:
                Checks.checkNotNullParameter((KeyboardActionScope) obj, "$this$KeyboardActions");
                ImeActionHandler.handle((ImeActionHandler) this.payload);
                return unit;
            case 7:
                String str2 = (String) obj;
                Checks.checkNotNullParameter(str2, "newText");
                DeviceSearchViewModel deviceSearchViewModel = (DeviceSearchViewModel) this.payload;
                MutableStateFlow mutableStateFlow = deviceSearchViewModel.queryState;
                // Retries the compare-and-set until the new text is stored. Concurrent writers
                // cannot make the update get lost.
                while (true) {
                    Object value = mutableStateFlow.getValue();
                    String str3 = (String) value;
                    if (mutableStateFlow.compareAndSet(value, str2)) {
                        break;
                    }
                }
                // Searches only at 3 or more characters. Shorter text updates the query but
                // triggers no search.
                if (str2.length() >= 3) {
                    DeviceSearchViewModel.search(str2);
                }
                return unit;
            case 8:
                WifiNetwork wifiNetwork = (WifiNetwork) obj;
                Checks.checkNotNullParameter(wifiNetwork, "it");
                return Boolean.valueOf(((WifiSignalCache) this.payload).dirtyEntries.containsKey(wifiNetwork.hashKey));
            case 9:
                // A collection that contains itself is printed as a placeholder, which stops
                // toString from recursing forever.
                return obj == this.payload ? "(this Collection)" : String.valueOf(obj);
            case 10:
                Map.Entry entry = (Map.Entry) obj;
                Checks.checkNotNullParameter(entry, "it");
                MapBase abstractMap = (MapBase) this.payload;
                StringBuilder sb = new StringBuilder();
                final Object key = entry.getKey();
                // Keys and values that are the map itself are printed as placeholders, for the
                // same reason.
                sb.append(key == abstractMap ? "(this Map)" : String.valueOf(key));
                sb.append('=');
                final Object value2 = entry.getValue();
                sb.append(value2 != abstractMap ? String.valueOf(value2) : "(this Map)");
                return sb.toString();
            case 11:
                FindEventData findEventData = (FindEventData) obj;
                Checks.checkNotNullParameter(findEventData, "findEventData");
                FindFeedMonitor findFeedMonitor = (FindFeedMonitor) this.payload;
                findFeedMonitor.getClass();
                Logger logger = (Logger) findFeedMonitor.log.logger;
                MonitorType monitorType = findEventData.monitorType;
                if (logger.isDebugEnabled()) {
                    logger.debug("MonitorController received event from " + monitorType);
                }
                JSONObject jSONObject = findEventData.data;
                // The payload is cached only when the event carries data. The event is forwarded
                // to the channel either way.
                if (jSONObject != null) {
                    findFeedMonitor.payloadCache.put(monitorType, jSONObject);
                }
                findFeedMonitor.channel.trySend(findEventData);
                return unit;
            case 12:
                Map.Entry entry2 = (Map.Entry) obj;
                Checks.checkNotNullParameter(entry2, "it");
                Integer num = (Integer) ((Map) ((LiveViewRequest) this.payload).data).get(entry2.getKey());
                // A key missing from the data counts as -1, so the result is true only for a
                // mapped count above zero.
                return Boolean.valueOf((num != null ? num.intValue() : -1) > 0);
            case 13:
                LiveViewData liveViewData = (LiveViewData) obj;
                Checks.checkNotNullParameter(liveViewData, "it");
                // Strictly earlier than the limit. An entry exactly at the limit gives false.
                return Boolean.valueOf(liveViewData.time < ((TimeWindow) this.payload).limit);
            default:
                Checks.checkNotNullParameter(obj, "it");
                return ((PublicKeyProvider) ((LambdaBase) this.payload)).invoke();
        }
    }

    public DispatchFunction(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    // Rethrows a checked exception from the binder call without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
