// Stands for androidx.compose.runtime.Composer (R8 name R.o_2).
//
// How the decompiled Java composables run in the real composition (the route every obfuscated
// Compose stand-in in stubs/ follows):
// - The Java is the Compose compiler's output, so it already makes the calls the runtime expects
//   (groups, $changed/$default bits, remembered slots). R.o_2 IS a Composer: it wraps the real
//   one, hands every Composer member on to it, and adds the obfuscated members, each one call of
//   the real Composer. The fields O (inserting) and P (compoundKeyHash) are read again after each
//   of its group calls (Java reads them as fields).
// - Real code never gets the wrapper: a composable lambda crosses through Z.c_2 (a real
//   ComposableLambda inside), which hands a Java body its Composer wrapped (of) and a real lambda
//   the real Composer (unwrap).
// - Java calls of library composables (O.n0_2.b = Text, C2.n_2.R = stringResource ...) go to
//   stand-ins that take the arguments and $default bits as the Java passes them and call the real
//   composable (Z.c_2.run composes a Kotlin lambda at the caller's place).
// - CompositionLocals are R.y_2 (the real local and the stand-in its value is read as; k).
// - Values the Java keeps in stand-in types are the real type (d0.p_2 Modifier, z.t_2/z.P_2
//   scopes, z.O_2/z.s_2 measure policies, R.h0_2 local map, B1 insets controllers) or hold it,
//   and the stand-ins hand the real one on (d0.p_2.real, Z.c_2.lambda, e.k.a ...).
// - A Kotlin screen calling a Java composable passes R.o_2.of(currentComposer), its lambdas as
//   Z.c_2.of(lambda) and its activity as e.k.of(this); the Java passes nothing else.
// Members: V startRestartGroup, r endRestartGroup (R.n0_2), x skipping, N skipToGroupEnd,
// T startReplaceGroup, p(false) endReplaceGroup and p(true) endNode, g changed(Object),
// e changed(int), h changed(boolean), i changedInstance, H rememberedValue (R.k.a for Empty),
// e0 updateRememberedValue, k consume, m currentCompositionLocalMap (R.h0_2), X startNode,
// l createNode, h0 useNode.
package R;

import androidx.compose.runtime.*;
import androidx.compose.runtime.tooling.CompositionData;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class o_2 implements Composer {
    public final Composer c;
    public boolean O;
    public int P;

    private o_2(Composer c) {
        this.c = c;
        sync();
    }

    public static o_2 of(Composer composer) {
        return composer instanceof o_2 ? (o_2) composer : new o_2(composer);
    }

    public static Composer unwrap(Composer composer) {
        return composer instanceof o_2 ? ((o_2) composer).c : composer;
    }

    private void sync() {
        O = c.getInserting();
        P = c.getCompoundKeyHash();
    }

    public o_2 V(int key) {
        c.startRestartGroup(key);
        sync();
        return this;
    }

    public n0_2 r() {
        ScopeUpdateScope scope = c.endRestartGroup();
        sync();
        return scope == null ? null : new n0_2(scope);
    }

    public boolean x() {
        return c.getSkipping();
    }

    public void N() {
        c.skipToGroupEnd();
        sync();
    }

    public void T(int key) {
        c.startReplaceGroup(key);
        sync();
    }

    public void p(boolean isNode) {
        if (isNode)
            c.endNode();
        else
            c.endReplaceGroup();
        sync();
    }

    public boolean g(Object value) {
        return c.changed(value);
    }

    public boolean e(int value) {
        return c.changed(value);
    }

    public boolean h(boolean value) {
        return c.changed(value);
    }

    public boolean i(Object value) {
        return c.changedInstance(value);
    }

    public Object H() {
        Object value = c.rememberedValue();
        return value == Composer.Companion.getEmpty() ? k.a : value;
    }

    public void e0(Object value) {
        c.updateRememberedValue(value);
    }

    public Object k(y_2 local) {
        return local.read(c);
    }

    public h0_2 m() {
        return new h0_2(c.getCurrentCompositionLocalMap());
    }

    public void X() {
        c.startNode();
        sync();
    }

    public void l(C0.B_2 factory) {
        c.createNode(factory);
        sync();
    }

    public void h0() {
        c.useNode();
        sync();
    }

    // The Composer members, handed on.
    @Override
    public Applier<?> getApplier() {
        return c.getApplier();
    }

    @Override
    public boolean getInserting() {
        return c.getInserting();
    }

    @Override
    public boolean getSkipping() {
        return c.getSkipping();
    }

    @Override
    public boolean getDefaultsInvalid() {
        return c.getDefaultsInvalid();
    }

    @Override
    public RecomposeScope getRecomposeScope() {
        return c.getRecomposeScope();
    }

    @Override
    public Object getRecomposeScopeIdentity() {
        return c.getRecomposeScopeIdentity();
    }

    @Override
    public int getCompoundKeyHash() {
        return c.getCompoundKeyHash();
    }

    @Override
    public void startReplaceableGroup(int a0) {
        c.startReplaceableGroup(a0);
    }

    @Override
    public void endReplaceableGroup() {
        c.endReplaceableGroup();
    }

    @Override
    public void startReplaceGroup(int a0) {
        c.startReplaceGroup(a0);
    }

    @Override
    public void endReplaceGroup() {
        c.endReplaceGroup();
    }

    @Override
    public void startMovableGroup(int a0, Object a1) {
        c.startMovableGroup(a0, a1);
    }

    @Override
    public void endMovableGroup() {
        c.endMovableGroup();
    }

    @Override
    public void startDefaults() {
        c.startDefaults();
    }

    @Override
    public void endDefaults() {
        c.endDefaults();
    }

    @Override
    public Composer startRestartGroup(int a0) {
        return c.startRestartGroup(a0);
    }

    @Override
    public ScopeUpdateScope endRestartGroup() {
        return c.endRestartGroup();
    }

    @Override
    public void insertMovableContent(MovableContent<?> a0, Object a1) {
        c.insertMovableContent(a0, a1);
    }

    @Override
    public void insertMovableContentReferences(
            List<Pair<MovableContentStateReference, MovableContentStateReference>> a0) {
        c.insertMovableContentReferences(a0);
    }

    @Override
    public void sourceInformation(String a0) {
        c.sourceInformation(a0);
    }

    @Override
    public void sourceInformationMarkerStart(int a0, String a1) {
        c.sourceInformationMarkerStart(a0, a1);
    }

    @Override
    public void sourceInformationMarkerEnd() {
        c.sourceInformationMarkerEnd();
    }

    @Override
    public void skipToGroupEnd() {
        c.skipToGroupEnd();
    }

    @Override
    public void deactivateToEndGroup(boolean a0) {
        c.deactivateToEndGroup(a0);
    }

    @Override
    public void skipCurrentGroup() {
        c.skipCurrentGroup();
    }

    @Override
    public void startNode() {
        c.startNode();
    }

    @Override
    public void startReusableNode() {
        c.startReusableNode();
    }

    @Override
    public <T> void createNode(Function0<? extends T> a0) {
        c.createNode(a0);
    }

    @Override
    public void useNode() {
        c.useNode();
    }

    @Override
    public void endNode() {
        c.endNode();
    }

    @Override
    public void startReusableGroup(int a0, Object a1) {
        c.startReusableGroup(a0, a1);
    }

    @Override
    public void endReusableGroup() {
        c.endReusableGroup();
    }

    @Override
    public void disableReusing() {
        c.disableReusing();
    }

    @Override
    public void enableReusing() {
        c.enableReusing();
    }

    @Override
    public int getCurrentMarker() {
        return c.getCurrentMarker();
    }

    @Override
    public void endToMarker(int a0) {
        c.endToMarker(a0);
    }

    @Override
    public <V, T> void apply(V a0, Function2<? super T, ? super V, Unit> a1) {
        c.apply(a0, a1);
    }

    @Override
    public Object joinKey(Object a0, Object a1) {
        return c.joinKey(a0, a1);
    }

    @Override
    public Object rememberedValue() {
        return c.rememberedValue();
    }

    @Override
    public void updateRememberedValue(Object a0) {
        c.updateRememberedValue(a0);
    }

    @Override
    public boolean changed(Object a0) {
        return c.changed(a0);
    }

    @Override
    public void recordUsed(RecomposeScope a0) {
        c.recordUsed(a0);
    }

    @Override
    public void recordSideEffect(Function0<Unit> a0) {
        c.recordSideEffect(a0);
    }

    @Override
    public CompositionLocalMap getCurrentCompositionLocalMap() {
        return c.getCurrentCompositionLocalMap();
    }

    @Override
    public <T> T consume(CompositionLocal<T> a0) {
        return c.consume(a0);
    }

    @Override
    public void startProviders(ProvidedValue<?>[] a0) {
        c.startProviders(a0);
    }

    @Override
    public void endProviders() {
        c.endProviders();
    }

    @Override
    public void startProvider(ProvidedValue<?> a0) {
        c.startProvider(a0);
    }

    @Override
    public void endProvider() {
        c.endProvider();
    }

    @Override
    public CompositionData getCompositionData() {
        return c.getCompositionData();
    }

    @Override
    public void collectParameterInformation() {
        c.collectParameterInformation();
    }

    @Override
    public CompositionContext buildContext() {
        return c.buildContext();
    }

    @Override
    public CoroutineContext getApplyCoroutineContext() {
        return c.getApplyCoroutineContext();
    }

    @Override
    public ControlledComposition getComposition() {
        return c.getComposition();
    }

    @Override
    public void disableSourceInformation() {
        c.disableSourceInformation();
    }
}
