package location2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import crypto.XorKeys;

import errors.LiveViewException;

import java.io.IOException;
import java.io.Serializable;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

import kotlin.jvm.internal.Intrinsics;

import logging.LoggerHolder;

import org.slf4j.Logger;

@SuppressWarnings("all")
public class LocationUtils implements N6.j_2, N6.i_2, R0.x_2, X1.e_2, aa.b_2, v0.a_2, S6.b_2 {
    public static LocationUtils instance;
    public static volatile LocationUtils sharedInstance;

    @Override
    public void a(int i, Serializable serializable) {
    }

    @Override
    public Throwable e(Exception exception) {
        return (exception instanceof LiveViewException) ? (LiveViewException) exception : new LiveViewException(exception);
    }

    @Override
    public boolean g(String value) {
        return true;
    }

    @Override
    public void h() {
    }

    public android.content.pm.Signature[] getSigningCertificates(PackageManager pkgMgr, String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = pkgMgr.getPackageInfo(packageName, 64);
        return packageInfo.signatures;
    }

    // Escapes the input as a JSON string body
    @Override
    public void l(String input, StringBuilder output) {
        try {
            int length = input.length();
            int i = 0;
            while (i < length) {
                char ch = input.charAt(i);
                switch (ch) {
                    case '\b':
                        ((Appendable) output).append("\\b");
                        break;
                    case '\t':
                        ((Appendable) output).append("\\t");
                        break;
                    case '\n':
                        ((Appendable) output).append("\\n");
                        break;
                    case '\f':
                        ((Appendable) output).append("\\f");
                        break;
                    case '\r':
                        ((Appendable) output).append("\\r");
                        break;
                    case '\"':
                        ((Appendable) output).append("\\\"");
                        break;
                    case '/':
                        ((Appendable) output).append("\\/");
                        break;
                    case '\\':
                        ((Appendable) output).append("\\\\");
                        break;
                    default:
                        if ('\u0000' <= ch && ch <= '\u001F' || '\u007F' <= ch && ch <= '\u009F' || '\u2000' <= ch && ch <= '\u20FF') {
                            ((Appendable) output).append("\\u");
                            ((Appendable) output).append("0123456789ABCDEF".charAt(ch >> 12 & 15));
                            ((Appendable) output).append("0123456789ABCDEF".charAt(ch >> 8 & 15));
                            ((Appendable) output).append("0123456789ABCDEF".charAt(ch >> 4 & 15));
                            ((Appendable) output).append("0123456789ABCDEF".charAt(ch & 15));
                        } else {
                            ((Appendable) output).append(ch);
                        }
                        break;
                }
                i++;
            }
        } catch (IOException exception) {
            throw new RuntimeException("Impossible Error");
        }
    }

    @Override
    public Mac b(String algorithm) throws NoSuchAlgorithmException {
        Mac mac = Mac.getInstance(algorithm);
        return mac;
    }

    @Override
    public Cipher j(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(algorithm);
        return cipher;
    }

    @Override
    public AlgorithmParameters k(String algorithm) throws NoSuchAlgorithmException {
        AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance(algorithm);
        return algorithmParameters;
    }

    @Override
    public SecretKeyFactory m(String algorithm) throws NoSuchAlgorithmException {
        SecretKeyFactory sec = SecretKeyFactory.getInstance(algorithm);
        return sec;
    }

    @Override
    public KeyFactory n(String algorithm) throws NoSuchAlgorithmException {
        KeyFactory keyFac = KeyFactory.getInstance(algorithm);
        return keyFac;
    }

    @Override
    public MessageDigest c(String algorithm) throws NoSuchAlgorithmException {
        MessageDigest ret = MessageDigest.getInstance(algorithm);
        return ret;
    }

    @Override
    public Signature createSignature(String algorithm) throws NoSuchAlgorithmException {
        Signature ret = Signature.getInstance(algorithm);
        return ret;
    }

    @Override
    public SecureRandom d() throws NoSuchAlgorithmException {
        SecureRandom ret = SecureRandom.getInstance("DEFAULT");
        return ret;
    }

    @Override
    public CertificateFactory f(String algorithm) throws CertificateException {
        CertificateFactory ret = CertificateFactory.getInstance(algorithm);
        return ret;
    }

    public static final void xorDecode(
            byte[] data,
            int offset,
            int length,
            int seed) {
        byte baseSeed = (byte) (seed ^ 0x95);

        if (offset < 0 || offset >= data.length) offset = 0;
        if (length <= 0 || length > data.length - offset) length = data.length - offset;

        // the key table is cycled in blocks of 7 bytes
        for (int i = 0; i < length; i++) {
            int position = i % 7;
            int magicValue = XorKeys.bytes[position];

            byte xorKey = (byte) (baseSeed ^ (i * magicValue));
            data[offset + i] ^= xorKey;
        }
    }

    public static int multiplyShift(int factor, int seed, int bits) {
        int result = 1;

        for (; bits >= 32; bits -= 32)
            result = (int) ((0xFFFFFFFFL & seed * result) * factor + result >>> 32);

        if (bits > 0)
            return (int) ((0xFFFFFFFFL & (seed * result & -1 >>> -bits)) * factor + result >>> bits);

        return result;
    }

    public static LocationCriteria pickBestCriteria(List<LocationCriteria> criteriaList) {
        LocationCriteria criteriaDefault = LocationCriteria.defaultCriteria;
        Intrinsics.checkNotNullParameter(criteriaList, "<this>");
        Intrinsics.checkNotNullParameter(criteriaDefault, "default");

        LoggerHolder loggerHolder = LocationCriteria.logger;

        if (criteriaList.isEmpty())
            return criteriaDefault;

        Logger log = loggerHolder.logger;
        if (log.isDebugEnabled()) {
            log.debug("Location criteria list: " + criteriaList);
        }

        List<LocationCriteria> listFiltered = new ArrayList<>();
        for (Object element : criteriaList)
            if (((LocationCriteria) element).interval >= 1000)
                listFiltered.add(((LocationCriteria) element));

        // pick the lowest accuracy ordinal, then the shortest interval
        Iterator iterator = listFiltered.iterator();
        LocationCriteria locationCriteria = null;
        if (iterator.hasNext()) {
            Object obj = iterator.next();
            while (iterator.hasNext()) {
                Object element = iterator.next();

                LocationCriteria locationCriteria1 = (LocationCriteria) obj;
                LocationCriteria locationCriteria2 = (LocationCriteria) element;
                int comp = app.finddevice.util.F_2.z(locationCriteria1.accuracy.ordinal(), locationCriteria2.accuracy.ordinal());
                if (comp == 0)
                    comp = (locationCriteria1.interval < locationCriteria2.interval) ? -1 : (locationCriteria1.interval == locationCriteria2.interval) ? 0 : 1;

                if (comp > 0)
                    obj = element;
            }

            locationCriteria = (LocationCriteria) obj;
        }
        return locationCriteria != null ? locationCriteria : criteriaDefault;
    }

    public static V1.h_2 createBackStackEntry(Context context, V1.t_2 navDestination, Bundle bundle, Lifecycle.State state, V1.n_2 owner) {
        String string = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(string, "randomUUID().toString()");
        Intrinsics.checkNotNullParameter(navDestination, "destination");
        Intrinsics.checkNotNullParameter(state, "hostLifecycleState");
        return new V1.h_2(context, navDestination, bundle, state, owner, string, null);
    }

    public static int accuracyToPriority(LocationCriteria criteria) {
        Intrinsics.checkNotNullParameter(criteria, "<this>");
        int ord = criteria.accuracy.ordinal();
        if (ord == 0)
            return 100;
        if (ord == 1)
            return 102;
        if (ord == 2)
            return 104;
        throw new B2.D_2(0);
    }
}
