package app.adminmode;

import app.activity.DrawReporter;
import app.alerts.AlarmSound;
import app.alerts.FindDeviceFlash;
import app.alerts.VibrationAlert;
import app.async.AsyncTaskRunner;
import app.autosave.Autosaver;
import app.base.LazyValue;
import app.base.TableDefinition;
import app.base.Unit;
import app.battery.BatteryCollector;
import app.battery.FtpFilterPredicate;
import app.battery.StatusWatcher;
import app.telmetia.AttributeResolver;
import app.bundles.BundleLoader;
import app.cache.cleanup.CpuCores;
import app.capture.CaptureController;
import app.capture.CaptureEvent;
import app.capture.CaptureEventType;
import app.checks.Checks;
import app.collections.CollectionOps;
import app.colors.ColorConversions;
import app.colors.ColorUtils;
import app.core.StateHolder;
import r6.CoroutineLauncher;
import app.database.migrations.ViewUtilsBase;
import app.devices2.DeviceStore;
import app.drag.DragHelper;
import app.emoji.FontMetadataLoader;
import app.endicons.ClearIconDelegate;
import app.endicons.TapTracker;
import app.errors.Failures;
import app.eval.BaseEvaluator;
import app.flow.MutableStateFlow;
import app.fonts.FetchedFont;
import app.format.JsFormatter;
import app.init.LazyInitializer;
import app.io.MappedFiles;
import app.location.LocationProvider;
import app.logging.LoggerHolder;
import app.maps.IntMap;
import app.maps.MutableIntMap;
import app.maps.ObjectMap;
import app.messages.MessageType;
import app.messaging.RequestSender;
import app.network.SampleAgeCheck;
import app.observers.ObserverRegistry;
import app.prefs.AppPrefs;
import app.render.BundleRenderer;
import app.schedule.IntervalHolder;
import app.semantics.SemanticsKey;
import app.semantics.SemanticsKeys;
import app.semantics.SemanticsNodeData;
import app.semantics.SemanticsSettings;
import app.session.CpuMetricsCollector;
import app.sheets.SettleTask;
import app.state.ObservableState;
import app.tasks.DeferredTask;
import app.textinput.TextInputCommand;
import app.textinput.TextInputController;
import app.trace.TraceHelper;
import app.typeface.TypefaceLoader;
import app.ui.AccessibilityBridge;
import app.ui.ComposeHostView;
import app.ui.NodeSnapshot;
import app.ui.NodeWithBounds;
import app.ui.support.ComposeSupport;
import app.vectors.CommandQueue;
import app.views.ViewHolder;

import androidx.lifecycle.E_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.x_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Trace;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.io.Closeable;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.quaritor.talrovex.LogoActivity;
import net.quaritor.talrovex.TalroVexActivity;
import net.quaritor.talrovex.finddevice.models.messages.TrkStartRequest;
import net.quaritor.talrovex.ui.findDevice.FlashActivity;
import net.quaritor.talrovex.utils.DateUtils;
import net.quaritor.talrovex.utils.FileUtils;
import net.quaritor.talrovex.utils.FixedTimeScheduler;
import net.quaritor.talrovex.utils.McProviderClient;
import net.quaritor.talrovex.utils.TimeRange;

import org.slf4j.Logger;

/**
 * One Runnable whose behaviour is chosen by kind; target must be the type that kind's case casts
 * it to, or run() fails with ClassCastException. Any throwable from a case leaves run() unwrapped
 * through sneakyThrow.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns at once when no callback is registered. Any fetch or load failure, errors included,
     * goes to reportError. cleanUp runs after both success and failure.
     */
    private final void loadEmojiTypeface() {
        FontMetadataLoader emojiConfig = (FontMetadataLoader) this.target;
        synchronized (emojiConfig.lock) {
            if (emojiConfig.callback == null) {
                return;
            }
        }
        Throwable throwable = null;
        try {
            FetchedFont fetched = emojiConfig.fetchFonts();
            int result = fetched.resultCode;
            if (result == 2) {
                synchronized (emojiConfig.lock) {
                }
            }
            // Any nonzero result becomes an exception, which the catch below passes to
            // reportError.
            if (result != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + result + ")");
            }
            StateHolder repo;
            try {
                int flag = TraceHelper.flags;
                // Each beginSection has its endSection in a finally, so nested sections stay
                // balanced even when a step throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                LocationProvider provider = emojiConfig.fontHelper;
                Context context = emojiConfig.context;
                provider.getClass();
                FetchedFont[] fonts = {fetched};
                BaseEvaluator evaluator = TypefaceLoader.impl;
                Trace.beginSection(ViewUtilsBase.truncateForTrace("TypefaceCompat.createFromFontInfo"));
                Typeface typeface;
                try {
                    typeface = evaluator.createTypeface(context, fonts, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = MappedFiles.map(emojiConfig.context, fetched.uri);
                // Both the mapped file and the typeface are required; either one null takes the
                // error path.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    repo = new StateHolder(typeface, AppPrefs.readMetadata(buffer));
                } finally {
                    int repoFlag = TraceHelper.flags;
                    Trace.endSection();
                }
            } finally {
                int flag = TraceHelper.flags;
                Trace.endSection();
            }
            // The callback is read again under the lock because it may have been cleared during
            // loading; if it is null, the repo is dropped.
            synchronized (emojiConfig.lock) {
                ComposeSupport initCallback = emojiConfig.callback;
                if (initCallback != null) {
                    initCallback.handleInitialLoadComplete(repo);
                }
            }
            emojiConfig.cleanUp();
            return;
        } catch (Throwable error) {
            throwable = error;
        }
        synchronized (emojiConfig.lock) {
            ComposeSupport initCallback = emojiConfig.callback;
            if (initCallback != null) {
                initCallback.reportError(throwable);
            }
        }
        emojiConfig.cleanUp();
    }

    /**
     * Each case returns on its own; unknown kinds fall to the CPU sampler.
     */
    @Override
    public final void run() {
        try {
            int index = this.kind;
            switch (index) {
                // The new activity is started before this one finishes.
                case 0: {
                    int index1 = LogoActivity.DEFAULT_FLAG;
                    LogoActivity activity = (LogoActivity) this.target;
                    Intent intent = new Intent(activity, TalroVexActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
                // The flag is cleared before the deferred event is sent. The stored event must
                // still be ACTION_HOVER_EXIT; any other action means it was replaced, and this
                // throws.
                case 1: {
                    ComposeHostView layoutNode = (ComposeHostView) this.target;
                    layoutNode.hoverExitReceived = false;
                    MotionEvent pendingEvent = layoutNode.previousMotionEvent;
                    Checks.checkNotNull(pendingEvent);
                    if (pendingEvent.getActionMasked() != 10) {
                        throw new IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.");
                    }
                    layoutNode.sendMotionEvent(pendingEvent);
                    return;
                }
                // Layout runs before the semantics check so changes are read from a measured tree.
                // The flag is reset only after both steps return.
                case 2: {
                    AccessibilityBridge owner = (AccessibilityBridge) this.target;
                    Trace.beginSection("measureAndLayout");
                    try {
                        owner.view.measureAndLayout(true);
                    } finally {
                        Trace.endSection();
                    }
                    Trace.beginSection("checkForSemanticsChanges");
                    try {
                        owner.checkForSemanticsChanges();
                    } finally {
                        Trace.endSection();
                    }
                    owner.checkingChanges = false;
                    return;
                }
                case 3: {
                    BatteryCollector collector = (BatteryCollector) this.target;
                    CoroutineLauncher.launch(collector.scope, null, new StatusWatcher(collector, null), 3);
                    return;
                }
                // Acts only while isVisible is true. It flips the flag and schedules timeoutTask
                // 500 ms later.
                case 4: {
                    FlashActivity flashActivity = (FlashActivity) this.target;
                    ObservableState visibility = flashActivity.isVisible;
                    if ((Boolean) visibility.getValue()) {
                        long targetColor = ((Boolean) visibility.getValue()).booleanValue() ? ColorUtils.activeColor : ColorUtils.idleColor;
                        flashActivity.getWindow().getDecorView().setBackgroundColor(ColorConversions.toArgb(targetColor));
                        visibility.setValue(!(Boolean) visibility.getValue());
                        flashActivity.mainHandler.postDelayed(flashActivity.timeoutTask, 500L);
                    }
                    return;
                }
                case 5: {
                    CarouselLayoutManager carouselLayout = (CarouselLayoutManager) this.target;
                    carouselLayout.M();
                    return;
                }
                // target must be the device id string. It is sent as hdId, while dId is this
                // device's own id.
                case 6: {
                    RequestSender sender = RequestSender.INSTANCE;
                    MessageType msgType = MessageType.TRACK;
                    MutableStateFlow flow = DeviceStore.devicesFlow;
                    String androidId = (String) this.target;
                    int score = DeviceStore.getDeviceScore(androidId);
                    TrkStartRequest startRequest = new TrkStartRequest(null, "ok", score, "live", null, null, null, 113, null);
                    McProviderClient client = McProviderClient.INSTANCE;
                    startRequest.setDId(client.getDeviceInfo().getDeviceId());
                    startRequest.setHdId(androidId);
                    startRequest.setBleAutoOff(10);
                    startRequest.setCmd(1);
                    RequestSender.send(msgType, startRequest);
                    return;
                }
                case 7: {
                    loadEmojiTypeface();
                    return;
                }
                case 8: {
                    Autosaver autosaver = (Autosaver) this.target;
                    Autosaver.save(autosaver);
                    return;
                }
                // The observer set must be empty here; any element throws.
                case 9: {
                    ObserverRegistry composer = (ObserverRegistry) this.target;
                    Iterator iterator = composer.observers.iterator();
                    if (iterator.hasNext()) {
                        throw Failures.unexpectedElement(iterator);
                    }
                    return;
                }
                // The frame callback is cleared first so commands queued after this point can
                // schedule a new frame.
                case 10: {
                    TextInputController textTracker = (TextInputController) this.target;
                    textTracker.frameCallback = null;
                    View textView = textTracker.view;
                    boolean isFocused = textView.isFocused();
                    CommandQueue updateQueue = textTracker.commands;
                    // If another text editor holds focus, the whole queue is dropped so this view
                    // does not act on the keyboard.
                    if (!isFocused) {
                        View rootFocus = textView.getRootView().findFocus();
                        if (rootFocus != null && rootFocus.onCheckIsTextEditor()) {
                            updateQueue.clear();
                            return;
                        }
                    }
                    Boolean startRestart = null;
                    Boolean showKeyboard = null;
                    Object[] requests = updateQueue.items;
                    int count = updateQueue.size;
                    // Commands fold in queue order. Ordinal 0 sets restart and keyboard true;
                    // ordinal 1 sets both false. Ordinals 2 and 3 set the keyboard flag, true only
                    // for ShowKeyboard, unless restart is already false. Example: [ordinal 1,
                    // ShowKeyboard] leaves both false.
                    for (int i = 0; i < count; i++) {
                        switch (((TextInputCommand) requests[i]).ordinal()) {
                            case 0:
                                startRestart = true;
                                showKeyboard = startRestart;
                                break;
                            case 1:
                                startRestart = false;
                                showKeyboard = startRestart;
                                break;
                            case 2:
                            case 3:
                                if (!Checks.areEqual(startRestart, false)) {
                                    showKeyboard = requests[i] == TextInputCommand.ShowKeyboard;
                                    break;
                                }
                                break;
                        }
                    }
                    // The queue is cleared before any input-method call, so a throw below does not
                    // replay these commands.
                    updateQueue.clear();
                    boolean newRestart = Checks.areEqual(startRestart, true);
                    AttributeResolver resolver = textTracker.resolver;
                    // A restart goes before showing the keyboard, while a stop restarts input only
                    // after the keyboard is hidden.
                    if (newRestart) {
                        LazyValue managerHolder = (LazyValue) resolver.attributes;
                        Object manager = managerHolder.getValue();
                        View context = (View) resolver.context;
                        ((InputMethodManager) manager).restartInput(context);
                    }
                    if (showKeyboard != null) {
                        if (showKeyboard) {
                            ((ViewHolder) ((ViewHolder) resolver.typedValue).inner).showSoftInput();
                        } else {
                            ((ViewHolder) ((ViewHolder) resolver.typedValue).inner).hideSoftInput();
                        }
                    }
                    if (Checks.areEqual(startRestart, false)) {
                        LazyValue managerHolder = (LazyValue) resolver.attributes;
                        Object manager = managerHolder.getValue();
                        View context = (View) resolver.context;
                        ((InputMethodManager) manager).restartInput(context);
                    }
                    return;
                }
                // posted is cleared first so another settle pass can be posted. While the drag
                // helper still settles, settling continues toward the same target state.
                case 11: {
                    SettleTask accessibilityDelegate = (SettleTask) this.target;
                    accessibilityDelegate.posted = false;
                    SideSheetBehavior sheetBehavior = (SideSheetBehavior) accessibilityDelegate.behavior;
                    DragHelper dragInstance = sheetBehavior.i;
                    if (dragInstance != null && dragInstance.continueSettling()) {
                        accessibilityDelegate.continueSettlingToState(accessibilityDelegate.targetState);
                    } else if (sheetBehavior.h == 2) {
                        sheetBehavior.r(accessibilityDelegate.targetState);
                    }
                    return;
                }
                case 12: {
                    ClearIconDelegate viewGroup = (ClearIconDelegate) this.target;
                    viewGroup.animateIcon(true);
                    return;
                }
                // The end icon's checked state and popupDirty both mirror whether the popup is
                // showing at this moment.
                case 13: {
                    TapTracker tapTracker = (TapTracker) this.target;
                    boolean popupShowing = tapTracker.textView.isPopupShowing();
                    tapTracker.setEndIconChecked(popupShowing);
                    tapTracker.popupDirty = popupShowing;
                    return;
                }
                case 14: {
                    TextInputLayout inputLayout = (TextInputLayout) this.target;
                    inputLayout.e.requestLayout();
                    return;
                }
                case 15: {
                    AlarmSound alarmSound = (AlarmSound) this.target;
                    alarmSound.stopPlayback();
                    return;
                }
                case 16: {
                    FindDeviceFlash findDeviceFlash = (FindDeviceFlash) this.target;
                    findDeviceFlash.stopFlashing();
                    return;
                }
                // The timeout goes through FixedTimeScheduler first; a null vibrator just skips
                // cancel.
                case 17: {
                    VibrationAlert vibration = (VibrationAlert) this.target;
                    vibration.getClass();
                    LoggerHolder logger = FixedTimeScheduler.logger;
                    FixedTimeScheduler.execute(vibration.vibrationTimeout);
                    Vibrator vibrator = vibration.vibrator;
                    if (vibrator != null) {
                        vibrator.cancel();
                        return;
                    }
                    return;
                }
                // Locks are taken as the loader lock, then the renderer. Other code holding both
                // must use the same order to avoid deadlock.
                case 18: {
                    BundleLoader bundleLoader = (BundleLoader) this.target;
                    synchronized (bundleLoader.lock) {
                        bundleLoader.initialized = false;
                        BundleRenderer renderer = bundleLoader.renderer;
                        synchronized (renderer) {
                            Arrays.fill((boolean[]) renderer.flags, false);
                            renderer.dirty = true;
                        }
                        Closeable reader = bundleLoader.reader;
                        if (reader != null) {
                            // An exception from close leaves run() unwrapped after both locks are
                            // released.
                            reader.close();
                        }
                    }
                    return;
                }
                // The pause check runs before the stop check, so a single run can dispatch both,
                // ON_PAUSE first. ON_STOP needs d to be set.
                case 19: {
                    E_2 lifecycle = (E_2) this.target;
                    Checks.checkNotNullParameter(lifecycle, "this$0");
                    if (lifecycle.c == 0) {
                        lifecycle.d = true;
                        x_2 registry = lifecycle.x;
                        registry.d(n_2.ON_PAUSE);
                    }
                    x_2 lifecycleRegistry = lifecycle.x;
                    if (lifecycle.b == 0 && lifecycle.d) {
                        lifecycleRegistry.d(n_2.ON_STOP);
                        lifecycle.e = true;
                    }
                    return;
                }
                case 20: {
                    com.google.android.material.timepicker.e_2 clockView = (com.google.android.material.timepicker.e_2) this.target;
                    clockView.f();
                    return;
                }
                case 21: {
                    LazyInitializer initializer = (LazyInitializer) this.target;
                    initializer.initialize();
                    return;
                }
                case 22: {
                    DeferredTask barCreator = (DeferredTask) this.target;
                    barCreator.execute();
                    return;
                }
                case 23: {
                    DeferredTask cleanup = (DeferredTask) this.target;
                    cleanup.execute();
                    return;
                }
                // The pending runnable is cleared only after it returns; a throw leaves it set.
                case 24: {
                    DrawReporter factory = (DrawReporter) this.target;
                    Runnable pending = factory.currentRunnable;
                    if (pending != null) {
                        pending.run();
                        factory.currentRunnable = null;
                    }
                    return;
                }
                case 25: {
                    AsyncTaskRunner async = (AsyncTaskRunner) this.target;
                    AsyncTaskRunner.runPending(async);
                    return;
                }
                // Does nothing unless capture is enabled. Layout runs first so currentNodes()
                // reflects the latest tree. The steps run in order: record disappeared ids,
                // compare subtrees, report text changes, rebuild previousNodes, then store the
                // root snapshot.
                case 26: {
                    CaptureController refreshHandler = (CaptureController) this.target;
                    if (refreshHandler.isEnabled()) {
                        ComposeHostView layout = refreshHandler.view;
                        layout.measureAndLayout(true);
                        MutableIntMap oldViews = refreshHandler.previousNodes;
                        int[] keys = oldViews.keys;
                        long[] holder = oldViews.metadata;
                        // The last metadata word is never read. With 3 words, limit is 1: word 0
                        // scans 8 slots, word 1 scans 7, then the loop stops.
                        int limit = holder.length - 2;
                        // Each metadata word holds eight control bytes; a byte below 0x80 marks an occupied slot
                        if (limit >= 0) {
                            int outer = 0;
                            while (true) {
                                long mask = holder[outer];
                                // A word is skipped only when all eight bytes have the high bit
                                // set, so no occupied slot is missed.
                                if ((~(mask << 7) & mask & -9187201950435737472L) != -9187201950435737472L) {
                                    int delta = 8 - (~(outer - limit) >>> 31);
                                    for (int bit = 0; bit < delta; bit++) {
                                        if ((255 & mask) < 128) {
                                            // The slot index is word times 8 plus byte position;
                                            // word 3, byte 2 gives slot 26.
                                            int id = keys[(outer << 3) + bit];
                                            // An id kept from the last pass but absent now gets
                                            // one VIEW_DISAPPEAR event, and each such event also
                                            // signals updateChannel.
                                            if (!refreshHandler.currentNodes().containsKey(id)) {
                                                refreshHandler.events.add(new CaptureEvent(id, refreshHandler.timestamp, CaptureEventType.VIEW_DISAPPEAR, null));
                                                refreshHandler.updateChannel.trySend(Unit.INSTANCE);
                                            }
                                        }
                                        // Shifting by 8 brings the next slot's control byte into
                                        // the low bits.
                                        mask >>= 8;
                                    }
                                    if (delta != 8) {
                                        break;
                                    }
                                }
                                if (outer == limit) {
                                    break;
                                }
                                outer++;
                            }
                        }
                        SemanticsNodeData root = layout.getSemanticsOwner().getUnmergedRoot();
                        refreshHandler.compareSubtree(root, refreshHandler.previousRoot);
                        IntMap oldMap = refreshHandler.currentNodes();
                        int[] values = oldMap.keys;
                        long[] mask = oldMap.metadata;
                        int upper = mask.length - 2;
                        if (upper >= 0) {
                            int block = 0;
                            while (true) {
                                long state = mask[block];
                                if ((~(state << 7) & state & -9187201950435737472L) != -9187201950435737472L) {
                                    int remaining = 8 - (~(block - upper) >>> 31);
                                    for (int inner = 0; inner < remaining; inner++) {
                                        if ((255 & state) < 128) {
                                            int id = values[(block << 3) + inner];
                                            NodeSnapshot lastState = (NodeSnapshot) oldViews.get(id);
                                            NodeWithBounds currentState = (NodeWithBounds) oldMap.get(id);
                                            SemanticsNodeData semantics = currentState != null ? currentState.node : null;
                                            // Every key in the current map must carry a node, or
                                            // this throws.
                                            if (semantics == null) {
                                                throw JsFormatter.error("no value for specified key");
                                            }
                                            SemanticsSettings config = semantics.config;
                                            int stamp = semantics.id;
                                            ObjectMap props = config.props;
                                            // No snapshot means the node is new, so its text is
                                            // reported without comparison.
                                            if (lastState == null) {
                                                Object[] keysSet = props.keys;
                                                long[] stateList = props.metadata;
                                                int range = stateList.length - 2;
                                                if (range >= 0) {
                                                    int cursor = 0;
                                                    while (true) {
                                                        long lines = stateList[cursor];
                                                        if ((~(lines << 7) & lines & -9187201950435737472L) != -9187201950435737472L) {
                                                            int visible = 8 - (~(cursor - range) >>> 31);
                                                            for (int item = 0; item < visible; item++) {
                                                                if ((255 & lines) < 128) {
                                                                    SemanticsKey key = (SemanticsKey) keysSet[(cursor << 3) + item];
                                                                    if (Checks.areEqual(key, SemanticsKeys.text)) {
                                                                        Object entry = props.get(SemanticsKeys.text);
                                                                        if (entry == null) {
                                                                            entry = null;
                                                                        }
                                                                        List segments = (List) entry;
                                                                        Object first = segments != null ? CollectionOps.firstOrNull(segments) : null;
                                                                        // String.valueOf turns a missing or empty text list
                                                                        // into the string "null".
                                                                        String label = String.valueOf(first);
                                                                        refreshHandler.notifyTextChanged(stamp, label);
                                                                    }
                                                                }
                                                                lines >>= 8;
                                                            }
                                                            if (visible != 8) {
                                                                break;
                                                            }
                                                        }
                                                        if (cursor == range) {
                                                            break;
                                                        }
                                                        cursor++;
                                                    }
                                                }
                                            } else {
                                                Object[] keysSet = props.keys;
                                                long[] stateList = props.metadata;
                                                int range = stateList.length - 2;
                                                if (range >= 0) {
                                                    int cursor = 0;
                                                    while (true) {
                                                        long lines = stateList[cursor];
                                                        if ((~(lines << 7) & lines & -9187201950435737472L) != -9187201950435737472L) {
                                                            int visible = 8 - (~(cursor - range) >>> 31);
                                                            for (int item = 0; item < visible; item++) {
                                                                if ((255 & lines) < 128) {
                                                                    SemanticsKey key = (SemanticsKey) keysSet[(cursor << 3) + item];
                                                                    if (Checks.areEqual(key, SemanticsKeys.text)) {
                                                                        Object previousText = lastState.config.props.get(SemanticsKeys.text);
                                                                        if (previousText == null) {
                                                                            previousText = null;
                                                                        }
                                                                        List previousSegments = (List) previousText;
                                                                        Object previousFirst = previousSegments != null ? CollectionOps.firstOrNull(previousSegments) : null;
                                                                        Object currentText = props.get(SemanticsKeys.text);
                                                                        if (currentText == null) {
                                                                            currentText = null;
                                                                        }
                                                                        List currentSegments = (List) currentText;
                                                                        Object currentFirst = currentSegments != null ? CollectionOps.firstOrNull(currentSegments) : null;
                                                                        // For a known node, text is reported only when the
                                                                        // first segment differs from the snapshot.
                                                                        if (!Checks.areEqual(previousFirst, currentFirst)) {
                                                                            String diffMessage = String.valueOf(currentFirst);
                                                                            refreshHandler.notifyTextChanged(stamp, diffMessage);
                                                                        }
                                                                    }
                                                                }
                                                                lines >>= 8;
                                                            }
                                                            if (visible != 8) {
                                                                break;
                                                            }
                                                        }
                                                        if (cursor == range) {
                                                            break;
                                                        }
                                                        cursor++;
                                                    }
                                                }
                                            }
                                        }
                                        state >>= 8;
                                    }
                                    if (remaining != 8) {
                                        break;
                                    }
                                }
                                if (block == upper) {
                                    break;
                                }
                                block++;
                            }
                        }
                        // previousNodes is cleared and refilled so the next pass compares against
                        // this pass's nodes.
                        oldViews.clear();
                        IntMap viewsMap = refreshHandler.currentNodes();
                        int[] viewKeys = viewsMap.keys;
                        Object[] viewEntries = viewsMap.values;
                        long[] viewControl = viewsMap.metadata;
                        int boundary = viewControl.length - 2;
                        if (boundary >= 0) {
                            int ring = 0;
                            while (true) {
                                long block = viewControl[ring];
                                if ((~(block << 7) & block & -9187201950435737472L) != -9187201950435737472L) {
                                    int step = 8 - (~(ring - boundary) >>> 31);
                                    for (int slot = 0; slot < step; slot++) {
                                        if ((255 & block) < 128) {
                                            int pos = (ring << 3) + slot;
                                            int id = viewKeys[pos];
                                            SemanticsNodeData leaf = ((NodeWithBounds) viewEntries[pos]).node;
                                            IntMap capture = refreshHandler.currentNodes();
                                            oldViews.set(id, new NodeSnapshot(leaf, capture));
                                        }
                                        block >>= 8;
                                    }
                                    if (step != 8) {
                                        break;
                                    }
                                }
                                if (ring == boundary) {
                                    break;
                                }
                                ring++;
                            }
                        }
                        SemanticsNodeData finalRoot = layout.getSemanticsOwner().getUnmergedRoot();
                        IntMap finalMap = refreshHandler.currentNodes();
                        // previousRoot and the flag are updated last; a throw earlier leaves
                        // checkingForChanges set.
                        refreshHandler.previousRoot = new NodeSnapshot(finalRoot, finalMap);
                        refreshHandler.checkingForChanges = false;
                    }
                    return;
                }
                case 27: {
                    Locale locale = DateUtils.DEFAULT_LOCALE;
                    IntervalHolder holder = (IntervalHolder) this.target;
                    holder.publish(new TimeRange(DateUtils.floorToInterval(holder.startTime) - holder.startTime, DateUtils.floorToInterval(holder.startTime)));
                    return;
                }
                // Samples CPU load under the records lock: prune old records, sum per-core
                // current, min and max frequency, then append one percentage. An unreadable
                // frequency file counts as 0.
                default: {
                    CpuMetricsCollector sampler = (CpuMetricsCollector) this.target;
                    synchronized (sampler.records) {
                        Locale locale = DateUtils.DEFAULT_LOCALE;
                        long sampleTime = System.currentTimeMillis();
                        Logger cpuLog = (Logger) sampler.logger.value;
                        if (cpuLog.isDebugEnabled()) {
                            cpuLog.debug("collecting cpu at " + sampleTime);
                        }
                        ArrayList history = sampler.records;
                        SampleAgeCheck freshness = new SampleAgeCheck(sampleTime, 10);
                        // Old records are pruned before the new sample is added.
                        history.removeIf(new FtpFilterPredicate(freshness, 18));
                        int liveCores = CpuCores.countCpuCores();
                        int currentTotal = 0;
                        for (int i = 0; i < liveCores; i++) {
                            LoggerHolder fileLogger = FileUtils.logger;
                            Integer frequency = FileUtils.readIntFromFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq");
                            currentTotal += frequency != null ? frequency.intValue() : 0;
                        }
                        int maxCores = CpuCores.countCpuCores();
                        int minTotal = 0;
                        for (int i = 0; i < maxCores; i++) {
                            LoggerHolder fileLogger = FileUtils.logger;
                            Integer frequency = FileUtils.readIntFromFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_min_freq");
                            minTotal += frequency != null ? frequency.intValue() : 0;
                        }
                        int maxCount = CpuCores.countCpuCores();
                        int maxTotal = 0;
                        for (int i = 0; i < maxCount; i++) {
                            LoggerHolder fileLogger = FileUtils.logger;
                            Integer frequency = FileUtils.readIntFromFile("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
                            maxTotal += frequency != null ? frequency.intValue() : 0;
                        }
                        // The sample is dropped if any sum is zero or the current sum lies outside
                        // min to max.
                        if (currentTotal <= 0 || minTotal <= 0 || maxTotal <= 0 || currentTotal < minTotal || maxTotal < minTotal || currentTotal > maxTotal) {
                            return;
                        }
                        // Equal min and max would divide by zero, so 100 is recorded.
                        if (maxTotal == minTotal) {
                            sampler.records.add(new TableDefinition(Long.valueOf(sampleTime), Double.valueOf(100.0d)));
                        } else {
                            // Example: current 6,000,000, min 1,200,000, max 9,200,000 gives
                            // 4,800,000 × 100 / 8,000,000 = 60.0.
                            double usage = (currentTotal - minTotal) * 100.0 / (maxTotal - minTotal);
                            sampler.records.add(new TableDefinition(Long.valueOf(sampleTime), Double.valueOf(usage)));
                        }
                    }
                    return;
                }
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
