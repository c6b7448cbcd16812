/*
 * A single function object whose behaviour is chosen by the kind fixed at construction. Each call
 * casts the captured target and extra, and for most kinds the argument, to the types that kind
 * expects. A mismatched pairing therefore fails with a ClassCastException only when the function
 * is invoked. Every branch returns Unit except kind 6, which returns a Boolean for use as a
 * predicate over map entries.
 */
package app.map.semaphore;

import app.telmetia.TimedFlag;
import app.device.ui.TableRetry;
import app.devices.DeviceStatus;
import app.devices.SummaryDetail;
import app.finder.MapViewModel;
import app.network.DispatchRunnable;
import app.ui.Callback;
import app.ui.NullableCallback;

import core.TableDefinition;
import core.Unit;

import collection.ArrayHelper;
import collection.CollectionOps;

import state.MutableState;

import navigation.NavController;
import navigation.NavGraphBuilder;
import navigation.NavOptionsBuilder;

import android.content.Intent;
import android.location.Location;
import android.webkit.WebView;

import focus.FocusState;
import focus.FocusStateImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import graphics.ColorUtils;

import net.quaritor.talrovex.DebugActivity;
import net.quaritor.talrovex.TalroVexActivity;
import net.quaritor.talrovex.cookers.appdata.VpnDurationSubCooker;
import net.quaritor.talrovex.finddevice.models.DeviceData;
import net.quaritor.talrovex.utils.AppHelper;
import net.quaritor.talrovex.utils.TimeRange;

import org.slf4j.Logger;

import r6.CoroutineLauncher;
import coroutines.CoroutineScope;

import helpers.ComposeHelper;

import widgets.Lifecycle;

import flow.MutableStateFlow;

import util.text.StringUtils;

import runtime.ComposableLambda;
import text.JsFormatter;
import feedback.MapCallback;
import web.MapWebHolder;
import lambdas.NavGraphLambda;
import lambdas.NavDestinationLambda;
import logging.LoggerHolder;
import functions.OneArgFunction;

public final class ActionLambda implements OneArgFunction {
   /**
    * Selects the branch in invoke; values 0 to 8 have their own case and any other value falls to
    * the default branch.
    */
   public final int kind;
   /**
    * Holds the primary captured object, whose type depends on kind.
    */
   public final Object target;
   /**
    * Holds the secondary captured object, whose type also depends on kind.
    */
   public final Object extra;

   public ActionLambda(Object target, int kind, Object extra) {
      this.kind = kind;
      this.target = target;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object param) {
      switch(this.kind) {
         case 0: {
            ((SuspendableSource) this.target).unlock(null);
            return Unit.INSTANCE;
         }
         case 1: {
            Boolean value = (Boolean) param;
            // Kind 1 writes the new Boolean into the captured state before passing it on to the
            // target function, so the state already holds the value when the target runs.
            MutableState state = (MutableState) this.extra;
            int flags = DebugActivity.DEFAULT_FLAGS;
            state.setValue(value);
            ((OneArgFunction) this.target).invoke(value);
            return Unit.INSTANCE;
         }
         case 2: {
            ((MapCallback) this.target).perform(0);
            // The target callback runs on every tap, before the tap counter is checked.
            TalroVexActivity activity = (TalroVexActivity) this.extra;
            // Opens the debug screen after three taps.
            if (++activity.startCount >= 3) {
               // Resetting the counter means the fourth tap starts a new count of three, so the
               // debug screen does not open again on every tap after the third.
               activity.startCount = 0;
               activity.startActivity(new Intent(activity, DebugActivity.class));
            }
            return Unit.INSTANCE;
         }
         case 3: {
            // Kind 3 registers seven routes on the graph builder. Placeholders in braces such as
            // {deviceId} are route arguments. The three device screens share the view model, and
            // every screen receives the nav controller.
            NavGraphBuilder graphBuilder = (NavGraphBuilder) param;
            NavController navController = (NavController) this.target;
            MapViewModel mapViewModel = (MapViewModel) this.extra;
            ComposeHelper.composable(graphBuilder, "selection_screen", new ComposableLambda(new NavGraphLambda(navController, 0), 752282855, true));
            ComposeHelper.composable(graphBuilder, "summary_screen/{deviceId}", new ComposableLambda(new NavDestinationLambda(navController, mapViewModel, 0), 1734955550, true));
            ComposeHelper.composable(graphBuilder, "track_screen/{deviceId}", new ComposableLambda(new NavDestinationLambda(navController, mapViewModel, 1), 1907369631, true));
            ComposeHelper.composable(graphBuilder, "map_screen/{deviceId}/{signals}", new ComposableLambda(new NavDestinationLambda(navController, mapViewModel, 2), 2079783712, true));
            ComposeHelper.composable(graphBuilder, "filter_screen", new ComposableLambda(new NavGraphLambda(navController, 1), -2042769503, true));
            ComposeHelper.composable(graphBuilder, "message_screen/{deviceId}", new ComposableLambda(new NavGraphLambda(navController, 2), -1870355422, true));
            ComposeHelper.composable(graphBuilder, "send_screen/{name}/{deviceId}", new ComposableLambda(new NavGraphLambda(navController, 3), -1697941341, true));
            return Unit.INSTANCE;
         }
         case 4: {
            String text = (String) param;
            ((MutableState) this.extra).setValue(text);
            NullableCallback controller = (NullableCallback) this.target;
            if (controller != null) {
               ((Callback) controller).call();
            }
            return Unit.INSTANCE;
         }
         case 5: {
            FocusState focusState = (FocusState) param;
            // The retry is launched only when focus is gained; losing focus does nothing.
            if (((FocusStateImpl) focusState).isFocused()) {
               TableRetry task = new TableRetry((Lifecycle) this.extra, null);
               CoroutineLauncher.launch((CoroutineScope) this.target, null, task, 3);
            }

            return Unit.INSTANCE;
         }
         case 6: {
            Map.Entry entry = (Map.Entry) param;
            boolean outside = false;
            Long time = ((VpnDurationSubCooker.LastValues) entry.getValue()).getTime();
            // True when the entry has no time or lies outside the range.
            if (time != null) {
               long timeValue = time;
               TimeRange timeRange = (TimeRange) this.target;
               // The check requires the captured list to hold at least one element. For example,
               // with start 1000, duration 300 and a first flag time of 2000, a time of 699 or
               // 2000 counts as outside, while 700 through 1999 is inside.
               if (timeValue < timeRange.startTime - timeRange.duration || timeValue >= ((TimedFlag) ((ArrayList) this.extra).get(0)).time) {
                  outside = true;
               }
            } else {
               outside = true;
            }
            return outside;
         }
         case 7: {
            Location location = (Location) param;
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            MapViewModel mapViewModel = (MapViewModel) this.target;
            WebView webView = (WebView) this.extra;
            MutableStateFlow deviceState = mapViewModel.deviceState;
            // The hunt location comes first from the host location. If that is absent it comes
            // from the device data's location, and if both are absent the method returns without
            // touching the map.
            TableDefinition huntLocation = ComposeHelper.toLocation(((SummaryDetail) deviceState.getValue()).hostLocation);
            if (huntLocation == null) {
               DeviceData deviceData = ((SummaryDetail) deviceState.getValue()).deviceData;
               if (deviceData != null) {
                  huntLocation = deviceData.getLoc();
               } else {
                  huntLocation = null;
               }
               if (huntLocation == null) {
                  return Unit.INSTANCE;
               }
            }

            TableDefinition deviceLocation = ComposeHelper.toLocation(((SummaryDetail) deviceState.getValue()).deviceLocation);
            // With no stored device location, the coordinates of the location passed in are used
            // instead.
            if (deviceLocation == null) {
               deviceLocation = new TableDefinition(latitude, longitude);
            }

            LoggerHolder helperLogger = AppHelper.logger;
            Object[] rgb = new Object[3];
            DeviceStatus[] statuses = new DeviceStatus[2];
            Object deviceLatitude = deviceLocation.first;
            Object deviceLongitude = deviceLocation.second;
            // The distance between device and hunt location picks the status that drives both the
            // published list and the marker colour.
            DeviceStatus status = ComposeHelper.statusForDistance(AppHelper.distanceBetween(((Number) deviceLatitude).doubleValue(), ((Number) deviceLongitude).doubleValue(), ((Number) huntLocation.first).doubleValue(), ((Number) huntLocation.second).doubleValue()));
            statuses[0] = DeviceStatus.MISSING;
            statuses[1] = status;
            // The published list always has two entries: MISSING first, then the computed status.
            List distances = CollectionOps.toList(ArrayHelper.asList(statuses));
            mapViewModel.distanceFlow.update(null, distances);
            long statusColor = status.color;
            float scale = 255;
            // Each channel is scaled by 255 and truncated, so a channel of 0.5 becomes 127 and is
            // written as 7F in the hex colour string.
            rgb[0] = (int) (ColorUtils.red(statusColor) * scale);
            rgb[1] = (int) (ColorUtils.green(statusColor) * scale);
            rgb[2] = (int) (ColorUtils.blue(statusColor) * scale);
            String color = String.format("#%02X%02X%02X", Arrays.copyOf(rgb, 3));
            // The script passes latitude, longitude and the quoted colour string to the page's
            // updateHuntDeviceLocation function.
            String command = JsFormatter.build(new StringBuilder("MapApp.updateHuntDeviceLocation(").append(deviceLatitude).append(", ").append(deviceLongitude).append(", '"), color, "');");
            Logger logger = (Logger) mapViewModel.logger.value;
            if (logger.isDebugEnabled()) {
               logger.debug("updateHuntDeviceLocation: " + command + " ");
            }

            // The script result is not observed, because no callback is passed.
            webView.evaluateJavascript(command, null);
            return Unit.INSTANCE;
         }
         case 8: {
            NavOptionsBuilder options = (NavOptionsBuilder) param;
            // Kind 8 builds the send screen route from the target name and the extra device id,
            // then pops back to it.
            String route = "send_screen/" + (String) this.target + "/" + (String) this.extra;
            if (StringUtils.isBlank(route)) {
               throw new IllegalArgumentException("Cannot pop up to an empty route");
            } else {
               options.popUpToRoute = route;
               options.popUpToId = -1;
               // Inclusive popping removes the matching send screen itself as well as everything
               // above it, and its state is not saved.
               options.popUpToInclusive = true;
               options.popUpToSaveState = false;
               return Unit.INSTANCE;
            }
         }
         default: {
            ((MapWebHolder) this.target).handler.removeCallbacks((DispatchRunnable) this.extra);
            return Unit.INSTANCE;
         }
      }
   }
}
