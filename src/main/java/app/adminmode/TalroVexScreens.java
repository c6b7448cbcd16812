package app.adminmode;

import D0.N0_2;

import R.R0_2;
import R.S0_2;

import android.content.Context;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.liveview.CheckInHelper;
import app.dds.LiveViewSessions;
import app.dds.NetworkSettings;
import app.dds.SecurityConfigWithId;
import net.quaritor.talrovex.controllers.WatchListController;
import app.finddevice.FindDeviceController;
import app.network.ActionTask;
import app.settings.store.SamplingPreferences;
import app.ui.lazy.ConstantState;
import app.ui.lazy.SharingUi;
import app.util.Checksum;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.quaritor.talrovex.TalroVexActivity;
import net.quaritor.talrovex.controllers.LiveViewController$LiveViewSessionData;
import net.quaritor.talrovex.controllers.WatchListController$WatchListSessionData;
import net.quaritor.talrovex.utils.DateUtils;
import net.quaritor.talrovex.wrappers.xts.SocketInfo;
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager;

/**
 * Each instance runs one of several bodies, chosen by caseIndex. Indexes 0 to 8 have their own
 * case, and any other value falls through to the default case.
 */
public final class TalroVexScreens implements Y4.n_2 {
    public final int caseIndex;
    public final TalroVexActivity activity;

    /**
     * The activity is the target of every button, text row and icon below. The index is fixed for
     * the life of the instance.
     */
    public TalroVexScreens(TalroVexActivity talroVexActivity, int i) {
        this.caseIndex = i;
        this.activity = talroVexActivity;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        // Every body has the same guard. If the low two bits of the second argument equal 2 and
        // x() holds, only N() runs and the body returns at once. Every T(...) call below is
        // matched by a p(false) before the body returns, so add or remove them only in pairs.
        switch (this.caseIndex) {
            case 0:
                R.o_2 composer = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.N();
                    return K4.u_2.a;
                }
                if (!(1.0F > 0.0)) {
                    A.a_2.a("invalid weight; must be greater than zero");
                }
                z.c_2.a(composer, new LayoutWeightElement(1.0F, true));
                // This state is one of the keys below, so a change in admin mode makes a fresh
                // click action that captures the new state.
                R.W_2 adminModeState = Checksum.collectAsState(CheckInHelper.adminModeFlow, composer);
                composer.T(-592506358);
                // g and i are combined with a non-short-circuit OR, so both run on every pass even
                // when the first already reports a change.
                boolean changed = composer.g(adminModeState) | composer.i(this.activity);
                Object remembered = composer.H();
                // A new ActionTask is built only when a key changed or H() returns the R.k.a
                // marker. Otherwise the object from H() is reused.
                if (changed || remembered == R.k.a) {
                    remembered = new ActionTask(this.activity, 5, adminModeState);
                    composer.e0(remembered);
                }
                Y4.a_2 onClick = (Y4.a_2) remembered;
                composer.p(false);
                SharingUi.primaryButton(2131820762, onClick, null, composer, 0, 4);
                return K4.u_2.a;
            case 1:
                R.o_2 composer2 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.x()) {
                    composer2.N();
                    return K4.u_2.a;
                }
                // The device-count row appears only if at least one security config has allowHunt
                // set. With an empty list nothing is shown.
                Object list = CheckInHelper.securityConfigs;
                boolean allowHunt = false;
                if (list != null && !((Collection) list).isEmpty()) {
                    Iterator it = ((Iterable) list).iterator();
                    while (it.hasNext()) {
                        if (((SecurityConfigWithId) it.next()).security.getAllowHunt()) {
                            allowHunt = true;
                            break;
                        }
                    }
                }
                Object[] countArgs = new Object[1];
                R0_2 deviceCountState = Checksum.collectAsState(FindDeviceController.deviceCountScope, composer2);
                int deviceCount = ((Number) deviceCountState.getValue()).intValue();
                countArgs[0] = deviceCountState.getValue();
                // The count is used both to pick the plural form and as its format argument. The
                // text is built even when the row stays hidden.
                final String str = "" + C2.n_2.M(2131689475, deviceCount, countArgs, composer2);
                if (allowHunt) {
                    this.activity.showJoinedText(Integer.valueOf(2131821050), new String[]{str}, null, null, composer2, 0, 12);
                }
                return K4.u_2.a;
            case 2:
                R.o_2 composer3 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.x()) {
                    composer3.N();
                    return K4.u_2.a;
                }
                // Cases 2, 4 and 6 differ only in the index given to OpenDetailsAction (0, 1 and
                // 2). The action is rebuilt only when the activity changes.
                composer3.T(2066980555);
                boolean changed3 = composer3.i(this.activity);
                Object remembered3 = composer3.H();
                if (changed3 || remembered3 == R.k.a) {
                    remembered3 = new OpenDetailsAction(this.activity, 0);
                    composer3.e0(remembered3);
                }
                Y4.a_2 onOpen3 = (Y4.a_2) remembered3;
                composer3.p(false);
                this.activity.showIconButton(onOpen3, composer3, 0);
                return K4.u_2.a;
            case 3:
                R.o_2 composer4 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.x()) {
                    composer4.N();
                    return K4.u_2.a;
                }
                // This empty array is the fixed value, so in that mode the count below is always
                // 0.
                LiveViewController$LiveViewSessionData[] liveViewSessions = new LiveViewController$LiveViewSessionData[0];
                composer4.T(-1831602917);
                R0_2 liveViewState;
                // In inspection mode a fixed value is shown instead of the collected flow
                if ((Boolean) composer4.k(N0_2.a)) {
                    composer4.T(714329780);
                    composer4.T(2101253182);
                    boolean changed4 = composer4.g(liveViewSessions);
                    Object remembered4 = composer4.H();
                    if (changed4 || remembered4 == R.k.a) {
                        remembered4 = new ConstantState(liveViewSessions);
                        composer4.e0(remembered4);
                    }
                    liveViewState = (ConstantState) remembered4;
                    composer4.p(false);
                    composer4.p(false);
                } else {
                    composer4.T(714469094);
                    composer4.T(1811021708);
                    liveViewState = Checksum.collectAsState(LiveViewSessions.sessionFlow, composer4);
                    composer4.p(false);
                    composer4.p(false);
                }
                composer4.p(false);
                String[] liveViewTexts = new String[1];
                Object[] liveViewArgs = new Object[1];
                // The row shows how many sessions the state holds, which is the array length.
                int liveViewCount = ((Object[]) liveViewState.getValue()).length;
                liveViewArgs[0] = liveViewCount;
                liveViewTexts[0] = C2.n_2.M(2131689476, liveViewCount, liveViewArgs, composer4);
                this.activity.showJoinedText(null, liveViewTexts, null, null, composer4, 6, 12);
                return K4.u_2.a;
            case 4:
                R.o_2 composer5 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.x()) {
                    composer5.N();
                    return K4.u_2.a;
                }
                composer5.T(1906728360);
                boolean changed5 = composer5.i(this.activity);
                Object remembered5 = composer5.H();
                if (changed5 || remembered5 == R.k.a) {
                    remembered5 = new OpenDetailsAction(this.activity, 1);
                    composer5.e0(remembered5);
                }
                Y4.a_2 onOpen5 = (Y4.a_2) remembered5;
                composer5.p(false);
                this.activity.showIconButton(onOpen5, composer5, 0);
                return K4.u_2.a;
            case 5:
                R.o_2 composer6 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer6.x()) {
                    composer6.N();
                    return K4.u_2.a;
                }
                composer6.T(1906741878);
                // In inspection mode, refresh time and last sync are fixed at 0 and are never
                // collected.
                Long initialRefresh = 0L;
                composer6.T(-1831602917);
                S0_2 inspectionMode = N0_2.a;
                R0_2 refreshState;
                if ((Boolean) composer6.k(inspectionMode)) {
                    composer6.T(714329780);
                    composer6.T(2101253182);
                    Object remembered6 = composer6.H();
                    if (remembered6 == R.k.a) {
                        remembered6 = new ConstantState(initialRefresh);
                        composer6.e0(remembered6);
                    }
                    refreshState = (ConstantState) remembered6;
                    composer6.p(false);
                    composer6.p(false);
                } else {
                    composer6.T(714469094);
                    composer6.T(-857411372);
                    refreshState = Checksum.collectAsState(CheckInHelper.pollDelayState, composer6);
                    composer6.p(false);
                    composer6.p(false);
                }
                composer6.p(false);
                ((Number) refreshState.getValue()).longValue();
                // Profile count is read straight from the list on each pass rather than from a
                // collected state.
                final int size = CheckInHelper.profileEntries.size();
                composer6.T(1906753148);
                // These defaults give the middle network text, because only the first flag is
                // true.
                K4.i_2 networkFlags = new K4.i_2(Boolean.TRUE, Boolean.FALSE);
                composer6.T(673083013);
                if (!(Boolean) composer6.k(inspectionMode)) {
                    composer6.T(-1400153412);
                    Boolean cellularAllowed = NetworkSettings.isCellularAllowed();
                    Boolean roamingAllowed = NetworkSettings.isRoamingAllowed();
                    networkFlags = new K4.i_2(cellularAllowed, roamingAllowed);
                    composer6.p(false);
                }
                composer6.p(false);
                // Both flags are unboxed here, so the values from NetworkSettings must not be
                // null.
                boolean firstFlag = (Boolean) networkFlags.b;
                boolean secondFlag = (Boolean) networkFlags.c;
                // Both flags true gives 2131820717 and only the first gives 2131820716. Any other
                // mix, including only the second, gives 2131820715.
                String networkText = C2.n_2.R(firstFlag && secondFlag ? 2131820717
                        : firstFlag ? 2131820716 : 2131820715, composer6);
                composer6.p(false);
                composer6.p(false);
                composer6.T(1906772635);
                Long initialSync = 0L;
                composer6.T(-1831602917);
                R0_2 lastSyncState;
                if ((Boolean) composer6.k(inspectionMode)) {
                    composer6.T(714329780);
                    composer6.T(2101253182);
                    Object rememberedSync = composer6.H();
                    if (rememberedSync == R.k.a) {
                        rememberedSync = new ConstantState(initialSync);
                        composer6.e0(rememberedSync);
                    }
                    lastSyncState = (ConstantState) rememberedSync;
                    composer6.p(false);
                    composer6.p(false);
                } else {
                    composer6.T(714469094);
                    composer6.T(-584323125);
                    lastSyncState = Checksum.collectAsState(NetworkSettings.lastSyncFlow, composer6);
                    composer6.p(false);
                    composer6.p(false);
                }
                composer6.p(false);
                ((Number) lastSyncState.getValue()).longValue();
                composer6.T(1906778511);
                Long initialUploadTime = 0L;
                // In inspection mode the count stays 0, so the fallback text 2131820775 is shown.
                Integer initialUploadCount = 0;
                K4.i_2 uploadInfo = new K4.i_2(initialUploadTime, initialUploadCount);
                composer6.T(673083013);
                if (!(Boolean) composer6.k(inspectionMode)) {
                    composer6.T(-1466615488);
                    // Entries 29 and 30 must be the properties that belong to these two delegates.
                    g5.v_2[] properties = SamplingPreferences.$$delegatedProperties;
                    Long lastUploadTime = SamplingPreferences.lastUploadTimeDelegate.getLongValue(properties[29]);
                    Integer storedUploadCount = SamplingPreferences.lastUploadCountDelegate.getIntValue(properties[30]);
                    // A missing stored count is treated as 0, which selects the "no upload" text.
                    Integer lastUploadCount = storedUploadCount != null ? storedUploadCount.intValue() : 0;
                    uploadInfo = new K4.i_2(lastUploadTime, lastUploadCount);
                    composer6.p(false);
                }
                composer6.p(false);
                Long uploadTime = (Long) uploadInfo.b;
                int uploadCount = ((Number) uploadInfo.c).intValue();
                String uploadText;
                if (uploadCount > 0) {
                    composer6.T(100520664);
                    // The format string takes two values in this order: the formatted time, which
                    // may come from a null timestamp, then the count. For example, a count of 3
                    // fills the second slot with 3.
                    uploadText = String.format(C2.n_2.R(2131820774, composer6),
                            Arrays.copyOf(new Object[]{DateUtils.formatNullableTimestamp(uploadTime), Integer.valueOf(uploadCount)},
                            2));
                    composer6.p(false);
                } else {
                    composer6.T(100792720);
                    uploadText = C2.n_2.R(2131820775, composer6);
                    composer6.p(false);
                }
                composer6.p(false);
                composer6.p(false);
                // The same plural resource 2131689478 is used for the watch-list count in case 7.
                String[] profileTexts = {C2.n_2.M(2131689478, size, new Object[]{size}, composer6)};
                // Rows are shown in a fixed order: profiles, then network, then last upload.
                this.activity.showJoinedText(null, profileTexts, null, null, composer6, 6, 12);
                this.activity.showJoinedText(Integer.valueOf(2131821005), new String[]{networkText}, null, null, composer6, 0, 12);
                this.activity.showJoinedText(Integer.valueOf(2131821007), new String[]{uploadText}, null, null, composer6, 0, 12);
                return K4.u_2.a;
            case 6:
                R.o_2 composer7 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer7.x()) {
                    composer7.N();
                    return K4.u_2.a;
                }
                composer7.T(677689390);
                boolean changed7 = composer7.i(this.activity);
                Object remembered7 = composer7.H();
                if (changed7 || remembered7 == R.k.a) {
                    remembered7 = new OpenDetailsAction(this.activity, 2);
                    composer7.e0(remembered7);
                }
                Y4.a_2 onOpen7 = (Y4.a_2) remembered7;
                composer7.p(false);
                this.activity.showIconButton(onOpen7, composer7, 0);
                return K4.u_2.a;
            case 7:
                R.o_2 composer8 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer8.x()) {
                    composer8.N();
                    return K4.u_2.a;
                }
                WatchListController$WatchListSessionData[] watchListSessions = new WatchListController$WatchListSessionData[0];
                composer8.T(-1831602917);
                R0_2 watchListState;
                if ((Boolean) composer8.k(N0_2.a)) {
                    composer8.T(714329780);
                    composer8.T(2101253182);
                    boolean changed8 = composer8.g(watchListSessions);
                    Object remembered8 = composer8.H();
                    if (changed8 || remembered8 == R.k.a) {
                        remembered8 = new ConstantState(watchListSessions);
                        composer8.e0(remembered8);
                    }
                    watchListState = (ConstantState) remembered8;
                    composer8.p(false);
                    composer8.p(false);
                } else {
                    composer8.T(714469094);
                    composer8.T(357817823);
                    watchListState = Checksum.collectAsState(WatchListController.INSTANCE.getSessionData(), composer8);
                    composer8.p(false);
                    composer8.p(false);
                }
                composer8.p(false);
                String[] watchListTexts = new String[1];
                Object[] watchListArgs = new Object[1];
                // As in case 3, the fixed empty array gives a count of 0.
                int watchListCount = ((Object[]) watchListState.getValue()).length;
                watchListArgs[0] = watchListCount;
                watchListTexts[0] = C2.n_2.M(2131689478, watchListCount, watchListArgs, composer8);
                this.activity.showJoinedText(null, watchListTexts, null, null, composer8, 6, 12);
                return K4.u_2.a;
            case 8:
                R.o_2 composer9 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer9.x()) {
                    composer9.N();
                    return K4.u_2.a;
                }
                Context context = (Context) composer9.k(AndroidCompositionLocals_androidKt.b);
                composer9.T(-874126737);
                Object rememberedValue = composer9.H();
                // The status resource starts as 2131821105. It is created once and never re-keyed.
                if (rememberedValue == R.k.a) {
                    rememberedValue = new R.b0_2(2131821105);
                    composer9.e0(rememberedValue);
                }
                final R.b0_2 statusResState = (R.b0_2) rememberedValue;
                composer9.p(false);
                R.W_2 socketsState = Checksum.collectAsState(XtsSocketManager.socketLists.sockets, composer9);
                composer9.T(-874120179);
                Object rememberedValue2 = composer9.H();
                String statusText = null;
                // The socket starts as null, so only the status row shows until a value is set.
                if (rememberedValue2 == R.k.a) {
                    rememberedValue2 = R.b_2.r(null);
                    composer9.e0(rememberedValue2);
                }
                final R.W_2 socketState = (R.W_2) rememberedValue2;
                composer9.p(false);
                composer9.T(-874116975);
                Object rememberedValue3 = composer9.H();
                // The initial text is read from the Context once. It is overwritten with shownText
                // further down on every pass.
                if (rememberedValue3 == R.k.a) {
                    rememberedValue3 = R.b_2.r(context.getString(2131820990));
                    composer9.e0(rememberedValue3);
                }
                final R.W_2 displayState = (R.W_2) rememberedValue3;
                composer9.p(false);
                List sockets = (List) socketsState.getValue();
                composer9.T(-874112531);
                boolean changed9 = composer9.g(socketsState);
                Object rememberedValue4 = composer9.H();
                // The selector gets the socket list state along with the socket and status
                // holders. It is rebuilt only when the list state changes.
                if (changed9 || rememberedValue4 == R.k.a) {
                    rememberedValue4 = new BatteryStateSelector(socketsState, socketState, statusResState, null);
                    composer9.e0(rememberedValue4);
                }
                Y4.n_2 socketEffect = (Y4.n_2) rememberedValue4;
                composer9.p(false);
                // The current list goes to R.b_2.f together with the selector.
                R.b_2.f(composer9, socketEffect, sockets);
                final SocketInfo socketInfo = (SocketInfo) socketState.getValue();
                composer9.T(-874092087);
                // With no socket, statusText stays null and the plain status text is used below.
                if (socketInfo != null) {
                    if (socketInfo.compatible) {
                        composer9.T(-234846202);
                        statusText = C2.n_2.R(statusResState.h(), composer9);
                        composer9.p(false);
                    } else {
                        composer9.T(-234844547);
                        // For an incompatible socket, 2131821102 is joined to the status text with
                        // " - ", for example "status - suffix".
                        statusText = C2.n_2.R(statusResState.h(), composer9) + " - " + C2.n_2.R(2131821102, composer9);
                        composer9.p(false);
                    }
                }
                composer9.p(false);
                composer9.T(-874092427);
                String shownText = statusText == null ? C2.n_2.R(statusResState.h(), composer9) : statusText;
                composer9.p(false);
                displayState.setValue(shownText);
                this.activity.showJoinedText(Integer.valueOf(2131821050), new String[]{(String) displayState.getValue()}, null, null, composer9, 0, 12);
                // The socket is read again here, so the version row appears only while a socket is
                // set.
                SocketInfo socketInfo2 = (SocketInfo) socketState.getValue();
                if (socketInfo2 != null) {
                    String[] versionTexts = {socketInfo2.version};
                    d0.p_2 versionModifier = app.finddevice.util.F_2.v0(d0.m_2.a, app.finddevice.util.F_2.o0(composer9), false);
                    this.activity.showJoinedText(Integer.valueOf(2131821072), versionTexts, null, versionModifier, composer9, 0, 4);
                }
                return K4.u_2.a;
            // Any index other than 0 to 8 shows the scaffold.
            default:
                R.o_2 composer10 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer10.x()) {
                    composer10.N();
                    return K4.u_2.a;
                }
                this.activity.showScaffold(0, composer10);
                return K4.u_2.a;
        }
    }
}
