/*
 * Renders the body of an admin-mode surface in one of four layouts, chosen by index: a
 * live-sessions table, an image placeholder, an analysis-profiles table, or a watch-lists table.
 * Each table layout emits a header row with an icon and a title, then a teal gradient bar, then
 * string rows for ComposeSupport.DataTable. Rows come from state collected from
 * LiveViewSessions.sessions, WatchListController session data or CheckInHelper profile entries, or
 * from fixed sample rows in inspection mode. Each branch can skip when the changed bitmask and the
 * composer allow it. Every startNode or startReplaceGroup in a branch is closed by a matching end
 * before the branch returns.
 */
package app.adminmode;

import app.ui.PreviewModeLocals;

import app.liveview.CheckInHelper;

import material.TextComposables;
import material.MaterialTextStyles;
import material.TextStyleLocal;

import runtime.ComposerDefaults;
import runtime.EmptyMarker;
import runtime.LocalValueMap;
import runtime.StateHolder;
import runtime.UiComposer;
import runtime.Updaters;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.LayoutWeightElement;

import java.util.List;
import java.util.Locale;

import app.dds.LiveViewSessions;
import net.quaritor.talrovex.controllers.WatchListController;
import app.ui.lazy.ConstantState;
import app.ui.lazy.SharingUi;
import app.ui.support.ComposeSupport;
import strings.CursorUtil;
import base.TableDefinition;
import base.Unit;
import collections.CollectionOps;
import flows.Checksum;
import brush.EmojiMetadataStore;
import functions.OneArgFunction;
import functions.ThreeArgFunction;
import image.AppPrefs;
import graphics.ColorUtils;
import hashing.HashUtils;
import layouts.Arrangements;
import layouts.ColumnPolicies;
import layouts.ColumnPolicy;
import layouts.RowPolicies;
import layouts.RowPolicy;
import layouts.Spacers;
import layouts.SurfaceScope;
import modifiers.Alignments;
import modifiers.BaseModifier;
import modifiers.HorizontalAlignment;
import modifiers.Modifiers;
import modifiers.UiModifier;
import node.KeyHashSetter;
import node.NodeFactory;
import node.UiNode;
import node.UiNodeSetters;
import nullchecks.Checks;
import preconditions.Failures;
import resources.PainterResources;
import text.TextStyleSpec;
import util.text.StringUtils;
import painter.Painter;

import net.quaritor.talrovex.controllers.LiveViewController$LiveViewSessionData;
import net.quaritor.talrovex.controllers.WatchListController$WatchListSessionData;
import net.quaritor.talrovex.messenger.handlers.AnalysisProfileUi;
import net.quaritor.talrovex.utils.DateUtils;

/**
 * The three arguments are the surface scope receiver, the composer and the changed bitmask boxed
 * as a Number. The four constants share this class and differ only by index.
 */
public final class TalroVexSurfaceContent implements ThreeArgFunction {
    /**
     * ComposableSingletons wraps LIVE_VIEWS. In invoke, index 0, 1 and 2 have their own cases, and
     * index 3 or any other value takes the default, watch-list branch.
     */
    public static final TalroVexSurfaceContent LIVE_VIEWS = new TalroVexSurfaceContent(0);
    public static final TalroVexSurfaceContent PLACEHOLDER = new TalroVexSurfaceContent(1);
    public static final TalroVexSurfaceContent PROFILES = new TalroVexSurfaceContent(2);
    public static final TalroVexSurfaceContent WATCH_LISTS = new TalroVexSurfaceContent(3);
    /**
     * Fixed at construction and read only by the switch in invoke to pick which layout to emit.
     */
    public final int index;

    public TalroVexSurfaceContent(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke(Object receiver, Object composerObject, Object changedValue) {
        // Compared by identity with rememberedValue to tell when a remembered slot holds no cached
        // object yet, so one must be built and stored.
        EmptyMarker empty = ComposerDefaults.empty;
        Unit result;
        // Unboxed once because every branch tests the same bits before deciding whether to skip.
        int changed = ((Number)changedValue).intValue();
        
        switch (this.index) {
            case 1: {
                SurfaceScope scope = (SurfaceScope)receiver;
                UiComposer composer = (UiComposer)composerObject;
                Checks.checkParameter(scope, "$this$TalroVexSurface");
                // Bit 0 clear and bit 4 set, together with a composer that allows skipping, skips
                // the whole group and keeps the previous output. For example, changed = 16 gives
                // 16 & 17 = 16 and may skip, while changed = 17 gives 17 and recomposes.
                if ((changed & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Unmodified base modifier that the padding and size helpers below extend.
                    BaseModifier context = BaseModifier.INSTANCE;
                    FillElement fillElement = androidx.compose.foundation.layout.c_2.c;
                    HorizontalAlignment alignment = Alignments.centerHorizontally;
                    // Stacks children from the top and centres each one horizontally.
                    ColumnPolicy columnPolicy = ColumnPolicies.columnPolicy(Arrangements.top, alignment, composer, 48);
                    // The key hash, the current locals and the materialized modifier are read
                    // before startNode and then applied to the created or reused node.
                    int keyHash = composer.compoundKeyHash;
                    LocalValueMap localMap = composer.currentLocalMap();
                    UiModifier materialized = Modifiers.materialize(composer, fillElement);
                    UiNode.companion.getClass();
                    NodeFactory factory = UiNodeSetters.factory;
                    // Create the column's layout node, or reuse it on recomposition.
                    composer.startNode();
                    // On first composition inserting is true and a fresh node is built from the
                    // factory. Later passes reuse the node already in this slot.
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(composer, UiNodeSetters.setMeasurePolicy, columnPolicy);
                    Updaters.set(composer, UiNodeSetters.setLocals, localMap);
                    KeyHashSetter keyHashSetter = UiNodeSetters.setKeyHash;
                    // The key hash is applied only when the node is new or the remembered value no
                    // longer equals the current hash, so unchanged recompositions skip this write.
                    if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                        HashUtils.applyKeyHash(keyHash, composer, keyHash, keyHashSetter);
                    }
                    Updaters.set(composer, UiNodeSetters.setModifier, materialized);
                    float weight = 1.0f;
                    boolean fill = true;
                    // The weight must be positive. This spacer and the one after the image both
                    // use weight 1 with fill, so they split the free height equally and the image
                    // sits in the vertical middle.
                    if (weight <= 0.0) {
                        Failures.throwIllegalArgument("invalid weight; must be greater than zero");
                    }
                    Spacers.spacer(composer, new LayoutWeightElement(weight, fill));
                    // Drawn between the two weighted spacers, with no content description.
                    AppPrefs.image(PainterResources.painterResource(2131165472, composer, 0), null,
                            androidx.compose.foundation.layout.a_2.k(context, 0.0f, 24, 0.0f, 0.0f, 13), null, null,
                            0.0f, composer, 432, 120);
                    if (!(1.0f > 0.0)) {
                        Failures.throwIllegalArgument("invalid weight; must be greater than zero");
                    }
                    Spacers.spacer(composer, new LayoutWeightElement(1.0f, true));
                    // Closes the column node opened by startNode, making the spacers and the image
                    // its children.
                    composer.end(true);
                }
                result = Unit.INSTANCE;
                break;
            }
            
            case 2: {
                SurfaceScope scope = (SurfaceScope)receiver;
                UiComposer composer = (UiComposer)composerObject;
                Checks.checkParameter(scope, "$this$TalroVexSurface");
                // Same skip rule as the placeholder branch: (changed & 17) == 16 with skipping
                // allowed reuses the previous output.
                if ((changed & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    float horizontalPadding;
                    // Tablets get 32 of horizontal padding and phones 16. The same value pads the
                    // header, the gradient bar and the table so their side edges line up.
                    if (SharingUi.isTablet(composer)) {
                        horizontalPadding = 32;
                    } else {
                        horizontalPadding = 16;
                    }
                    BaseModifier context = BaseModifier.INSTANCE;
                    float padding = 16;
                    // Pads the header row by the chosen horizontal amount on both sides and by 16
                    // above and below.
                    UiModifier headerModifier = androidx.compose.foundation.layout.a_2.j(context, horizontalPadding, padding, horizontalPadding, padding);
                    
                    // Lays the icon and the title side by side from the start edge, aligned to the
                    // top.
                    RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.start, Alignments.top, composer, 0);
                    int keyHash = composer.compoundKeyHash;
                    LocalValueMap localMap = composer.currentLocalMap();
                    UiModifier materialized = Modifiers.materialize(composer, headerModifier);
                    UiNode.companion.getClass();
                    NodeFactory factory = UiNodeSetters.factory;
                    // Opens the header row node; the icon and the title below are emitted as its
                    // children until the end call.
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(composer, UiNodeSetters.setMeasurePolicy, rowPolicy);
                    Updaters.set(composer, UiNodeSetters.setLocals, localMap);
                    KeyHashSetter keyHashSetter = UiNodeSetters.setKeyHash;
                    if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                        HashUtils.applyKeyHash(keyHash, composer, keyHash, keyHashSetter);
                    }
                    Updaters.set(composer, UiNodeSetters.setModifier, materialized);
                    float iconPadding;
                    // iconPadding is assigned inside the argument list so that the same 8 is used
                    // on both sides of the icon.
                    AppPrefs.image(PainterResources.painterResource(2131165373, composer, 0), null,
                            androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.a_2.k(context,
                            iconPadding = 8, 0.0f, iconPadding, 0.0f, 10), 36), null, null, 0.0f, composer, 432, 120);
                    // Title text styled with titleStyle from the typography read through the
                    // composer.
                    TextComposables.text(CursorUtil.stringResource(2131821006, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                            ((MaterialTextStyles)composer.consume(TextStyleLocal.typography)).titleStyle, composer, 0, 0, 65534);
                    // Closes the header row, so the gradient bar below is placed after it as a
                    // sibling instead of inside it.
                    composer.end(true);
                    UiModifier f = androidx.compose.foundation.layout.c_2.j(androidx.compose.foundation.layout.a_2.k(context,
                            horizontalPadding, 0.0f, horizontalPadding, padding, 2), 250, 2);
                    // The gradient runs from opaque teal at stop 0 to the same teal with zero
                    // alpha at stop 1, so the bar fades out downwards.
                    Spacers.spacer(composer, androidx.compose.foundation.a_2.a(f, EmojiMetadataStore.verticalGradient(new TableDefinition[]{
                            new TableDefinition(Float.valueOf(0.0f), new ColorUtils(SharingUi.colorTeal)), 
                            new TableDefinition(Float.valueOf(1.0f), new ColorUtils(ColorUtils.withAlpha(SharingUi.colorTeal, 0.0f)))})));
                    // Two columns, matching the two cells that each data row fills below.
                    String[] tableHeaders = new String[]{
                        CursorUtil.stringResource(2131821011, composer), CursorUtil.stringResource(2131821009, composer)};
                    // Wraps both data sources and is closed by the end call after the if/else, so
                    // either branch is kept in its own group.
                    composer.startReplaceGroup(-2127323608);
                    
                    String[][] tableData;
                    // In inspection mode the table shows three fixed sample profiles instead of
                    // CheckInHelper.profileEntries. The layout can then be checked without any loaded
                    // data.
                    if ((Boolean)composer.consume(PreviewModeLocals.inspectionMode)) {
                        // Sample rows shown in preview mode.
                        tableData = new String[3][];
                        String[] thirdRow = new String[2];
                        String[] secondRow = new String[2];
                        String[] firstRow = new String[2];
                        // Three names of growing length, so the table layout can be checked with
                        // short and long cells.
                        AnalysisProfileUi[] sampleProfiles = {new AnalysisProfileUi("name", "App Data", "OI"),
                                new AnalysisProfileUi("Long name", "App Data, Battery, Wi-Fi", "OI"),
                                new AnalysisProfileUi("Really Long name", "App Data, Battery", "OI")};
                        // Only name and dashboards reach the table; each sample row keeps the same
                        // two-column order as the headers.
                        AnalysisProfileUi firstProfile = sampleProfiles[0];
                        firstRow[0] = firstProfile.name;
                        firstRow[1] = firstProfile.dashboards;
                        AnalysisProfileUi secondProfile = sampleProfiles[1];
                        secondRow[0] = secondProfile.name;
                        secondRow[1] = secondProfile.dashboards;
                        AnalysisProfileUi thirdProfile = sampleProfiles[2];
                        thirdRow[0] = thirdProfile.name;
                        thirdRow[1] = thirdProfile.dashboards;
                        tableData[0] = firstRow;
                        tableData[1] = secondRow;
                        tableData[2] = thirdRow;
                    } else {
                        // All eight topic labels are resolved once, before the loop, and every
                        // row's formatter receives the same eight strings.
                        String standardTopic = CursorUtil.stringResource(2131821043, composer);
                        String batteryTopic = CursorUtil.stringResource(2131820586, composer);
                        String storageTopic = CursorUtil.stringResource(2131820646, composer);
                        String securityTopic = CursorUtil.stringResource(2131820577, composer);
                        String locationTopic = CursorUtil.stringResource(2131820605, composer);
                        String appDataTopic = CursorUtil.stringResource(2131821098, composer);
                        String wifiTopic = CursorUtil.stringResource(2131821097, composer);
                        String sharingTopic = CursorUtil.stringResource(2131820884, composer);   
                        
                        // Read so the table recomposes when the profiles are refreshed.
                        ((Number)Checksum.collectAsState(CheckInHelper.pollDelayState, composer).getValue()).longValue();
                        
                        // The row count follows the current size of profileEntries; an empty list
                        // gives a zero-row array.
                        int len = CheckInHelper.profileEntries.size();
                        tableData = new String[len][];
                        for (int row = 0; row < len; row++) {
                            AnalysisProfileUi profileUi = (AnalysisProfileUi)CheckInHelper.profileEntries.get(row);
                            // The comma-separated dashboards string is split into pieces. Each
                            // piece is then mapped through the formatter and joined again with ",
                            // ".
                            List dashboardsList = StringUtils.split(profileUi.dashboards, new String[]{","});
                            // A group with the same key per row holds that row's remembered
                            // formatter.
                            composer.startReplaceGroup(1984000074);
                            // Uses | rather than || so all eight changed calls run on every pass
                            // instead of stopping at the first true one, which keeps this group's
                            // reads the same each time.
                            boolean compositionChanged = 
                                    composer.changed(standardTopic) 
                                    | composer.changed(batteryTopic) 
                                    | composer.changed(storageTopic) 
                                    | composer.changed(securityTopic) 
                                    | composer.changed(locationTopic) 
                                    | composer.changed(appDataTopic) 
                                    | composer.changed(wifiTopic) 
                                    | composer.changed(sharingTopic);
                            // The formatter remembered on an earlier pass is reused unless a label
                            // changed or nothing is stored yet, in which case a new one is built
                            // and stored.
                            Object cached = composer.rememberedValue();
                            if (compositionChanged || cached == empty) {
                                cached = new TopicLabelFormatter(standardTopic, batteryTopic, storageTopic, 
                                        securityTopic, locationTopic, appDataTopic, 
                                        wifiTopic, sharingTopic);
                                composer.updateRememberedValue(cached);
                            }
                            OneArgFunction formatter = (OneArgFunction)cached;
                            composer.end(false);
                            // Joins the mapped pieces with ", " and no prefix or suffix; for
                            // example, two pieces give "first, second", each mapped by the
                            // formatter.
                            String joinedTopics = CollectionOps.joinToString(dashboardsList, ", ", null, null, formatter, 30);
                            // Column order matches tableHeaders: the profile name first, then its
                            // formatted topics.
                            String[] dataRow = new String[]{profileUi.name, joinedTopics};
                            tableData[row] = dataRow;
                        }
                    }
                    // Closes the group opened before the inspection-mode check.
                    composer.end(false);
                    
                    // Passes the headers and rows to DataTable with the same horizontal padding as
                    // the header, so the columns line up with the title above.
                    ComposeSupport.DataTable(tableHeaders, tableData, 2131820988, horizontalPadding,
                            androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.c_2.c(context,
                            1.0f), 300, Float.NaN), composer, 24576);
                }
                result = Unit.INSTANCE;
                break;
            }
            
            default: {
                // Handles WATCH_LISTS (index 3) and any index other than 0, 1 or 2.
                SurfaceScope scope = (SurfaceScope)receiver;
                UiComposer composer = (UiComposer)composerObject;
                Checks.checkParameter(scope, "$this$TalroVexSurface");
                if ((changed & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    float horizontalPadding;
                    // Tablets get 32 of horizontal padding and phones 16, the same rule as the
                    // profiles branch.
                    if (SharingUi.isTablet(composer)) {
                        horizontalPadding = 32;
                    } else {
                        horizontalPadding = 16;
                    }
                    BaseModifier context = BaseModifier.INSTANCE;
                    float padding = 16;
                    UiModifier headerModifier = androidx.compose.foundation.layout.a_2.j(context, horizontalPadding, padding, horizontalPadding, padding);
                    
                    RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.start, Alignments.top, composer, 0);
                    int keyHash = composer.compoundKeyHash;
                    LocalValueMap localMap = composer.currentLocalMap();
                    UiModifier materialized = Modifiers.materialize(composer, headerModifier);
                    UiNode.companion.getClass();
                    NodeFactory factory = UiNodeSetters.factory;
                    // Opens the header row node; the icon and the title become its children until
                    // the end call.
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(composer, UiNodeSetters.setMeasurePolicy, rowPolicy);
                    Updaters.set(composer, UiNodeSetters.setLocals, localMap);
                    KeyHashSetter keyHashSetter = UiNodeSetters.setKeyHash;
                    if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                        HashUtils.applyKeyHash(keyHash, composer, keyHash, keyHashSetter);
                    }
                    Updaters.set(composer, UiNodeSetters.setModifier, materialized);
                    float iconPadding;
                    // iconPadding is assigned inline so the same 8 pads both sides of the icon.
                    AppPrefs.image(PainterResources.painterResource(2131165376, composer, 0), null,
                            androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.a_2.k(context,
                            iconPadding = 8, 0.0f, iconPadding, 0.0f, 10), 36), null, null, 0.0f, composer, 432, 120);

                    TextComposables.text(CursorUtil.stringResource(2131821091, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                            ((MaterialTextStyles)composer.consume(TextStyleLocal.typography)).titleStyle, composer, 0, 0, 65534);
                    // Closes the header row so the gradient bar is placed after it.
                    composer.end(true);
                    UiModifier f3 = androidx.compose.foundation.layout.c_2.j(androidx.compose.foundation.layout.a_2.k(context,
                            horizontalPadding, 0.0f, horizontalPadding, padding, 2), 250, 2);
                    // Opaque teal at the top fading to fully transparent teal at the bottom.
                    Spacers.spacer(composer, androidx.compose.foundation.a_2.a(f3, EmojiMetadataStore.verticalGradient(new TableDefinition[]{
                            new TableDefinition(Float.valueOf(0.0f), new ColorUtils(SharingUi.colorTeal)), 
                            new TableDefinition(Float.valueOf(1.0f), new ColorUtils(ColorUtils.withAlpha(SharingUi.colorTeal, 0.0f)))})));
                    // Four columns, matching the four cells that each row fills: name, id, topics
                    // count and combined topics count.
                    String[] tableHeaders = new String[]{
                        CursorUtil.stringResource(2131821095, composer), 
                        CursorUtil.stringResource(2131821094, composer), 
                        CursorUtil.stringResource(2131821096, composer), 
                        CursorUtil.stringResource(2131821093, composer)};
                    // A one-entry sample array, read only in inspection mode.
                    WatchListController$WatchListSessionData[] watchLists = new WatchListController$WatchListSessionData[]{
                        new WatchListController$WatchListSessionData("TalroVex Default Watchlist", 2, 2, 2)};
                    // The outer group is closed after the if/else; each branch opens two nested
                    // groups of its own and closes both before leaving.
                    composer.startReplaceGroup(-1831602917);
                    
                    StateHolder topics;
                    if ((Boolean)composer.consume(PreviewModeLocals.inspectionMode)) {
                        // Sample data shown in preview mode.
                        composer.startReplaceGroup(714329780);
                        composer.startReplaceGroup(2101253182);
                        // The ConstantState is rebuilt when changed reports a new array or the
                        // slot is still empty. Otherwise the remembered one is reused.
                        boolean compositionChanged = composer.changed(watchLists);
                        Object cached = composer.rememberedValue();
                        if (compositionChanged || cached == empty) {
                            cached = new ConstantState(watchLists);
                            composer.updateRememberedValue(cached);
                        }
                        topics = (ConstantState)cached;
                        composer.end(false);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(714469094);
                        composer.startReplaceGroup(-2133426967);
                        // The table recomposes whenever WatchListController.sessionData emits a new
                        // array.
                        topics = Checksum.collectAsState(WatchListController.INSTANCE.getSessionData(), composer);
                        composer.end(false);
                        composer.end(false);
                    }
                    composer.end(false);
                    
                    // Both branches yield a StateHolder whose value is a watch-list array, and the
                    // table rows are built from that current value.
                    WatchListController$WatchListSessionData[] topicsList = (WatchListController$WatchListSessionData[])topics.getValue();
                    int length = topicsList.length;
                    String[][] tableData = new String[length][];
                    // Each row turns the entry into four strings; the sample entry gives
                    // {"TalroVex Default Watchlist", "2", "2", "2"}.
                    for (int row = 0; row < length; row++) {
                        String[] dataRow = new String[4];
                        WatchListController$WatchListSessionData watchList = topicsList[row];
                        dataRow[0] = watchList.getName();
                        dataRow[1] = String.valueOf(watchList.getId());
                        dataRow[2] = String.valueOf(watchList.getTopicsCount());
                        dataRow[3] = String.valueOf(watchList.getCombinedTopicsCount());
                        tableData[row] = dataRow;
                    }
                    // Uses the shared horizontal padding so the table lines up with the header and
                    // the gradient bar.
                    ComposeSupport.DataTable(tableHeaders, tableData, 2131821092, horizontalPadding,
                            androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.c_2.c(context,
                            1.0f), 300, Float.NaN), composer, 24576);
                }
                result = Unit.INSTANCE;
                break;
            }
            case 0: {
                // Live sessions branch: same header, gradient and table steps as the other tables,
                // plus a note shown after the table when any session is outside the fence.
                SurfaceScope scope = (SurfaceScope)receiver;
                UiComposer composer = (UiComposer)composerObject;
                Checks.checkParameter(scope, "$this$TalroVexSurface");
                if ((changed & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    float horizontalPadding;
                    // Tablets get 32 of horizontal padding and phones 16, used by the header, the
                    // gradient bar, the table and the note.
                    if (SharingUi.isTablet(composer)) {
                        horizontalPadding = 32;
                    } else {
                        horizontalPadding = 16;
                    }
                    BaseModifier context = BaseModifier.INSTANCE;
                    float padding = 16;
                    UiModifier headerModifier = androidx.compose.foundation.layout.a_2.j(context, horizontalPadding, padding, horizontalPadding, padding);
                    
                    RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.start, Alignments.top, composer, 0);
                    int keyHash = composer.compoundKeyHash;
                    LocalValueMap localMap = composer.currentLocalMap();
                    UiModifier materialized = Modifiers.materialize(composer, headerModifier);
                    UiNode.companion.getClass();
                    NodeFactory factory = UiNodeSetters.factory;
                    // Opens the header row node; the icon and the title below become its children.
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    Updaters.set(composer, UiNodeSetters.setMeasurePolicy, rowPolicy);
                    Updaters.set(composer, UiNodeSetters.setLocals, localMap);
                    KeyHashSetter keyHashSetter = UiNodeSetters.setKeyHash;
                    if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                        HashUtils.applyKeyHash(keyHash, composer, keyHash, keyHashSetter);
                    }
                    Updaters.set(composer, UiNodeSetters.setModifier, materialized);
                    Painter icon = PainterResources.painterResource(2131165365, composer, 0);
                    float iconEndPadding;
                    // Both sides of the icon get 8. iconStartPadding is used again by the
                    // outside-fence note at the end of this branch.
                    float iconStartPadding = iconEndPadding = 8;
                    AppPrefs.image(icon, null,
                            androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.a_2.k(context,
                            iconStartPadding, 0.0f, iconEndPadding, 0.0f, 10), 36), null, null, 0.0f, composer, 432, 120);
                    TextComposables.text(CursorUtil.stringResource(2131820778, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                            ((MaterialTextStyles)composer.consume(TextStyleLocal.typography)).titleStyle, composer, 0, 0, 65534);
                    // Closes the header row so the gradient bar is placed after it.
                    composer.end(true);
                    UiModifier f3 = androidx.compose.foundation.layout.c_2.j(androidx.compose.foundation.layout.a_2.k(context,
                            horizontalPadding, 0.0f, horizontalPadding, padding, 2), 250, 2);
                    // Opaque teal at the top fading to transparent teal at the bottom, under the
                    // header.
                    Spacers.spacer(composer, androidx.compose.foundation.a_2.a(f3, EmojiMetadataStore.verticalGradient(new TableDefinition[]{
                            new TableDefinition(Float.valueOf(0.0f), new ColorUtils(SharingUi.colorTeal)), 
                            new TableDefinition(Float.valueOf(1.0f), new ColorUtils(ColorUtils.withAlpha(SharingUi.colorTeal, 0.0f)))})));
                    // Seven columns, in the same order as the seven cells filled for each session
                    // below.
                    String[] tableHeaders = new String[]{
                        CursorUtil.stringResource(2131820787, composer), CursorUtil.stringResource(2131820786, composer), 
                        CursorUtil.stringResource(2131820791, composer), CursorUtil.stringResource(2131820790, composer), 
                        CursorUtil.stringResource(2131820789, composer), CursorUtil.stringResource(2131820785, composer), 
                        CursorUtil.stringResource(2131820788, composer)};
                    // Stays open through the row loop and is closed just before DataTable, so the
                    // per-row status groups sit inside it.
                    composer.startReplaceGroup(432035607);
                    Locale sampleLocale = DateUtils.US_LOCALE;
                    // Three sample sessions stamped with the current time, read only in inspection
                    // mode.
                    LiveViewController$LiveViewSessionData[] sampleSessions = new LiveViewController$LiveViewSessionData[]{
                        new LiveViewController$LiveViewSessionData("name", 1, false, false, System.currentTimeMillis(), 1, 2, 3), 
                        new LiveViewController$LiveViewSessionData("Long name", 1, true, false, System.currentTimeMillis(), 1, 2, 3), 
                        new LiveViewController$LiveViewSessionData("Really long name", 1, false, false, System.currentTimeMillis(), 1, 2, 3)};
                    // The outer group is closed after the if/else, and each branch closes its own
                    // two nested groups before leaving.
                    composer.startReplaceGroup(-1831602917);
                    
                    StateHolder liveViewState;
                    if ((Boolean)composer.consume(PreviewModeLocals.inspectionMode)) {
                        // Sample data shown in preview mode.
                        composer.startReplaceGroup(714329780);
                        composer.startReplaceGroup(2101253182);
                        // The ConstantState is rebuilt when changed reports a new array or the
                        // slot is still empty, and reused otherwise.
                        boolean compositionChanged = composer.changed(sampleSessions);
                        Object cached = composer.rememberedValue();
                        if (compositionChanged || cached == empty) {
                            cached = new ConstantState(sampleSessions);
                            composer.updateRememberedValue(cached);
                        }
                        liveViewState = (ConstantState)cached;
                        composer.end(false);
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(714469094);
                        composer.startReplaceGroup(1501518635);
                        // Outside inspection mode the rows follow LiveViewSessions.sessions and
                        // recompose when it emits a new array.
                        liveViewState = Checksum.collectAsState(LiveViewSessions.sessions, composer);
                        composer.end(false);
                        composer.end(false);
                    }
                    composer.end(false);
                    
                    // The rows are built from the current value of whichever StateHolder was
                    // chosen above.
                    LiveViewController$LiveViewSessionData[] sessionsArray = (LiveViewController$LiveViewSessionData[])liveViewState.getValue();
                    int length = sessionsArray.length;
                    String[][] sessionsData = new String[length][];
                    // Set when at least one row gets the outside-fence status; it controls whether
                    // the note is shown after the table.
                    boolean hasOutsideFence = false;
                    
                    for (int row = 0; row < length; row++) {
                        LiveViewController$LiveViewSessionData session = sessionsArray[row];
                        String statusValue;
                        // Paused is checked first, so a session that is both paused and outside
                        // the fence shows the paused label and does not set hasOutsideFence.
                        if (session.getPaused()) {
                            // Each status label is read in a group with its own key, so a row that
                            // changes status swaps its group rather than reusing the previous
                            // label's slot.
                            composer.startReplaceGroup(-1294165841);
                            statusValue = CursorUtil.stringResource(2131820784, composer);
                            composer.end(false);
                        } else if (session.getOutsideFence()) {
                            composer.startReplaceGroup(-1464335368);
                            statusValue = CursorUtil.stringResource(2131820783, composer);
                            composer.end(false);
                            hasOutsideFence = true;
                        } else {
                            composer.startReplaceGroup(-1294156179);
                            statusValue = CursorUtil.stringResource(2131820782, composer);
                            composer.end(false);
                        }
                        
                        Locale rowLocale = DateUtils.US_LOCALE;
                        String[] dataRow = new String[7];
                        // The pattern gives a 12-hour time with minutes and an AM/PM marker; in an
                        // English locale a 14:05 start shows as 2:05 PM.
                        String startTime = DateUtils.formatDateLocal(session.getStartTime(), "h:mm a");
                        // Cell order must match tableHeaders: name, id, status, start time, then
                        // the standard, custom and shared topic counts.
                        dataRow[0] = session.getName();
                        dataRow[1] = String.valueOf(session.getId());
                        dataRow[2] = statusValue;
                        dataRow[3] = startTime;
                        dataRow[4] = String.valueOf(session.getStandardTopicsCount());
                        dataRow[5] = String.valueOf(session.getCustomTopicsCount());
                        dataRow[6] = String.valueOf(session.getSharedTopicsCount());
                        sessionsData[row] = dataRow;
                    }
                    
                    // Closes the group opened before the sample sessions, after every row's status
                    // group has ended.
                    composer.end(false);
                    // Uses the shared horizontal padding so the columns line up with the header
                    // and the gradient bar.
                    ComposeSupport.DataTable(tableHeaders, sessionsData, 2131820780, horizontalPadding, 
                            androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.c_2.c(context,
                            1.0f), 300, Float.NaN), composer, 24576);
                    // The note is emitted only when some row got the outside-fence status, and it
                    // appears below the table with noteStyle.
                    if (hasOutsideFence) {
                        String note = CursorUtil.stringResource(2131820781, composer);
                        TextStyleSpec noteStyle = ((MaterialTextStyles)composer.consume(TextStyleLocal.typography)).noteStyle;
                        TextComposables.text(note, androidx.compose.foundation.layout.a_2.k(context, horizontalPadding, 24, 0.0f, iconStartPadding, 4),
                                0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, noteStyle, composer, 0, 0, 65532);
                    }
                }
                // Reached both after skipping and after emitting, so the function returns
                // Unit.INSTANCE either way.
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
