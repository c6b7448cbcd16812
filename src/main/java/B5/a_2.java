/*
 * A function object whose a() runs one of twenty-nine case bodies or a default body, chosen by
 * switchIndex, on the two captured values target and argument. Each body casts target and argument
 * to the types it expects, so the index and the stored objects must be paired correctly when the
 * object is built. The three-argument constructor accepts any index, while the two other
 * constructors fix index 16 and index 27. The bodies cover type resolution, modifier-node and
 * layout walks, accessibility scroll updates, remote sends, IPC consumer registration, text-handle
 * positioning, set iteration, reflective member lookup and descriptor construction. Any Throwable
 * raised inside a() leaves it unchanged through sneakyThrow.
 */
package B5;

import A8.x_2;

import C.X_2;

import C0.G_2;
import C0.I_2;
import C0.J_2;
import C0.M;
import C0.O_2;
import C0.P_2;
import C0.V_2;
import C0.d0_2;
import C0.h0_2;
import C0.t0_2;
import C0.t_2;
import C0.w0_2;
import C0.x0_2;

import C5.r_2;
import C5.w_2;

import D0.D_2;
import D0.L_2;
import D0.e1_2;
import D0.g1_2;

import G.J0_2;
import G.M0_2;
import G.c0_2;
import G.n0_2;

import I5.Q_2;

import K0.j_2;

import K4.u_2;

import L4.A_2;
import L4.s_2;
import L4.y_2;
import L4.z_2;

import N0.H_2;
import N0.K_2;
import N0.p_2;

import R.W_2;

import Z4.k;
import Z4.m_2;

import a0.i_2;

import a1.l_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;

import b0.q_2;

import d0.o_2;

import attributes.v_2;

import j5.C_2;
import j5.E_2;
import j5.k0_2;
import j5.l0_2;
import j5.o0_2;
import j5.v0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import n.W0;

import net.quaritor.ixlavex.error.authentication.UnsupportedVersionException;
import net.quaritor.ixlavex.ipc.model.Consumer;
import net.quaritor.ixlavex.ipc.services.ConnectionService;

import app.consumer.ConsumerChannel;
import app.consumer.ConsumerDiedHandler;
import app.consumer.ConsumerDiedHandlerProvider;
import app.ipc.connection.ConsumerDeathRecipient;
import app.ipc.factory.DeathRecipientFactory;
import app.logging.Logger;
import app.registry.ConsumerRegistry;
import app.remote.RemoteRequest;
import ixlavex.helpers.DeviceInfo;

import org.json.JSONObject;

import q5.h_2;

import s5.B_2;

/**
 * Several merged no-argument lambdas; {@code switchIndex} selects which body {@link #a()} runs.
 */
public final class a_2 extends m_2 implements Y4.a_2 {
    /**
     * Values 0 through 28 each have a case of their own. Any other value falls through to the
     * default body, which builds a class descriptor.
     */
    public final int switchIndex;
    /**
     * First captured value. Each case casts it to its own type, so a mismatched object fails with
     * ClassCastException when a() runs, not when the object is built.
     */
    public final Object target;
    /**
     * Second captured value, cast per case like target. Several cases use it as a fallback or as a
     * callback.
     */
    public final Object argument;

    /**
     * General form. The caller must pick an index whose case expects exactly these target and
     * argument types.
     */
    public a_2(Object target, int switchIndex, Object argument) {
        super(0);
        this.switchIndex = switchIndex;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Fixes the index at 16. The provider may be null, because that case tests for null before
     * calling it. Otherwise it must be an m_2, or the cast here throws.
     */
    public a_2(Y4.a_2 boundsProvider, h0_2 coordinator) {
        super(0);
        this.switchIndex = 16;
        this.target = (m_2) boundsProvider;
        this.argument = coordinator;
    }

    /**
     * The return type depends on the case: u_2.a for cases that only have side effects, null for
     * some, and a computed object for the rest.
     */
    @Override
    public final Object a() {
        // Everything is wrapped so that checked exceptions, such as the RemoteException handling
        // or UnsupportedVersionException in case 13, can leave a() without a throws clause.
        try {
            switch (this.switchIndex) {
                // Case 0 takes the annotations from argument.m(), then resolves through
                // components.q.b using the value held by resolverContext.e.
                case 0: {
                    h_2 additionalAnnotations = ((p5.f_2) this.argument).m();
                    x_2 resolverContext = (x_2) this.target;
                    k.f(resolverContext, "<this>");
                    k.f(additionalAnnotations, "additionalAnnotations");
                    b_2 components = (b_2) resolverContext.b;
                    y5.u_2 value = (y5.u_2) ((K4.f_2) resolverContext.e).getValue();
                    return components.q.b(value, additionalAnnotations);
                }
                // Case 1 is the same resolution as case 0, except that the annotations object is
                // the argument itself.
                case 1: {
                    x_2 resolverContext = (x_2) this.target;
                    k.f(resolverContext, "<this>");
                    h_2 additionalAnnotations2 = (h_2) this.argument;
                    k.f(additionalAnnotations2, "additionalAnnotations");
                    b_2 components = (b_2) resolverContext.b;
                    y5.u_2 value2 = (y5.u_2) ((K4.f_2) resolverContext.e).getValue();
                    return components.q.b(value2, additionalAnnotations2);
                }
                case 2:
                    return new r_2(((e_2) this.target).a, (v5.x_2) this.argument);
                case 3:
                    return new X_2((i_2) this.target, z_2.b, (a0.f_2) this.argument);
                // Case 4 walks the modifier chain from nodes.e along q_3 and handles only nodes
                // with bit 8 set. The aggregate mask on nodes.f lets the whole walk be skipped
                // when no node in the chain carries that bit.
                case 4: {
                    d0_2 nodes = ((I_2) this.target).Z1;
                    if ((((o_2) nodes.f).e & 8) != 0) {
                        for (o_2 node = (x0_2) nodes.e; node != null; node = node.q_3) {
                            if ((node.d & 8) != 0) {
                                // Starts a depth-first walk inside one chain node. Delegating
                                // nodes expand into their matching children, and the stack is
                                // created lazily on the first branch.
                                o_2 current = node;
                                T.e_2 stack = null;
                                while (current != null) {
                                    if (current instanceof w0_2) {
                                        w0_2 semanticsModifier = (w0_2) current;
                                        boolean mergesDescendants = semanticsModifier.d0();
                                        // configRef holds the current configuration. A
                                        // descendant-merging modifier installs a fresh config with
                                        // e set to true, g0() marks d on whatever config is held,
                                        // and i0 then applies the modifier to it.
                                        p6.g_2 configRef = (p6.g_2) this.argument;
                                        if (mergesDescendants) {
                                            j_2 config = new j_2();
                                            configRef.c = config;
                                            config.e = true;
                                        }
                                        if (semanticsModifier.g0()) {
                                            ((j_2) configRef.c).d = true;
                                        }
                                        semanticsModifier.i0((j_2) configRef.c);
                                    } else if ((current.d & 8) != 0 && current instanceof C0.m_2) {
                                        o_2 child = ((C0.m_2) current).J1;
                                        // The first matching child becomes current. When a second
                                        // match appears, the first is pushed and current is
                                        // cleared. For matches A, B and C, the stack receives A,
                                        // B, C and current ends up null.
                                        int matchCount = 0;
                                        for (; child != null; child = child.x) {
                                            if ((child.d & 8) != 0) {
                                                if (++matchCount == 1) {
                                                    current = child;
                                                } else {
                                                    if (stack == null) {
                                                        stack = new T.e_2(new o_2[16]);
                                                    }
                                                    if (current != null) {
                                                        stack.b(current);
                                                        current = null;
                                                    }
                                                    stack.b(child);
                                                }
                                            }
                                        }
                                        // A single matching child is visited directly without the stack.
                                        if (matchCount == 1) {
                                            continue;
                                        }
                                    }
                                    // Reached after a semantics modifier, or when a delegating
                                    // node had zero or several matches. The next node comes from
                                    // C0.f_2.f on the stack.
                                    current = C0.f_2.f(stack);
                                }
                            }
                        }
                    }
                    return u_2.a;
                }
                // Case 5 invokes the optional function from target.b.o() with an O_2 that wraps
                // the argument. getClass() throws NullPointerException if the argument is null.
                case 5: {
                    Y4.k function1 = ((t0_2) this.target).b.o();
                    if (function1 != null) {
                        P_2 p_2 = (P_2) this.argument;
                        p_2.getClass();
                        function1.k(new O_2(p_2));
                    }
                    return u_2.a;
                }
                // Case 6 brackets a placement pass. Child bookkeeping is reset, the argument's
                // placement runs, children whose place index was cleared get k0(true), and
                // alignment state is copied.
                case 6: {
                    V_2 measureDelegate = (V_2) this.target;
                    M layoutDelegate = measureDelegate.x;
                    layoutDelegate.h = 0;
                    T.e_2 children = layoutDelegate.a.z();
                    Object[] childNodes = children.b;
                    int childCount = children.d;
                    for (int index = 0; index < childCount; index++) {
                        V_2 childDelegate = ((I_2) childNodes[index]).a2.q;
                        k.c(childDelegate);
                        // Each child's previous place index is saved in I, and X is set to
                        // Integer.MAX_VALUE. A child whose X is still that value after placement
                        // is detected further down.
                        childDelegate.I = childDelegate.X;
                        childDelegate.X = Integer.MAX_VALUE;
                        // InLayoutBlock usage is reset to NotUsed before the placement pass, so
                        // that only the pass itself can set it again.
                        if (childDelegate.Y == G_2.InLayoutBlock) {
                            childDelegate.Y = G_2.NotUsed;
                        }
                    }
                    M layoutDelegate2 = measureDelegate.x;
                    T.e_2 children2 = layoutDelegate2.a.z();
                    Object[] childNodes2 = children2.b;
                    int childCount2 = children2.d;
                    for (int index = 0; index < childCount2; index++) {
                        V_2 childDelegate = ((I_2) childNodes2[index]).a2.q;
                        k.c(childDelegate);
                        childDelegate.K1.d = false;
                    }
                    P_2 lookahead = measureDelegate.t().g2;
                    I_2 layoutNode = layoutDelegate2.a;
                    if (lookahead != null) {
                        boolean placingForAlignment = lookahead.I;
                        T.b_2 childList = (T.b_2) layoutNode.o();
                        int size = childList.b.d;
                        for (int index = 0; index < size; index++) {
                            P_2 childLookahead = ((h0_2) ((I_2) childList.get(index)).Z1.d).L0();
                            if (childLookahead != null) {
                                childLookahead.I = placingForAlignment;
                            }
                        }
                    }
                    ((t_2) this.argument).w0().n();
                    // g2 is read again instead of reusing the earlier local, so the reset follows
                    // whatever lookahead is present after placement.
                    if (measureDelegate.t().g2 != null) {
                        T.b_2 childList = (T.b_2) layoutNode.o();
                        int size = childList.b.d;
                        for (int index = 0; index < size; index++) {
                            P_2 childLookahead = ((h0_2) ((I_2) childList.get(index)).Z1.d).L0();
                            if (childLookahead != null) {
                                childLookahead.I = false;
                            }
                        }
                    }
                    T.e_2 children3 = layoutNode.z();
                    Object[] childNodes3 = children3.b;
                    int childCount3 = children3.d;
                    for (int index = 0; index < childCount3; index++) {
                        V_2 childDelegate = ((I_2) childNodes3[index]).a2.q;
                        k.c(childDelegate);
                        int previousIndex = childDelegate.I;
                        int placeIndex = childDelegate.X;
                        // For example, a child previously at index 2 that now holds
                        // Integer.MAX_VALUE gets k0(true). A child at Integer.MAX_VALUE both
                        // before and after is left alone.
                        if (previousIndex != placeIndex && placeIndex == Integer.MAX_VALUE) {
                            childDelegate.k0(true);
                        }
                    }
                    T.e_2 children4 = layoutNode.z();
                    Object[] childNodes4 = children4.b;
                    int childCount4 = children4.d;
                    for (int index = 0; index < childCount4; index++) {
                        V_2 childDelegate = ((I_2) childNodes4[index]).a2.q;
                        k.c(childDelegate);
                        J_2 alignmentLines = childDelegate.K1;
                        // Copies d into e for each child, after the pass may have set d again,
                        // having cleared it earlier.
                        alignmentLines.e = alignmentLines.d;
                    }
                    return u_2.a;
                }
                // Case 7 returns null whatever the package name is. The calls before the return
                // only dereference and check their values.
                case 7: {
                    u5.b_2 classFinder = ((b_2) ((x_2) this.target).b).b;
                    N5.c_2 packageFqName = ((w_2) this.argument).o.x;
                    classFinder.getClass();
                    k.f(packageFqName, "packageFqName");
                    return null;
                }
                case 8:
                    return D_2.e((D_2) this.target, (KeyEvent) this.argument);
                // Case 9 removes the holder view from the handler. The holder-to-node map removal
                // runs first because the node it returns is the key removed from the reverse map,
                // so both maps drop the pair.
                case 9:
                    ((D_2) this.target).getAndroidViewsHandler$ui_release().removeViewInLayout((d1.r_2) this.argument);
                    ((D_2) this.target).getAndroidViewsHandler$ui_release().getLayoutNodeToHolder().remove(((D_2) this.target).getAndroidViewsHandler$ui_release().getHolderToLayoutNode().remove((d1.r_2) this.argument));
                    ((d1.r_2) this.argument).setImportantForAccessibility(0);
                    return u_2.a;
                // Case 10 measures how far each scroll value moved since the stored start. A
                // missing range or a missing start counts as zero movement on that axis.
                case 10: {
                    e1_2 scrollObservation = (e1_2) this.target;
                    K0.h_2 horizontalRange = scrollObservation.q;
                    K0.h_2 verticalRange = scrollObservation.x;
                    Float startX = scrollObservation.d;
                    Float startY = scrollObservation.e;
                    // For example, a stored start of 10 and a current value of 25 give deltaX =
                    // 15, which triggers the update block.
                    float deltaX = horizontalRange != null && startX != null
                            ? ((Number) ((Y4.a_2) horizontalRange.a).a()).floatValue() - startX.floatValue() : 0.0f;
                    float deltaY = verticalRange != null && startY != null
                            ? ((Number) ((Y4.a_2) verticalRange.a).a()).floatValue() - startY.floatValue() : 0.0f;
                    if (deltaX != 0.0f || deltaY != 0.0f) {
                        int id = scrollObservation.b;
                        L_2 delegate = (L_2) this.argument;
                        int virtualId = delegate.z(id);
                        g1_2 accessibilityFocusedNode = (g1_2) delegate.s().b(delegate.n);
                        if (accessibilityFocusedNode != null) {
                            // An IllegalStateException from computing the bounds is ignored, so
                            // the input-focus refresh and the invalidate still run.
                            try {
                                C1.f_2 focusedInfo = delegate.p;
                                if (focusedInfo != null) {
                                    Rect rect = delegate.k(accessibilityFocusedNode);
                                    focusedInfo.a.setBoundsInScreen(rect);
                                }
                            } catch (IllegalStateException e) {
                            }
                        }
                        g1_2 inputFocusedNode = (g1_2) delegate.s().b(delegate.o);
                        if (inputFocusedNode != null) {
                            try {
                                C1.f_2 inputInfo = delegate.q_3;
                                if (inputInfo != null) {
                                    Rect rect = delegate.k(inputFocusedNode);
                                    inputInfo.a.setBoundsInScreen(rect);
                                }
                            } catch (IllegalStateException e) {
                            }
                        }
                        delegate.d.invalidate();
                        // The scroll ranges are recorded under the mapped virtual id, and v() is
                        // notified only when the node has a layout node.
                        g1_2 scrolledNode = (g1_2) delegate.s().b(virtualId);
                        if (scrolledNode != null) {
                            K0.m_2 semanticsNode = scrolledNode.a;
                            if (semanticsNode != null) {
                                I_2 layoutNode = semanticsNode.c;
                                if (layoutNode != null) {
                                    if (horizontalRange != null) {
                                        delegate.s.h(virtualId, horizontalRange);
                                    }
                                    if (verticalRange != null) {
                                        delegate.t.h(virtualId, verticalRange);
                                    }
                                    delegate.v(layoutNode);
                                }
                            }
                        }
                    }
                    // The starts are overwritten even when nothing moved, so the next run measures
                    // from the latest values. An axis without a range keeps its old start.
                    if (horizontalRange != null) {
                        scrollObservation.d = (Float) ((Y4.a_2) horizontalRange.a).a();
                    }
                    if (verticalRange != null) {
                        scrollObservation.e = (Float) ((Y4.a_2) verticalRange.a).a();
                    }
                    return u_2.a;
                }
                // Case 11 sends the JSON text tagged with the channel status. It returns null when
                // the app has no remote request object.
                case 11: {
                    ConsumerChannel channel = (ConsumerChannel) this.target;
                    RemoteRequest remoteRequest = channel.app.getRemoteRequest();
                    return remoteRequest != null
                            ? remoteRequest.sendJson(channel.status, ((JSONObject) this.argument).toString()) : null;
                }
                // Case 12 is the list form of case 11, with the same null result when there is no
                // remote request.
                case 12: {
                    ConsumerChannel channel2 = (ConsumerChannel) this.target;
                    RemoteRequest remoteRequest2 = channel2.app.getRemoteRequest();
                    return remoteRequest2 != null
                            ? remoteRequest2.sendList(channel2.status, (ArrayList) this.argument) : null;
                }
                // Case 13 acknowledges a connection. It verifies the caller, rejects one specific
                // package below a fixed version code, labels and registers the consumer,
                // broadcasts CONNECTED, and then watches the binder.
                case 13: {
                    ConnectionService connectionService = (ConnectionService) this.target;
                    String logTag = connectionService.logTag;
                    Logger.debug(logTag, "connectACK");
                    ConnectionService.access$verifyCaller(connectionService);
                    String pkg = connectionService.getCaller().getPackageName();
                    Context context = connectionService.appContext;
                    // If k.j returns, the following throw null raises NullPointerException, so
                    // execution never continues with a missing context.
                    if (context == null) {
                        k.j("context");
                        throw null;
                    }
                    // The version code is the b component returned by DeviceInfo.getAppVersionInfo
                    // for the caller's package.
                    int versionCode = ((Number) DeviceInfo.getAppVersionInfo(context, pkg).b).intValue();
                    if (pkg.equals("net.quaritor.talrovex") && versionCode < 260000000) {
                        Context context1 = connectionService.appContext;
                        if (context1 == null) {
                            k.j("context");
                            throw null;
                        }
                        Logger.error(logTag, "connectACK: Looks like " + context1.getPackageName()
                                + " Sock doesn\u2019t work with the current XAG version " + versionCode + ".");
                        Context context2 = connectionService.appContext;
                        if (context2 != null) {
                            String packageName = context2.getPackageName();
                            k.e(packageName, "getPackageName(...)");
                            throw new UnsupportedVersionException(packageName, pkg);
                        }
                        k.j("context");
                        throw null;
                    }
                    // The caller package is read again through getCaller() instead of reusing pkg.
                    // It becomes the consumer's label, which is sent in the broadcast.
                    String callerPackage = connectionService.getCaller().getPackageName();
                    Consumer consumer = (Consumer) this.argument;
                    consumer.getClass();
                    consumer.label = callerPackage;
                    ConsumerDiedHandler consumerDiedHandler = connectionService.requestHandler;
                    if (consumerDiedHandler == null) {
                        k.j("consumerLife");
                        throw null;
                    }
                    ConsumerRegistry registry = consumerDiedHandler.registry;
                    registry.getClass();
                    // Map.put replaces any consumer already stored under the same id. Registration
                    // and the broadcast happen before the link attempt, so a consumer whose link
                    // fails is already registered when onConsumerDied runs.
                    registry.consumers.put(consumer.id, consumer);
                    String connectedPackage = consumer.label;
                    Intent intent = new Intent();
                    intent.setAction("soti.ixlavex.ipc.conn.CONNECTED");
                    intent.putExtra("PACKAGE_NAME", connectedPackage);
                    consumerDiedHandler.contextProvider.getContext().sendBroadcast(intent);
                    try {
                        IBinder binder = consumer.binder;
                        DeathRecipientFactory factory = connectionService.deathRecipientFactory;
                        if (factory == null) {
                            k.j("deathRecipientFactory");
                            throw null;
                        }
                        // The handler given to the death recipient comes from the factory's
                        // provider, not from requestHandler, which is the handler used in the
                        // catch block.
                        ConsumerDiedHandler handler = (ConsumerDiedHandler) ((ConsumerDiedHandlerProvider) factory.component.consumerDiedHandlerProvider).get();
                        // Linking the death recipient comes last. If it throws RemoteException,
                        // the error is logged and the consumer is dropped as if its binder had died.
                        binder.linkToDeath(new ConsumerDeathRecipient(consumer, handler), 0);
                    } catch (RemoteException e) {
                        Logger.error(logTag, "connectACK: RemoteException");
                        consumerDiedHandler.onConsumerDied(consumer.id);
                    }
                    return null;
                }
                // Case 14 writes the state only when the selection (compared with K_2.a) or the
                // composition (compared with k.a) differs from the current value, so equal values
                // cause no state write.
                case 14: {
                    S0.x_2 newValue = (S0.x_2) this.target;
                    W_2 state = (W_2) this.argument;
                    long selection = ((S0.x_2) state.getValue()).b;
                    if (K_2.a(newValue.b, selection)) {
                        K_2 composition = ((S0.x_2) state.getValue()).c;
                        if (k.a(newValue.c, composition)) {
                            return u_2.a;
                        }
                    }
                    state.setValue(newValue);
                    return u_2.a;
                }
                // Case 15 runs each transformation in order on a scope seeded with m0_2.b and
                // stores the result back into m0_2.b. A null m0_2 or a null result falls back to
                // the argument text.
                case 15: {
                    M0_2 m0_2 = (M0_2) this.target;
                    N0.f_2 text;
                    if (m0_2 != null) {
                        q_2 transformations = m0_2.c;
                        if (transformations.isEmpty()) {
                            text = m0_2.b;
                        } else {
                            n0_2 scope = new n0_2(m0_2.b);
                            int size = transformations.size();
                            for (int index = 0; index < size; index++) {
                                ((Y4.k) transformations.get(index)).k(scope);
                            }
                            text = scope.b;
                        }
                        m0_2.b = text;
                        if (text != null) {
                            return text;
                        }
                    }
                    text = (N0.f_2) this.argument;
                    return text;
                }
                // Case 16 prefers the provider's bounds. Without them, it builds a rectangle at
                // offset 0 from coordinator.d, but only when N0().H1 is set, and otherwise returns
                // null.
                case 16: {
                    m_2 boundsProvider = (m_2) this.target;
                    if (boundsProvider != null) {
                        j0.c_2 bounds = (j0.c_2) ((Y4.a_2) boundsProvider).a();
                        if (bounds != null) {
                            return bounds;
                        }
                    }
                    h0_2 coordinator = (h0_2) this.argument;
                    if (!coordinator.N0().H1) {
                        coordinator = null;
                    }
                    Object result = null;
                    if (coordinator != null) {
                        result = u3.a_2.f(0L, M7.b_2.c0(coordinator.d));
                    }
                    return result;
                }
                // Case 17 computes a packed position. X is the drag x clamped to the horizontal
                // extent of the line holding the active handle's offset, and y is that line's
                // vertical middle.
                case 17: {
                    long textLayoutSize = ((l_2) ((W_2) this.argument).getValue()).a;
                    K.V_2 manager = (K.V_2) this.target;
                    j0.b_2 dragPosition = manager.g();
                    long position;
                    resolved: {
                        if (dragPosition != null) {
                            N0.f_2 text = null;
                            c0_2 state = manager.d;
                            if (state != null) {
                                text = state.a.a_3;
                            }
                            if (text != null && text.c.length() != 0) {
                                G.O_2 handle = (G.O_2) manager.r.getValue();
                                int handleIndex;
                                // A null handle maps to -1, which skips straight to the fallback
                                // position.
                                if (handle == null) {
                                    handleIndex = -1;
                                } else {
                                    handleIndex = K.X_2.$SwitchMap$G$O_2[handle.ordinal()];
                                }
                                if (handleIndex != -1) {
                                    long offset;
                                    if (handleIndex != 1 && handleIndex != 2) {
                                        if (handleIndex != 3) {
                                            throw new B2.D_2(0);
                                        }
                                        // k().b packs two ints. Handle cases 1 and 2 read the high
                                        // 32 bits and case 3 reads the low 32 bits, so for (5L <<
                                        // 32) | 9 they yield 5 and 9. Any other case throws
                                        // B2.D_2.
                                        offset = manager.k().b & 0xffffffffL;
                                    } else {
                                        offset = manager.k().b >> 32;
                                    }
                                    int rawOffset = (int) offset;
                                    c0_2 layoutState = manager.d;
                                    if (layoutState != null) {
                                        J0_2 layoutResult = layoutState.d();
                                        if (layoutResult != null) {
                                            c0_2 textState = manager.d;
                                            if (textState != null) {
                                                N0.f_2 annotatedString = textState.a.a_3;
                                                if (annotatedString != null) {
                                                    // The raw offset is mapped through manager.b.m and
                                                    // clamped to the range 0 to text length, so the line
                                                    // lookup below cannot go out of range.
                                                    int transformedOffset = M6.f_2.x(manager.b.m(rawOffset), 0,
                                                            annotatedString.c.length());
                                                    float dragX = Float.intBitsToFloat((int) (layoutResult.d(dragPosition.a)
                                                            >> 32));
                                                    H_2 textLayout = layoutResult.a;
                                                    p_2 paragraph = textLayout.b;
                                                    int line = paragraph.d(transformedOffset);
                                                    float lineLeft = textLayout.d(line);
                                                    float lineRight = textLayout.e(line);
                                                    float centerX = M6.f_2.w(dragX, Math.min(lineLeft, lineRight),
                                                            Math.max(lineLeft, lineRight));
                                                    // When textLayoutSize is not 0L, its high 32 bits
                                                    // are a width. With width 40, dragX 100 and centerX
                                                    // 70, the distance of 30 exceeds 20 and the fallback
                                                    // is used.
                                                    if (l_2.a(textLayoutSize, 0L) || !(Math.abs(dragX - centerX)
                                                            > (int) (textLayoutSize >> 32) / 2)) {
                                                        float lineTop = paragraph.f(line);
                                                        // The vertical middle of the line: with a top of 10
                                                        // and a bottom of 30, centerY is (30 - 10) / 2 + 10
                                                        // = 20.
                                                        float centerY = (paragraph.b(line) - lineTop) / 2 + lineTop;
                                                        long xBits = Float.floatToRawIntBits(centerX);
                                                        // The raw bits of x go in the high 32 bits and the
                                                        // raw bits of y in the low 32 bits, matching how
                                                        // dragX is unpacked above.
                                                        position = Float.floatToRawIntBits(centerY) & 0xffffffffL | xBits << 32;
                                                        break resolved;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when any input is missing, the text is empty or the distance
                        // test fails. Successful paths leave the block through break resolved.
                        position = 9205357640488583168L;
                    }
                    return new j0.b_2(position);
                }
                // Case 18 calls the argument's y on each element. Metadata words hold eight
                // control bytes each, and an element sits at groupIndex * 8 + slot in the parallel
                // array.
                case 18: {
                    q.I_2 set = (q.I_2) this.target;
                    Object[] elements = set.b;
                    long[] metadata = set.a;
                    int lastIndex = metadata.length - 2;
                    if (lastIndex >= 0) {
                        int groupIndex = 0;
                        // Walks every occupied slot of the set, eight slots per metadata group.
                        while (true) {
                            long group = metadata[groupIndex];
                            // Groups that fail this mask test are skipped without looking at any
                            // slot.
                            if ((((~group) << 7) & group & (-9187201950435737472L)) != -9187201950435737472L) {
                                // Before the last group the shift yields 0, giving 8 slots. At
                                // groupIndex == lastIndex it yields 1, giving 7. For example, a
                                // metadata array of length 3 scans 8 slots in group 0 and 7 in
                                // group 1.
                                int slotCount = 8 - ((~(groupIndex - lastIndex)) >>> 31);
                                for (int slot = 0; slot < slotCount; slot++) {
                                    // A low control byte below 128 marks a slot to visit. Shifting
                                    // the group right by 8 brings the next slot's byte into the
                                    // low position.
                                    if ((255 & group) < 128) {
                                        Object element = elements[(groupIndex << 3) + slot];
                                        ((R.u_2) this.argument).y(element);
                                    }
                                    group >>= 8;
                                }
                                // Fewer than 8 slots only happens on the last group, so the loop
                                // ends there.
                                if (slotCount != 8) {
                                    break;
                                }
                            }
                            if (groupIndex == lastIndex) {
                                break;
                            }
                            groupIndex++;
                        }
                    }
                    return u_2.a;
                }
                case 19:
                    ((W1.p_2) this.target).e((V1.h_2) this.argument, false);
                    return u_2.a;
                // Case 20 takes the pair held by W0.c and passes its b component, with the
                // argument, to h0 on the a component's e.
                case 20: {
                    a6.k pair = (a6.k) ((W0) this.target).c;
                    return ((a6.i_2) pair.a).e.h0((Q_2) this.argument, (K5.f_2) pair.b);
                }
                // Case 21 deserializes a member from the proto in the context of descriptor.P1,
                // then passes the result through L4.q_2.X0.
                case 21: {
                    c6.i_2 descriptor = (c6.i_2) this.target;
                    a6.c_2 memberDeserializer = ((a6.i_2) descriptor.a1.a).e;
                    I5.t_2 proto = (I5.t_2) this.argument;
                    return L4.q_2.X0(memberDeserializer.p0(descriptor.P1, proto));
                }
                // Case 22 obtains the type from the argument's d provider and returns it cast to
                // v_2, which throws ClassCastException for any other kind of type.
                case 22: {
                    h6.c_2 type = (h6.c_2) ((Y4.a_2) ((e6.x_2) this.argument).d).a();
                    ((f6.f_2) this.target).getClass();
                    k.f(type, "type");
                    return (v_2) type;
                }
                // Case 23 maps each supertype through L0 with the argument. A null lazy value
                // becomes the empty y_2.b, and the list is presized with s_2.i0.
                case 23: {
                    Iterable supertypes = (List) ((K4.f_2) ((f6.i_2) this.target).e).getValue();
                    if (supertypes == null) {
                        supertypes = y_2.b;
                    }
                    ArrayList arrayList = new ArrayList<>(s_2.i0(supertypes));
                    for (e6.X_2 supertype : (Iterable<e6.X_2>) supertypes) {
                        arrayList.add(supertype.L0((f6.f_2) this.argument));
                    }
                    return arrayList;
                }
                case 24:
                    ((h0.b_2) this.target).K1.k((h0.c_2) this.argument);
                    return u_2.a;
                // Case 25 stores the argument's H0() node into the holder's c field, where later
                // reads pick it up.
                case 25: {
                    i0.m_2 node = ((i0.t_2) this.argument).H0();
                    ((p6.g_2) this.target).c = node;
                    return u_2.a;
                }
                // Case 26 looks up constructors when the name is "<init>" and members with that
                // name otherwise, then keeps those whose JVM signature equals the stored one.
                case 26: {
                    E_2 e_2 = (E_2) this.target;
                    C_2 c_2 = e_2.q;
                    c_2.getClass();
                    String name = (String) this.argument;
                    String str = e_2.x;
                    k.f(str, "signature");
                    Iterable members = (Iterable) (name.equals("<init>") ? L4.q_2.X0((Iterable) c_2.i())
                            : c_2.k(N5.f_2.i(name)));
                    ArrayList arrayList2 = new ArrayList<>();
                    for (Object member : members) {
                        if (k.a(v0_2.c((p5.t_2) member).g(), str)) {
                            arrayList2.add(member);
                        }
                    }
                    // Exactly one match is required. Zero matches or two overloads with the same
                    // signature throw o0_2, whose message lists every candidate on its own line or
                    // says no members were found.
                    if (arrayList2.size() != 1) {
                        String str2 = L4.q_2.D0(members, "\n", null, null, j5.b_2.y, 30);
                        String message = Z6.a_2.r("Function '", name, "' (JVM signature: ", str, ") not resolved in ")
                                .append(c_2).append(':')
                                .append(str2.length() == 0 ? " no members found" : "\n".concat(str2)).toString();
                        throw new o0_2(message);
                    }
                    return (p5.t_2) L4.q_2.P0(arrayList2);
                }
                // Case 27 maps type arguments to projections. Star projections become g5.y_2.c,
                // and variance codes 0, 1 and 2 become INVARIANT, IN and OUT, while any other code
                // throws B2.D_2.
                case 27: {
                    l0_2 owner = (l0_2) this.target;
                    List arguments = owner.b.s0();
                    Iterable result = y_2.b;
                    if (!arguments.isEmpty()) {
                        // One lazily computed parameterized type with PUBLICATION mode is shared
                        // by every argument's Java type computer, so it is computed at most once
                        // per call.
                        K4.f_2 parameterizedType = s2.V_2.M(K4.g_2.PUBLICATION, new k0_2(owner, 0));
                        ArrayList arrayList3 = new ArrayList<>(s_2.i0(arguments));
                        result = arrayList3;
                        int index = 0;
                        for (Object item : arguments) {
                            int nextIndex = index + 1;
                            // index only goes negative after an int overflow, which would need
                            // more than Integer.MAX_VALUE arguments.
                            if (index < 0) {
                                L4.r_2.h0();
                                throw null;
                            }
                            e6.M projection = (e6.M) item;
                            g5.y_2 typeProjection;
                            if (projection.c()) {
                                typeProjection = g5.y_2.c;
                            } else {
                                v_2 type = projection.b();
                                k.e(type, "typeProjection.type");
                                // Each argument gets a Java type computer only when a
                                // computeJavaType function was supplied. Otherwise the argument
                                // type is built with null.
                                a6.o_2 computeJavaType = (m_2) this.argument == null ? null
                                        : new a6.o_2(owner, index, parameterizedType);
                                l0_2 argumentType = new l0_2(type, computeJavaType);
                                int variance = L.b_2.c(projection.a());
                                if (variance != 0) {
                                    if (variance != 1) {
                                        if (variance != 2) {
                                            throw new B2.D_2(0);
                                        }
                                        typeProjection = new g5.y_2(g5.z_2.OUT, argumentType);
                                    } else {
                                        typeProjection = new g5.y_2(g5.z_2.IN, argumentType);
                                    }
                                } else {
                                    typeProjection = new g5.y_2(g5.z_2.INVARIANT, argumentType);
                                }
                            }
                            arrayList3.add(typeProjection);
                            index = nextIndex;
                        }
                    }
                    return result;
                }
                // Case 28 renders an annotation: '@', the class's canonical name, and then the map
                // entries inside parentheses separated by ", ", each written by k5.c_2.c.
                case 28: {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append('@');
                    sb2.append(((Class) this.target).getCanonicalName());
                    L4.q_2.C0((Iterable) ((Map) this.argument).entrySet(), sb2, ", ", "(", ")", k5.c_2.c, 48);
                    String string = sb2.toString();
                    k.e(string, "StringBuilder().apply(builderAction).toString()");
                    return string;
                }
                // The default body builds a class descriptor. The containing package is produced
                // by applying packageFactory to the module, and the supertypes come from
                // module.q.e().
                default: {
                    o5.g_2 builtIns = (o5.g_2) this.target;
                    Y4.k packageFactory = builtIns.b;
                    B_2 module = builtIns.a_3;
                    p5.j_2 containingDeclaration = (p5.j_2) packageFactory.k(module);
                    N5.f_2 className = o5.g_2.g;
                    List supertypes = o3.a_2.L(module.q.e());
                    d6.l_2 storageManager = (d6.l_2) this.argument;
                    s5.l_2 classDescriptor = new s5.l_2(containingDeclaration, className, 4, 2, supertypes, storageManager);
                    // z0 is called with a member scope built from the same storage manager and
                    // descriptor, together with A_2.b.
                    classDescriptor.z0(new o5.a_2(storageManager, classDescriptor), A_2.b, null);
                    return classDescriptor;
                }
            }
        } catch (Throwable thrown) {
            // The original Throwable object is rethrown, not a wrapper, so callers see the same
            // type and stack trace.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fixes the index at 27. computeJavaType may be null, which disables per-argument Java type
     * computation in that case.
     */
    public a_2(l0_2 owner, Y4.a_2 computeJavaType) {
        super(0);
        this.switchIndex = 27;
        this.target = owner;
        this.argument = (m_2) computeJavaType;
    }

    // Rethrows checked exceptions without declaring them on a().
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast happens when the program runs and the
        // original object is thrown. The declared RuntimeException return lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
