/*
 * Bundles many unrelated jobs into one mutable holder: the integer kind records which role an
 * instance plays, and the four untyped slots first to fourth are reinterpreted for each role. Each
 * constructor picks a kind and fills the slots, and each method then casts the slots to the types
 * its own role needs. Calling a method on an instance built for another role therefore fails with
 * a ClassCastException or a NullPointerException instead of running. The roles cover per-component
 * animation vectors driven by VectorSpecs, a Winternitz-style hash-chain key generator built on
 * KeyedHash, an HMAC-driven secret generator, annotation and constant visitors, a topological
 * sort, a frame cache, emoji metadata indexing and autofill setup. The visitor roles link to each
 * other: visitAnnotation creates a kind-4 child, and that child's visitEnd appends the finished
 * annotation to its parent's first list.
 */
package app.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;

import animation.AnimVector;
import animation.FloatSpec;
import animation.VectorSpecs;
import animation.VectorizedSpec;

import annotations.AnnotationModel;

import autofill.AutofillHandler;
import autofill.AutofillTree;

import autofillcompat.AutofillIdWrapper;

import bigint.BigIntUtil;

import bytes.ByteUtil;

import classdata.ClassData;
import classdata.ClassDataFinder;
import classdata.Components;

import collection.EdgeMap;
import collection.IndexedArray;
import collection.KeyedCache;
import collection.LinkedMapSet;

import collections.CollectionOps;
import collections.CollectionUtils;
import collections.IterableOps;

import compat.OsCompat;

import constantlists.ConstantLists;

import constants.AnnotationValue;
import constants.ArrayValue;
import constants.ClassLiteralValue;
import constants.EnumValue;
import constants.LiteralHolder;
import constants.SessionCoroutine;

import decay.DecayModel;

import deserialized.ClassDescriptorImpl;
import deserialized.CompassCalculator;

import digests.DigestHolder;

import emoji.EmojiCharSequenceState;
import emoji.EmojiNode;

import errors.JsFormatter;

import flatbuffer.MetadataItem;
import flatbuffer.MetadataList;

import frames.FrameInfo;

import hashfunctions.KeyedHash;

import hashing.FindDeviceController;
import hashing.SpeedTestEntry;

import holders.LoggerHolder;

import host.ComposeHostView;

import introspect.AnnotatedAccessor;

import java.io.Closeable;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import keyparams.RepositoryCompanion;

import lambdas.EnumEntriesLoader;
import lambdas.EnumNameLoader;

import loader.AnnotationLoader;

import loaders.AnnotationLoaderFactory;

import lookup.ParameterLookup;

import macs.HmacEngine;

import mapwriter.MapValueWriter;

import membercache.MemberAnnotations;

import model.ClassLookup;
import model.ClassModel;
import model.CommRouter;
import model.DataCallback;
import model.DecimalPlaces;
import model.SourceElement;

import names.NameTable;

import naming.ClassKey;
import naming.SimpleName;

import net.quaritor.talrovex.utils.BluetoothUtils;
import net.quaritor.talrovex.utils.McProviderClient;
import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

import origin.SourceOrigin;

import otsaddress.HashAddress;
import otsaddress.ObservableProperty;
import otsaddress.OtsPublicKey;

import otsparams.LoggerFactory2;

import output.OutputWriter;

import parameters.ParameterModel;
import parameters.ValueModel;

import pool.ObjectPool;

import runtime.NullChecks;

import serialization.ArgChecks;
import serialization.PropertyContext;
import serialization.SerializerContext;
import serialization.ValueSerializer;

import signers.NonceCalculator;

import sources.SourceProvider;

import spline.SplineMath;
import spline.SplineResult;
import spline.SplineSample;

import storage.LazyFunction;
import storage.MemoizedFunction;
import storage.StorageManager;

import strings.StringTable;

import text.Texts;

import types.SettingsDbHelper;

import versions.VersionInfo;

import views.DrawableHelper;

import reflect.metadata.ClassVisitor;
import reflect.metadata.MemberSignature;
import reflect.metadata.ValueVisitor;

/**
 * Implements several unrelated interfaces at once, so any single instance answers only those calls
 * that match the slot layout its constructor set up.
 */
public final class StateHolder implements NonceCalculator, ClassVisitor, ValueVisitor, ClassDataFinder, AutofillHandler, VectorizedSpec {
    // Selects the role this instance plays; the generic slots below are reused per role.
    public int kind;
    /**
     * Example layouts: kind 6 keeps params, KeyedHash, secret seed and public seed; kind 2 keeps
     * HmacEngine, K, V and, once initState runs, the order; the animation roles keep VectorSpecs,
     * the value vector, the velocity vector and the end-velocity vector.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Kind 6 key-chain role. A null params fails at once. The two digest-size buffers start
     * zero-filled and stay that way until setSeeds replaces them, so deriveKey, hashChain and
     * generateKeys should run only after setSeeds.
     */
    public StateHolder(LoggerFactory2 params) {
        kind = 6;
        if (params == null) {
            throw new NullPointerException("params == null");
        } else {
            this.first = params;
            DigestHolder digest = (DigestHolder) params.digest;
            int digestSize = params.digestSize;
            this.second = new KeyedHash(digestSize, digest);
            this.third = new byte[digestSize];
            this.fourth = new byte[digestSize];
        }
    }

    /**
     * Decay-based velocity for each component at a given play time. The result vector in third is
     * created on first use from initialValue and is then reused, so every call overwrites the
     * vector returned by the previous call. The loop runs over the size of that stored vector, so
     * initialVelocity must have at least that many components.
     */
    public final AnimVector updateVelocity(long playTimeNanos, AnimVector initialValue, AnimVector initialVelocity) {
        if (((AnimVector) this.third) == null) {
            this.third = initialValue.newInstance();
        }

        AnimVector velocityVector = (AnimVector) this.third;
        if (velocityVector == null) {
            NullChecks.throwUninitialized("velocityVector");
            throw null;
        } else {
            int size = velocityVector.size();

            for (int index = 0; index < size; ++index) {
                AnimVector target = (AnimVector) this.third;
                if (target == null) {
                    NullChecks.throwUninitialized("velocityVector");
                    throw null;
                }

                float velocity = initialVelocity.get(index);
                LoggerHolder holder = (LoggerHolder) this.first;
                // Integer division truncates, so 1,999,999 ns becomes 1 ms.
                long playTimeMillis = playTimeNanos / 1000000L;
                // The fling model turns the component's start velocity into a total duration, a
                // distance and a signed initial velocity; velocity is then read off the normalized
                // spline curve.
                SplineResult fling = ((DecayModel) holder.value).flingInfo(velocity);
                long duration = fling.durationMillis;
                // Fraction of the fling already elapsed, for example 50 ms of a 200 ms fling gives
                // 0.25. A non-positive duration forces the end of the curve (1.0).
                SplineSample sample = SplineMath.sample(duration > 0L ? (float) playTimeMillis / duration : 1.0F);
                // Scales the curve's coefficient by distance per millisecond and then by 1000,
                // which gives a per-second value. The sign of the initial velocity sets the
                // direction.
                target.set(index, Math.signum(fling.initialVelocity) * sample.velocityCoefficient * fling.distance / duration * 1000.0F);
            }

            velocityVector = (AnimVector) this.third;
            if (velocityVector != null) {
                return velocityVector;
            } else {
                NullChecks.throwUninitialized("velocityVector");
                throw null;
            }
        }
    }

    /**
     * Builds an address carrying only the layer, tree and OTS fields of the given address; the
     * chain, hash and keyAndMask fields keep whatever the new ObservableProperty sets. The PRF is
     * keyed by seed over the serialized address, so two addresses that differ only in chain or
     * hash yield the same key.
     */
    public final byte[] deriveKey(byte[] seed, HashAddress address) {
        ObservableProperty builder = new ObservableProperty(1);
        builder.layerAddress = address.layerAddress;
        builder.treeAddress = address.treeAddress;
        builder.otsAddress = address.otsAddress;
        byte[] bArr = new HashAddress(builder).toBytes();
        return ((KeyedHash) this.second).prf(seed, bArr);
    }

    /**
     * Both seeds must be exactly digestSize bytes long. They are stored by reference, so later
     * writes to the caller's arrays change every key derived afterwards.
     */
    public final void setSeeds(byte[] secretKeySeed, byte[] publicSeed) {
        if (secretKeySeed.length != ((LoggerFactory2) this.first).digestSize) {
            throw new IllegalArgumentException(
                    "size of secretKeySeed needs to be equal to size of digest");
        }
        if (publicSeed == null) {
            throw new NullPointerException("publicSeed == null");
        }
        if (publicSeed.length != ((LoggerFactory2) this.first).digestSize) {
            throw new IllegalArgumentException(
                    "size of publicSeed needs to be equal to size of digest");
        }
        this.third = secretKeySeed;
        this.fourth = publicSeed;
    }

    // Returns true when the name was seen before; the first two names are kept without a set.
    public final boolean isDuplicate(String name) {
        // Keeps the first distinct name in third and the second in second. On the third distinct
        // name it creates a set in fourth, seeds it with both earlier names, and from then on
        // reports duplicates when add returns false. Example: a, b, a gives false, false, true; a,
        // b, c, c gives false, false, false, true.
        if (((String) this.third) == null) {
            this.third = name;
            return false;
        } else if (name.equals((String) this.third)) {
            return true;
        } else if (((String) this.second) == null) {
            this.second = name;
            return false;
        } else if (name.equals((String) this.second)) {
            return true;
        } else {
            if (((HashSet) this.fourth) == null) {
                this.fourth = new HashSet(16);
                ((HashSet) this.fourth).add((String) this.third);
                ((HashSet) this.fourth).add((String) this.second);
            }

            return !((HashSet) this.fourth).add(name);
        }
    }

    /**
     * Checks this holder's descriptor and then walks up the parent chain held in first. It returns
     * true as soon as any level's second equals the descriptor, and false once the chain runs out;
     * recursion depth equals the chain length.
     */
    public final boolean matchesDescriptor(CompassCalculator descriptor) {
        NullChecks.checkParameter(descriptor, "descriptor");
        if (!NullChecks.areEqual((CompassCalculator) this.second, descriptor)) {
            StateHolder parent = (StateHolder) this.first;
            if (parent != null ? !parent.matchesDescriptor(descriptor) : true) {
                return false;
            }
        }

        return true;
    }

    /**
     * Keys the parameter by the member signature plus "@" and the index, for example "m@0" for
     * index 0. It gets or creates the list stored in byMember, so the loader appends straight into
     * the shared map, and repeated calls for the same index reuse one list.
     */
    public final AnnotationLoader resolveCall(int index, ClassKey name, SourceOrigin receiver) {
        MemberSignature implClassName = (MemberSignature) this.first;
        MemberSignature indexedSignature = new MemberSignature(implClassName.signature + "@" + index);
        MemberAnnotations facadeClassNameMapCopy = (MemberAnnotations) this.fourth;

        List annotations = (List) ((HashMap) facadeClassNameMapCopy.byMember).get(indexedSignature);
        if (annotations == null) {
            annotations = new ArrayList();
            ((HashMap) facadeClassNameMapCopy.byMember).put(indexedSignature, annotations);
        }

        return ((AnnotationLoaderFactory) facadeClassNameMapCopy.loader).loadMember(name, receiver, annotations);
    }

    /**
     * Resets the digest in first and then absorbs a fresh copy of input with A and B appended. For
     * a 32-byte input, A lands at index 32 and B at index 33 of a 34-byte buffer; the caller's
     * array is not changed.
     */
    public final void updateDigest(byte[] input, byte A, byte B) {
        SpeedTestEntry digest = (SpeedTestEntry) this.first;
        digest.reset();
        byte[] bArr = new byte[input.length + 2];
        System.arraycopy(input, 0, bArr, 0, input.length);
        bArr[input.length] = A;
        bArr[input.length + 1] = B;
        digest.absorb(0, bArr, input.length + 2);
    }

    /**
     * Wraps the type as a class-literal constant and appends it to the list that the
     * array-collector role keeps in first.
     */
    @Override
    public final void visitType(SessionCoroutine kotlinType) {
        ((ArrayList) this.first).add(new ClassLiteralValue(new LiteralHolder(kotlinType)));
    }

    /**
     * Returns the largest per-component duration, so the whole vector animation lasts as long as
     * its slowest component. For example, durations of 100, 300 and 200 give 300; an empty vector
     * gives 0.
     */
    @Override
    public final long maxDistance(AnimVector initialValue, AnimVector targetValue, AnimVector initialVelocity) {
        int size = initialValue.size();

        long sum = 0L;
        for (int i = 0; i < size; i++) {
            long step = ((VectorSpecs) this.first).get(i).durationNanos(initialValue.get(i), targetValue.get(i), initialVelocity.get(i));
            if (step > sum) {
                sum = step;
            }
        }
        return sum;
    }

    /**
     * Per-component velocity from each spec in first, written into the lazily created third
     * vector. The third vector is sized from maxVelocity and shared with updateVelocity on the
     * same instance.
     */
    @Override
    public final AnimVector computeVelocity(long elapsedNanos, AnimVector currentPosition, AnimVector targetPosition, AnimVector maxVelocity) {
        if (((AnimVector) this.third) == null) {
            this.third = maxVelocity.newInstance();
        }

        AnimVector velocityVector = (AnimVector) this.third;
        if (velocityVector == null) {
            NullChecks.throwUninitialized("velocityVector");
            throw null;
        } else {
            int size = velocityVector.size();

            for (int index = 0; index < size; ++index) {
                AnimVector target = (AnimVector) this.third;
                if (target == null) {
                    NullChecks.throwUninitialized("velocityVector");
                    throw null;
                }

                float currentPos = currentPosition.get(index);
                float targetPos = targetPosition.get(index);
                float maxVel = maxVelocity.get(index);
                float velocity = ((VectorSpecs) this.first).get(index).velocityAt(elapsedNanos, currentPos, targetPos, maxVel);
                target.set(index, velocity);
            }

            velocityVector = (AnimVector) this.third;
            if (velocityVector != null) {
                return velocityVector;
            } else {
                NullChecks.throwUninitialized("velocityVector");
                throw null;
            }
        }
    }

    // Draws HMAC-based candidates until one lies in (0, order).
    @Override
    public BigInteger generateSecret() {
        // Bytes needed to hold the order stored in fourth by initState, so initState has to run
        // before this method.
        int byteLength = BigIntUtil.byteLength((BigInteger) this.fourth);
        byte[] candidate = new byte[byteLength];

        while (true) {
            int offset = 0;
            byte[] v = (byte[]) this.third;
            HmacEngine mac = (HmacEngine) this.first;

            // Each pass replaces V with HMAC(V) in place (third and v are the same array) and
            // appends it to the candidate until byteLength bytes are filled. For example, a
            // 66-byte order with a 32-byte MAC takes three passes, the last one copying 2 bytes.
            while (offset < byteLength) {
                mac.update(v, 0, v.length);
                mac.doFinal(v, 0);
                int count = Math.min(byteLength - offset, ((byte[]) this.third).length);
                System.arraycopy(this.third, 0, candidate, offset, count);
                offset += count;
            }

            // Keeps the leftmost bitLength bits: a 521-bit order gives 66 bytes, which is 528
            // bits, so the candidate is shifted right by 7.
            int bits = byteLength * 8;
            int bitLength = ((BigInteger) this.fourth).bitLength();
            BigInteger result = new BigInteger(1, candidate);
            if (bits > bitLength) {
                result = result.shiftRight(bits - bitLength);
            }
            if (result.signum() > 0 && result.compareTo((BigInteger) this.fourth) < 0) {
                return result;
            }

            // On rejection, sets K to HMAC(V || 0x00), re-keys the MAC with it and refreshes V
            // before trying again, so each retry draws from a new state.
            mac.update(v, 0, v.length);
            mac.update((byte) 0);
            mac.doFinal((byte[]) this.second, 0);
            mac.init(new RepositoryCompanion((byte[]) this.second));
            mac.update(v, 0, v.length);
            mac.doFinal(v, 0);
        }
    }

    @Override
    public final AnimVector computeValue(long playTimeNanos, AnimVector initialValue, AnimVector targetValue, AnimVector initialVelocity) {
        // The value vector lives in second and is allocated once from initialValue; later calls
        // overwrite it, so callers that keep results must copy them.
        if (((AnimVector) this.second) == null) {
            this.second = initialValue.newInstance();
        }

        AnimVector valueVector = (AnimVector) this.second;
        if (valueVector == null) {
            NullChecks.throwUninitialized("valueVector");
            throw null;
        } else {
            int size = valueVector.size();

            for (int i = 0; i < size; ++i) {
                AnimVector target = (AnimVector) this.second;
                if (target == null) {
                    NullChecks.throwUninitialized("valueVector");
                    throw null;
                }

                // Each component is computed independently by its own spec from the matching
                // start, target and velocity entries.
                target.set(i, ((VectorSpecs) this.first).get(i).valueAt(playTimeNanos, initialValue.get(i), targetValue.get(i), initialVelocity.get(i)));
            }

            valueVector = (AnimVector) this.second;
            if (valueVector != null) {
                return valueVector;
            } else {
                NullChecks.throwUninitialized("valueVector");
                throw null;
            }
        }
    }

    /**
     * This role reports support unconditionally.
     */
    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public final ClassData findClassData(ClassKey classId) {
        NullChecks.checkParameter(classId, "classId");
        ClassProto classProto = (ClassProto) ((LinkedHashMap) this.fourth).get(classId);
        if (classProto == null) {
            return null;
        } else {
            SourceProvider sourceProvider = (SourceProvider) this.third;
            sourceProvider.load(classId);
            SourceElement source = DataCallback.NONE;
            return new ClassData((NameTable) this.first, classProto, (VersionInfo) this.second, source);
        }
    }

    /**
     * This role cannot be seeded from a random source; every call throws.
     */
    @Override
    public final void unsupportedInit(BigInteger input, SecureRandom aeadParameters) {
        throw new IllegalStateException("Operation not supported");
    }

    /**
     * Stores the order k in fourth for generateSecret, then turns y into an integer that keeps
     * only its leftmost bitLength bits. After that truncation the value is below 2^bitLength,
     * which is at most 2k, so one subtraction is enough to bring it below k.
     */
    @Override
    public final void initState(BigInteger k, BigInteger privateKey, byte[] y) {
        this.fourth = k;

        int bits = y.length * 8;
        int bitLength = k.bitLength();
        BigInteger bigInteger = new BigInteger(1, y);
        if (bits > bitLength) {
            bigInteger = bigInteger.shiftRight(bits - bitLength);
        }
        if (bigInteger.compareTo(k) >= 0) {
            bigInteger = bigInteger.subtract(k);
        }
        // The private key and the reduced y are both left-padded to the byte length of k, so the
        // MAC inputs have a fixed width. For example, a 256-bit k gives 32 bytes each.
        int octetLength = BigIntUtil.byteLength(k);
        byte[] paddedSeed = BigIntUtil.toFixedBytes(octetLength, privateKey);
        byte[] paddedY = BigIntUtil.toFixedBytes(octetLength, bigInteger);
        // K and V are the macSize buffers allocated by the kind-2 constructor and are reset in
        // place here: K becomes all zeros and V all 0x01 bytes.
        byte[] K = (byte[]) this.second;
        Arrays.fill(K, (byte) 0);
        byte[] V = (byte[]) this.third;
        Arrays.fill(V, (byte) 1);
        RepositoryCompanion hmacKey = new RepositoryCompanion(K);
        HmacEngine mac = (HmacEngine) this.first;
        // Two update rounds follow. Each computes K = HMAC_K(V || marker || key || y) and then V =
        // HMAC_K(V), with marker 0x00 in the first round and 0x01 in the second.
        mac.init(hmacKey);
        mac.update(V, 0, V.length);
        mac.update((byte) 0);
        mac.update(paddedSeed, 0, paddedSeed.length);
        mac.update(paddedY, 0, paddedY.length);
        mac.doFinal(K, 0);
        mac.init(new RepositoryCompanion(K, 0, K.length));
        mac.update(V, 0, V.length);
        mac.doFinal(V, 0);
        mac.update(V, 0, V.length);
        mac.update((byte) 1);
        mac.update(paddedSeed, 0, paddedSeed.length);
        mac.update(paddedY, 0, paddedY.length);
        mac.doFinal(K, 0);
        mac.init(new RepositoryCompanion(K, 0, K.length));
        mac.update(V, 0, V.length);
        mac.doFinal(V, 0);
    }

    /**
     * Applies `steps` chain iterations to seed by recursion: step s hashes the result of step s-1,
     * XORed with a mask, under a key. Both key and mask come from the PRF keyed by the public seed
     * in fourth, so setSeeds has to run first. A steps value of 0 returns the seed array itself.
     */
    public byte[] hashChain(byte[] seed, int steps, HashAddress address) {
        LoggerFactory2 params = (LoggerFactory2) this.first;
        int digestSize = params.digestSize;
        if (seed.length != digestSize) {
            throw new IllegalArgumentException(Texts.concat("startHash needs to be ", digestSize, "bytes"));
        } else {
            address.toBytes();
            // The chain length is capped at w-1: with w = 16, steps may be 0 to 15, which is also
            // the recursion depth.
            if (steps > params.winternitzParameter - 1) {
                throw new IllegalArgumentException("max chain length must not be greater than w");
            } else if (steps == 0) {
                return seed;
            } else {
                byte[] bArr = this.hashChain(seed, steps - 1, address);
                ObservableProperty keyBuilder = new ObservableProperty(1);
                keyBuilder.layerAddress = address.layerAddress;
                keyBuilder.treeAddress = address.treeAddress;
                keyBuilder.otsAddress = address.otsAddress;
                keyBuilder.chainAddress = address.chainAddress;
                // Step s uses hash address s-1, so the first step uses index 0. keyAndMask 0
                // selects the key and 1 selects the mask.
                keyBuilder.hashAddress = steps - 1;
                keyBuilder.keyAndMask = 0;
                HashAddress keyAddress = new HashAddress(keyBuilder);
                byte[] publicSeed = (byte[]) this.fourth;
                byte[] keyAddressBytes = keyAddress.toBytes();
                KeyedHash hash = (KeyedHash) this.second;
                byte[] bArr1 = hash.prf(publicSeed, keyAddressBytes);
                ObservableProperty maskBuilder = new ObservableProperty(1);
                maskBuilder.layerAddress = keyAddress.layerAddress;
                maskBuilder.treeAddress = keyAddress.treeAddress;
                maskBuilder.otsAddress = keyAddress.otsAddress;
                maskBuilder.chainAddress = keyAddress.chainAddress;
                maskBuilder.hashAddress = keyAddress.hashAddress;
                maskBuilder.keyAndMask = 1;
                HashAddress maskAddress = new HashAddress(maskBuilder);
                byte[] bArr2 = hash.prf((byte[]) this.fourth, maskAddress.toBytes());
                byte[] bArr3 = new byte[digestSize];

                // XORs the previous chain value with the mask before the keyed hash.
                for (int i = 0; i < digestSize; ++i) {
                    bArr3[i] = (byte) (bArr[i] ^ bArr2[i]);
                }

                int keyLength = bArr1.length;
                int hashSize = hash.digestSize;
                // The key and the masked input must both match the hash's digest size before
                // hashing.
                if (keyLength != hashSize) {
                    throw new IllegalArgumentException("wrong key length");
                }
                if (digestSize != hashSize) {
                    throw new IllegalArgumentException("wrong in length");
                }
                return hash.keyedHash(0, bArr1, bArr3);
            }
        }
    }

    @Override
    public void visitEnd() {
        switch (this.kind) {
            case 3:
                Collection members = (ArrayList) this.second;
                // Empty lists are skipped, so byMember has no entry at all for a member without
                // annotations.
                if (!members.isEmpty()) {
                    ((HashMap) ((MemberAnnotations) this.third).byMember).put((MemberSignature) this.first, members);
                }
                break;
            case 4:
                AnnotationLoader delegate = (AnnotationLoader) this.second;
                delegate.visitEnd();
                ((ArrayList) ((StateHolder) this.third).first).add(new AnnotationValue((AnnotationModel) CollectionOps.single((ArrayList) this.fourth)));
                break;
            default:
                ArrayList elements = (ArrayList) this.first;
                AnnotationLoader w1 = (AnnotationLoader) this.fourth;
                NullChecks.checkParameter(elements, "elements");
                SimpleName parameter = (SimpleName) this.third;
                // With no parameter name, the collected elements are dropped.
                if (parameter != null) {
                    ParameterModel parameterDescriptor = ParameterLookup.findParameter(parameter, (ClassModel) w1.classModel);
                    // A declared parameter receives an ArrayValue of the compacted elements typed
                    // with the parameter's declared type, replacing any earlier value under that
                    // name.
                    if (parameterDescriptor != null) {
                        HashMap arguments = (HashMap) w1.arguments;
                        List values = ConstantLists.compact(elements);
                        SettingsDbHelper type = ((ValueModel) parameterDescriptor).getType();
                        NullChecks.checkExpression(type, "parameter.type");
                        arguments.put(parameter, new ArrayValue(values, type));
                    } else {
                        // An unknown parameter counts only for a repeatable container's "value":
                        // its nested annotation values are unwrapped into the loader's result
                        // list, and all other element kinds are ignored.
                        if (((AnnotationLoaderFactory) w1.loaderFactory).isRepeatableContainer((ClassKey) w1.annotationClassId) && NullChecks.areEqual(parameter.asString(), "value")) {
                            ArrayList annotationValues = new ArrayList();
                            Iterator iterator = elements.iterator();

                            while (iterator.hasNext()) {
                                Object element = iterator.next();
                                if (element instanceof AnnotationValue) {
                                    annotationValues.add(element);
                                }
                            }

                            iterator = annotationValues.iterator();

                            while (iterator.hasNext()) {
                                AnnotationValue annotationValue = (AnnotationValue) iterator.next();
                                AnnotationModel constructorValueArgumentValue = (AnnotationModel) annotationValue.value;
                                ((List) w1.result).add(constructorValueArgumentValue);
                            }
                        }
                    }
                }
        }

    }

    /**
     * This method and the four below it forward to the AnnotationLoader in first, which kind 4
     * sets to the same delegate as second. Nested visits go straight to it, while visitEnd still
     * does the wrap-up.
     */
    @Override
    public ValueVisitor visitProperty(SimpleName signature) {
        return ((AnnotationLoader) this.first).visitProperty(signature);
    }

    @Override
    public void visitConstant(SimpleName signature, Object value) {
        ((AnnotationLoader) this.first).visitConstant(signature, value);
    }

    @Override
    public ClassVisitor visitFunction(ClassKey signature, SimpleName kotlinType) {
        return ((AnnotationLoader) this.first).visitFunction(signature, kotlinType);
    }

    @Override
    public void visitTypeAlias(SimpleName name, SessionCoroutine signature) {
        ((AnnotationLoader) this.first).visitTypeAlias(name, signature);
    }

    @Override
    public void visitValueParameter(SimpleName nameResolver, ClassKey callerArguments, SimpleName builder) {
        ((AnnotationLoader) this.first).visitValueParameter(nameResolver, callerArguments, builder);
    }

    @Override
    public final AnimVector updateEndVelocity(AnimVector initialValue, AnimVector targetValue, AnimVector initialVelocity) {
        // The end-velocity vector lives in fourth, is allocated once from initialVelocity, and is
        // overwritten on each call.
        if (((AnimVector) this.fourth) == null) {
            this.fourth = initialVelocity.newInstance();
        }

        AnimVector endVelocityVector = (AnimVector) this.fourth;
        if (endVelocityVector == null) {
            NullChecks.throwUninitialized("endVelocityVector");
            throw null;
        } else {
            int size = endVelocityVector.size();

            for (int i = 0; i < size; ++i) {
                AnimVector target = (AnimVector) this.fourth;
                if (target == null) {
                    NullChecks.throwUninitialized("endVelocityVector");
                    throw null;
                }

                target.set(i, ((VectorSpecs) this.first).get(i).endVelocity(initialValue.get(i), targetValue.get(i), initialVelocity.get(i)));
            }

            endVelocityVector = (AnimVector) this.fourth;
            if (endVelocityVector != null) {
                return endVelocityVector;
            } else {
                NullChecks.throwUninitialized("endVelocityVector");
                throw null;
            }
        }
    }

    /**
     * Appends an enum constant, given by its class id and entry name, to the element list in
     * first.
     */
    @Override
    public final void visitParameter(ClassKey signature, SimpleName kotlinType) {
        ((ArrayList) this.first).add(new EnumValue(signature, kotlinType));
    }

    /**
     * Always creates a kind-22 holder that shares the same first object and leaves the other slots
     * null; first must be Closeable or the cast fails.
     */
    public final StateHolder copy() {
        return new StateHolder((Closeable) this.first, 22, false);
    }

    // Depth-first visit that appends dependencies before the node itself.
    public final void topologicalVisit(Object node, ArrayList sorted, HashSet visiting) {
        // Skips nodes already placed; the contains check on a list is linear, so large graphs cost
        // quadratic time. visiting holds the current path, and meeting a node on that path again
        // means a cycle. Example: edges A to B and B to C, visiting A, append C, then B, then A.
        if (!sorted.contains(node)) {
            if (visiting.contains(node)) {
                throw new RuntimeException("This graph contains cyclic dependencies");
            } else {
                visiting.add(node);
                ArrayList dependencies = (ArrayList) ((EdgeMap) this.second).get(node);
                if (dependencies != null) {
                    int size = dependencies.size();

                    for (int i = 0; i < size; i++) {
                        this.topologicalVisit(dependencies.get(i), sorted, visiting);
                    }
                }

                visiting.remove(node);
                sorted.add(node);
            }
        }
    }

    /**
     * Writes the map returned by the any-getter accessor. A null value writes nothing, and a
     * non-Map value is reported to the provider; if that call returns, throw null raises a
     * NullPointerException. A MapValueWriter in fourth is preferred, otherwise the general
     * serializer in third is used.
     */
    public final void serializeAnyGetter(Object bean, OutputWriter generator, SerializerContext provider) {
        AnnotatedAccessor value = (AnnotatedAccessor) this.second;

        Object value2 = value.getValue(bean);
        if (value2 == null) return;

        if (!(value2 instanceof Map)) {
            provider.reportMappingProblem(
                    "Value returned by 'any-getter' "
                            + value.getName()
                            + "() not java.util.Map but "
                            + value2.getClass().getName()
            );
            throw null;
        }

        MapValueWriter serializer = (MapValueWriter) this.fourth;
        if (serializer != null) {
            serializer.writeFields((Map) value2, generator, provider);
        } else {
            ValueSerializer valueSerializer = (ValueSerializer) this.third;
            valueSerializer.serialize(value2, generator, provider);
        }
    }

    public final FrameInfo getCachedValue(Object cacheKey) {
        FrameInfo lastFrameInfo = (FrameInfo) fourth;
        // A one-entry memo keyed by reference identity skips the map lookup when the same key
        // object is asked for twice in a row.
        if (third == cacheKey && lastFrameInfo != null) {
            return lastFrameInfo;
        }

        KeyedCache frameCache = (KeyedCache) second;
        Object cached = frameCache.get(cacheKey);
        if (cached == null) {
            // A missing frame is created with the template's start and end as they are at that
            // moment, so later changes to the template do not reach frames already cached.
            FrameInfo created = new FrameInfo();
            cached = created;
            FrameInfo template = (FrameInfo) first;
            created.start = template.start;
            created.end = template.end;
            frameCache.put(cacheKey, cached);
        }

        FrameInfo frameInfo = (FrameInfo) cached;
        third = cacheKey;
        fourth = frameInfo;
        return frameInfo;
    }

    /**
     * Goes through the memoized function in fourth that the kind-18 constructor built, so repeated
     * requests for equal class-and-parameter keys can be answered from the cache.
     */
    public final ClassModel resolveClass(ClassKey classId, List typeParameterIds) {
        NullChecks.checkParameter(classId, "classId");
        DecimalPlaces key = new DecimalPlaces(classId, typeParameterIds);
        return (ClassModel) ((MemoizedFunction) this.fourth).invoke(key);
    }

    /**
     * Builds one public-key element per chain. Each element is the secret chain seed, which is the
     * PRF of the secret seed in third over the chain index, run through w-1 chain steps. For
     * example, 3 chains with w = 4 give 3 elements of 3 steps each. setSeeds must run first.
     */
    public OtsPublicKey generateKeys(HashAddress address) {
        LoggerFactory2 params = (LoggerFactory2) this.first;
        byte[][] publicKey = new byte[params.chainCount][];

        for (int chain = 0; chain < params.chainCount; ++chain) {
            ObservableProperty builder = new ObservableProperty(1);
            builder.layerAddress = address.layerAddress;
            builder.treeAddress = address.treeAddress;
            builder.otsAddress = address.otsAddress;
            builder.chainAddress = chain;
            builder.hashAddress = address.hashAddress;
            builder.keyAndMask = address.keyAndMask;
            // address is replaced on every loop pass, so later chains copy their hash and
            // keyAndMask fields from the previous rebuilt address and not from the argument.
            address = new HashAddress(builder);
            if (chain >= 0 && chain < params.chainCount) {
                byte[] chainSeed = ByteUtil.intToBytes(chain, 32);
                publicKey[chain] = this.hashChain(((KeyedHash) this.second).prf((byte[]) this.third, chainSeed), params.winternitzParameter - 1, address);
            } else {
                throw new IllegalArgumentException("index out of bounds");
            }
        }

        return new OtsPublicKey(params, publicKey);
    }

    @Override
    public ClassVisitor visitAnnotation(ClassKey classId) {
        ArrayList constructors = new ArrayList();
        SourceElement source = DataCallback.NONE;
        AnnotationLoader visitor = ((AnnotationLoaderFactory) this.second).loadClassAnnotation(classId, source, constructors);
        return new StateHolder(visitor, this, constructors);
    }

    @Override
    public void visitValue(Object value) {
        ((ArrayList) this.first).add(AnnotationLoaderFactory.createConstant((AnnotationLoaderFactory) this.second, (SimpleName) this.third, value));
    }

    /**
     * Clears the other three slots explicitly, so the role starts with only first set.
     */
    public StateHolder(Object value, int kind) {
        this.kind = kind;
        this.second = null;
        this.third = null;
        this.fourth = null;
        this.first = value;
    }

    public StateHolder(Object value, int kind, boolean unused) {
        this.kind = kind;
        this.first = value;
    }

    /**
     * Sets all four slots directly; the caller must match the slot layout expected by the kind it
     * passes.
     */
    public StateHolder(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Kind 2 HMAC role. K (second) and V (third) are sized to the MAC output, and the order in
     * fourth stays unset until initState runs.
     */
    public StateHolder(org.bouncycastle.crypto.w_2 digest) {
        kind = 2;
        HmacEngine mac = new HmacEngine(digest);
        this.first = mac;
        int macSize = mac.macSize;
        this.third = new byte[macSize];
        this.second = new byte[macSize];
    }

    /**
     * Picks the slot setup by kind: 1 is the frame cache; 15 leaves all slots empty; 16 and 17
     * hold collection tools, and 17 supplies the edge map used by topologicalVisit; 23 holds two
     * digests and two controllers. Any other value, including 0, builds the BLE advertiser role.
     */
    public StateHolder(int index) {
        BluetoothLeAdvertiser advertiser = null;
        this.kind = index;
        switch (index) {
            case 1:
                this.first = new FrameInfo();
                this.second = new KeyedCache();
                break;
            case 15:
                break;
            case 16:
                this.first = new IndexedArray(0);
                this.second = new SparseArray();
                this.third = new LinkedMapSet(null);
                this.fourth = new IndexedArray(0);
                break;
            case 17:
                this.first = new ObjectPool(10);
                this.second = new EdgeMap(0);
                this.third = new ArrayList();
                this.fourth = new HashSet();
                break;
            case 23:
                this.first = new SpeedTestEntry(128);
                this.fourth = new SpeedTestEntry(256);
                this.third = new FindDeviceController(256);
                this.second = new FindDeviceController(512);
                break;
            default:
                LoggerHolder holder = TalroVexUtils.createLogger(StateHolder.class);
                this.first = holder;
                BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter();
                if (adapter != null) {
                    advertiser = adapter.getBluetoothLeAdvertiser();
                }

                // The advertiser is null when there is no adapter. The device id comes from the
                // shared provider client.
                this.second = advertiser;
                this.third = McProviderClient.INSTANCE.getClient().getDeviceId();
                // Lack of multi-advertisement support is only logged at debug level; construction
                // continues and the state object is still created.
                if (adapter == null || !adapter.isMultipleAdvertisementSupported()) {
                    Logger l = (Logger) holder.value;
                    if (l.isDebugEnabled()) {
                        l.debug("BleAdvertiser: Device does not support BLE advertising");
                    }
                }

                this.fourth = new AdvertiserState();
                break;
        }

    }

    /**
     * Kind 18: the two memoized lookups get this holder, so they can reach the storage manager and
     * module already set in first and second. The variant in fourth serves resolveClass.
     */
    public StateHolder(StorageManager storageManager, CommRouter module) {
        this.kind = 18;
        NullChecks.checkParameter(module, "module");
        this.first = storageManager;
        this.second = module;
        this.third = storageManager.createMemoized(new ClassLookup(this, 1));
        this.fourth = storageManager.createMemoized(new ClassLookup(this, 0));
    }

    public StateHolder(TimePeriod proto, NameTable nameResolver, VersionInfo typeTable, SourceProvider sourceElement) {
        this.kind = 11;
        this.first = nameResolver;
        this.second = typeTable;
        this.third = sourceElement;
        Iterable classes = proto.classList;
        NullChecks.checkExpression(classes, "proto.class_List");
        int capacity = CollectionUtils.mapCapacity(
                IterableOps.sizeOf(classes)
        );
        // Keeps the protos in their listed order and starts with at least 16 slots; a repeated
        // class id replaces the earlier proto.
        Map byClassId = new LinkedHashMap(
                capacity < 16 ? 16 : capacity
        );
        Iterator iterator = classes.iterator();

        while (iterator.hasNext()) {
            Object entry = iterator.next();
            byClassId.put(MiscUtils.classIdOf((NameTable) this.first, ((ClassProto) entry).fqName), entry);
        }

        this.fourth = byClassId;
    }

    /**
     * Kind 12: indexes enum entries by resolved name. Entries are loaded lazily through second and
     * names lazily through third; fourth is set before the loaders, which read the owner from it.
     */
    public StateHolder(ClassDescriptorImpl target) {
        this.kind = 12;
        this.fourth = target;
        Iterable enumEntries = target.classProto.enumEntries;
        NullChecks.checkExpression(enumEntries, "classProto.enumEntryList");
        int capacity = CollectionUtils.mapCapacity(
                IterableOps.sizeOf(enumEntries)
        );
        Map byName = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        Iterator iterator = enumEntries.iterator();

        while (iterator.hasNext()) {
            Object entry = iterator.next();
            byName.put(MiscUtils.nameOf((StringTable) target.context.stringTable, ((EnumEntryProto) entry).name), entry);
        }

        this.first = byName;
        ClassDescriptorImpl owner = (ClassDescriptorImpl) this.fourth;
        this.second = ((Components) owner.context.components).storageManager.createLazyValue(new EnumEntriesLoader(this, 3, owner));
        StorageManager storageManager = ((Components) ((ClassDescriptorImpl) this.fourth).context.components).storageManager;
        EnumNameLoader nameLoader = new EnumNameLoader(this, 11);
        this.third = new LazyFunction(storageManager, nameLoader, 0);
    }

    public StateHolder(PropertyContext t, AnnotatedAccessor steady, ValueSerializer prevId) {
        this.kind = 10;
        this.second = steady;
        this.first = t;
        this.third = prevId;
        // fourth stays null unless the serializer is a MapValueWriter, which makes
        // serializeAnyGetter fall back to third.
        if (prevId instanceof MapValueWriter) {
            this.fourth = (MapValueWriter) prevId;
        }

    }

    /**
     * Kind 13 needs both the system AutofillManager and the view's autofill id; if either is
     * missing, construction throws IllegalStateException and no half-built holder is returned.
     */
    public StateHolder(ComposeHostView view, AutofillTree strategy) {
        this.kind = 13;
        this.first = view;
        this.second = strategy;
        AutofillManager autofillManager = view.getContext().getSystemService(AutofillManager.class);
        if (autofillManager != null) {
            this.third = autofillManager;
            OsCompat.prepareView(view);
            AutofillIdWrapper wrapper = DrawableHelper.autofillIdOf(view);
            AutofillId autofillId;
            if (wrapper != null) {
                autofillId = (AutofillId) wrapper.value;
            } else {
                autofillId = null;
            }

            if (autofillId == null) {
                throw JsFormatter.illegalState("Required value was null.");
            } else {
                this.fourth = autofillId;
            }
        } else {
            throw new IllegalStateException("Autofill service could not be located.");
        }
    }

    // Reads the emoji metadata list and indexes every entry by its codepoints.
    public StateHolder(Typeface typeface, MetadataList mroot) {
        this.kind = 9;
        this.fourth = typeface;
        this.first = mroot;
        this.third = new EmojiNode(1024);
        // A field offset of 0 means the list is absent, which gives a count of 0. Otherwise the
        // relative int at the field is followed to the vector, and the first int there is its
        // length.
        int offset = mroot.fieldOffset(6);
        int count;
        if (offset != 0) {
            int vector = offset + mroot.position;
            int start = ((ByteBuffer) mroot.buffer).getInt(vector) + vector;
            count = ((ByteBuffer) mroot.buffer).getInt(start);
        } else {
            count = 0;
        }
        // Two chars per entry leave room for a surrogate pair, so entry 3 writes chars 6 and 7. A
        // single-char codepoint leaves its second slot at 0.
        this.second = new char[count * 2];
        offset = mroot.fieldOffset(6);
        int listSize;
        if (offset != 0) {
            int vector = offset + mroot.position;
            int start = ((ByteBuffer) mroot.buffer).getInt(vector) + vector;
            listSize = ((ByteBuffer) mroot.buffer).getInt(start);
        } else {
            listSize = 0;
        }
        for (int index = 0; index < listSize; index++) {
            EmojiCharSequenceState emoji = new EmojiCharSequenceState(this, index);

            MetadataItem item = emoji.getMetadataItem();
            int codepointOffset = item.fieldOffset(4);
            int codepoint = codepointOffset != 0 ? ((ByteBuffer) item.buffer).getInt(codepointOffset + item.position) : 0;
            Character.toChars(codepoint, (char[]) this.second, index * 2);

            item = emoji.getMetadataItem();
            int lengthOffset = item.fieldOffset(16);
            int codepointsLength;
            if (lengthOffset != 0) {
                int vector = lengthOffset + item.position;
                int start = ((ByteBuffer) item.buffer).getInt(vector) + vector;
                codepointsLength = ((ByteBuffer) item.buffer).getInt(start);
            } else {
                codepointsLength = 0;
            }
            // Every entry must list at least one codepoint; a length of 0 fails the argument
            // check.
            ArgChecks.checkArgument("invalid metadata codepoint length", codepointsLength > 0);

            item = emoji.getMetadataItem();
            lengthOffset = item.fieldOffset(16);
            if (lengthOffset != 0) {
                int vector = lengthOffset + item.position;
                int start = ((ByteBuffer) item.buffer).getInt(vector) + vector;
                codepointsLength = ((ByteBuffer) item.buffer).getInt(start);
            } else {
                codepointsLength = 0;
            }
            ((EmojiNode) this.third).put(emoji, 0, codepointsLength - 1);
        }
    }

    public StateHolder(MemberAnnotations cache, MemberSignature hierarchyDescriptor) {
        // Kind 3 collects one member's annotations into the list in second; visitEnd files that
        // list under the signature in first.
        this.kind = 3;
        this.fourth = cache;
        this.kind = 3;
        this.third = cache;
        this.first = hierarchyDescriptor;
        this.second = new ArrayList();
    }

    public StateHolder(AnnotationLoaderFactory loaderFactory, SimpleName name, AnnotationLoader owner) {
        // Kind 5 collects array elements into first until visitEnd turns them into an argument for
        // the owner loader.
        this.kind = 5;
        this.second = loaderFactory;
        this.third = name;
        this.fourth = owner;
        this.first = new ArrayList();
    }

    public StateHolder(AnnotationLoader delegate, StateHolder result, ArrayList receiverTypes) {
        // Kind 4 wraps a nested annotation loader; the receiver list receives the single
        // annotation that visitEnd forwards to the parent.
        this.kind = 4;
        this.second = delegate;
        this.third = result;
        this.fourth = receiverTypes;
        this.first = delegate;
    }

    public StateHolder(FloatSpec spec) {
        // Kind 19 animation role: the float spec is wrapped in VectorSpecs, and the value,
        // velocity and end-velocity vectors are created lazily on first use.
        this(new VectorSpecs(spec, 3), 19, false);
    }

}
