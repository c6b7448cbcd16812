/*
 * Keeps one shared record of payload, extra and count whose meaning is fixed by tag, which the
 * chosen constructor sets, and every method assumes one of these layouts. The roles are a
 * lazy-list interval list with a cached block lookup and a key-to-index map built from it, and a
 * packed three-long strip table. Others are a BER stream parser that makes a new holder for each
 * nested element, an MGF1-style byte generator over a Digest, vectors of lattice polynomials, and
 * Room-style database create, open and migrate callbacks. The rest are ImageView attribute and
 * tint handling and an elliptic-curve window precomputation. Calling a method on a holder built
 * for a different role fails at the first cast of payload or extra. The parser hands its length
 * limit and shared buffers down to each nested holder, and the database callbacks share the
 * configuration and schema delegate, which onOpen clears when it finishes.
 */
package app.quaritor.crypto

import android.content.res.TypedArray
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView

import arrays.ArrayTypes
import asn1.BerTaggedReader
import asn1.BitStringReader
import asn1.ConstructedBitStringReader
import asn1.ConstructedReader
import asn1.DefiniteLengthStream
import asn1.EmptySequences
import asn1.Encodable
import asn1.IndefiniteLengthStream
import asn1.LimitedStream
import asn1.LoadableObject
import asn1.ObjectSequence
import asn1.ObjectVector
import asn1.OctetStringReader
import asn1.ParsingException
import asn1.StreamUtil
import asn1.TaggedObjectReader
import asn1.TaggedPrimitive
import callbacks.KeyProvider
import callbacks.QuadIntConsumer
import checks.Preconditions
import dbconfig.DatabaseConfig
import ec.Curve
import ec.FieldElement
import ec.Point
import ec.PrecompCallback
import ec.PrecompInfo
import ec.WindowPrecompInfo
import lattice.Polynomial
import latticeparams.LatticeParameters
import layout.IntervalHolder
import lazylist.IntervalContent
import maps.EmptyMaps
import maps.ObjectIntTable
import mgf.SeedParameters
import migration.MigrationStep
import migrationpaths.MigrationContainer
import outlined.Outlined
import owner.Owner
import pkix.ExtendedParameters
import pkix.ExtendedParametersBuilder
import ranges.IndexRange
import res.Drawables
import schema.SchemaDelegate
import sqlite.SqlDatabase
import sqlquery.SimpleQuery
import styleables.Styleables
import tint.TintedAttributes
import vectors.ItemVector
import viewcompat.ViewAttributes
import widget.DrawableHelper
import widget.DrawableTinter
import widget.Messages
import widget.TintSpec

import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.security.cert.PKIXBuilderParameters
import java.util.TreeMap
import java.util.WeakHashMap

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl

import org.bouncycastle.crypto.DerivationFunction
import org.bouncycastle.crypto.DerivationParameters
import org.bouncycastle.crypto.Digest

/** Multi-purpose holder; [tag] selects the role an instance plays. */
class DualRoleHolder : PrecompCallback, DerivationFunction {

    /**
     * Main object of the current role, for example the interval vector, key table, BER stream,
     * Digest, polynomial array, ImageView, base point or database configuration, depending on
     * which constructor ran.
     */
    @JvmField var payload: Any? = null
    /**
     * Second object of the role, such as the cached interval, key array, MGF seed, lattice
     * parameters, schema delegate, tint spec or curve; init and findBlockAt assign it after
     * construction.
     */
    @JvmField var extra: Any? = null
    /**
     * Integer of the role: running item total, first key index, used strip length in longs, stream
     * length limit, digest size, polynomial count, ring position or requested window width.
     */
    @JvmField var count: Int = 0

    /**
     * Selects the role; equals has special handling only for 4 and toString only for 15, and every
     * other value falls back to the Object behaviour there.
     */
    @JvmField var tag: Int = 0

    /**
     * The marker argument is not stored; payload, extra and count keep their defaults of null,
     * null and 0.
     */
    constructor(marker: Char, kind: Int) {
        tag = kind
    }

    /**
     * Stores all four fields as given.
     */
    constructor(size: Int, o: Any?, o1: Any?, kind: Int) {
        this.tag = kind
        this.count = size
        this.payload = o
        this.extra = o1
    }

    /**
     * Starts with count 5 and an empty HashSet in extra around the given extended parameters.
     */
    constructor(parameters: ExtendedParameters) {
        this.tag = 7
        this.count = 5
        this.extra = HashSet<Any?>()
        this.payload = parameters
    }

    /**
     * Same as the four-argument form above with the object and size in the other order;
     * readBerObject uses it with kind 6 to wrap a nested stream.
     */
    constructor(o: Any?, size: Int, o1: Any?, kind: Int) {
        this.tag = kind
        payload = o
        count = size
        extra = o1
    }

    /**
     * Wraps plain PKIX builder parameters through ExtendedParametersBuilder; the count of 5 set
     * first is then replaced by the parameters' maxPathLength.
     */
    constructor(parameters: PKIXBuilderParameters) {
        tag = 7
        count = 5
        extra = HashSet<Any?>()
        val builder = ExtendedParametersBuilder(parameters)
        payload = ExtendedParameters(builder)
        count = parameters.maxPathLength
    }

    /**
     * MGF role: count is the digest output size, which generateBytes uses as the block length; the
     * seed arrives later through init.
     */
    constructor(digest: Digest) {
        tag = 14
        payload = digest
        count = digest.digestSize
    }

    /**
     * Polynomial-vector role: one Polynomial per dimension is created from the same parameters,
     * and every table method below loops over these count entries.
     */
    constructor(params: LatticeParameters) {
        tag = 15
        extra = params
        count = params.dimension
        payload = Array(count) { Polynomial(params) }
    }

    /**
     * Database role: payload is the possibly null configuration read by migrate and extra is the
     * schema delegate used by all database callbacks; none of the database methods read count.
     */
    constructor(config: DatabaseConfig?, delegate: SchemaDelegate) {
        tag = 8
        count = 74
        payload = config
        extra = delegate
    }

    /**
     * Image role: extra stays null here, and applyDrawableTint skips tinting while it is null.
     */
    constructor(view: ImageView) {
        tag = 13
        count = 0
        payload = view
    }

    /**
     * Builds the key map for the visible range: each index from nearestRange.first to
     * nearestRange.last, clipped to the last existing item, gets a key from its interval's key
     * provider or a DefaultKey. payload maps key to index, extra holds the keys in index order and
     * count is the first index, so the key for index i sits at extra[i - count]. Example: range
     * 5..20 over 12 items clips to 5..11, giving 7 slots with index 9's key in slot 4.
     */
    constructor(nearestRange: IndexRange, holder: IntervalHolder) {
        tag = 1
        val intervals = holder.intervals
        val first = nearestRange.first
        // A negative start fails the requirement check before any clipping.
        if (first < 0) {
            Preconditions.throwRequirementFailed("negative nearestRange.first")
        }
        val lastIndex = intervals.count - 1
        val last = Math.min(nearestRange.last, lastIndex)
        // The result is empty when the clipped end falls before the start, which includes a list
        // with no items, where lastIndex is -1.
        if (last < first) {
            payload = EmptyMaps.empty
            extra = arrayOfNulls<Any>(0)
            count = 0
        } else {
            val size = last - first + 1
            extra = arrayOfNulls<Any>(size)
            count = first
            val keyIndices = ObjectIntTable(size)
            if (first < 0 || first >= intervals.count) {
                Preconditions.throwIndexOutOfBounds(
                    Messages.indexMessage("Index ", first, ", size ").append(intervals.count).toString()
                )
            }
            if (last < 0 || last >= intervals.count) {
                Preconditions.throwIndexOutOfBounds(
                    Messages.indexMessage("Index ", last, ", size ").append(intervals.count).toString()
                )
            }
            if (last < first) {
                Preconditions.throwIllegalArgument(
                    "toIndex (" + last + ") should be not smaller than fromIndex (" + first + ")"
                )
            }
            val vector = intervals.payload as ItemVector
            // Finds the interval that holds first, then walks forward one interval at a time until
            // an interval starts after last.
            var intervalIndex = IntervalSearch.binarySearch(first, vector)
            var start = (vector.content[intervalIndex] as Interval).startIndex
            while (start <= last) {
                val interval = vector.content[intervalIndex] as Interval
                val content = interval.content
                val intervalStart = interval.startIndex
                // Restricts the walk to the part of this interval inside [first, last]; the key
                // provider is asked with the offset from the interval start, not the absolute
                // index.
                var index = Math.max(first, intervalStart)
                val end = Math.min(last, interval.size + intervalStart - 1)
                if (index <= end) {
                    while (true) {
                        // Intervals without a key provider fall back to a DefaultKey built from
                        // the absolute index.
                        val keyProvider = content.keyProvider as KeyProvider?
                        val key: Any = keyProvider?.keyAt(index - intervalStart) ?: DefaultKey(index)
                        keyIndices.put(index, key)
                        @Suppress("UNCHECKED_CAST")
                        (extra as Array<Any?>)[index - count] = key
                        if (index == end) {
                            break
                        }
                        index++
                    }
                }
                // start tracks where the next interval begins, so the loop ends once that lies
                // past last.
                start += interval.size
                intervalIndex++
            }
            payload = keyIndices
        }
    }

    /**
     * Kind 10 prepares the recordValue role: a weak map of BigIntegers plus an 8-slot ring of
     * strong references. Any other kind prepares an empty interval list with room for 16
     * intervals, which appendRange fills.
     */
    constructor(marker: Byte, kind: Int) {
        tag = kind
        when (kind) {
            10 -> {
                payload = WeakHashMap<BigInteger, Boolean>()
                extra = arrayOfNulls<BigInteger>(8)
                count = 0
            }
            else -> payload = ItemVector(arrayOfNulls<Interval>(16))
        }
    }

    /**
     * Stores a value and an integer under tag 5; extra stays null.
     */
    constructor(value: Any?, size: Int) {
        tag = 5
        payload = value
        count = size
    }

    /**
     * Owner role under tag 2; count and extra keep their defaults.
     */
    constructor(owner: Owner) {
        tag = 2
        payload = owner
    }

    companion object {
        /** Writes a 4-byte big-endian counter value into buf[0..3]. */
        @JvmStatic
        fun writeIntBigEndian(counter: Int, buf: ByteArray) {
            // Example: counter 258 gives the bytes 0, 0, 1, 2; bytes of buf after index 3 are not
            // touched.
            buf[0] = (counter ushr 24).toByte()
            buf[1] = (counter ushr 16).toByte()
            buf[2] = (counter ushr 8).toByte()
            buf[3] = counter.toByte()
        }

        /** Deletes the database file at [path] unless it names an in-memory or blank database. */
        @JvmStatic
        fun deleteDatabaseFile(path: String) {
            // The name check ignores case, so ":MEMORY:" is also left alone; blank paths,
            // including ones made only of spaces or control characters, return before anything is
            // logged.
            if (!path.equals(":memory:", ignoreCase = true)) {
                if (path.trim { it <= ' ' }.length == 0) {
                    return
                }
                Log.w("SupportSQLite", "deleting the database file: " + path)
                // A failed delete is logged and not rethrown.
                try {
                    SQLiteDatabase.deleteDatabase(File(path))
                } catch (e: Exception) {
                    Log.w("SupportSQLite", "delete failed: ", e)
                }
            }
        }

        /** Appends an entry of three longs: two packed int pairs and a word holding the parent id and the id. */
        @JvmStatic
        fun addEntry(holder: DualRoleHolder, i: Int, which: Int, length: Int, right: Int, bottom: Int, parentId: Int) {
            // payload is the long strip and extra a parallel LongArray of the same capacity, and
            // the two always grow together; count is the number of longs in use, three per entry.
            val stripData = holder.payload as LongArray
            val start = holder.count
            val lim = start + 3
            holder.count = lim
            val size = stripData.size
            // Grows once the new end reaches the capacity, at least doubling it. Example: capacity
            // 6 with count 3 gives lim 6, so both arrays become 12 long.
            if (size <= lim) {
                val max = Math.max(size * 2, lim)
                holder.payload = stripData.copyOf(max)
                holder.extra = (holder.extra as LongArray).copyOf(max)
            }
            val d = holder.payload as LongArray
            // Word 0 holds which in the high half and length in the low half, and word 1 holds
            // right high and bottom low; findAndApply unpacks them in this order.
            d[start] = (which.toLong() shl 32) or (length.toLong() and 0xFFFFFFFFL)
            d[start + 1] = (bottom.toLong() and 0xFFFFFFFFL) or (right.toLong() shl 32)
            // parent id in bits 26..51, own id in bits 0..25
            val key26 = parentId and 0x3FFFFFF
            // Bit 61 is always set. A negative parent id is still masked into the parent field, so
            // -1 stores 26 one-bits there.
            d[start + 2] = (1L shl 61) or (key26.toLong() shl 26) or (i.toLong() and 0x3FFFFFFL)
            if (parentId >= 0) {
                // record in the nearest earlier entry with the parent's id the offset to this entry
                var index = start - 3
                // Searches backward through earlier entries only, matching the low 26 bits of each
                // third word against the masked parent id; when nothing matches, no earlier entry
                // is changed.
                while (index >= 0) {
                    val slot = index + 2
                    val prev = d[slot]
                    if ((prev.toInt() and 0x3FFFFFF) == key26) {
                        // The distance is counted in longs and kept to 9 bits at bits 52..60,
                        // replacing any earlier value. Example: a parent entry at 3 and a new
                        // entry at 12 store 9, while distances of 512 or more lose their high
                        // bits.
                        val delta = (start - index) and 0x1FF
                        d[slot] = (prev and (0x1FFL shl 52).inv()) or (delta.toLong() shl 52)
                        return
                    }
                    index -= 3
                }
            }
        }
    }

    /**
     * Scans entries in order for the first one whose own id (low 26 bits of its third word) equals
     * i masked the same way, and passes which, length, right and bottom to the consumer; when no
     * entry matches, the consumer is never called.
     */
    fun findAndApply(i: Int, consumer: QuadIntConsumer) {
        val key = i and 0x3FFFFFF
        val entries = payload as LongArray
        val size = count
        var index = 0
        // Both the array size and count limit the scan, because the array keeps spare capacity
        // past count.
        while (index < entries.size - 2) {
            if (index >= size) break
            if ((entries[index + 2].toInt() and 0x3FFFFFF) == key) {
                val first = entries[index]
                val second = entries[index + 1]
                consumer.accept(
                    (first ushr 32).toInt(),
                    first.toInt(),
                    (second ushr 32).toInt(),
                    second.toInt()
                )
                return
            }
            index += 3
        }
    }

    @Throws(IOException::class)
    fun readAllObjects(): ObjectVector {
        val inputStream = payload as LimitedStream
        var read: Int = inputStream.read()
        // A stream that is already exhausted gives an empty vector with zero capacity.
        if (read < 0) return ObjectVector(0)
        val vector = ObjectVector()
        while (true) {
            // The byte just read is the identifier octet, which readBerObject takes as sym before
            // reading the rest of the element.
            val element: Encodable = readBerObject(read)
            // Lazy readers are turned into objects with loadedObject; all other elements are
            // converted with toPrimitive.
            vector.add(
                if (element is LoadableObject) element.loadedObject()
                else element.toPrimitive()
            )
            read = inputStream.read()
            if (read < 0) break
        }
        return vector
    }

    @Synchronized
    fun recordValue(bigInteger: BigInteger) {
        @Suppress("UNCHECKED_CAST")
        val wm = payload as WeakHashMap<BigInteger, Boolean>
        wm[bigInteger] = true
        @Suppress("UNCHECKED_CAST")
        val arr = extra as Array<BigInteger?>
        val position = count
        arr[position] = bigInteger
        // The position wraps modulo the ring size, so with 8 slots the ninth value overwrites slot
        // 0. Synchronized keeps the map update, slot write and position step together.
        count = (position + 1) % arr.size
    }

    /**
     * Intervals are laid out back to back, each starting at the running total in count. Example:
     * appending 3 and then 5 items gives intervals starting at 0 and 3 and a total of 8.
     */
    fun appendRange(size: Int, content: IntervalContent) {
        if (size < 0) {
            Preconditions.throwIllegalArgument("size should be >=0")
        }
        // Zero-sized ranges are skipped, so no empty interval enters the list that findBlockAt
        // searches.
        if (size == 0) return
        val interval = Interval(count, size, content)
        count += size
        (payload as ItemVector).add(interval)
    }

    /**
     * MGF1-style expansion: block n is the digest of the seed from init followed by n as a 4-byte
     * big-endian counter, and the blocks are written one after another from offset. Example with a
     * 32-byte digest and length 70: the loop writes blocks 0 and 1 (64 bytes) and block 2 supplies
     * the last 6.
     */
    override fun generateBytes(output: ByteArray, offset: Int, length: Int): Int {
        // Rejects any length that would run past the end of output when starting at offset.
        if ((output.size - length) < offset) {
            throw org.bouncycastle.crypto.C_2("output buffer too small")
        }
        val digestSize: Int = count
        val hashBuf = ByteArray(digestSize)
        val counterBytes = ByteArray(4)
        var counter = 0
        val digest = payload as Digest
        // Resetting first keeps data left over in the digest from mixing into block 0.
        digest.reset()
        // When length is at most one block, the loop is skipped and the single block below covers
        // it, cut to length.
        if (length > digestSize) {
            do {
                DualRoleHolder.writeIntBigEndian(counter, counterBytes)
                val seedBytes = extra as ByteArray
                digest.update(seedBytes, 0, seedBytes.size)
                digest.update(counterBytes, 0, 4)
                digest.doFinal(hashBuf, 0)
                System.arraycopy(hashBuf, 0, output, offset + counter * digestSize, digestSize)
                counter++
            } while (counter < (length / digestSize))
        }
        val written = digestSize * counter
        // The tail block runs only when length is not a whole multiple of the digest size; for 64
        // bytes from a 32-byte digest, written already equals length and this block is skipped.
        if (written < length) {
            DualRoleHolder.writeIntBigEndian(counter, counterBytes)
            val seedBytes = extra as ByteArray
            digest.update(seedBytes, 0, seedBytes.size)
            digest.update(counterBytes, 0, 4)
            digest.doFinal(hashBuf, 0)
            System.arraycopy(hashBuf, 0, output, offset + written, length - written)
        }
        // Always reports the full requested length.
        return length
    }

    /**
     * Returns the interval that contains index among those added by appendRange; count is the
     * total number of items.
     */
    fun findBlockAt(index: Int): Interval {
        if (index < 0 || index >= count) {
            Preconditions.throwIndexOutOfBounds(
                Messages.indexMessage("Index ", index, ", size ").append(count).toString()
            )
        }

        // Try the cached value first
        var interval: Interval? = extra as Interval?
        if (interval != null && interval.startIndex <= index && index < interval.startIndex + interval.size) {
            return interval
        }

        // On a cache miss, a binary search over the interval vector finds the interval, and
        // storing it in extra lets later lookups inside the same interval skip the search.
        val vector = payload as ItemVector
        val idx = IntervalSearch.binarySearch(index, vector)
        interval = vector.content[idx] as Interval
        extra = interval
        return interval
    }

    /**
     * Looks the key up in the table built by the interval constructor and returns its absolute
     * index, or -1 when the key is not known.
     */
    fun indexOfKey(o: Any?): Int {
        val table = payload as ObjectIntTable
        val idx: Int = table.findKeyIndex(o)
        return if (idx >= 0) table.values[idx] else -1
    }

    @Throws(IOException::class)
    fun buildSequence(tagClass: Int, tagNo: Int): TaggedPrimitive {
        val vector: ObjectVector = readAllObjects()
        val size: Int = vector.size
        val content: Encodable
        if (size == 1) {
            content = vector.get(0)
            return TaggedPrimitive(3, tagClass, tagNo, content)
        } else {
            content = if (size < 1) EmptySequences.empty else ObjectSequence(vector)
        }
        return TaggedPrimitive(4, tagClass, tagNo, content)
    }

    /**
     * Must run before generateBytes, which reads the seed from extra; any other parameter type is
     * rejected and the previous seed stays in place.
     */
    override fun init(params: DerivationParameters) {
        if (params !is SeedParameters) {
            throw IllegalArgumentException("MGF parameters required for MGF1Generator")
        }
        extra = params.seed
    }

    @Throws(IOException::class)
    fun readBerObject(sym: Int): Encodable {
        val inputStream = payload as LimitedStream
        // Before a nested tag is read from an indefinite-length parent, the stream stops treating
        // zero bytes as end of input and is then checked for end.
        if (inputStream is IndefiniteLengthStream) {
            inputStream.eofOnZeroes = false
            inputStream.checkForEof()
        }

        val tagNumber: Int = StreamUtil.readTagNumber(inputStream, sym)
        // Only these tag numbers are passed to readLength as constructed types.
        val isConstructed: Boolean =
            tagNumber == 3 || tagNumber == 4 || tagNumber == 16 ||
                    tagNumber == 17 || tagNumber == 8

        // count carries the length limit, which is passed to readLength and to every nested stream
        // and holder.
        val filler: Int = count
        val len: Int = StreamUtil.readLength(inputStream, filler, isConstructed)
        @Suppress("UNCHECKED_CAST")
        val refArr: Array<ByteArray> = extra as Array<ByteArray>

        // A negative length marks indefinite-length form, which is allowed here only when the
        // constructed bit is set.
        if (len < 0) {
            if (sym and 0x20 == 0) {
                throw IOException("indefinite-length primitive encoding encountered")
            }

            val indefInputStream = IndefiniteLengthStream(inputStream, filler)

            // The nested holder gets tag 6 and shares this holder's buffer array, so nested
            // elements are parsed with the same limit and buffers.
            val def = DualRoleHolder(indefInputStream, filler, refArr, 6)

            val tagClass = sym and 0xC0
            // Any non-universal class goes to the tagged reader, whatever the tag number.
            if (tagClass != 0) {
                return BerTaggedReader(tagClass, tagNumber, def)
            }

            // Universal constructed types each get their own reader; tags 16 and 17 share
            // ConstructedReader with different mode values, and unknown numbers are rejected.
            return when (tagNumber) {
                3 -> ConstructedBitStringReader(def)
                4 -> OctetStringReader(def)
                8 -> ConstructedReader(def)
                16 -> {
                    val set = ConstructedReader(0)
                    set.parser = def
                    set
                }
                17 -> {
                    val seq = ConstructedReader(1)
                    seq.parser = def
                    seq
                }
                else -> throw ParsingException("unknown BER object encountered: 0x" + Integer.toHexString(tagNumber))
            }
        }

        // definite length: create limited stream
        val limit = DefiniteLengthStream(inputStream, len, filler)

        // Constructed or non-universal elements are parsed through a nested holder whose limit is
        // the element's own byte length.
        if ((sym and 0xE0) != 0) {
            val def = DualRoleHolder(limit, limit.byteLimit, refArr, 6)
            val tagClass = sym and 0xC0
            if (tagClass != 0) {
                // Whether the constructed bit is set is passed on to the tagged reader.
                return TaggedObjectReader(tagClass, tagNumber, (sym and 0x20) != 0, def)
            }
            return when (tagNumber) {
                3 -> ConstructedBitStringReader(def)
                4 -> OctetStringReader(def)
                8 -> ConstructedReader(def)
                16 -> {
                    // The definite-length branch uses mode values 3 and 4 where the indefinite
                    // branch uses 0 and 1.
                    val set = ConstructedReader(3)
                    set.parser = def
                    set
                }
                17 -> {
                    val seq = ConstructedReader(4)
                    seq.parser = def
                    seq
                }
                else -> throw ParsingException("unknown DL object encountered: 0x" + Integer.toHexString(tagNumber))
            }
        }

        // primitive, universal-class encodings
        return when (tagNumber) {
            // Primitive universal bit and octet strings read straight from the limited stream,
            // while tags 8, 16 and 17 must be constructed and are rejected.
            3 -> BitStringReader(limit)
            4 -> {
                val o = OctetStringReader()
                o.stream = limit
                o
            }
            8 -> throw ParsingException("externals must use constructed encoding (see X.690 8.18)")
            16 -> throw ParsingException("sets must use constructed encoding (see X.690 8.11.1/8.12.1)")
            17 -> throw ParsingException("sequences must use constructed encoding (see X.690 8.9.1/8.10.1)")
            else -> {
                try {
                    // Other tag numbers go to createPrimitive with the shared buffers; its
                    // IllegalArgumentException is reported as a ParsingException, so callers deal
                    // with a single parse error type.
                    StreamUtil.createPrimitive(tagNumber, limit, refArr)
                } catch (e: IllegalArgumentException) {
                    throw ParsingException("corrupted stream detected", e, 0)
                }
            }
        }
    }

    /**
     * Applies the stored TintSpec to the current drawable using the view's current drawable state;
     * without a drawable nothing happens, and without a tint only fixDrawable runs.
     */
    fun applyDrawableTint() {
        val view = payload as ImageView

        val drawable: Drawable? = view.getDrawable()
        if (drawable != null) {
            DrawableHelper.fixDrawable(drawable)
        }

        // apply tint if available
        if (drawable != null) {
            val tint = extra as TintSpec?
            if (tint != null) {
                DrawableTinter.tint(drawable, tint, view.drawableState)
            }
        }
    }

    /**
     * Writes the polynomial vector as count blocks of packedBytes each, in index order; example:
     * dimension 3 with 96 packed bytes gives 288 bytes.
     */
    fun toByteArray(): ByteArray {
        val params = extra as LatticeParameters
        val packedSize: Int = params.packedBytes
        val dimension = count
        val bs = ByteArray(packedSize * dimension)

        for (index in 0 until dimension) {
            @Suppress("UNCHECKED_CAST")
            val poly: Polynomial = (payload as Array<Polynomial>)[index]
            val polyParams = poly.params as LatticeParameters
            val packed = ByteArray(polyParams.packedBytes)

            // The packing range selects one of two layouts; any other range leaves this
            // polynomial's block all zero.
            val range = polyParams.packingRange
            if (range == 261888) {
                // Two coefficients per byte: the even one in the low four bits and the odd one
                // shifted into the high four, so 256 coefficients fill 128 bytes.
                for (k in 0 until 128) {
                    val pos = k * 2
                    val coeffs = poly.coeffs as IntArray
                    val low = coeffs[pos]
                    packed[k] = ((coeffs[pos + 1] shl 4) or low).toByte()
                }
            } else if (range == 95232) {
                // Four coefficients per three bytes at six-bit spacing. Byte 0 takes c0 and the
                // low bits of c1, byte 1 the rest of c1 and the low bits of c2, and byte 2 the
                // rest of c2 and c3, so 256 coefficients fill 192 bytes.
                for (k in 0 until 64) {
                    val outPos = k * 3
                    val inPos = k * 4
                    val coeffs = poly.coeffs as IntArray
                    val firstByte = coeffs[inPos].toByte()
                    val second = coeffs[inPos + 1]
                    packed[outPos] = (firstByte.toInt() or (second shl 6)).toByte()
                    val third = coeffs[inPos + 2]
                    packed[outPos + 1] = ((second shr 2).toByte().toInt() or (third shl 4)).toByte()
                    val fourth = coeffs[inPos + 3]
                    packed[outPos + 2] = ((fourth shl 2) or (third shr 4).toByte().toInt()).toByte()
                }
            }

            // The copy length comes from the vector's own parameters, so each polynomial's packed
            // block must be at least that long.
            val stride = params.packedBytes
            System.arraycopy(packed, 0, bs, index * stride, stride)
        }
        return bs
    }

    /**
     * No connection setup is done before create, open or migrate.
     */
    fun onConfigure(db: SqlDatabase) {}

    @Throws(IOException::class)
    fun onCreate(db: SqlDatabase) {
        val isEmptyDatabase = db.query("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'").use { cursor ->
            cursor.moveToFirst() && cursor.getInt(0) == 0
        }
        val delegate = extra as SchemaDelegate
        SchemaDelegate.createAllTables(db)
        if (!isEmptyDatabase) {
            val result = SchemaDelegate.validateSchema(db)
            if (!result.isValid) {
                throw IllegalStateException("Pre-packaged database has an invalid schema: " + result.expectedFoundMsg)
            }
        }
        // Stores the expected identity hash in row 42, which onOpen checks later.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18950862ad90faa3341e865670e7f600')")
        val callbacks = (delegate.roomDatabase as TalroVexRoomDatabase_Impl).callbacks
        // A registered callback makes this throw whatever Messages.unexpectedCallback returns;
        // only a null or empty list lets the method finish.
        if (callbacks != null) {
            val iterator = callbacks.iterator()
            if (iterator.hasNext()) {
                throw Messages.unexpectedCallback(iterator)
            }
        }
    }

    @Throws(IOException::class)
    fun onOpen(db: SqlDatabase) {
        val hasMasterTable = db.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name='room_master_table'").use { cursor ->
            cursor.moveToFirst() && cursor.getInt(0) != 0
        }
        // An existing master table must hold one of the two accepted hashes in row 42; a missing
        // row is read as null and fails the check.
        if (hasMasterTable) {
            val identityHash: String? = db.query(SimpleQuery("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1")).use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
            if ("18950862ad90faa3341e865670e7f600" != identityHash && "c17896e1df383e405c2a8a3ee6e13ece" != identityHash) {
                throw IllegalStateException(
                    Outlined.concatNullable(
                        "Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number. You can simply fix this by increasing the version number. Expected identity hash: 18950862ad90faa3341e865670e7f600, found: ",
                        identityHash
                    )
                )
            }
        } else {
            // Without a master table, the schema is validated first and then the table and hash
            // row are created, so the next open takes the hash branch.
            val result = SchemaDelegate.validateSchema(db)
            if (!result.isValid) {
                throw IllegalStateException("Pre-packaged database has an invalid schema: " + result.expectedFoundMsg)
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18950862ad90faa3341e865670e7f600')")
        }
        val delegate = extra as SchemaDelegate
        (delegate.roomDatabase as TalroVexRoomDatabase_Impl).sqlDatabase = db
        val tracker = (delegate.roomDatabase as TalroVexRoomDatabase_Impl).changeTracker
        // The tracker lock makes the setup happen once per tracker: the first open creates the
        // temp log table, triggers and cleanup statement, and any later open only logs an error.
        synchronized(tracker.syncLock) {
            if (tracker.initialized) {
                Log.e("ROOM", "Invalidation tracker is initialized twice :/.")
            } else {
                db.execSQL("PRAGMA temp_store = MEMORY;")
                db.execSQL("PRAGMA recursive_triggers='ON';")
                db.execSQL("CREATE TEMP TABLE room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)")
                tracker.syncTriggers(db)
                tracker.cleanupStatement = db.compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1")
                tracker.initialized = true
            }
        }
        val callbacks = (delegate.roomDatabase as TalroVexRoomDatabase_Impl).callbacks
        if (callbacks != null) {
            val iterator = callbacks.iterator()
            if (iterator.hasNext()) {
                throw Messages.unexpectedCallback(iterator)
            }
        }
        // Clears the configuration; a later migrate call on this holder finds none and throws the
        // missing-migration error.
        payload = null
    }

    @Throws(IOException::class)
    fun migrate(db: SqlDatabase, oldVersion: Int, newVersion: Int) {
        val config = payload as DatabaseConfig?
        val delegate = extra as SchemaDelegate
        if (config != null) {
            val container = config.migrations as MigrationContainer
            val path: List<MigrationStep>?
            if (oldVersion != newVersion) {
                val upgrade = newVersion > oldVersion
                val steps = ArrayList<MigrationStep>()
                var current = oldVersion
                var found = true
                // Greedy walk: from each version, an upgrade takes the highest target not past
                // newVersion and a downgrade the lowest target not below it. Example: 1 to 4 with
                // steps 1→2, 1→3 and 3→4 picks 1→3 and then 3→4; a version with no usable step
                // makes the path null.
                while (if (upgrade) current < newVersion else current > newVersion) {
                    @Suppress("UNCHECKED_CAST")
                    val targets = container.byStartVersion.get(current) as TreeMap<Int, MigrationStep>?
                    found = false
                    if (targets != null) {
                        val keys: Set<Int> = if (upgrade) targets.descendingKeySet() else targets.keys
                        for (targetVersion in keys) {
                            val inRange = if (upgrade) {
                                targetVersion in current + 1..newVersion
                            } else {
                                targetVersion in newVersion until current
                            }
                            if (inRange) {
                                steps.add(targets[targetVersion]!!)
                                current = targetVersion
                                found = true
                                break
                            }
                        }
                    }
                    if (!found) break
                }
                path = if (found) steps else null
            } else {
                // Equal versions need no steps but still go through the trigger cleanup,
                // validation and hash write below.
                path = emptyList()
            }
            if (path != null) {
                val triggers = buildList<String> {
                    db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                        while (cursor.moveToNext()) {
                            add(cursor.getString(0))
                        }
                    }
                }
                // Triggers whose names start with this prefix are dropped before the steps run;
                // all other triggers stay.
                for (triggerName in triggers) {
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                        db.execSQL("DROP TRIGGER IF EXISTS " + triggerName)
                    }
                }
                for (step in path) {
                    step.migrate(db)
                }
                // The migrated schema must validate before the identity hash is written.
                val result = SchemaDelegate.validateSchema(db)
                if (!result.isValid) {
                    throw IllegalStateException("Migration didn't properly handle: " + result.expectedFoundMsg)
                }
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18950862ad90faa3341e865670e7f600')")
                return
            }
        }
        val configuration = payload as DatabaseConfig?
        @Suppress("UNCHECKED_CAST")
        if (configuration == null || !(configuration.migrationNotRequiredFrom as LinkedHashSet<Int>).contains(oldVersion)) {
            throw IllegalStateException(
                "A migration from " + oldVersion + " to " + newVersion +
                        " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods."
            )
        }
        // Drops each listed table before createAllTables rebuilds the schema; IF EXISTS keeps a
        // missing table from failing the statement.
        Outlined.execAll(db, "DROP TABLE IF EXISTS `AppDataUsageRaw`", "DROP TABLE IF EXISTS `AppPrefs`",
            "DROP TABLE IF EXISTS `ApplicationWhiteList`", "DROP TABLE IF EXISTS `BatteryRaw`")
        Outlined.execAll(db, "DROP TABLE IF EXISTS `CellularSignalRaw`", "DROP TABLE IF EXISTS `EthernetStatusRaw`",
            "DROP TABLE IF EXISTS `ForegroundApplicationRaw`", "DROP TABLE IF EXISTS `InstalledPackageRaw`")
        Outlined.execAll(db, "DROP TABLE IF EXISTS `LocationRaw`", "DROP TABLE IF EXISTS `MabsBatteryRaw`",
            "DROP TABLE IF EXISTS `MonitorData`", "DROP TABLE IF EXISTS `PackageInstallStatusRaw`")
        Outlined.execAll(db, "DROP TABLE IF EXISTS `PackageStorageUseRaw`", "DROP TABLE IF EXISTS `SmartBatteryRaw`",
            "DROP TABLE IF EXISTS `SmartBatteryDebugConfigRaw`", "DROP TABLE IF EXISTS `StorageUsageRaw`")
        Outlined.execAll(db, "DROP TABLE IF EXISTS `SurfAppMapping`", "DROP TABLE IF EXISTS `SurfAppVisitRaw`",
            "DROP TABLE IF EXISTS `SurfAppErrorRaw`", "DROP TABLE IF EXISTS `TetheringStatusRaw`")
        Outlined.execAll(db, "DROP TABLE IF EXISTS `RebootData`", "DROP TABLE IF EXISTS `VpnStatusRaw`",
            "DROP TABLE IF EXISTS `WifiNetworkDef`", "DROP TABLE IF EXISTS `WifiSignalRaw`")
        db.execSQL("DROP TABLE IF EXISTS `TalroVexConfigurations`")
        val callbacks = (delegate.roomDatabase as TalroVexRoomDatabase_Impl).callbacks
        if (callbacks != null) {
            val iterator = callbacks.iterator()
            if (iterator.hasNext()) {
                throw Messages.unexpectedCallback(iterator)
            }
        }
        SchemaDelegate.createAllTables(db)
    }

    /**
     * Reads the ImageView styleable attributes: records them on the view, loads a source drawable
     * from index 1 when the view has none, and applies a tint list from index 2 and a tint mode
     * from index 3 when they are present.
     */
    fun loadImageAttributes(set: AttributeSet?, defStyleAttr: Int) {
        val view = payload as ImageView
        val context = view.context
        val obtained = Styleables.imageView
        val attributes: TintedAttributes = TintedAttributes.obtain(context, set, obtained, defStyleAttr)

        ViewAttributes.saveAttributeData(
            view,
            view.getContext(),
            obtained,
            set,
            attributes.typedArray as TypedArray,
            defStyleAttr
        )

        try {
            var drawable = view.drawable

            val typedArray = attributes.typedArray as TypedArray

            if (drawable == null) {
                // -1 is the not-set value, so no resource is loaded when the attribute is absent.
                val resId = typedArray.getResourceId(1, -1)
                if (resId != -1) {
                    drawable = Drawables.getDrawable(view.context, resId)
                    if (drawable != null) {
                        view.setImageDrawable(drawable)
                    }
                }
            }

            if (drawable != null) {
                DrawableHelper.fixDrawable(drawable)
            }

            // apply image tint if available
            if (typedArray.hasValue(2)) {
                val stateList = attributes.getColorStateList(2)
                view.setImageTintList(stateList)
            }

            // apply image tint mode if available
            if (typedArray.hasValue(3)) {
                // null is passed to parseTintMode as the fallback for values it does not
                // recognise.
                val mode = DrawableHelper.parseTintMode(typedArray.getInt(3, -1), null)
                view.setImageTintMode(mode)
            }
        } finally {
            // Recycling in finally releases the attribute array even when loading the drawable
            // throws.
            attributes.recycle()
        }
    }

    /**
     * Splits each coefficient v into high = (v + 4095) >> 13, kept here, and low = v - high *
     * 8192, written to the same-index polynomial of other, so low lies in -4095..4096. Example:
     * 10000 gives 1 and 1808, and 12289 gives 2 and -4095.
     */
    @Suppress("UNCHECKED_CAST")
    fun splitAllTables(
        other: DualRoleHolder
    ) {
        for (i in 0 until count) {
            val poly = (payload as Array<Polynomial>)[i]
            val otherPoly = (other.payload as Array<Polynomial>)[i]
            for (ix in 0 until 256) {
                val parts = IntArray(2)
                val coeffs = poly.coeffs as IntArray
                val value = coeffs[ix]
                val high = (value + 4095) shr 13
                parts[0] = high
                parts[1] = value - (high shl 13)
                coeffs[ix] = parts[0]
                (otherPoly.coeffs as IntArray)[ix] = parts[1]
            }
        }
    }

    /**
     * Forwards update to each of the count polynomials in order.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateAllTables() {
        val size = count
        for (i in 0 until size) {
            val poly = (payload as Array<Polynomial>)[i]
            poly.update()
        }
    }

    /**
     * Subtracts other coefficient by coefficient with no reduction; each polynomial must have at
     * least 256 coefficients and other at least count polynomials.
     */
    @Suppress("UNCHECKED_CAST")
    fun subtractAllTables(
        other: DualRoleHolder
    ) {
        for (i in 0 until count) {
            val poly = (payload as Array<Polynomial>)[i]
            val otherPoly = (other.payload as Array<Polynomial>)[i]
            for (ix in 0 until 256) {
                (poly.coeffs as IntArray)[ix] = (poly.coeffs as IntArray)[ix] - (otherPoly.coeffs as IntArray)[ix]
            }
        }
    }

    /**
     * value shr 31 is -1 for negative values and 0 otherwise, so the mask adds the constant
     * without a branch; example: -5 is raised while 5 stays 5.
     */
    @Suppress("UNCHECKED_CAST")
    fun shiftAllTables() {
        for (i in 0 until count) {
            val poly = (payload as Array<Polynomial>)[i]
            for (ix in 0 until 256) {
                val array = poly.coeffs as IntArray
                val value = array[ix]
                // adds 0x7fe001 to negative coefficients
                array[ix] = value + ((value shr 31) and 0x7FE001)
            }
        }
    }

    /**
     * For tag 4, this equals itself or any array of the class held in payload whose length equals
     * count and whose elements match extra position by position, by identity or equals; anything
     * else is unequal. Every other tag keeps identity equality.
     */
    override fun equals(other: Any?): Boolean {
        when (tag) {
            4 -> {
                if (other === this) {
                    return true
                }
                if (ArrayTypes.isArrayOf(other, payload as Class<*>)) {
                    val length = java.lang.reflect.Array.getLength(other)
                    val size = count
                    if (length == size) {
                        for (i in 0 until size) {
                            val mine = java.lang.reflect.Array.get(extra, i)
                            val theirs = java.lang.reflect.Array.get(other, i)
                            if (mine !== theirs && mine != theirs) {
                                return false
                            }
                        }
                        return true
                    }
                }
                return false
            }
            else -> return super.equals(other)
        }
    }

    /**
     * For tag 15, lists each polynomial after its index, separated by a comma and a line break,
     * inside brackets; example with two: "[0 p0," then "1 p1]".
     */
    @Suppress("UNCHECKED_CAST")
    override fun toString(): String {
        when (tag) {
            15 -> {
                var m: String = "["
                for (i in 0 until count) {
                    m += "" + i + " " + (payload as Array<Polynomial>)[i].toString()
                    if (i != count - 1) {
                        m += ",\n"
                    }
                }
                return Outlined.concat(m, "]")
            }
            else -> return super.toString()
        }
    }

    /**
     * Forwards normalize to each of the count polynomials.
     */
    @Suppress("UNCHECKED_CAST")
    fun normalizeAllTables() {
        for (i in 0 until count) {
            (payload as Array<Polynomial>)[i].normalize()
        }
    }

    /**
     * Adds other's coefficients into this vector in place, 256 per polynomial, with no reduction.
     */
    @Suppress("UNCHECKED_CAST")
    fun addAllChannels(
        other: DualRoleHolder
    ) {
        for (i in 0 until count) {
            val poly = (payload as Array<Polynomial>)[i]
            val otherPoly = (other.payload as Array<Polynomial>)[i]
            for (ix in 0 until 256) {
                (poly.coeffs as IntArray)[ix] += (otherPoly.coeffs as IntArray)[ix]
            }
        }
    }

    /**
     * Forwards reset to each of the count polynomials.
     */
    @Suppress("UNCHECKED_CAST")
    fun resetAllTables() {
        for (i in 0 until count) {
            (payload as Array<Polynomial>)[i].reset()
        }
    }

    /**
     * Calls pointwiseMultiply on each polynomial with the shared factor and the same-index
     * polynomial of other.
     */
    @Suppress("UNCHECKED_CAST")
    fun applyWith(
        factor: Polynomial,
        other: DualRoleHolder
    ) {
        for (i in 0 until count) {
            (payload as Array<Polynomial>)[i].pointwiseMultiply(factor, (other.payload as Array<Polynomial>)[i])
        }
    }

    /**
     * Builds or reuses a window table of the odd multiples P, 3P, 5P... of the point in payload
     * over the curve in extra, plus their negations. count sets the minimum width, clamped to
     * 2..16, and the table length is 2^(width - 2); example: count 5 gives width 5 and 8 points.
     */
    override fun precompute(existing: PrecompInfo?): PrecompInfo {
        val existingWindow: WindowPrecompInfo? = if (existing is WindowPrecompInfo) existing else null
        var iso: FieldElement? = null
        val minWidth = Math.max(2, Math.min(16, count))
        val minLength = 1 shl (minWidth - 2)

        // reuse the existing table when it is already wide enough
        if (existingWindow != null && existingWindow.width >= Math.max(existingWindow.configuredWidth, minWidth)) {
            // Reuse also needs both arrays to be at least the minimum length.
            val existingPoints = existingWindow.preComp
            if (existingPoints != null && existingPoints.size >= minLength) {
                val existingNeg = existingWindow.preCompNeg
                if (existingNeg != null && existingNeg.size >= minLength) {
                    // Each reuse lowers the promotion countdown, which stops at zero.
                    if (existingWindow.promotionCountdown > 0) {
                        existingWindow.promotionCountdown--
                    }
                    return existingWindow
                }
            }
        }

        val result = WindowPrecompInfo()
        var existingPoints: Array<Point?>? = null
        var existingNeg: Array<Point?>? = null
        var twiceP: Point? = null
        // A rebuilt table takes over the countdown, configured width, existing arrays and 2P from
        // the old one, so only missing entries are computed.
        if (existingWindow != null) {
            var countdown = existingWindow.promotionCountdown
            if (countdown > 0) {
                countdown--
                existingWindow.promotionCountdown = countdown
            }
            result.promotionCountdown = countdown
            result.configuredWidth = existingWindow.configuredWidth
            existingPoints = existingWindow.preComp
            existingNeg = existingWindow.preCompNeg
            twiceP = existingWindow.twice
        }

        // The width follows a larger configured width but is capped at 16.
        val width = Math.min(16, Math.max(result.configuredWidth, minWidth))
        val length = 1 shl (width - 2)

        var preComp: Array<Point?>
        val initialLength: Int
        if (existingPoints == null) {
            preComp = FieldElement.emptyPoints
            initialLength = 0
        } else {
            preComp = existingPoints
            initialLength = existingPoints.size
        }

        // Existing entries are copied over unchanged; only indexes from initialLength up to length
        // are filled.
        if (initialLength < length) {
            val points = arrayOfNulls<Point>(length)
            System.arraycopy(preComp, 0, points, 0, preComp.size)
            // A length of 1 needs only P itself, normalised.
            if (length == 1) {
                points[0] = (payload as Point).normalize()
            } else {
                var filled = initialLength
                if (initialLength == 0) {
                    points[0] = payload as Point
                    filled = 1
                }
                if (length == 2) {
                    // A length of 2 holds P and 3P.
                    points[1] = (payload as Point).threeTimes()
                } else {
                    // Otherwise each new entry is the previous one plus 2P, which keeps every
                    // entry an odd multiple of P.
                    var last: Point = points[filled - 1]!!
                    val addend: Point
                    if (twiceP == null) {
                        val doubled = points[0]!!.twice()
                        twiceP = doubled
                        // On prime-field curves of at least 64 bits in coordinate systems 2, 3 or
                        // 4, the x and y of 2P form an affine addend and the previous entry is
                        // scaled by z² and z³ of 2P; that z is then passed to normalizeAll as iso.
                        if (!doubled.isInfinity() && FieldElement.isPrimeCurve((extra as Curve).field) && (extra as Curve).fieldSize() >= 64) {
                            val coordinates = (extra as Curve).coordinateSystem
                            if (coordinates == 2 || coordinates == 3 || coordinates == 4) {
                                // move to affine coordinates of the doubled point and rescale the last point to match
                                val zCoord = doubled.zCoord()
                                iso = zCoord
                                addend = (extra as Curve).createPoint(doubled.xCoord.toBigInteger(), doubled.yCoord().toBigInteger())
                                val isoSquared = zCoord.square()
                                val isoCubed = isoSquared.multiply(zCoord)
                                last = last.scaleX(isoSquared).scaleY(isoCubed)
                                // When the table starts empty, entry 0 becomes the scaled P, so
                                // every new entry carries the same scaling.
                                if (initialLength == 0) {
                                    points[0] = last
                                }
                            } else {
                                addend = doubled
                            }
                        } else {
                            addend = doubled
                        }
                    } else {
                        addend = twiceP
                    }
                    while (filled < length) {
                        last = last.add(addend)
                        points[filled] = last
                        filled++
                    }
                }
                (extra as Curve).normalizeAll(points, initialLength, length - initialLength, iso)
            }
            preComp = points
        }

        var preCompNeg: Array<Point?>
        var negLength = 0
        // The negation table grows to the same length, and only the entries it lacks are filled by
        // negating preComp.
        if (existingNeg == null) {
            preCompNeg = arrayOfNulls(length)
        } else {
            preCompNeg = existingNeg
            negLength = existingNeg.size
            if (negLength < length) {
                val grown = arrayOfNulls<Point>(length)
                System.arraycopy(existingNeg, 0, grown, 0, existingNeg.size)
                preCompNeg = grown
            }
        }
        while (negLength < length) {
            preCompNeg[negLength] = preComp[negLength]!!.negate()
            negLength++
        }

        // twice stays null when 2P was never needed and none was inherited, as for lengths 1 and
        // 2.
        result.preComp = preComp
        result.preCompNeg = preCompNeg
        result.twice = twiceP
        result.width = width
        return result
    }
}
