/*
 * Bundles many unrelated roles into one adapter whose two untyped fields, primary and secondary,
 * are set by a constructor and then cast to whatever each role expects. The roles cover several
 * areas: reading Kotlin metadata (qualified names, annotation arguments, class data, member
 * signatures), an elliptic-curve signer and verifier with a comb precompute table, and
 * word-boundary search over a break cursor. They also cover view-to-window matrix accumulation,
 * bottom-sheet inset handling, battery JSON shaping, per-class id assignment and UI node position
 * dispatch. The constructor that was used decides which methods can run; any other method fails at
 * its cast. The signer must have init called before j or x, since init stores the key and random
 * source they read.
 */
package app.telmetia

import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import annotationimpl.AnnotationInfo
import apierrors.StatusException
import availability.ServiceAvailability
import batteryresult.BatteryInfoHolder
import bigmath.BigIntegerSupport
import bigmath.ByteArrays
import binaryclass.ClassFinder
import builtins.BuiltinChecks
import builtins.BuiltinNames
import classdata.ClassDataEntry
import classdata.ClassDataSource
import classfinding.KotlinClassFinders
import com.google.android.gms.common.api.Status
import com.google.android.material.bottomsheet.BottomSheetBehavior
import completion.CompletionSource
import constvalues.AnnotationConst
import constvalues.ArrayConst
import constvalues.ByteConst
import constvalues.CharConst
import constvalues.ClassLiteralConst
import constvalues.ConstValue
import constvalues.EnumEntryConst
import constvalues.ErrorConst
import constvalues.IntConst
import constvalues.LongConst
import constvalues.ScalarConst
import constvalues.ShortConst
import constvalues.StringConst
import constvalues.TypedArrayConst
import constvalues.UnsignedConst
import cryptoutil.ConstraintProperties
import descriptorimpl.ConstructorInfo
import descriptorimpl.FunctionInfo
import descriptorimpl.NamedInfo
import descriptorimpl.TypedInfo
import descriptors.ClassInfo
import descriptors.ModuleInfo
import descriptors.ModuleLookups
import descriptors.SourceElements
import descriptorutil.DescriptorKinds
import deserial.DeserializationHub
import ecmath.CombMultiplier
import ecmath.Curve
import ecmath.EcConstants
import ecmath.EcOperations
import ecmath.FixedPointInfo
import ecmath.Point
import ecmath.PrecomputeCallback
import ecmath.PrecomputeInfo
import ecparams.EcKey
import ecparams.EcPrivateKey
import ecparams.EcPublicKey
import ecparams.KeyWithRandom
import errortypes.ErrorChecks
import insets.InsetsListener
import insets.InsetsWrapper
import java.lang.reflect.Type
import java.math.BigInteger
import java.security.SecureRandom
import java.util.Collections
import java.util.LinkedList
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import jsonbind.ResolvedType
import jsonbind.SheetInsetsCallback
import jsonbind.ValueSerializer
import mapbuild.NestedBuilder
import matrixmath.AndroidMatrices
import matrixmath.FloatMatrix
import metaproto.AnnotationProto
import metaproto.QualifiedNameList
import metaproto.QualifiedNameProto
import metaproto.StringList
import metaproto.ValueKind
import metaproto.ValueProto
import metaversion.MetadataVersionInfo
import missingclasses.MissingClasses
import modifiernodes.ChainNode
import namemeta.MetaFlags
import namemeta.NameTable
import nameutil.ClassToken
import nameutil.NameLookups
import naming.ClassKey
import net.quaritor.talrovex.wrappers.xts.ResponseResolver
import net.quaritor.ixlavex.ipc.model.XTSResponse
import org.json.JSONArray
import org.json.JSONObject
import org.slf4j.Logger
import reflectids.ClassIds
import runtimestate.ObservableValue
import runtimestate.StateKey
import saveable.SaveScope
import saveable.StateSaver
import scattercollections.CompactSet
import scattercollections.EntryBuffer
import scattercollections.HashedMap
import scattercollections.ObjectArrayList
import serialkeys.SerializerKey
import signatures.EnhancedSignature
import signatures.FunctionBuilder
import signatures.SignatureRegistry
import smartbattery.SmartBatteryReader
import tabletracking.TableObserver
import textboundary.BoundaryFinder
import textbreak.BreakCursor
import typefactory.BindingSet
import typefactory.TypeBuilder
import typeresolve.TypeResolver
import types.TypeArguments
import types.TypeRef
import uinodes.DelegatingModifierNode
import uinodes.NodeLayoutState
import uinodes.NodeSupport
import uinodes.PositionAwareNode
import uinodes.UiNode
import uistate.UiSnapshot
import vectors.GrowableArray
import viewmatrix.MatrixOps
import viewmatrix.WindowMatrixCalculator
import viewutils.RelativePaddings
import viewutils.ViewLayouts

/**
 * Implements every listed interface at once, but each override reads primary and secondary as its
 * own role's types, so one instance only serves the roles its constructor prepared.
 */
class MultiRoleAdapter : WindowMatrixCalculator, ResponseResolver, org.bouncycastle.crypto.p_2, ClassDataSource,
    TypeResolver, NameTable, InsetsListener, BoundaryFinder, StateSaver, PrecomputeCallback {
    /**
     * First role object, whose type depends on the constructor: a StringList for name lookups, an
     * EcKey after init, a Curve for precompute, a scratch FloatArray for matrix accumulation, or
     * the text for boundary search.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second role object, read alongside primary: for example the QualifiedNameList, BreakCursor,
     * SecureRandom, base Point or IntArray location buffer. The kind-based constructor leaves it
     * null for unlisted kinds.
     */
    @JvmField
    var secondary: Any? = null

    constructor(first: Any?, second: Any?) {
        primary = first
        secondary = second
    }

    /**
     * Stores the arguments in reverse, so first goes to secondary and second to primary; the
     * swapped flag is not read, so any value gives this order.
     */
    constructor(first: Any?, second: Any?, swapped: Boolean) {
        secondary = first
        primary = second
    }

    /**
     * Picks a pair of containers by kind. Any unlisted kind, for example 0, creates only a 16-slot
     * GrowableArray of UiNode and leaves secondary null. Kind 28 pairs a ConcurrentHashMap with a
     * counter starting at 0, which is the layout idFor reads.
     */
    constructor(kind: Int) {
        when (kind) {
            17 -> {
                primary = HashMap<Any?, Any?>(64)
                secondary = AtomicReference<Any?>()
            }
            18 -> {
                primary = HashedMap<Any?, Any?>()
                secondary = HashedMap<Any?, Any?>()
            }
            21 -> {
                primary = CompactSet(0)
                secondary = EntryBuffer(null)
            }
            24 -> {
                primary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
                secondary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            }
            27 -> {
                val availability = ServiceAvailability.DEFAULT
                primary = SparseIntArray()
                secondary = availability
            }
            28 -> {
                primary = ConcurrentHashMap<Any?, Any?>()
                secondary = AtomicInteger(0)
            }
            else -> primary = GrowableArray(arrayOfNulls<UiNode>(16))
        }
    }

    /**
     * This is the layout that loadAnnotation, isValidAnnotationValue and readAnnotationArgument
     * read: the module in primary and the missing-class registry in secondary.
     */
    constructor(module: ModuleInfo, notFoundClasses: MissingClasses) {
        primary = module
        secondary = notFoundClasses
    }

    constructor(task: Runnable) {
        secondary = CopyOnWriteArrayList<Any?>()
        // Allocated and discarded.
        HashMap<Any?, Any?>()
        primary = task
    }

    constructor(tables: Array<String>, observer: TableObserver) {
        secondary = observer
        primary = tables
    }

    constructor(registry: SignatureRegistry, className: String) {
        secondary = registry
        primary = className
    }

    /**
     * Only target is kept, as primary. Secondary starts as an empty list, which put checks for
     * open nested builders before writing into target.
     */
    constructor(type: Class<*>, target: Map<*, *>) {
        secondary = ArrayList<Any?>()
        primary = target
    }

    /**
     * Leaves both fields null, so they must be assigned before any method that casts them.
     */
    constructor()

    companion object {
        @JvmStatic
        fun listOrEmpty(list: List<*>): TypeArguments {
            // Returns the shared EMPTY instance instead of wrapping an empty list, so all empty
            // argument lists share one object.
            return if (list.isEmpty()) TypeArguments.EMPTY else TypeArguments(list)
        }

        // Dispatches position callbacks (kind mask 0x100) for the node and then for all its children.
        @JvmStatic
        fun propagateNodeFlags(node: UiNode) {
            // Callbacks are sent only when the node is idle, has no pending layout or measure, is
            // not deactivated and is placed. Otherwise this node's callbacks are skipped, but its
            // flag is still cleared and its children are still visited below.
            if (node.layoutDelegate.state == NodeLayoutState.Idle && !node.layoutPending() && !node.measurePending() &&
                !node.deactivated && node.isPlaced()
            ) {
                val head = node.nodes.head as ChainNode
                // The aggregate mask covers this chain node and every node after it, so a clear
                // bit means nothing in the chain needs a callback and the whole walk is skipped.
                if ((head.aggregateKindSet and 0x100) != 0) {
                    var f1: ChainNode? = head
                    while (f1 != null) {
                        if ((f1.kindSet and 0x100) != 0) {
                            var o: ChainNode? = f1
                            var stack: GrowableArray<ChainNode>? = null
                            // Depth-first walk over a node and its delegates. o is the current
                            // node and stack holds matching delegates still to visit;
                            // NodeSupport.pop supplies the next one, and the loop ends once o is
                            // null.
                            while (o != null) {
                                if (o is PositionAwareNode) {
                                    o.onPositioned(NodeSupport.requireCoordinator(o, 256))
                                } else if ((o.kindSet and 0x100) != 0 && o is DelegatingModifierNode) {
                                    var delegate = o.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 0x100) != 0) {
                                            // A single matching delegate is visited next directly,
                                            // without touching the stack. From the second match
                                            // on, the pending o and each further match are pushed.
                                            // Example: delegates A and B both carrying the bit
                                            // give count 2, so A and B both land on the stack.
                                            count++
                                            if (count == 1) {
                                                o = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = GrowableArray(arrayOfNulls<ChainNode>(16))
                                                }
                                                if (o != null) {
                                                    stack.add(o)
                                                    o = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    // With exactly one match, o already points at it, so the loop
                                    // goes on without popping.
                                    if (count == 1) continue
                                }
                                o = NodeSupport.pop(stack)
                            }
                        }
                        // Stops once no later node in the chain carries the bit, skipping the rest
                        // of the chain.
                        if ((f1.aggregateKindSet and 0x100) == 0) break
                        f1 = f1.child
                    }
                }
            }
            // Cleared even when the callbacks above were skipped. Then each child is processed
            // recursively by the same rules.
            node.needsPositionDispatch = false
            val elements = node.children()
            val content = elements.content
            val size = elements.size
            for (i in 0 until size) {
                propagateNodeFlags(content[i] as UiNode)
            }
        }
    }

    // Walks the qualified name chain and splits it into package parts, class parts and a local flag.
    fun collectStringsByKind(index: Int): Triple<LinkedList<String>, LinkedList<String>, Boolean> {
        val packageNames = LinkedList<String>()
        val classNames = LinkedList<String>()
        var local = false

        var value = index
        // Follows parentIndex from the given record up to the root, marked by -1. Using addFirst
        // leaves both lists in root-first order. Example: records package a, then class B, then
        // class C, starting at C, give packages [a] and classes [B, C].
        while (value != -1) {
            val record = (secondary as QualifiedNameList).names.get(value) as QualifiedNameProto
            val string = (primary as StringList).strings.get(record.shortNameIndex) as String
            // Every record on the chain must have a kind; a null kind throws here.
            val kind = record.kind!!
            // Ordinal 0 adds a class name and 1 a package name. Ordinal 2 adds a class name and
            // also sets the local flag. Any other ordinal adds nothing, but the walk still
            // continues to the parent.
            when (kind.ordinal) {
                0 -> classNames.addFirst(string)
                1 -> packageNames.addFirst(string)
                2 -> {
                    classNames.addFirst(string)
                    local = true
                }
            }
            value = record.parentIndex
        }
        return Triple(packageNames, classNames, local)
    }

    /**
     * Finds only entries keyed with the flag false; entries stored under the other flag value are
     * not returned. Locking on this adapter guards the plain HashMap in primary.
     */
    @Synchronized
    fun lookupCachedBinding(type: ResolvedType): ValueSerializer? {
        return (primary as HashMap<Any?, Any?>)[SerializerKey(type, false)] as ValueSerializer?
    }

    /**
     * Same lookup and same lock, keyed by a raw Class instead of a ResolvedType.
     */
    @Synchronized
    fun lookupBindingForClass(type: Class<*>): ValueSerializer? {
        return (primary as HashMap<Any?, Any?>)[SerializerKey(type, false)] as ValueSerializer?
    }

    fun validateMultiValueEntry(key: StateKey) {
        // A missing key returns at once; a present value that is not an ObjectArrayList throws a
        // ClassCastException.
        val entry = (secondary as HashedMap<Any?, Any?>).get(key) ?: return
        if (entry !is ObjectArrayList<*>) throw ClassCastException()
        val content = entry.content
        if (entry.size > 0) {
            content[0]
                ?: throw NullPointerException("null cannot be cast to non-null type V of androidx.compose.runtime.collection.MultiValueMap")
            throw ClassCastException()
        }
    }

    /**
     * Both maps hold Boolean flags per key. With force every entry is selected; otherwise only
     * entries whose value is true are selected.
     */
    fun notifyCompletion(force: Boolean, status: Status) {
        val pendingResults = primary as Map<*, *>
        // Each map is copied while holding its own lock, so the loops below iterate snapshots and
        // trySetFailure runs without holding either lock.
        val primaryMap = synchronized(pendingResults) { HashMap<Any?, Any?>(pendingResults) }
        val pendingTasks = secondary as Map<*, *>
        val secondaryMap = synchronized(pendingTasks) { HashMap<Any?, Any?>(pendingTasks) }

        for ((key, value) in primaryMap) {
            if (force || value as Boolean) {
                // Keys of the first map are not completion sources.
                key!!
                throw ClassCastException()
            }
        }
        // Each selected completion source is failed with a StatusException carrying the given
        // status; unselected sources are left untouched.
        for ((key, value) in secondaryMap) {
            if (!force && !(value as Boolean)) {
                continue
            }
            (key as CompletionSource<*>).trySetFailure(StatusException(status))
        }
    }

    override fun resolveType(type: Type): ResolvedType {
        // Passes null as the first argument and resolves the type against the bindings held in
        // secondary.
        return (primary as TypeBuilder).constructType(null, type, secondary as BindingSet)
    }

    override fun calculateMatrixToWindow(view: View, matrix: FloatArray) {
        // Resets the output to identity first, so the old contents of matrix never mix into the
        // transforms that accumulateViewMatrix folds in.
        FloatMatrix.reset(matrix)
        accumulateViewMatrix(view, matrix)
    }

    override fun onApplyInsets(view: View, insets: InsetsWrapper): InsetsWrapper {
        // Secondary holds the view's padding from before any insets. Each call adds insets to that
        // base, not to padding already enlarged by an earlier call.
        val initialPadding = secondary as RelativePaddings
        val start = initialPadding.start
        val callback = primary as SheetInsetsCallback
        val impl = insets.impl
        val systemBars = impl.insetsOf(7)
        val gestureInsets = impl.insetsOf(32)
        val top = systemBars.top
        val behavior = callback.behavior as BottomSheetBehavior<*>
        // The top of the system-bar insets is copied into behavior.w on every call.
        behavior.w = top
        val isRtl = ViewLayouts.isRtl(view)
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        val paddingBottomFromInsets = behavior.o
        // When behavior.o is set, the bottom padding becomes the original bottom padding plus the
        // system window bottom inset, and that inset is also stored in behavior.v. Otherwise the
        // view's current bottom padding is kept.
        if (paddingBottomFromInsets) {
            val insetBottom = impl.systemWindowInsets().bottom
            behavior.v = insetBottom
            paddingBottom = initialPadding.bottom + insetBottom
        }
        val end = initialPadding.end
        val left = systemBars.left
        if (behavior.p) {
            // Left padding uses the original end padding in right-to-left layouts and the start
            // padding otherwise, plus the left system-bar inset. Example: RTL with start 16, end 8
            // and a left inset of 24 gives 8 + 24 = 32.
            paddingLeft = (if (isRtl) end else start) + left
        }
        val right = systemBars.right
        if (behavior.q) {
            // Mirror of the left case: in left-to-right layouts the right side takes the end
            // padding. Example: LTR with end 8 and a right inset of 0 gives 8.
            paddingRight = (if (!isRtl) end else start) + right
        }

        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var layoutChanged = false

        // Each margin is rewritten only when its flag is set and the value differs; layoutChanged
        // records whether any margin changed.
        if (behavior.s && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left
            layoutChanged = true
        }

        if (behavior.t && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right
            layoutChanged = true
        }

        if (behavior.u && layoutParams.topMargin != systemBars.top) {
            layoutParams.topMargin = systemBars.top
            layoutChanged = true
        }

        // Assigning layoutParams requests a new layout, so it is done only when a margin actually
        // changed. Padding is applied every time.
        if (layoutChanged) view.layoutParams = layoutParams
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)

        val handleGestureInsets = callback.handleGestureInsets
        // When gesture handling is on, the bottom gesture inset is stored in behavior.m.
        if (handleGestureInsets) {
            behavior.m = gestureInsets.bottom
        }

        // behavior.I() runs only when one of the two inset-driven paths above was taken.
        if (paddingBottomFromInsets || handleGestureInsets) {
            behavior.I()
        }
        return insets
    }

    /**
     * Steps back through the break cursor until it reaches a position whose own character is not
     * whitespace, returning -1 if the cursor runs out. Example: in "ab cd" from 5, a cursor result
     * of 3 ('c') is returned, while a result of 2 (the space) would be skipped.
     */
    override fun previousStartBoundary(offset: Int): Int {
        var position = offset
        do {
            position = (secondary as BreakCursor).preceding(position)
            if (position == -1) return -1
        } while (Character.isWhitespace((primary as CharSequence)[position]))
        return position
    }

    /**
     * Moves forward until the character just before the position is not whitespace, so the result
     * ends a word rather than trailing spaces. Example: in "ab cd" from 0, a result of 2 has 'b'
     * before it and is returned; a result of 3 has the space before it and would be skipped.
     */
    override fun nextEndBoundary(offset: Int): Int {
        var position = offset
        do {
            position = (secondary as BreakCursor).following(position)
            if (position == -1) return -1
        } while (Character.isWhitespace((primary as CharSequence)[position - 1]))
        return position
    }

    override fun save(scope: SaveScope, value: Any?): Any? {
        // Primary is a two-argument function that performs the save; its result is returned
        // unchanged.
        return (primary as (SaveScope, Any?) -> Any?)(scope, value)
    }

    override fun findClassData(classId: ClassKey): ClassDataEntry? {
        val components = secondary as DeserializationHub
        // Returns null when the finder has no class for the id at the current metadata version.
        // Otherwise the hub in secondary reads that class's data.
        val kotlinClass = KotlinClassFinders.find(primary as ClassFinder, classId, MetadataVersionInfo.CURRENT)
            ?: return null
        // The comparison result is not used.
        ClassIds.of(kotlinClass.klass) == classId
        return components.readClassData(kotlinClass)
    }

    /**
     * The domain's group order n; j and x reduce r and s by it and range-check against it.
     */
    override fun getOrder(): BigInteger = (primary as EcKey).domain.order

    override fun getString(index: Int): String {
        return (primary as StringList).strings.get(index) as String
    }

    /**
     * Runs the full parent walk only to read the local flag; the name lists it builds are
     * discarded.
     */
    override fun isLocalClassName(index: Int): Boolean = collectStringsByKind(index).third

    override fun getQualifiedClassName(index: Int): String {
        val r = collectStringsByKind(index)
        val str = r.second.joinToString(".")
        // Packages are joined with '/' and classes with '.', and the two parts are linked by '/'.
        // With no packages only the class part is returned. Example: packages [a, b] and classes
        // [C, D] give "a/b/C.D".
        return if (r.first.isEmpty()) str else r.first.joinToString("/") + "/" + str
    }

    /**
     * Must run before j or x. For signing, a KeyWithRandom supplies both the random source (kept
     * in secondary) and the inner private key; any other parameters are used as the private key
     * directly, and secondary gets org.bouncycastle.crypto.o_2.b(). For verifying, the parameters
     * are the public key and secondary is not changed.
     */
    override fun init(forSigning: Boolean, parameters: org.bouncycastle.crypto.g_2?) {
        var params = parameters
        val key: EcKey?
        if (forSigning) {
            if (params is KeyWithRandom) {
                secondary = params.random
                params = params.parameters
            } else {
                secondary = org.bouncycastle.crypto.o_2.b()
            }
            key = params as EcPrivateKey?
        } else {
            key = params as EcPublicKey?
        }
        primary = key

        ConstraintProperties.describe("ECGOST3410", primary as EcKey?, forSigning)
        org.bouncycastle.crypto.o_2.a()
    }

    override fun j(message: ByteArray): Array<BigInteger> {
        // The message bytes are reversed before being read as an unsigned big-endian number, so
        // the digest is treated as little-endian. This value is e in the formulas below.
        val hash = ByteArrays.reverse(message)
        val bigInteger = BigInteger(1, hash)

        val key = primary as EcKey
        val domain = key.domain
        val n = domain.order

        val privateKey = key as EcPrivateKey
        val multiplier: EcOperations = CombMultiplier(0)

        // Retries with a fresh k until k, r and s are all non-zero. r is the x-coordinate of k
        // times the generator, reduced mod n. s = (k*e + d*r) mod n, with d the private secret.
        // Example with n = 7, k = 3, e = 5, d = 2 and r = 4: s = (15 + 8) mod 7 = 2.
        while (true) {
            // k is drawn with as many bits as n has, from the random source that init stored in
            // secondary.
            val k = BigIntegerSupport.createRandom(n.bitLength(), secondary as SecureRandom)
            val zero = EcConstants.ZERO
            if (k != zero) {
                val point = multiplier.multiply(domain.generator, k).normalize()
                point.checkNormalized()
                val r = point.xCoordinate.toBigInteger().mod(n)
                if (r != zero) {
                    val s = k.multiply(bigInteger).add(privateKey.secret.multiply(r)).mod(n)
                    if (s != zero) {
                        return arrayOf(r, s)
                    }
                }
            }
        }
    }

    /**
     * Like nextEndBoundary, but looks for a position whose own character is not whitespace.
     * Reaching the end of the text returns -1, because no character starts there.
     */
    override fun nextStartBoundary(index: Int): Int {
        var currentPos = index
        while (true) {
            currentPos = (secondary as BreakCursor).following(currentPos)
            if (currentPos == -1) return -1
            if (currentPos == (primary as CharSequence).length) return -1
            if (!Character.isWhitespace((primary as CharSequence)[currentPos])) return currentPos
        }
    }

    /**
     * Moves back until the character before the position is not whitespace. A position of 0
     * returns -1, since nothing precedes it.
     */
    override fun previousEndBoundary(index: Int): Int {
        var currentPos = index
        do {
            currentPos = (secondary as BreakCursor).preceding(currentPos)
            if (currentPos == -1 || currentPos == 0) return -1
        } while (Character.isWhitespace((primary as CharSequence)[currentPos - 1]))
        return currentPos
    }

    // Builds a fixed-point comb table for the base point, reusing an existing one that is large enough.
    override fun precompute(existing: PrecomputeInfo?): PrecomputeInfo {
        val i: Int
        val length: Int
        val existingInfo = existing as? FixedPointInfo
        val curve = primary as Curve
        val h = EcOperations.combSize(curve)
        // combSize gives the bit length to cover. Above 250 bits the width is 6, otherwise 5, and
        // the table holds 2^width points. Example: 256 bits give width 6 and 64 entries; 160 bits
        // give width 5 and 32 entries.
        i = if (h > 250) 6 else 5
        length = 1 shl i
        if (existingInfo != null) {
            val table = existingInfo.lookupTable
            // An existing table is reused only when it has at least as many entries as this width
            // needs; a smaller one is rebuilt.
            if (table != null && table.size() >= length) {
                return existingInfo
            }
        }
        // i2 is the span of bits per comb tooth, rounded up: for h = 256 it is (256 + 5) / 6 = 43.
        // array[k] is the base point times 2^(k*i2) for each k below the width.
        val i2 = (h + i - 1) / i
        val array = arrayOfNulls<Point>(i + 1)
        array[0] = secondary as Point
        for (i3 in 1 until i) {
            array[i3] = array[i3 - 1]!!.timesPow2(i2)
        }
        // The extra last slot holds array[0] minus array[1]; it becomes the info's offset.
        array[i] = array[0]!!.subtract(array[1]!!)
        curve.normalizeAll(array, 0, i + 1, null)

        val array2 = arrayOfNulls<Point>(length)
        array2[0] = array[0]
        // Fills the table so entry j equals array[0] plus array[b] for each set bit b of j. Each
        // pass adds array[i4] to the entry with that bit cleared, and higher bits are filled
        // first, so that source entry always exists. Example: entry 4 = array[0] + array[2], so
        // entry 5 = entry 4 + array[0].
        for (i4 in i - 1 downTo 0) {
            val point = array[i4]!!
            val i5 = 1 shl i4
            var i6 = i5
            while (i6 < length) {
                array2[i6] = array2[i6 - i5]!!.add(point)
                i6 += i5 shl 1
            }
        }
        curve.normalizeAll(array2, 0, length, null)

        // Fields are cleared first and then set, so the returned info carries the new table, the
        // offset and the width.
        val info = FixedPointInfo()
        info.offset = null
        info.lookupTable = null
        info.width = -1
        info.lookupTable = curve.createLookupTable(array2, length)
        info.offset = array[i]
        info.width = i
        return info
    }

    /**
     * Sorts responses by whether error is null: successful results go under values, and errors go
     * under errors as their JSON form. The holder's payload is the values object.
     */
    override fun resolve(map: Map<String, XTSResponse>): Any {
        val paramsJSON = JSONObject(
            mapOf(
                "values" to JSONObject(),
                "errors" to JSONObject()
            )
        )

        map.forEach { (key, value) ->
            if (value.error == null) {
                paramsJSON.getJSONObject("values").put(key, value.result())
            } else {
                paramsJSON.getJSONObject("errors").put(key, value.error!!.toJSON())
            }
        }

        val valuesJson = paramsJSON.getJSONObject("values")
        // A btyInfo result given as a string is parsed into a JSONArray, so the payload holds an
        // array; a malformed string throws JSONException here.
        if (valuesJson != null && valuesJson.has("btyInfo")) {
            val btyInfo = valuesJson.get("btyInfo")
            if (btyInfo is String) {
                valuesJson.put("btyInfo", JSONArray(btyInfo))
            }
        }
        val payload = valuesJson ?: JSONObject()

        val holder = primary as BatteryInfoHolder
        // The holder in primary is updated in place and returned, so each call hands back the same
        // object.
        holder.payload = payload
        return holder
    }

    /**
     * Resolves the annotation class through the module and the missing-class registry. Arguments
     * are read only when the proto has some, the class is not an error type and its kind check
     * passes. Without those, or without exactly one constructor, the argument map stays empty.
     */
    fun loadAnnotation(proto: AnnotationProto, nameResolver: NameTable): AnnotationInfo {
        val classId = NameLookups.classId(nameResolver, proto.classIdIndex)
        val annotationClass = ModuleLookups.findClass(primary as ModuleInfo, classId, secondary as MissingClasses)
        var arguments: Map<*, *> = emptyMap<Any?, Any?>()
        if (proto.arguments.size != 0 && !ErrorChecks.isError(annotationClass) &&
            DescriptorKinds.isKind(annotationClass, 5)
        ) {
            val constructor = annotationClass.constructors().singleOrNull() as ConstructorInfo?
            if (constructor != null) {
                val parameterByName = (constructor as FunctionInfo).valueParameters()
                    .associateBy { (it as NamedInfo).getName() }
                // Each argument is matched to a constructor parameter by name. Arguments with no
                // matching parameter are dropped, and a value whose type does not fit the
                // parameter is kept as an ErrorConst. With duplicate names, toMap keeps the last
                // one.
                arguments = proto.arguments.mapNotNull { argument ->
                    val parameter = parameterByName[NameLookups.name(nameResolver, argument.nameIndex)]
                    if (parameter != null) {
                        val name = NameLookups.name(nameResolver, argument.nameIndex)
                        val type = (parameter as TypedInfo).getType()
                        val value = argument.value
                        val annotationArgument = readAnnotationArgument(type, value, nameResolver)
                        val checked = if (isValidAnnotationValue(annotationArgument, type, value)) {
                            annotationArgument
                        } else {
                            ErrorConst("Unexpected argument value: actual type " + value.type + " != expected type " + type)
                        }
                        Pair(name, checked)
                    } else {
                        null
                    }
                }.toMap()
            }
        }

        return AnnotationInfo(annotationClass.defaultType(), arguments, SourceElements.NONE)
    }

    /**
     * CLASS values pass when the expected type is not a class declaration, or when it is the
     * built-in class-reference class. ARRAY values must have as many elements as the proto, or an
     * IllegalStateException is thrown. Every other kind compares the constant's type in the module
     * with the expected type.
     */
    fun isValidAnnotationValue(result: ConstValue<*>, expectedType: TypeRef, value: ValueProto): Boolean {
        when (value.type) {
            ValueKind.CLASS -> {
                val descriptor = expectedType.typeConstructor().declaration() as? ClassInfo ?: return true
                val builtInsPackage = BuiltinChecks.PACKAGE_NAME
                return BuiltinChecks.isClassNamed(descriptor, BuiltinNames.CLASS_REFERENCE)
            }
            ValueKind.ARRAY -> {
                val module = primary as ModuleInfo
                if (result is ArrayConst && (result.value as List<*>).size == value.elements.size) {
                    val elementType = module.builtIns().arrayElementType(expectedType)
                    // Recursion checks nested arrays level by level; an empty array passes, since
                    // all() over no indices is true.
                    return (result.value as Collection<*>).indices.all { i ->
                        isValidAnnotationValue(
                            (result.value as List<*>)[i] as ConstValue<*>,
                            elementType,
                            value.elements.get(i) as ValueProto
                        )
                    }
                }
                throw IllegalStateException(
                    "Deserialized ArrayValue should have the same number of elements as the original array value: $result"
                )
            }
            else -> return result.typeIn(primary as ModuleInfo) == expectedType
        }
    }

    fun addMemberSignature(name: String, block: (FunctionBuilder) -> Unit) {
        val signatures = (secondary as SignatureRegistry).signatures
        val builder = FunctionBuilder(this, name)
        block(builder)

        val parameters = builder.parameters
        val descriptors = parameters.map { it.first }

        val returnDescriptor = builder.returnType.first
        val returnTypeDescriptor = if (returnDescriptor.length > 1) "L$returnDescriptor;" else returnDescriptor
        val methodDescriptor = builder.name + "(" +
            descriptors.joinToString("") { if (it.length > 1) "L$it;" else it } + ")" + returnTypeDescriptor

        val internalName = primary as String
        val functionSig = "$internalName.$methodDescriptor"

        // Keeps the second element of each parameter pair, in parameter order, next to the return
        // type's second element.
        val signature = EnhancedSignature(builder.returnType.second, parameters.map { it.second })
        signatures[functionSig] = signature
    }

    // Hands out a stable id per class name, assigning the next counter value on first use.
    fun idFor(kClass: ClassToken): Int {
        val ids = primary as ConcurrentHashMap<String, Int>
        // A class without a qualified name throws here.
        val name = kClass.qualifiedName()!!
        // The fast path reads without locking. On a miss, the map is checked again under its lock,
        // so two calls racing here on one name get the same id. Example: a fresh map hands out 0,
        // then 1 for the next new name, and 0 again for the first name.
        val existing = ids[name]
        if (existing == null) {
            return synchronized(ids) {
                var id: Int? = ids[name]
                if (id == null) {
                    val next = (secondary as AtomicInteger).getAndIncrement()
                    id = next
                    ids.putIfAbsent(name, next)
                }
                id
            }
        }
        return existing
    }

    fun currentSnapshot(): UiSnapshot {
        return (secondary as ObservableValue<*>).value as UiSnapshot
    }

    /**
     * Values are written into primary only when secondary has no open nested builder scope.
     */
    fun put(key: Any?, value: Any?) {
        val scopes = secondary as ArrayList<*>
        if (!scopes.isEmpty()) {
            // An open nested builder always fails here.
            scopes[scopes.size - 1] as NestedBuilder
            throw NullPointerException()
        }
        (primary as MutableMap<Any?, Any?>)[key] = value
    }

    /**
     * Integer kinds narrow the stored long: BYTE keeps the low 8 bits (300 becomes 44), SHORT the
     * low 16 and INT the low 32. The unsigned flag wraps the narrowed value in UnsignedConst.
     * BOOLEAN is true for any non-zero value.
     */
    fun readAnnotationArgument(expectedType: TypeRef, value: ValueProto, nameResolver: NameTable): ConstValue<*> {
        val isUnsigned = MetaFlags.UNSIGNED.get(value.flags)
        return when (value.type) {
            ValueKind.BYTE -> {
                val byteValue = value.intValue.toInt().toByte()
                if (isUnsigned) UnsignedConst(byteValue) else ByteConst(byteValue)
            }
            ValueKind.CHAR -> CharConst(value.intValue.toInt().toChar())
            ValueKind.SHORT -> {
                val shortValue = value.intValue.toInt().toShort()
                if (isUnsigned) UnsignedConst(shortValue) else ShortConst(shortValue)
            }
            ValueKind.INT -> {
                val intValue = value.intValue.toInt()
                if (isUnsigned) UnsignedConst(intValue) else IntConst(intValue)
            }
            ValueKind.LONG -> {
                val longValue = value.intValue
                if (isUnsigned) UnsignedConst(longValue) else LongConst(longValue)
            }
            ValueKind.FLOAT -> ScalarConst(value.floatValue)
            ValueKind.DOUBLE -> ScalarConst(value.doubleValue)
            ValueKind.BOOLEAN -> ScalarConst(value.intValue != 0L)
            ValueKind.STRING -> StringConst(nameResolver.getString(value.stringIndex))
            ValueKind.CLASS -> ClassLiteralConst(
                NameLookups.classId(nameResolver, value.classIdIndex),
                value.arrayDimensions
            )
            ValueKind.ENUM -> EnumEntryConst(
                NameLookups.classId(nameResolver, value.classIdIndex),
                NameLookups.name(nameResolver, value.enumEntryIndex)
            )
            // Nested annotations recurse through loadAnnotation with the same name table.
            ValueKind.ANNOTATION -> AnnotationConst(loadAnnotation(value.annotation, nameResolver))
            // Each element is read against the built-in Any type, and the expected array type is
            // attached to the whole result.
            ValueKind.ARRAY -> TypedArrayConst(
                value.elements.map {
                    readAnnotationArgument((primary as ModuleInfo).builtIns().anyType(), it, nameResolver)
                },
                expectedType
            )
            else -> throw IllegalStateException(
                "Unsupported annotation argument type: " + value.type + " (expected " + expectedType + ")"
            )
        }
    }

    /**
     * Requires 1 <= r, s < n, then takes v from BigIntegerSupport.modInverse(n, e), u1 = s*v mod n
     * and u2 = (n - r)*v mod n, which is -r*v. The signature holds when the x-coordinate of u1*G +
     * u2*Q, reduced mod n, equals r. Example with n = 7 and r = 3: u2 = 4*v mod 7. Infinity or
     * out-of-range values return false.
     */
    override fun x(r: BigInteger, s: BigInteger, message: ByteArray): Boolean {
        // Uses the same byte reversal as j, so signing and verifying derive e from the message
        // identically.
        val hash = ByteArrays.reverse(message)
        val e = BigInteger(1, hash)

        val n = (primary as EcKey).domain.order
        val one = EcConstants.ONE

        if (r >= one && r < n && s >= one && s < n) {
            val invS = BigIntegerSupport.modInverse(n, e)
            val u1 = s.multiply(invS).mod(n)
            val u2 = n.subtract(r).multiply(invS).mod(n)
            val key = primary as EcKey
            val point = EcOperations.sumOfTwoMultiplies(key.domain.generator, u1, (key as EcPublicKey).point, u2)
                .normalize()
            if (!point.isInfinity()) {
                point.checkNormalized()
                return point.xCoordinate.toBigInteger().mod(n) == r
            }
        }
        return false
    }

    fun normalizeBatteryInfo(response: XTSResponse): Any {
        val reader = secondary as SmartBatteryReader
        // Any parse error is captured instead of thrown. A null result yields null, and both cases
        // end in an empty JSONObject below.
        val btyInfoJSON = runCatching {
            val btyInfoString = response.result()?.toString()
            // Literal backslash-n and backslash-r sequences are removed from the result text
            // before it is parsed as JSON.
            val normalized = btyInfoString?.replace("\\n", "")?.replace("\\r", "")
            val jsonObject = if (normalized != null) JSONObject(normalized) else null
            if (jsonObject != null && jsonObject.has("btyInfo")) {
                val btyInfo = jsonObject.get("btyInfo")
                if (btyInfo is String) {
                    jsonObject.put("btyInfo", JSONArray(btyInfo))
                }
            }
            jsonObject
        }

        // Only failures are logged, at warn level with the raw result; a null result alone is not
        // logged.
        if (btyInfoJSON.exceptionOrNull() != null) {
            val logger = reader.host.logger as Logger
            if (logger.isWarnEnabled) {
                logger.warn("Unable to normalize smart battery info: " + response.result())
            }
        }

        val jsonObject = btyInfoJSON.getOrNull() ?: JSONObject()

        val holder = primary as BatteryInfoHolder
        // Goes through updatePayload, whereas resolve assigns payload directly.
        holder.updatePayload(jsonObject)
        return holder
    }

    /**
     * Recurses to the root first, so ancestor transforms are folded in before this view's own.
     * Each level adds its negated scroll, then its offset: left and top inside a View parent, or
     * the window location at the top-most view. The scratch matrix in primary is reset before each
     * use, and the recursive call finishes before this level writes to it.
     */
    fun accumulateViewMatrix(view: View, result: FloatArray) {
        val parent = view.parent
        val tmpMatrix = primary as FloatArray

        if (parent is View) {
            accumulateViewMatrix(parent, result)
            val scrollX = -view.scrollX.toFloat()
            val scrollY = -view.scrollY.toFloat()
            FloatMatrix.reset(tmpMatrix)
            FloatMatrix.translate(tmpMatrix, scrollX, scrollY)
            MatrixOps.preTransform(result, tmpMatrix)

            val left = view.left.toFloat()
            val top = view.top.toFloat()
            FloatMatrix.reset(tmpMatrix)
            FloatMatrix.translate(tmpMatrix, left, top)
            MatrixOps.preTransform(result, tmpMatrix)
        } else {
            // Secondary must be an IntArray with at least two slots, since getLocationInWindow
            // writes x and y into it.
            val viewLocation = secondary as IntArray
            view.getLocationInWindow(viewLocation)

            val scrollX = -view.scrollX.toFloat()
            val scrollY = -view.scrollY.toFloat()
            FloatMatrix.reset(tmpMatrix)
            FloatMatrix.translate(tmpMatrix, scrollX, scrollY)
            MatrixOps.preTransform(result, tmpMatrix)

            val windowOffsetX = viewLocation[0].toFloat()
            val windowOffsetY = viewLocation[1].toFloat()
            FloatMatrix.reset(tmpMatrix)
            FloatMatrix.translate(tmpMatrix, windowOffsetX, windowOffsetY)
            MatrixOps.preTransform(result, tmpMatrix)
        }

        val matrix = view.matrix
        // The view's own transform, such as scale, rotation or translation, is added only when it
        // is not the identity.
        if (!matrix.isIdentity) {
            AndroidMatrices.readInto(matrix, tmpMatrix)
            MatrixOps.preTransform(result, tmpMatrix)
        }
    }
}
