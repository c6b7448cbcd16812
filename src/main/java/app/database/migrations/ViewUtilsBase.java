/*
 * Gathers unrelated static helpers alongside an abstract base for view operations: four-word
 * unsigned integer arithmetic, SSH public-key encoding and parsing, compressed binary-curve point
 * recovery, trace calls made through cached reflection, Compose functions for a settings panel and
 * a tracked web screen, ViewModel lookup, and storage and database helpers. Each composable
 * function opens a group on the Composer, builds a dirty bitmask from which arguments changed,
 * then either skips or emits nodes, and finally puts a restart object on the returned scope.
 * Static fields cache reflected members and availability flags, and every caller shares them.
 * Below SDK 29, traceCounterValue passes traceTagApp, which only isTraceEnabled assigns, so the
 * tag is zero until that method has run. Subclasses supply the abstract view, pivot, binder and
 * factory methods that createSession and the alpha helpers build on.
 */
package app.database.migrations;

import measure.LayoutPolicy;

import app.map.SessionCoroutine;

import keys.AsymmetricKey;
import keys.DsaParams;
import keys.DsaPublicKey;
import keys.EcCurveParams;
import keys.EcDomainParams;
import keys.EcPublicKey;
import keys.Ed25519PublicKey;
import keys.RsaPublicKey;

import bidi.Node;
import bidi.Options;
import bidi.Parser;
import bidi.Preconditions;
import bidi.Session;
import bidi.SessionFactory;

import uinode.NodeFactory;
import uinode.NodeFields;
import uinode.NodeSetter;

import app.lookup.SpeedTestEntry;

import ssh.CurveNames;
import ssh.SshReader;
import ssh.SshWriter;

import app.finder.FinderViewModel;
import app.finder.WebScreenState;

import collect.ArrayHelper;
import collect.CollectionOps;
import collect.EmptyList;

import text.PositionMap;
import text.TextLayout;
import text.TextLayoutData;
import text.TextStyle;

import material.ColorTokens;
import material.LocalProvider;
import material.SwitchColors;
import material.TextComposables;
import material.ThemeColors;

import nodes.BranchNode;
import nodes.CommentNode;
import nodes.EmptyNode;
import nodes.TextLeaf;

import runtime.Composables;
import runtime.Composer;
import runtime.ComposerKeys;
import runtime.EmptyMarker;
import runtime.LocalKey;
import runtime.LocalValueMap;
import runtime.MutableState;
import runtime.ObservedState;
import runtime.ProvidedValue;
import runtime.RecomposeScope;
import runtime.StaticLocalKey;

import navigation.NavBackStackEntry;
import navigation.NavController;
import navigation.NavGraph;

import intrinsics.Checks;
import intrinsics.Reflection;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.Y_2;

import draw.ModifierLambda;

import java.io.File;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import graphics.ColorMath;
import graphics.ColorUtils;
import graphics.SolidColor;

import builtins.KnownClassSets;

import arith.UnsignedMath;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase;
import net.quaritor.talrovex.utils.StorageUtils;

import descriptors.ClassDescriptor;
import descriptors.HashUtils;

import annotations.Annotation;
import annotations.Annotations;

import app.core.StateHolder;
import app.telmetia.MultiRoleAdapter;

import support.ComposeHelper;
import support.IconCache;

import flow.SessionFlow;

import layouts.Arrangements;
import layouts.BoxLayouts;
import layouts.BoxMeasure;
import layouts.ColumnArrangement;
import layouts.ColumnLayouts;
import layouts.Content;
import layouts.MeasureBlock;
import layouts.RowArrangement;
import layouts.RowPolicy;

import tracing.TraceCompat;

import names.ClassId;
import names.FqName;

import resolve.DescriptorChecks;
import resolveutil.DescriptorNames;

import strings.StringJoin;

import asn1.Oid;

import curves.CurveRegistry;

import ecparams.CurveParams;

import ec.CurveConstants;
import ec.ECCurve;
import ec.ECPoint;
import ec.FieldElement;

import tree.RootNode;

import viewtree.OwnerTag;
import viewtree.ViewTreeSteps;

import sequences.GeneratorSequence;
import sequences.IterableSequence;
import sequences.MappedSequence;
import sequences.Sequences;

import strtext.StringOps;
import strtext.StringSearch;

import extras.ExtrasBundle;

import reflect.KotlinClass;

import header.ScreenHeader;

import web.WebContent;

import paragraph.ParagraphSpec;

import platformtext.ParagraphInput;

import unit.ScreenDensity;

import fonts.FontResolver;

import style.ContentStyleRestart;

import composable.ComposableContent;

import theme.AppColors;
import theme.AppDimens;
import theme.AppTypography;

import tokens.CheckboxTokens;

import config.ConfigSpec;

import borders.Borders;

import shapes.Shapes;

import res.StringResources;

import tracking.TrackStatus;

import result.Failure;

import app.ui2.CallbackAdapter;
import app.ui2.ConditionalAction;
import settingsui.LabeledCheckboxRestart;
import settingsui.SettingsContentRestart;
import settingsui.SwitchToggleRestart;
import settingsui.TrackedWebScreenRestart;

import restart.IndexedRestart;

import ui.Alignments;
import ui.BaseModifier;
import ui.HorizontalAlign;
import ui.ModifierMaterializer;
import ui.UiModifier;
import ui.VerticalAlign;

import lazy.ItemInfo;
import lazy.LayoutInfo;

import emoji.EmojiConfig;
import emoji.FontLoader;
import emoji.SignatureHelperApi28;

import signing.SignatureHelper;

import fontprovider.FontQuery;

import encoding.ByteStrings;

import viewcompat.ViewAlphaCompat;

import pathutil.PathHelper;

import direction.ResolvedDirection;

import functions.Callback0;
import functions.Callback1;
import functions.Callback2;

import vector.FillRule;
import vector.PathClose;
import vector.PathHorizontal;
import vector.PathLine;
import vector.PathMove;
import vector.PathRelLine;
import vector.PathRelVertical;
import vector.PathShape;
import vector.VectorGroup;
import vector.VectorImage;
import vector.VectorImageBuilder;

import errors.Errors;

import painters.Painters;

import buttons.ActionButtons;

import require.Require;

import vmprovider.ModelProvider;
import vmimpl.ModelProviderImpl;
import vmdefaults.DefaultFactories;
import vmextras.EmptyExtras;

public abstract class ViewUtilsBase {
    /**
     * Value of Trace.TRACE_TAG_APP, read by reflection on SDK levels below 29. isTraceEnabled
     * fills it in the same step that caches isTagEnabledMethod, and traceCounterValue reuses it.
     */
    public static long traceTagApp;
    /**
     * Cached reflected Trace.isTagEnabled(long). Null means not looked up yet, and the same null
     * check also controls when traceTagApp is loaded.
     */
    public static Method isTagEnabledMethod;
    public static Method traceCounterMethod;
    /**
     * Starts true and is cleared for good on the first NoSuchMethodError from ViewAlphaCompat.
     * Because it is static, one failure sends every later get or set call, on any instance,
     * straight to plain View alpha.
     */
    public static boolean transitionAlphaAvailable = true;
    /**
     * Reflected View.mViewFlags, made accessible once. It stays null if the lookup failed, and
     * setVisibilityFlags then does nothing.
     */
    public static Field viewFlagsField;
    /**
     * Set after the first lookup attempt whether or not it found the field, so a failed lookup is
     * never retried.
     */
    public static boolean viewFlagsFetched;
    /**
     * Lazily built by getReflectionCache and then returned unchanged by every later call.
     */
    public static StateHolder reflectionCache;

    /**
     * Used by createSession, which passes the session's type and the parser it just created.
     */
    public abstract ViewUtilsBase createBinder(Class type, Parser parser);

    public abstract void setMode(int mode);

    public abstract void setScrollPosition(View view, int x, int y);

    // Compares two four-word unsigned values, most significant word last.
    public static boolean isGreaterOrEqualUnsigned(int[] left, int[] right) {
        // Walks from word 3 down to word 0, so the most significant word decides first. The first
        // unequal pair settles the result, and if all four words are equal the loop ends and the
        // method returns true, because equality counts as greater-or-equal.
        for (int index = 3; index >= 0; index--) {
            // Flipping the sign bit maps unsigned order onto signed int order. For example
            // 0xFFFFFFFF becomes 0x7FFFFFFF, the largest signed value, and 0 becomes 0x80000000,
            // the smallest, so a plain < then compares the words as unsigned.
            int leftWord = left[index] ^ 0x80000000;
            int rightWord = 0x80000000 ^ right[index];
            if (leftWord < rightWord) {
                return false;
            }
            if (leftWord > rightWord) {
                break;
            }
        }
        return true;
    }

    /**
     * An InvocationTargetException means the reflected method was reached and threw on its own, so
     * its cause is rethrown: a RuntimeException as it is, anything else wrapped. Only lookup and
     * access failures are logged, at verbose level, and the caller then goes on with its fallback.
     */
    public static void logReflectionFailure(String methodName, Exception exception) {
        if (exception instanceof InvocationTargetException) {
            Throwable cause = exception.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
        Log.v("Trace", "Unable to call " + methodName + " via reflection", exception);
    }

    public static boolean hasAnnotation(Annotations annotations, FqName fqName) {
        return annotations.find(fqName) != null;
    }

    /**
     * Looks up four java.lang.Class methods (isSealed, getPermittedSubclasses, isRecord,
     * getRecordComponents) and caches them in one holder. If any of the lookups fails, all four
     * are stored as null, so callers get either the full set or none of it.
     */
    public static StateHolder getReflectionCache() {
        StateHolder cached = reflectionCache;
        if (cached == null) {
            StateHolder holder;
            try {
                holder = new StateHolder(Class.class.getMethod("isSealed"), Class.class.getMethod("getPermittedSubclasses"),
                        Class.class.getMethod("isRecord"), Class.class.getMethod("getRecordComponents"), 21);
            } catch (NoSuchMethodException e) {
                holder = new StateHolder(null, null, null, null, 21);
            }
            reflectionCache = holder;
            return holder;
        }
        return cached;
    }

    /**
     * From SDK 29 the public TraceCompat call is used. Older levels go through the hidden
     * Trace.isTagEnabled method via reflection.
     */
    public static boolean isTraceEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return TraceCompat.isEnabled();
        }
        try {
            // The first call caches both the tag constant and the method. Later calls only invoke,
            // with a null receiver because the method is static.
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                Class[] parameterTypes = {long.class};
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", parameterTypes);
            }
            // traceTagApp is boxed to a Long for invoke, and the Boolean result is unboxed.
            return (Boolean) isTagEnabledMethod.invoke(null, traceTagApp);
        } catch (Exception e) {
            // Lookup or access failures report tracing as disabled. An exception thrown inside
            // isTagEnabled itself leaves through logReflectionFailure instead of returning false.
            logReflectionFailure("isTagEnabled", e);
            return false;
        }
    }

    /**
     * True only when the descriptor passes DescriptorChecks.isCandidate and its class id, turned
     * into a fully qualified name, appears in KnownClassSets.classIds. When there is no class id,
     * null is passed to the membership test.
     */
    public static final boolean isInAllowedSet(ClassDescriptor descriptor) {
        LinkedHashSet knownIds = KnownClassSets.classIds;
        if (DescriptorChecks.isCandidate(descriptor)) {
            LinkedHashSet classIds = KnownClassSets.classIds;
            ClassId classId = DescriptorNames.classIdOf(descriptor);
            if (CollectionOps.contains(classIds, classId != null ? classId.asFqName() : null)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Word 0 is the least significant, so the value is one exactly when word 0 is 1 and words 1 to
     * 3 are 0. The array must have at least four words.
     */
    public static boolean isOne(int[] value) {
        if (value[0] != 1) {
            return false;
        }
        for (int index = 1; index < 4; index++) {
            if (value[index] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the four low words only, so the value counts as zero even if the array has more than
     * four words and the extra ones are not zero.
     */
    public static boolean isZero(int[] value) {
        for (int index = 0; index < 4; index++) {
            if (value[index] != 0) {
                return false;
            }
        }
        return true;
    }

    // Multiplies two four-word unsigned values into an eight-word product.
    public static void multiply(int[] x, int[] y, int[] product) {
        // Schoolbook multiplication. The first row writes x0 times each y word into product[0..4],
        // overwriting what was there. Each later x word adds its partial products on top of those
        // words. Masking with 0xffffffffL keeps every word unsigned.
        long y0 = y[0] & 0xffffffffL;
        int i = 1;
        long y1 = y[1] & 0xffffffffL;
        long y2 = y[2] & 0xffffffffL;
        long y3 = y[3] & 0xffffffffL;
        long x0 = x[0] & 0xffffffffL;
        long t0 = x0 * y0;
        product[0] = (int) t0;
        // The high half of the previous partial product becomes the carry. (2^32−1)·(2^32−1) plus
        // two carries of at most 2^32−1 equals 2^64−1, so no step overflows the long.
        long t1 = x0 * y1 + (t0 >>> 32);
        product[1] = (int) t1;
        long t2 = x0 * y2 + (t1 >>> 32);
        product[2] = (int) t2;
        long t3 = x0 * y3 + (t2 >>> 32);
        product[3] = (int) t3;
        product[4] = (int) (t3 >>> 32);
        int next;
        // Row i adds xi·yj into product[i+j] together with the word already stored there, then
        // writes the row's final carry into product[i+4], which no earlier row has filled.
        for (; i < 4; i = next) {
            long xi = x[i] & 0xffffffffL;
            long s0 = xi * y0 + (product[i] & 0xffffffffL);
            product[i] = (int) s0;
            next = i + 1;
            long s1 = xi * y1 + (product[next] & 0xffffffffL) + (s0 >>> 32);
            product[next] = (int) s1;
            int second = i + 2;
            long s2 = xi * y2 + (product[second] & 0xffffffffL) + (s1 >>> 32);
            product[second] = (int) s2;
            int third = i + 3;
            long s3 = xi * y3 + (product[third] & 0xffffffffL) + (s2 >>> 32);
            product[third] = (int) s3;
            // This briefly turns i into i+4 to address the top word of the row. The loop's update
            // then sets i to next, which was computed as i+1 before this change, so the row count
            // is not affected.
            i += 4;
            product[i] = (int) (s3 >>> 32);
        }
    }

    /**
     * Reads the key-type string first, then the fields of that type in SSH wire order. Any type
     * not listed below gives null, which becomes an IllegalArgumentException.
     */
    public static AsymmetricKey parseSshPublicKey(byte[] encoded) {
        SshReader reader = new SshReader(encoded);
        String keyType = reader.readString();
        AsymmetricKey key;
        if ("ssh-rsa".equals(keyType)) {
            // In the ssh-rsa layout the public exponent comes before the modulus. The RsaPublicKey
            // constructor takes them in the opposite order, modulus first.
            BigInteger exponent = reader.readBigInteger();
            BigInteger modulus = reader.readBigInteger();
            key = new RsaPublicKey(false, modulus, exponent, false);
        } else if ("ssh-dss".equals(keyType)) {
            // ssh-dss fields arrive as p, q, g and then the public value y. The first three form
            // the domain parameters.
            BigInteger p = reader.readBigInteger();
            BigInteger q = reader.readBigInteger();
            BigInteger g = reader.readBigInteger();
            BigInteger y = reader.readBigInteger();
            key = new DsaPublicKey(y, new DsaParams(p, q, g));
        } else if (keyType.startsWith("ecdsa")) {
            String curveName = reader.readString();
            // The SSH curve name is mapped to an OID and then to curve parameters. If no
            // parameters are found, an IllegalStateException names both the key type and the curve
            // name.
            Oid oid = (Oid) CurveNames.nameToOid.get(curveName);
            CurveParams params = CurveRegistry.lookupCurve(oid);
            if (params == null) {
                String message = StringJoin.concat("unable to find curve for ", keyType, " using curve name ", curveName);
                throw new IllegalStateException(message);
            }
            byte[] pointBytes = reader.readBytes();
            // The point is decoded on the curve that was looked up. The OID is kept in the domain
            // parameters so that encodeSshPublicKey can turn it back into the curve name.
            ECPoint point = params.curve.decodePoint(pointBytes);
            EcDomainParams domain = new EcDomainParams(params);
            domain.curveOid = oid;
            key = new EcPublicKey(point, domain);
        } else if (keyType.equals("sk-ecdsa-sha2-nistp256@openssh.com")) {
            String curveName = reader.readString();
            Oid oid = (Oid) CurveNames.nameToOid.get(curveName);
            CurveParams params = CurveRegistry.lookupCurve(oid);
            if (params == null) {
                String message = StringJoin.concat("unable to find curve for ", keyType, " using curve name ", curveName);
                throw new IllegalStateException(message);
            }
            byte[] pointBytes = reader.readBytes();
            // The security-key variant has one extra string after the point. It is read and
            // discarded so the reader moves past it and the trailing-data check at the end passes.
            reader.readString();
            ECPoint point = params.curve.decodePoint(pointBytes);
            EcDomainParams domain = new EcDomainParams(params);
            domain.curveOid = oid;
            key = new EcPublicKey(point, domain);
        } else if ("ssh-ed25519".equals(keyType)) {
            byte[] keyBytes = reader.readBytes();
            // Ed25519 public keys must be exactly 32 bytes. Any other length is rejected before a
            // key object is built.
            if (keyBytes.length != 32) {
                throw new IllegalStateException("public key value of wrong length");
            }
            key = new Ed25519PublicKey(keyBytes, 0);
        } else if ("sk-ssh-ed25519@openssh.com".equals(keyType)) {
            byte[] keyBytes = reader.readBytes();
            if (keyBytes.length != 32) {
                throw new IllegalStateException("public key value of wrong length");
            }
            reader.readString();
            key = new Ed25519PublicKey(keyBytes, 0);
        } else {
            key = null;
        }
        if (key == null) {
            throw new IllegalArgumentException("unable to parse key");
        }
        // The whole input has to be consumed. For example, one stray byte after a valid
        // ssh-ed25519 blob makes this throw even though the key itself parsed.
        if (reader.position < encoded.length) {
            throw new IllegalArgumentException("decoded key has trailing data");
        }
        return key;
    }

    // Negative indexes count from the end of the node or string.
    public static Node nodeAt(int index, Node node) {
        // A RootNode applies the same index to each of its children and gathers the results into a
        // new root. Children whose result is null, an EmptyNode or a CommentNode are left out, so
        // the new root can have fewer children than the original.
        if (node instanceof RootNode) {
            BranchNode result = new RootNode();
            Iterator iterator = node.nodes();
            while (iterator.hasNext()) {
                Node child = (Node) iterator.next();
                Node picked = nodeAt(index, child);
                if (picked != null && !(picked instanceof EmptyNode) && !(picked instanceof CommentNode)) {
                    result.add(picked);
                }
            }
            return result;
        }
        if (node instanceof BranchNode) {
            BranchNode branch = (BranchNode) node;
            // A negative index is counted from the end: with three children, -1 resolves to
            // position 2. If the resolved position is below zero, control falls through to get
            // with the raw negative index.
            if (index < 0) {
                int position = branch.children.size() + index;
                if (position >= 0) {
                    Node child = branch.get(position);
                    if (child != null && !(child instanceof EmptyNode) && !(child instanceof CommentNode)) {
                        return child;
                    }
                    // If the child at a resolved negative position is empty or a comment, null is
                    // returned. The raw index is not tried again.
                    return null;
                }
            }
            Node child = branch.get(index);
            if (child != null && !(child instanceof EmptyNode) && !(child instanceof CommentNode)) {
                return child;
            }
        } else if (node instanceof TextLeaf) {
            // Returns a new single-character leaf. For "abc", index -1 gives "c" and index 1 gives
            // "b". Out-of-range indexes, and node types not handled above, return null.
            String text = ((TextLeaf) node).text;
            if (index < 0) {
                int position = text.length() + index;
                if (position >= 0 && position < text.length()) {
                    return new TextLeaf(String.valueOf(text.charAt(position)));
                }
            } else if (index >= 0 && index < text.length()) {
                return new TextLeaf(String.valueOf(text.charAt(index)));
            }
        }
        return null;
    }

    /**
     * Copies the reader in 8192-character chunks until read returns -1. The reader is not closed
     * here, so the caller still owns it.
     */
    public static final String readAll(Reader reader) {
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[8192];
            for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                writer.write(buffer, 0, read);
            }
            return writer.toString();
        } catch (Throwable thrown) {
            // Any Throwable, including IOException, is rethrown unchanged through sneakyThrow,
            // which lets this method declare no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    public static final void setTagOwner(View view, OwnerTag tag) {
        // Stored under a keyed tag id, so the view's plain setTag value is left untouched.
        view.setTag(2131296756, tag);
    }

    /**
     * The counter name is cut to 127 characters on both paths. Below SDK 29 the hidden
     * Trace.traceCounter(long, String, int) is called by reflection, using traceTagApp as loaded
     * by isTraceEnabled.
     */
    public static void traceCounterValue(int value, String name) {
        if (Build.VERSION.SDK_INT >= 29) {
            TraceCompat.setCounter(value, truncateForTrace(name));
            return;
        }
        String counterName = truncateForTrace(name);
        try {
            // The reflected method is looked up once and cached in traceCounterMethod. Failures go
            // through logReflectionFailure and the counter is simply not recorded.
            if (traceCounterMethod == null) {
                Class[] parameterTypes = {long.class, String.class, int.class};
                traceCounterMethod = Trace.class.getMethod("traceCounter", parameterTypes);
            }
            traceCounterMethod.invoke(null, traceTagApp, counterName, value);
            return;
        } catch (Exception e) {
            logReflectionFailure("traceCounter", e);
            return;
        }
    }

    // Squares a four-word unsigned value into an eight-word result.
    public static void square(int[] x, int[] result) {
        // Each word's square is first stored shifted right by one bit. Then the cross products
        // xi·xj, with i greater than j, are added once onto that halved layout. A final left shift
        // of every word by one bit doubles the cross products and restores the squares, following
        // (a+b)² = a² + 2ab + b².
        long x0 = x[0] & 0xffffffffL;
        int position = 8;
        int carryWord = 0;
        int index = 3;
        // The loop handles words 3, 2 and 1, filling result[7] down to result[2]. When previous
        // reaches 0, the block below squares word 0, adds every cross product, applies the final
        // shift and returns.
        while (true) {
            int previous = index - 1;
            long xi = x[index] & 0xffffffffL;
            long product = xi * xi;
            // carryWord still holds the low word of the square of the next higher x word. Its
            // lowest bit, which the one-bit right shift would otherwise lose, becomes the top bit
            // of this word.
            result[position - 1] = carryWord << 31 | (int) (product >>> 33);
            position -= 2;
            result[position] = (int) (product >>> 1);
            carryWord = (int) product;
            if (previous <= 0) {
                long p0 = x0 * x0;
                result[0] = (int) p0;
                long x1 = x[1] & 0xffffffffL;
                long r2 = result[2] & 0xffffffffL;
                long t1 = x1 * x0 + (p0 >>> 33 | carryWord << 31 & 0xffffffffL);
                int w1 = (int) t1;
                // The lowest bit of p0's high half is put back as bit 0 of result[1], because
                // result[0] kept p0's low word unshifted. The remaining bits come from the doubled
                // sum w1.
                result[1] = (int) (p0 >>> 32) & 1 | w1 << 1;
                long x2 = x[2] & 0xffffffffL;
                long r3 = result[3] & 0xffffffffL;
                long r4 = result[4] & 0xffffffffL;
                long t2 = x2 * x0 + (r2 + (t1 >>> 32));
                int w2 = (int) t2;
                result[2] = w1 >>> 31 | w2 << 1;
                long t3 = UnsignedMath.mulAdd(x2, x1, t2 >>> 32, r3);
                long t4 = r4 + (t3 >>> 32);
                long x3 = x[3] & 0xffffffffL;
                long t5 = (result[5] & 0xffffffffL) + (t4 >>> 32);
                long t6 = (result[6] & 0xffffffffL) + (t5 >>> 32);
                long t7 = x0 * x3 + (t3 & 0xffffffffL);
                int w3 = (int) t7;
                result[3] = w2 >>> 31 | w3 << 1;
                long t8 = UnsignedMath.mulAdd(x3, x1, t7 >>> 32, t4 & 0xffffffffL);
                long t9 = UnsignedMath.mulAdd(x3, x2, t8 >>> 32, t5 & 0xffffffffL);
                long t10 = t6 + (t9 >>> 32);
                int w4 = (int) t8;
                result[4] = w3 >>> 31 | w4 << 1;
                int w5 = (int) (t9 & 0xffffffffL);
                result[5] = w4 >>> 31 | w5 << 1;
                int w6 = (int) t10;
                result[6] = w5 >>> 31 | w6 << 1;
                // The top word takes the carry out of word 6 and the last carry from t10, shifted
                // left with the rest. Its value depends on the product fitting in eight words.
                result[7] = w6 >>> 31 | result[7] + (int) (t10 >>> 32) << 1;
                return;
            }
            index = previous;
        }
    }

    /**
     * Composable wrapper. Two bits per argument mark whether it changed: 4 or 2 for modifier and
     * 32 or 16 for onDraw. When the caller already supplied the modifier bits in changed, they are
     * used as given and the composer is not asked.
     */
    public static final void drawingModifier(int changed, Composer composer, Callback1 onDraw, UiModifier modifier) {
        composer.startGroup(-932836462);
        int dirty = ((changed & 6) == 0 ? (composer.changed(modifier) ? 4 : 2) | changed : changed)
                | (composer.changedInstance(onDraw) ? 32 : 16);
        // 0x13 keeps bit 0 and the "unchanged" markers of both arguments. A result of 18 (2 | 16)
        // means neither argument changed, so the composer may skip. Otherwise it emits content
        // built from modifier and onDraw.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            Content.emit(composer, androidx.compose.ui.draw.a_2.a(modifier, onDraw));
        } else {
            composer.skipGroup();
        }
        RecomposeScope scope = composer.endGroup();
        if (scope != null) {
            // The restart object keeps the original arguments and changed, so the runtime can
            // re-run this function alone on recomposition.
            scope.updateBlock = new ModifierLambda(modifier, onDraw, changed);
        }
    }

    /**
     * Computes x − y into difference and returns the final borrow, 0 or −1. For example x = 0 and
     * y = 1 give word 0 = 0xFFFFFFFF, and the borrow runs through every word, so all four words
     * are 0xFFFFFFFF and the return value is −1.
     */
    public static int subtract(int[] x, int[] y, int[] difference) {
        long d0 = (x[0] & 0xffffffffL) - (y[0] & 0xffffffffL);
        difference[0] = (int) d0;
        // The arithmetic shift d0 >> 32 is −1 when the lower word went negative and 0 otherwise,
        // which carries the borrow into the next word's difference.
        long d1 = (x[1] & 0xffffffffL) - (y[1] & 0xffffffffL) + (d0 >> 32);
        difference[1] = (int) d1;
        long d2 = (x[2] & 0xffffffffL) - (y[2] & 0xffffffffL) + (d1 >> 32);
        difference[2] = (int) d2;
        long d3 = (x[3] & 0xffffffffL) - (y[3] & 0xffffffffL) + (d2 >> 32);
        difference[3] = (int) d3;
        return (int) (d3 >> 32);
    }

    /**
     * Lays out a full-width row: a weighted box holding the label, then a toggle drawn with the
     * SwitchColors built below. The callback receives each new checked value.
     */
    public static final void labeledCheckbox(String label, boolean checked, boolean enabled, Callback1 onCheckedChange,
            Composer composer, int changed) {
        composer.startGroup(1966592871);
        int dirty;
        // Each argument has its own three-bit slot (0xe, 0x70, 0x380, 0x1c00). A slot the caller
        // left empty is filled by asking the composer whether that argument changed.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedBoolean(checked) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedBoolean(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(onCheckedChange) ? 2048 : 1024;
        }
        // 0x493 keeps bit 0 and the "unchanged" bit of each of the four slots. A value of 1170
        // means all four are unchanged, so the whole row is skipped while the composer is
        // skipping.
        if ((dirty & 0x493) == 1170 && composer.isSkipping()) {
            composer.skipGroup();
        } else {
            VerticalAlign rowAlign = Alignments.checkboxRowAlign;
            RowArrangement arrangement = Arrangements.row;
            BaseModifier base = BaseModifier.INSTANCE;
            UiModifier fillModifier = androidx.compose.foundation.layout.c_2.c(base, 1.0F);
            RowPolicy rowPolicy = BoxLayouts.rowLayout(arrangement, rowAlign, composer, 54);
            int keyHash = composer.compoundKeyHash;
            LocalValueMap localMap = composer.currentLocalMap();
            UiModifier rowModifier = ModifierMaterializer.materialize(composer, fillModifier);
            NodeFactory factory = NodeFields.factory;
            composer.startNode();
            // When inserting for the first time a new layout node is created from the factory.
            // When recomposing, the existing node is reused and then updated by the setters that
            // follow.
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeFields.setMeasurePolicy;
            Composables.set(composer, setMeasurePolicy, rowPolicy);
            NodeSetter setLocalMap = NodeFields.setLocalMap;
            Composables.set(composer, setLocalMap, localMap);
            NodeSetter setKeyHash = NodeFields.setKeyHash;
            // The compound key hash is written only on insertion or when the remembered value
            // differs, which avoids rewriting the same hash on every pass.
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                HashUtils.applyKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            NodeSetter setModifier = NodeFields.setModifier;
            Composables.set(composer, setModifier, rowModifier);
            if (!(1.0F > 0.0)) {
                Require.fail("invalid weight; must be greater than zero");
            }
            // The label box takes weight 1 and fills, so it gets the row width left after the
            // toggle.
            UiModifier weightModifier = androidx.compose.foundation.layout.a_2.k(new LayoutWeightElement(1.0F, true), 0.0F,
                    0.0F, 4, 0.0F, 11);
            LayoutPolicy boxPolicy = BoxMeasure.boxPolicy(Alignments.labelBoxAlign, false);
            int boxKeyHash = composer.compoundKeyHash;
            LocalValueMap boxLocalMap = composer.currentLocalMap();
            UiModifier boxModifier = ModifierMaterializer.materialize(composer, weightModifier);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composables.set(composer, setMeasurePolicy, boxPolicy);
            Composables.set(composer, setLocalMap, boxLocalMap);
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), boxKeyHash)) {
                HashUtils.applyKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash);
            }
            Composables.set(composer, setModifier, boxModifier);
            // Only the label's own dirty slot (dirty & 0xe) is passed on, so the text call can
            // skip when the label did not change.
            TextComposables.text(label, androidx.compose.foundation.a_2.c(), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, dirty & 0xe | 0x30, 0, 131068);
            composer.end(true);
            long accent = AppColors.accent;
            long primary = AppColors.primary;
            long checkmark = ColorUtils.checkmark;
            float checkboxSize = CheckboxTokens.size;
            long tone11 = ColorTokens.color(11, composer);
            long tone24 = ColorTokens.color(24, composer);
            long tone39 = ColorTokens.color(39, composer);
            long tone35 = ColorUtils.withAlpha(ColorTokens.color(35, composer), 1.0F);
            StaticLocalKey colorsKey = ColorTokens.localColors;
            // The disabled and faded colors are made opaque by compositing a token color at 0.12
            // or 0.38 alpha over the surface color of the current theme. They therefore follow the
            // theme in use.
            long blended35 = ColorMath.compositeOver(tone35, ((ThemeColors) composer.consume(colorsKey)).surface);
            long faded18 = ColorMath.compositeOver(ColorUtils.withAlpha(ColorTokens.color(18, composer), 0.12F),
                    ((ThemeColors) composer.consume(colorsKey)).surface);
            long transparent = ColorUtils.Transparent;
            long disabled18 = ColorMath.compositeOver(ColorUtils.withAlpha(ColorTokens.color(18, composer), 0.38F),
                    ((ThemeColors) composer.consume(colorsKey)).surface);
            long disabledAlt18 = ColorMath.compositeOver(ColorUtils.withAlpha(ColorTokens.color(18, composer), 0.38F),
                    ((ThemeColors) composer.consume(colorsKey)).surface);
            long faded39 = ColorMath.compositeOver(ColorUtils.withAlpha(ColorTokens.color(39, composer), 0.12F),
                    ((ThemeColors) composer.consume(colorsKey)).surface);
            long fadedAlt18 = ColorMath.compositeOver(ColorUtils.withAlpha(ColorTokens.color(18, composer), 0.12F),
                    ((ThemeColors) composer.consume(colorsKey)).surface);
            long disabled39 = ColorMath.compositeOver(ColorUtils.withAlpha(ColorTokens.color(39, composer), 0.38F),
                    ((ThemeColors) composer.consume(colorsKey)).surface);
            SwitchColors colors = new SwitchColors(primary, accent, checkmark, tone11, tone24, accent, checkmark, tone39,
                    blended35, faded18, transparent, disabled18, disabledAlt18, faded39, fadedAlt18, disabled39);
            // Moves the dirty bits of checked, onCheckedChange and enabled into the slot positions
            // this call takes, and adds fixed flag bits for its other arguments. For example
            // checked's bits at 0x70 shift down by 3 into 0xe.
            androidx.compose.material3.a_2.a(checked, onCheckedChange, androidx.compose.foundation.layout.c_2.d(base, 40),
                    enabled, colors, composer, dirty >> 3 & 0xe | 0x180 | dirty >> 6 & 0x70 | 0xe000 & dirty << 6);
            composer.end(true);
        }
        RecomposeScope scope = composer.endGroup();
        if (scope != null) {
            // Keeps the original changed value, not the computed dirty value, so a restarted call
            // recomputes the comparison itself.
            scope.updateBlock = new LabeledCheckboxRestart(label, checked, enabled, onCheckedChange, changed);
        }
    }

    /**
     * Each bit of mask picks a default. Bit 1 forces first to false, bit 2 makes second false, and
     * bit 4 drops entry. For example mask 6 keeps flag, sets second to false and passes null
     * entries. With mask 0 and an entry, the entry becomes a one-element set.
     */
    public static ConfigSpec createConfig(int kind, boolean flag, SpeedTestEntry entry, int mask) {
        boolean first = (mask & 1) != 0 ? false : flag;
        boolean second = (mask & 2) == 0;
        Set noSet = null;
        if ((mask & 4) != 0) {
            entry = null;
        }
        SessionCoroutine.requireNonNullArg(kind, "<this>");
        Set entries = entry != null ? ComposeHelper.toSet(entry) : noSet;
        return new ConfigSpec(kind, second, first, entries, 34);
    }

    /**
     * Settings panel with a title, three labeled checkboxes for beep, vibrate and flash, and a
     * start/stop toggle. The toggle sits under a section title when stacked is true, and beside it
     * otherwise. The checkboxes are locked while running is true.
     */
    public static final void settingsContent(boolean beepEnabled, boolean vibrateEnabled, boolean flashEnabled,
            boolean running, Callback1 onBeepChanged, Callback1 onVibrateChanged, Callback1 onFlashChanged,
            Callback2 onStart, Callback0 onStop, boolean stacked, BaseModifier modifier, Composer composer,
            int changed) {
        composer.startGroup(1582509495);
        // Unlike labeledCheckbox, every one of the ten arguments is compared here whatever changed
        // says. Each argument fills one three-bit slot with a "changed" or "unchanged" marker.
        int dirty = changed | (composer.changedBoolean(beepEnabled) ? 4 : 2) | (composer.changedBoolean(vibrateEnabled) ? 32 : 16)
                | (composer.changedBoolean(flashEnabled) ? 256 : 128) | (composer.changedBoolean(running) ? 2048 : 1024)
                | (composer.changedInstance(onBeepChanged) ? 16384 : 8192)
                | (composer.changedInstance(onVibrateChanged) ? 131072 : 65536)
                | (composer.changedInstance(onFlashChanged) ? 1048576 : 524288)
                | (composer.changedInstance(onStart) ? 8388608 : 4194304)
                | (composer.changedInstance(onStop) ? 67108864 : 33554432)
                | (composer.changedBoolean(stacked) ? 536870912 : 268435456);
        BaseModifier usedModifier;
        // 0x12492493 keeps bit 0 and all ten "unchanged" bits. 306783378 is the value where all
        // ten are set and bit 0 is clear, so only then is the body skipped.
        if ((dirty & 0x12492493) == 306783378 && composer.isSkipping()) {
            composer.skipGroup();
            usedModifier = modifier;
        } else {
            // When the body runs it lays out with the base modifier, and this value is also what
            // the restart object stores.
            usedModifier = BaseModifier.INSTANCE;
            boolean anyEnabled;
            // True when at least one alert type is selected. It becomes the toggle's enabled flag,
            // so with all three unchecked the toggle cannot be pressed.
            if (!beepEnabled && !vibrateEnabled && !flashEnabled) {
                anyEnabled = false;
            } else {
                anyEnabled = true;
            }
            boolean editable = !running;
            composer.startReplaceGroup(-319593394);
            int vibrateBits = dirty & 0x70;
            // The remembered ConditionalAction captures running, onStart, beep, vibrate, flash and
            // onStop. It is rebuilt when any of those six slots reports a change, or on first
            // composition, when the remembered slot still holds the EMPTY marker.
            int actionChanged = ((dirty & 0x380) == 256 ? 1 : 0) | (((0x1c00000 & dirty) == 8388608 ? 1 : 0)
                    | ((dirty & 0x1c00) == 2048 ? 1 : 0) | ((dirty & 0xe) == 4 ? 1 : 0) | (vibrateBits == 32 ? 1 : 0))
                    | ((0xe000000 & dirty) == 67108864 ? 1 : 0);
            Object remembered = composer.rememberedValue();
            EmptyMarker empty = ComposerKeys.EMPTY;
            if (actionChanged != 0 || remembered == empty) {
                ConditionalAction action = new ConditionalAction(running, onStart, beepEnabled, vibrateEnabled,
                        flashEnabled, onStop);
                composer.updateRememberedValue(action);
                remembered = action;
            }
            Callback0 onToggle = (Callback0) remembered;
            composer.end(false);
            UiModifier bordered = Borders.border(usedModifier, 1, AppColors.outline, Shapes.rounded(AppDimens.cornerRadius));
            float padding = 8;
            UiModifier padded = androidx.compose.foundation.layout.a_2.g(bordered, padding);
            ColumnArrangement columnArrangement = Arrangements.column;
            HorizontalAlign columnAlign = Alignments.columnAlign;
            MeasureBlock columnPolicy = ColumnLayouts.columnLayout(columnArrangement, columnAlign, composer, 0);
            int keyHash = composer.compoundKeyHash;
            LocalValueMap localMap = composer.currentLocalMap();
            UiModifier columnModifier = ModifierMaterializer.materialize(composer, padded);
            NodeFactory factory = NodeFields.factory;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeFields.setMeasurePolicy;
            Composables.set(composer, setMeasurePolicy, columnPolicy);
            NodeSetter setLocalMap = NodeFields.setLocalMap;
            Composables.set(composer, setLocalMap, localMap);
            NodeSetter setKeyHash = NodeFields.setKeyHash;
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                HashUtils.applyKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            NodeSetter setModifier = NodeFields.setModifier;
            Composables.set(composer, setModifier, columnModifier);
            TextComposables.text(StringResources.get(2131820916, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false,
                    0, 0, null, composer, 0, 0, 131070);
            String beepLabel = StringResources.get(2131821003, composer);
            composer.startReplaceGroup(1779154778);
            // Each checkbox callback is wrapped in a CallbackAdapter tagged 0, 1 or 2. The wrapper
            // is remembered and rebuilt only when that checkbox's own callback changes, so the
            // other callbacks do not affect it.
            int beepChanged = (dirty & 0xe000) == 16384 ? 1 : 0;
            Object beepCallback = composer.rememberedValue();
            if (beepChanged != 0 || beepCallback == empty) {
                beepCallback = new CallbackAdapter(onBeepChanged, 0);
                composer.updateRememberedValue(beepCallback);
            }
            Callback1 beepHandler = (Callback1) beepCallback;
            composer.end(false);
            // Moves beep's dirty bits from slot 0 (0x0e) into labeledCheckbox's checked slot
            // (0x70). Vibrate's bits already sit at 0x70, and flash's move there with a right
            // shift of 3.
            labeledCheckbox(beepLabel, beepEnabled, editable, beepHandler, composer, dirty << 3 & 0x70);
            String vibrateLabel = StringResources.get(2131821074, composer);
            composer.startReplaceGroup(1779159133);
            int vibrateChanged = (dirty & 0x70000) == 131072 ? 1 : 0;
            Object vibrateCallback = composer.rememberedValue();
            if (vibrateChanged != 0 || vibrateCallback == empty) {
                vibrateCallback = new CallbackAdapter(onVibrateChanged, 1);
                composer.updateRememberedValue(vibrateCallback);
            }
            Callback1 vibrateHandler = (Callback1) vibrateCallback;
            composer.end(false);
            labeledCheckbox(vibrateLabel, vibrateEnabled, editable, vibrateHandler, composer, vibrateBits);
            String flashLabel = StringResources.get(2131820754, composer);
            composer.startReplaceGroup(1779163431);
            int flashChanged = (dirty & 0x380000) == 1048576 ? 1 : 0;
            Object flashCallback = composer.rememberedValue();
            if (flashChanged != 0 || flashCallback == empty) {
                flashCallback = new CallbackAdapter(onFlashChanged, 2);
                composer.updateRememberedValue(flashCallback);
            }
            Callback1 flashHandler = (Callback1) flashCallback;
            composer.end(false);
            labeledCheckbox(flashLabel, flashEnabled, editable, flashHandler, composer, dirty >> 3 & 0x70);
            // The stacked layout nests a full-width column holding the title and a top-padded box
            // with the toggle. Three ends close the box node, the inner column node and the
            // replace group, in that order.
            if (stacked) {
                composer.startReplaceGroup(-680447787);
                UiModifier fullWidth = androidx.compose.foundation.layout.c_2.c(usedModifier, 1.0F);
                MeasureBlock innerPolicy = ColumnLayouts.columnLayout(columnArrangement, columnAlign, composer, 0);
                int innerKeyHash = composer.compoundKeyHash;
                LocalValueMap innerLocalMap = composer.currentLocalMap();
                UiModifier innerModifier = ModifierMaterializer.materialize(composer, fullWidth);
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                Composables.set(composer, setMeasurePolicy, innerPolicy);
                Composables.set(composer, setLocalMap, innerLocalMap);
                if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), innerKeyHash)) {
                    HashUtils.applyKeyHash(innerKeyHash, composer, innerKeyHash, setKeyHash);
                }
                Composables.set(composer, setModifier, innerModifier);
                sectionTitle(null, composer, 0);
                UiModifier buttonModifier = androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.layout.c_2.c(usedModifier, 1.0F), 0.0F, padding, 0.0F, 0.0F, 13);
                LayoutPolicy boxPolicy = BoxMeasure.boxPolicy(Alignments.buttonBoxAlign, false);
                int boxKeyHash = composer.compoundKeyHash;
                LocalValueMap boxLocalMap = composer.currentLocalMap();
                UiModifier boxModifier = ModifierMaterializer.materialize(composer, buttonModifier);
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                Composables.set(composer, setMeasurePolicy, boxPolicy);
                Composables.set(composer, setLocalMap, boxLocalMap);
                if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), boxKeyHash)) {
                    HashUtils.applyKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash);
                }
                Composables.set(composer, setModifier, boxModifier);
                switchToggle(editable, onToggle, anyEnabled, null, composer, 0);
                composer.end(true);
                composer.end(true);
                composer.end(false);
            } else {
                // The side-by-side layout puts the title and the toggle in one full-width row. It
                // needs one end fewer than the stacked branch because there is no inner box.
                composer.startReplaceGroup(-679878069);
                RowArrangement rowArrangement = Arrangements.row;
                VerticalAlign rowAlign = Alignments.buttonRowAlign;
                UiModifier fullWidth = androidx.compose.foundation.layout.c_2.c(usedModifier, 1.0F);
                RowPolicy rowPolicy = BoxLayouts.rowLayout(rowArrangement, rowAlign, composer, 54);
                int rowKeyHash = composer.compoundKeyHash;
                LocalValueMap rowLocalMap = composer.currentLocalMap();
                UiModifier rowModifier = ModifierMaterializer.materialize(composer, fullWidth);
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                Composables.set(composer, setMeasurePolicy, rowPolicy);
                Composables.set(composer, setLocalMap, rowLocalMap);
                if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), rowKeyHash)) {
                    HashUtils.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash);
                }
                Composables.set(composer, setModifier, rowModifier);
                sectionTitle(null, composer, 0);
                switchToggle(editable, onToggle, anyEnabled, null, composer, 0);
                composer.end(true);
                composer.end(false);
            }
            // Closes the outer bordered, padded column opened before the title text.
            composer.end(true);
        }
        RecomposeScope scope = composer.endGroup();
        if (scope != null) {
            scope.updateBlock = new SettingsContentRestart(beepEnabled, vibrateEnabled, flashEnabled, running,
                    onBeepChanged, onVibrateChanged, onFlashChanged, onStart, onStop, stacked, usedModifier, changed);
        }
    }

    // Converts both packed 32-bit halves to floats and packs their raw bits.
    public static final long flipFloatBits(long packed) {
        // The cast (int) (packed >> 32) yields an int, and floatToRawIntBits widens it to a float
        // by value. So a half holding 1 becomes 0x3F800000 in the result; the bits are not
        // reinterpreted.
        long high = Float.floatToRawIntBits((int) (packed >> 32));
        return Float.floatToRawIntBits((int) (packed & 0xffffffffL)) & 0xffffffffL | high << 32;
    }

    /**
     * Shows a header and, when the state holds a WebView, web content with a filtered list of
     * track statuses. The list comes from live distance if a FinderViewModel can be found for the
     * previous back-stack entry, then from the state's statuses, then from the parsed
     * statusFilter.
     */
    public static final void trackedWebScreen(NavController navController, String screenId, WebScreenState state,
            String statusFilter, Composer composer, int changed) {
        composer.startGroup(427246046);
        int dirtyBase = changed | (composer.changedInstance(navController) ? 4 : 2) | (composer.changed(screenId) ? 32 : 16)
                | (composer.changedInstance(state) ? 256 : 128);
        int dirty = (composer.changed(statusFilter) ? 2048 : 1024) | dirtyBase;
        if ((dirty & 0x493) != 1170 || !composer.isSkipping()) {
            // The back queue is reversed and its first element, the newest entry, is skipped. The
            // loop then takes the next entry whose destination is not a NavGraph.
            Iterator entries = CollectionOps.reversed(navController.backQueue).iterator();
            if (entries.hasNext()) {
                entries.next();
            }
            Iterator candidates = ((IterableSequence) Sequences.asSequence(entries)).iterator();
            Object found;
            do {
                if (!candidates.hasNext()) {
                    found = null;
                    break;
                }
                found = candidates.next();
            } while (((NavBackStackEntry) found).destination instanceof NavGraph);
            NavBackStackEntry entry = (NavBackStackEntry) found;
            String route;
            // That entry is kept only if its route contains "track_screen". Otherwise no view
            // model is created and distance is unavailable.
            if (entry == null || (route = entry.destination.route) == null || !StringSearch.contains(route, "track_screen")) {
                entry = null;
            }
            composer.startReplaceGroup(-1594347802);
            FinderViewModel finderViewModel;
            if (entry == null) {
                finderViewModel = null;
            } else {
                composer.startReplaceableGroup(1729797275);
                ExtrasBundle extras = entry.creationExtras();
                ViewModel created = viewModel(Reflection.factory.kotlinClass(FinderViewModel.class), entry, extras, composer);
                composer.end(false);
                finderViewModel = (FinderViewModel) created;
            }
            composer.end(false);
            composer.startReplaceGroup(-1594344546);
            int filterChanged = (dirty & 0x1c00) == 2048 ? 1 : 0;
            Object parsed = composer.rememberedValue();
            EmptyMarker empty = ComposerKeys.EMPTY;
            if (filterChanged != 0 || parsed == empty) {
                // The filter is split on commas and each part is looked up as a TrackStatus name.
                // Unknown names are dropped, so "CLOSE,foo" gives [CLOSE]. An empty filter gives
                // an empty list, and the result is remembered until statusFilter changes.
                if (statusFilter.length() == 0) {
                    parsed = EmptyList.INSTANCE;
                } else {
                    Iterable parts = StringOps.split(statusFilter, new String[]{","});
                    ArrayList statuses = new ArrayList<>();
                    parsed = statuses;
                    for (String part : (Iterable<String>) parts) {
                        Object result;
                        try {
                            result = TrackStatus.valueOf(part);
                        } catch (Throwable e) {
                            result = IconCache.createFailure(e);
                        }
                        // A failed valueOf is held as a Failure result and turned into null, so a
                        // bad name skips that entry without stopping the loop.
                        if (result instanceof Failure) {
                            result = null;
                        }
                        TrackStatus status = (TrackStatus) result;
                        if (status != null) {
                            statuses.add(status);
                        }
                    }
                }
                composer.updateRememberedValue(parsed);
            }
            List defaultStatuses = (List) parsed;
            composer.end(false);
            // Collected on every pass so the screen recomposes when the state's status flow emits.
            ObservedState statusState = Composables.collectAsState(state.statuses, composer, 0);
            SessionFlow distanceFlow;
            if (finderViewModel != null) {
                distanceFlow = finderViewModel.distance;
            } else {
                distanceFlow = null;
            }
            composer.startReplaceGroup(-1594334801);
            ObservedState distanceState;
            if (distanceFlow == null) {
                distanceState = null;
            } else {
                distanceState = Composables.collectAsState(distanceFlow, composer, 0);
            }
            composer.end(false);
            composer.startReplaceGroup(-1594335570);
            // Without a view model, a remembered mutable state holding null stands in, so
            // distanceState is never null after this block.
            if (distanceState == null) {
                composer.startReplaceGroup(-1594334144);
                Object fallback = composer.rememberedValue();
                if (fallback == empty) {
                    fallback = Composables.mutableStateOf(null);
                    composer.updateRememberedValue(fallback);
                }
                distanceState = (MutableState) fallback;
                composer.end(false);
            }
            composer.end(false);
            Number distance = (Double) distanceState.getValue();
            List shown;
            // A known distance gives [MISSING, band]: below 7.0 is VERY_CLOSE, below 10.0 is
            // CLOSE, otherwise DISTANT. For example 8.5 gives [MISSING, CLOSE].
            if (distance != null) {
                double meters = distance.doubleValue();
                shown = CollectionOps.toList(ArrayHelper.asIterable(new TrackStatus[]{TrackStatus.MISSING,
                        meters < 7.0 ? TrackStatus.VERY_CLOSE : meters < 10.0 ? TrackStatus.CLOSE : TrackStatus.DISTANT}));
            } else {
                shown = null;
            }
            // Without a distance, the state's collected statuses are used unless that list is
            // empty, in which case the statuses parsed from statusFilter are used.
            if (shown == null) {
                shown = (List) statusState.getValue();
                if (shown.isEmpty()) {
                    shown = null;
                }
                if (shown == null) {
                    shown = defaultStatuses;
                }
            }
            UiModifier padded = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.c,
                    AppDimens.screenPadding);
            MeasureBlock columnPolicy = ColumnLayouts.columnLayout(Arrangements.column, Alignments.columnAlign, composer, 0);
            int keyHash = composer.compoundKeyHash;
            LocalValueMap localMap = composer.currentLocalMap();
            UiModifier columnModifier = ModifierMaterializer.materialize(composer, padded);
            NodeFactory factory = NodeFields.factory;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composables.set(composer, NodeFields.setMeasurePolicy, columnPolicy);
            Composables.set(composer, NodeFields.setLocalMap, localMap);
            NodeSetter setKeyHash = NodeFields.setKeyHash;
            if (composer.inserting || !Checks.areEqual(composer.rememberedValue(), keyHash)) {
                HashUtils.applyKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            Composables.set(composer, NodeFields.setModifier, columnModifier);
            ScreenHeader.show(StringResources.get(2131820887, composer), null, composer, 0, 2);
            WebView webView = state.webView;
            composer.startReplaceGroup(-632746350);
            if (webView != null) {
                if (!(1.0F > 0.0)) {
                    Require.fail("invalid weight; must be greater than zero");
                }
                // The web content has weight 1 so it fills the column space below the header. It
                // gets the dirty slots of navController, screenId and state plus fixed flags.
                WebContent.show(navController, screenId, state, webView,
                        androidx.compose.foundation.layout.c_2.b(new LayoutWeightElement(1.0F, true), 0.0F, 250, 1),
                        false, shown, composer, dirty & 0xe | 0x30000 | dirty & 0x70 | dirty & 0x380);
            }
            composer.end(false);
            composer.end(true);
        } else {
            composer.skipGroup();
        }
        RecomposeScope scope = composer.endGroup();
        if (scope != null) {
            scope.updateBlock = new TrackedWebScreenRestart(navController, screenId, state, statusFilter, changed);
        }
    }

    /**
     * Computes x + x² + x⁴ + … + x^(2^(m−1)) for field size m by repeating result = result² + x
     * m−1 times. For m = 3 this gives x⁴ + x² + x. In a binary field this sum is the trace, which
     * decodePoint compares with coefficient A and the y bit.
     */
    public static FieldElement doubleNTimes(FieldElement element) {
        FieldElement result = element;
        for (int index = 1; index < element.fieldSize(); index++) {
            result = result.square().add(element);
        }
        return result;
    }

    /**
     * Wraps the text in a ParagraphSpec with empty span and placeholder lists. Only maxLines and
     * constraints reach the spec; flags is not read.
     */
    public static ParagraphSpec createTextNode(String text, TextStyle style, long constraints, ScreenDensity density,
            FontResolver fontResolver, int maxLines, int flags) {
        EmptyList empty;
        return new ParagraphSpec(new ParagraphInput(text, style, empty = EmptyList.INSTANCE, empty, fontResolver, density),
                maxLines, 1, constraints);
    }

    /**
     * Cuts names to 127 characters for the trace calls. A 200-character name keeps its first 127
     * characters.
     */
    public static String truncateForTrace(String name) {
        if (name.length() <= 127) {
            return name;
        }
        return name.substring(0, 127);
    }

    /**
     * The incoming style is merged onto the current LocalTextStyle, so fields it leaves unset are
     * inherited. The color and the merged style are then provided together to content.
     */
    public static final void provideContentStyle(long color, TextStyle style, ComposableContent content,
            Composer composer, int changed) {
        composer.startGroup(-716124955);
        int dirty = (composer.changedLong(color) ? 4 : 2) | changed | (composer.changed(style) ? 32 : 16);
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(content) ? 256 : 128;
        }
        if ((dirty & 0x93) == 146 && composer.isSkipping()) {
            composer.skipGroup();
        } else {
            ProvidedValue[] values = new ProvidedValue[2];
            LocalKey textStyleKey = TextComposables.localTextStyle;
            // Reading the local inside the composition ties this function to changes of the
            // surrounding text style.
            TextStyle merged = ((TextStyle) composer.consume(textStyleKey)).merge(style);
            values[0] = LocalProvider.contentColor.provides(new ColorUtils(color));
            values[1] = textStyleKey.provides(merged);
            Composables.provideLocals(values, content, composer, dirty >> 3 & 0x70 | 8);
        }
        RecomposeScope scope = composer.endGroup();
        if (scope != null) {
            scope.updateBlock = new ContentStyleRestart(color, style, content, changed);
        }
    }

    public static final void switchToggle(boolean playing, Callback0 onToggle, boolean enabled, BaseModifier modifier,
            Composer composer, int changed) {
        composer.startGroup(720819275);
        // The fixed 0xc00 sets the modifier slot's "unchanged" bit, so only playing, onToggle and
        // enabled can prevent a skip.
        int dirty = changed | (composer.changedBoolean(playing) ? 4 : 2) | (composer.changedInstance(onToggle) ? 32 : 16)
                | (composer.changedBoolean(enabled) ? 256 : 128) | 0xc00;
        BaseModifier usedModifier;
        if ((dirty & 0x493) == 1170 && composer.isSkipping()) {
            composer.skipGroup();
            usedModifier = modifier;
        } else {
            usedModifier = BaseModifier.INSTANCE;
            // The label resource is chosen by playing, and each choice sits in its own replace
            // group so the composer can swap one branch for the other.
            int labelId;
            if (playing) {
                composer.startReplaceGroup(992902654);
                labelId = 2131821045;
            } else {
                composer.startReplaceGroup(992903805);
                labelId = 2131821053;
            }
            String label = StringResources.get(labelId, composer);
            composer.end(false);
            composer.startReplaceGroup(992905761);
            VectorImage icon;
            if (playing) {
                icon = IconCache.toggleIcon;
                // The vector for the playing state is built on first use and stored in
                // IconCache.toggleIcon, so later compositions reuse it. When not playing, a vector
                // resource is loaded on each pass instead.
                if (icon == null) {
                    VectorImageBuilder builder = new VectorImageBuilder(24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                    int fillRule = FillRule.DEFAULT;
                    SolidColor fill = new SolidColor(ColorUtils.iconFill);
                    ArrayList pathNodes = new ArrayList<>(32);
                    pathNodes.add(new PathMove(10.0F, 8.64F));
                    pathNodes.add(new PathLine(15.27F, 12.0F));
                    pathNodes.add(new PathLine(10.0F, 15.36F));
                    pathNodes.add(new PathHorizontal(8.64F));
                    pathNodes.add(new PathMove(8.0F, 5.0F));
                    pathNodes.add(new PathRelVertical(14.0F));
                    pathNodes.add(new PathRelLine(11.0F, -7.0F));
                    pathNodes.add(new PathLine(8.0F, 5.0F));
                    pathNodes.add(PathClose.INSTANCE);
                    if (builder.built) {
                        Errors.illegalState("ImageVector.Builder is single use, create a new instance to create a new ImageVector");
                    }
                    ArrayList groups = builder.groups;
                    ((VectorGroup) groups.get(groups.size() - 1)).children
                            .add(new PathShape("", pathNodes, 0, fill, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 0.0F, 1.0F, 0.0F));
                    icon = builder.build();
                    IconCache.toggleIcon = icon;
                }
            } else {
                icon = Painters.vectorResource(2131165464, composer);
            }
            composer.end(false);
            // Shifts enabled's bits from 0x380 up to 0xe000 and keeps onToggle's slot, adding
            // fixed bits for the label and modifier slots.
            ActionButtons.iconButton(label, onToggle, usedModifier, icon, enabled, composer,
                    dirty << 6 & 0xe000 | (dirty & 0x70 | 0x180), 0);
        }
        RecomposeScope scope = composer.endGroup();
        if (scope != null) {
            scope.updateBlock = new SwitchToggleRestart(playing, onToggle, enabled, usedModifier, changed);
        }
    }

    /**
     * Runs createViewModel inside its own replaceable group, so the lookup sits at a stable place
     * in the composition.
     */
    public static final ViewModel viewModel(KotlinClass modelClass, ViewModelStoreOwner owner, ExtrasBundle extras,
            Composer composer) {
        composer.startReplaceableGroup(1673618944);
        ViewModel created = createViewModel(owner, modelClass, extras);
        composer.end(false);
        return created;
    }

    public static final void sectionTitle(BaseModifier modifier, Composer composer, int changed) {
        composer.startGroup(-1916654452);
        BaseModifier usedModifier;
        // Adding 6 sets bits 1 and 2, so the test reduces to bit 0 of changed being clear. For
        // example changed 0 gives 6 & 3 = 2, and the title is skipped whenever the composer is
        // skipping.
        if (((changed | 6) & 3) == 2 && composer.isSkipping()) {
            composer.skipGroup();
            usedModifier = modifier;
        } else {
            usedModifier = BaseModifier.INSTANCE;
            String title = StringResources.get(2131820581, composer);
            TextStyle titleStyle = AppTypography.typography.labelStyle;
            TextComposables.text(title, usedModifier, AppColors.secondaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    titleStyle, composer, 432, 0, 65528);
        }
        RecomposeScope scope = composer.endGroup();
        if (scope != null) {
            scope.updateBlock = new IndexedRestart(changed, 9, usedModifier);
        }
    }

    /**
     * Returns the integer mean of the item sizes plus info.spacing. Sizes 10, 20 and 25 with
     * spacing 4 give 55 / 3 = 18, plus 4 = 22. An empty item list divides by zero and throws
     * ArithmeticException.
     */
    public static final int averageSize(LayoutInfo info) {
        Object items = info.items;
        int size = ((Collection) items).size();
        int total = 0;
        for (int index = 0; index < size; index++) {
            total += ((ItemInfo) ((List) items).get(index)).size;
        }
        return total / ((List) items).size() + info.spacing;
    }

    // Adds x and y into z in place and returns the final carry.
    public static int add2(int[] x, int[] y, int[] z) {
        // z is both an addend and the output, so the result is x + y + z. Each word sum is at most
        // 3·(2^32−1) plus a carry, which fits in a long, so the returned carry is 0, 1 or 2.
        long s0 = (x[0] & 0xffffffffL) + (y[0] & 0xffffffffL) + (z[0] & 0xffffffffL);
        z[0] = (int) s0;
        long s1 = (x[1] & 0xffffffffL) + (y[1] & 0xffffffffL) + (z[1] & 0xffffffffL) + (s0 >>> 32);
        z[1] = (int) s1;
        long s2 = (x[2] & 0xffffffffL) + (y[2] & 0xffffffffL) + (z[2] & 0xffffffffL) + (s1 >>> 32);
        z[2] = (int) s2;
        long s3 = (x[3] & 0xffffffffL) + (y[3] & 0xffffffffL) + (z[3] & 0xffffffffL) + (s2 >>> 32);
        z[3] = (int) s3;
        return (int) (s3 >>> 32);
    }

    /**
     * Accepts 0 up to size − 1. For example size 5 rejects index 5.
     */
    public static final void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(SessionCoroutine.joinIndices("index: ", index, size, ", size: "));
        }
    }

    /**
     * Also accepts index == size, an end or insertion position. For example size 5 accepts 5 and
     * rejects 6.
     */
    public static final void checkEndIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(SessionCoroutine.joinIndices("index: ", index, size, ", size: "));
        }
    }

    /**
     * Bounds are checked before order. (−1, 2, 5) gives IndexOutOfBoundsException, while (3, 2, 5)
     * passes the bounds and then gives IllegalArgumentException. An empty range such as (2, 2, 5)
     * passes.
     */
    public static final void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException(HashUtils.rangeMessage(fromIndex, toIndex, "fromIndex: ", ", toIndex: ",
                    ", size: ").append(size).toString());
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException(SessionCoroutine.joinIndices("fromIndex: ", fromIndex, toIndex, " > toIndex: "));
        }
    }

    /**
     * Copies four words so they start at target[offset]. target needs at least offset + 4 words.
     */
    public static void copyInto4(int offset, int[] source, int[] target) {
        target[offset] = source[0];
        target[offset + 1] = source[1];
        target[offset + 2] = source[2];
        target[offset + 3] = source[3];
    }

    public static void copyInto2(int offset, long[] source, long[] target) {
        target[offset] = source[0];
        target[offset + 1] = source[1];
    }

    /**
     * Finds the emoji font content provider and builds a font loader config from it. It returns
     * null when no system provider answers the intent or when the provider's package cannot be
     * looked up.
     */
    public static EmojiConfig createDefaultEmojiConfig(Context context) {
        // From API 28 signatures are read through the newer helper. Older levels use the base
        // helper.
        SignatureHelper helper = Build.VERSION.SDK_INT >= 28 ? new SignatureHelperApi28() : new SignatureHelper();
        PackageManager packageManager = context.getPackageManager();
        Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        int index = 0;
        Iterator<ResolveInfo> iterator = packageManager.queryIntentContentProviders(intent, 0).iterator();
        EmojiConfig noConfig;
        ProviderInfo info;
        // Picks the first provider that belongs to a system app.
        while (true) {
            boolean hasNext = iterator.hasNext();
            noConfig = null;
            if (!hasNext) {
                info = null;
                break;
            }
            info = iterator.next().providerInfo;
            if (info == null) {
                continue;
            }
            ApplicationInfo applicationInfo = info.applicationInfo;
            // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM. Non-system providers, and entries
            // without provider info, are passed over.
            if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                break;
            }
        }
        FontQuery query;
        if (info != null) {
            try {
                String authority = info.authority;
                String packageName = info.packageName;
                Signature[] signatures = helper.getSignatures(packageManager, packageName);
                ArrayList list = new ArrayList<>();
                int length = signatures.length;
                for (; index < length; index++) {
                    list.add(signatures[index].toByteArray());
                }
                // All of the package's signatures go into one inner list, wrapped as a single
                // certificate set for the font query.
                List certificates = Collections.singletonList(list);
                query = new FontQuery(authority, packageName, "emojicompat-emoji-font", certificates);
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
                query = null;
            }
        } else {
            query = null;
        }
        return query != null ? new EmojiConfig(new FontLoader(context, query)) : noConfig;
    }

    // Recovers the y coordinate of a compressed point by solving the curve's quadratic.
    public static ECPoint decodePoint(ECCurve curve, byte[] encoded) {
        // The expected y bit is the lowest bit of the last encoded byte. x is then read from the
        // whole byte array as an unsigned big-endian integer.
        FieldElement yBit = curve.fromBigInteger(BigInteger.valueOf(encoded[encoded.length - 1] & 1));
        FieldElement x = curve.fromBigInteger(new BigInteger(1, encoded));
        // Compares the trace of x, computed by doubleNTimes, with coefficient A. When they differ,
        // one is added to x before solving.
        if (!doubleNTimes(x).equals(curve.coefficientA)) {
            x = x.addOne();
        }
        FieldElement y;
        // With x = 0 the curve equation leaves y² = b, so y is the square root of B.
        if (x.isZero()) {
            y = curve.coefficientB.sqrt();
        } else {
            // beta = x + a + b / x². The code then looks for z with z² + z = beta and returns y =
            // x·z.
            FieldElement beta = x.square().invert().multiply(curve.coefficientB).add(curve.coefficientA).add(x);
            solve: {
                if (!beta.isZero()) {
                    FieldElement start = curve.fromBigInteger(BigInteger.ZERO);
                    Random random = new Random();
                    int size = beta.fieldSize();
                    FieldElement root;
                    do {
                        // Each try uses a random t. After m−1 squaring rounds, root is a candidate
                        // solution, and w is zero only when a solution exists.
                        FieldElement t = curve.fromBigInteger(new BigInteger(size, random));
                        FieldElement w = beta;
                        root = start;
                        for (int index = 1; index <= size - 1; index++) {
                            FieldElement wSquared = w.square();
                            root = root.square().add(wSquared.multiply(t));
                            w = wSquared.add(beta);
                        }
                        // A nonzero w means z² + z = beta has no solution. beta is set to null,
                        // which leads to the invalid-compression exception.
                        if (!w.isZero()) {
                            beta = null;
                            break solve;
                        }
                    } while (root.square().add(root).isZero());
                    // The loop retries with a new t while root² + root comes out zero. Any other
                    // root is taken as the solution.
                    beta = root;
                }
            }
            if (beta != null) {
                // z and z + 1 both solve the equation and have opposite traces. The one whose
                // trace matches the y bit is used, so the sign chosen at encoding time is
                // restored.
                y = x.multiply(!doubleNTimes(beta).equals(yBit) ? beta.addOne() : beta);
            } else {
                y = null;
            }
        }
        if (y == null) {
            throw new IllegalArgumentException("Invalid point compression");
        }
        return curve.createPoint(x.toBigInteger(), y.toBigInteger());
    }

    /**
     * Writes the key type and then its fields in the order parseSshPublicKey reads them. EC points
     * are written uncompressed. Unsupported key classes and private RSA keys are rejected.
     */
    public static byte[] encodeSshPublicKey(AsymmetricKey key) {
        if (key == null) {
            throw new IllegalArgumentException("cipherParameters was null.");
        }
        SshWriter writer;
        BigInteger lastValue;
        if (key instanceof RsaPublicKey) {
            // An RSA parameter object flagged private cannot be exported as an SSH public key.
            if (key.isPrivate) {
                throw new IllegalArgumentException("RSAKeyParamaters was for encryption");
            }
            RsaPublicKey rsaKey = (RsaPublicKey) key;
            writer = new SshWriter(0);
            writer.writeBlock(ByteStrings.toBytes("ssh-rsa"));
            writer.writeBigInteger(rsaKey.exponent);
            lastValue = rsaKey.modulus;
            writer.writeBigInteger(lastValue);
        } else if (key instanceof EcPublicKey) {
            writer = new SshWriter(0);
            EcPublicKey ecKey = (EcPublicKey) key;
            Map oidNames = CurveNames.oidToName;
            EcCurveParams params = ecKey.params;
            String curveName;
            // With named domain parameters the curve name comes from the stored OID. Otherwise it
            // is found through two lookups keyed by the curve object. If neither gives a name, the
            // key cannot be encoded.
            if (params instanceof EcDomainParams) {
                Oid oid = ((EcDomainParams) params).curveOid;
                curveName = (String) CurveNames.oidToName.get(oid);
            } else {
                ECCurve curve = params.curve;
                Object curveKey = CurveNames.curveToKey.get(curve);
                curveName = (String) CurveNames.keyToName.get(curveKey);
            }
            if (curveName == null) {
                throw new IllegalArgumentException("unable to derive ssh curve name for "
                        .concat(params.curve.getClass().getName()));
            }
            writer.writeBlock(ByteStrings.toBytes("ecdsa-sha2-".concat(curveName)));
            writer.writeBlock(ByteStrings.toBytes(curveName));
            // getEncoded(false) gives the uncompressed point form. The key type string is
            // "ecdsa-sha2-" followed by the same curve name.
            writer.writeBlock(ecKey.point.getEncoded(false));
        } else if (!(key instanceof DsaPublicKey)) {
            if (!(key instanceof Ed25519PublicKey)) {
                throw new IllegalArgumentException("unable to convert " + key.getClass().getName() + " to public key");
            }
            writer = new SshWriter(0);
            writer.writeBlock(ByteStrings.toBytes("ssh-ed25519"));
            writer.writeBlock(((Ed25519PublicKey) key).getEncoded());
        } else {
            DsaPublicKey dsaKey = (DsaPublicKey) key;
            writer = new SshWriter(0);
            writer.writeBlock(ByteStrings.toBytes("ssh-dss"));
            DsaParams params = (DsaParams) dsaKey.params;
            writer.writeBigInteger(params.p);
            writer.writeBigInteger(params.q);
            writer.writeBigInteger(params.g);
            lastValue = dsaKey.y;
            writer.writeBigInteger(lastValue);
        }
        return writer.buffer.toByteArray();
    }

    /**
     * Linear scan that returns the first annotation whose fully qualified name equals fqName, or
     * null when none matches or the collection is empty.
     */
    public static Annotation findAnnotation(Annotations annotations, FqName fqName) {
        Iterator iterator = annotations.iterator();
        while (true) {
            Object candidate;
            if (iterator.hasNext()) {
                candidate = iterator.next();
                if (!Checks.areEqual(((Annotation) candidate).getFqName(), fqName)) {
                    continue;
                }
            } else {
                candidate = null;
            }
            return (Annotation) candidate;
        }
    }

    /**
     * When the owner supplies default factories, its own store, its default factory and the given
     * extras are used. Otherwise the default factory instance and empty extras are used, so the
     * extras argument is ignored in that case.
     */
    public static final ViewModel createViewModel(ViewModelStoreOwner owner, KotlinClass modelClass, ExtrasBundle extras) {
        boolean hasDefaults = owner instanceof HasDefaultViewModelProviderFactory;
        ModelProvider provider;
        if (hasDefaults) {
            ViewModelStore store = owner.e();
            Y_2 factory = ((HasDefaultViewModelProviderFactory) owner).c();
            provider = new ModelProvider(store, factory, extras);
        } else {
            Y_2 factory;
            if (hasDefaults) {
                factory = ((HasDefaultViewModelProviderFactory) owner).c();
            } else {
                factory = DefaultFactories.INSTANCE;
            }
            ExtrasBundle defaultExtras;
            if (hasDefaults) {
                defaultExtras = ((HasDefaultViewModelProviderFactory) owner).d();
            } else {
                defaultExtras = EmptyExtras.INSTANCE;
            }
            provider = new ModelProvider(owner.e(), factory, defaultExtras);
        }
        // The lookup key is built from the class's qualified name. Local and anonymous classes
        // have none and are rejected before the store is asked.
        String className = modelClass.getQualifiedName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className);
        return ((ModelProviderImpl) provider.impl).get(modelClass, key);
    }

    // Walks up the view hierarchy and returns the first owner tag found.
    public static final OwnerTag getOwnerTag(View view) {
        // The sequence starts at the view itself and follows parents. Each view maps to its tag,
        // nulls are filtered out, and the first remaining tag is returned, or null if none is
        // found.
        GeneratorSequence ancestors = Sequences.generate(view, ViewTreeSteps.parentStep);
        ViewTreeSteps tagStep = ViewTreeSteps.tagStep;
        return (OwnerTag) Sequences.firstOrNull(Sequences.filterNotNull(new MappedSequence(ancestors, tagStep)));
    }

    /**
     * Adds up the sizes of files in the app's databases directory, skipping names that end in
     * "-journal", "tray.db" or "temp". With app.db at 4096 bytes and app.db-journal at 512, it
     * returns 4096. A missing directory gives 0.
     */
    public static long getDatabaseFilesSize(ContextWrapper context) {
        String[] excludedSuffixes = {"-journal", "tray.db", "temp"};
        PathHelper pathHelper = StorageUtils.INSTANCE;
        File dataDir = context.getDataDir();
        String path = (dataDir != null ? dataDir.getPath() : null) + "/databases";
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files == null) {
            files = new File[0];
        }
        ArrayList list = new ArrayList<>();
        int length = files.length;
        int index = 0;
        while (index < length) {
            File file = files[index];
            int suffixIndex = 0;
            // The file is added only after all three suffixes have failed to match. A match leaves
            // the inner loop at once without adding it.
            while (true) {
                if (suffixIndex < 3) {
                    String suffix = excludedSuffixes[suffixIndex];
                    String name = file.getName();
                    if (!StringOps.endsWith(name, suffix, false)) {
                        suffixIndex++;
                        continue;
                    }
                } else {
                    list.add(file);
                }
                index++;
                break;
            }
        }
        long total = 0L;
        for (File file : (ArrayList<File>) list) {
            PathHelper sizeHelper = StorageUtils.INSTANCE;
            String name = file.getName();
            total += new File(directory, name).length();
        }
        return total;
    }

    public static TalroVexRoomDatabase getDatabase() {
        TalroVexRoomDatabase database = TalroVexRoomDatabase.instance;
        // TalroVexRoomDatabase.instance must be set before this is called.
        if (database == null) {
            Checks.throwUninitialized("instance");
            throw null;
        }
        return database;
    }

    /**
     * If the character before or after offset lies on the same line, the line's direction is used.
     * Otherwise, as at an isolated line edge or when the text is empty, the direction at that
     * character is used.
     */
    public static final ResolvedDirection resolveCursorOffset(TextLayout layout, int offset) {
        TextLayoutData input = layout.input;
        if (input.text.value.length() != 0) {
            PositionMap positions = layout.positions;
            int line = positions.lineOf(offset);
            if (offset != 0 && line == positions.lineOf(offset - 1)
                    || offset != input.text.value.length() && line == positions.lineOf(offset + 1)) {
                return layout.lineDirectionAt(offset);
            }
        }
        return layout.charDirectionAt(offset);
    }

    public abstract int getViewX(View view, int value);

    public abstract int getViewY(View view, int value);

    public abstract void setPivot(View view, float x, float y);

    /**
     * Uses the transition alpha while ViewAlphaCompat supports it. After the first
     * NoSuchMethodError it falls back to View.getAlpha for every later call.
     */
    public float getTransitionAlpha(View view) {
        if (transitionAlphaAvailable) {
            try {
                return ViewAlphaCompat.getTransitionAlpha(view);
            } catch (NoSuchMethodError e) {
                transitionAlphaAvailable = false;
            }
        }
        return view.getAlpha();
    }

    public int getLeftOffset(View view) {
        return 0;
    }

    public int getSupportedMode() {
        return 0;
    }

    public void onViewEvent(View view, int value) {}

    /**
     * Mirrors getTransitionAlpha. The same static flag decides whether the compat setter or plain
     * setAlpha is used.
     */
    public void setTransitionAlpha(View view, float alpha) {
        if (transitionAlphaAvailable) {
            try {
                ViewAlphaCompat.setTransitionAlpha(view, alpha);
                return;
            } catch (NoSuchMethodError e) {
                transitionAlphaAvailable = false;
            }
        }
        view.setAlpha(alpha);
    }

    public abstract boolean canTransition(View view, int value);

    /**
     * Rewrites the visibility bits of View.mViewFlags directly. Those are the bits in 0xC, where
     * INVISIBLE is 4 and GONE is 8.
     */
    public void setVisibilityFlags(View view, int visibility) {
        if (!viewFlagsFetched) {
            try {
                (viewFlagsField = View.class.getDeclaredField("mViewFlags")).setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
            }
            viewFlagsFetched = true;
        }
        Field field = viewFlagsField;
        if (field != null) {
            try {
                int flags = field.getInt(view);
                // Clears the two visibility bits and ORs in the new value. Flags 0x4004 with
                // visibility 8 become 0x4008, and all other flag bits are kept.
                viewFlagsField.setInt(view, visibility | flags & ~0xc);
            } catch (IllegalAccessException e) {
                // The flags are left unchanged when the field cannot be accessed.
            }
        }
    }

    public abstract Parser createFactory(Class type);

    /**
     * The parser is created first because the binder is built from it and the session type. The
     * adapter holds both.
     */
    public MultiRoleAdapter createSession(Session session, SessionFactory factory, Options options) {
        Parser parser = factory.createParser(session, options);
        return new MultiRoleAdapter(parser, createBinder(session.type, parser));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast never fails and the original Throwable propagates
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
