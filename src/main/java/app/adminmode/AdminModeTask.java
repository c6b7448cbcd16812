/*
 * Runs one of three actions, chosen by kind, when a() is called. Kind 0 checks a typed admin
 * password against each stored security config. It Base64-decodes the config's salt, derives a
 * PBKDF2 key with a SHA-256 digest and compares that key's Base64 text with the stored hash. The
 * first match records the config id, sets the permission level, schedules
 * CheckInHelper.restartTask after the config timeout and opens the find-device screen; no match
 * sets the error flag instead. Kind 1 cancels any tracking job, sends a TRACK request, tears down
 * the map WebView and pops navigation, and any other kind returns a proxy-settings message.
 */
package app.adminmode;

import android.content.Intent;
import android.webkit.WebView;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;

import app.devices2.DeviceStore;
import app.finder.DeviceLocationViewModel;
import app.finder.LocationTrackingViewModel;
import app.finder.MapViewModel;
import app.sender.RequestSender;
import prefs.AppPrefs;
import app.messaging.MessageType;
import app.liveview.CheckInHelper;
import app.dds.SecurityConfigWithId;

import net.quaritor.talrovex.LogInActivity;
import net.quaritor.talrovex.finddevice.models.messages.TrkStartRequest;
import net.quaritor.talrovex.messenger.handlers.FindSecurityConfig;
import net.quaritor.talrovex.ui.findDevice.FindDeviceActivity;
import net.quaritor.talrovex.utils.FixedTimeScheduler;
import net.quaritor.talrovex.utils.McProviderClient;
import net.quaritor.talrovex.utils.TalroVexUtils;

import androidx.navigation.NavController;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
import org.slf4j.Logger;

import u6.g0_2;

/**
 * All five fields are fixed at construction, and a() casts them without checks according to kind,
 * so an object of the wrong type fails with ClassCastException.
 */
public final class AdminModeTask implements Y4.a_2 {

    /**
     * 0 runs the admin password check, 1 stops tracking and closes the map, and any other value
     * builds the proxy message.
     */
    public final int kind;
    /**
     * For kind 0, target is the LogInActivity, value holds the typed password, state holds the
     * error flag and extra shows the failure message. For kind 1, target is the
     * DeviceLocationViewModel, value the device id, state the MapViewModel and extra the
     * NavController. For other kinds all four must be Strings.
     */
    public final Object target;
    public final Object value;
    public final Object state;
    public final Object extra;

    public AdminModeTask(Object target, Object value, Object state, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.state = state;
        this.extra = extra;
    }

    @Override
    public final Object a() {
        switch (this.kind) {

            case 0: {
                // The password is read once, before the loop, so every config is tested against
                // the same input.
                String input = (String) ((R.W_2) this.value).getValue();
                // Configs are tried in iteration order and the first whose hash matches wins. The
                // method returns inside this loop, either after a match or once the iterator is
                // exhausted.
                Iterator iterator = ((Iterable) CheckInHelper.securityConfigs).iterator();
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    // This is the same state holder on every pass; it is written only on the final
                    // match or miss.
                    R.W_2 errorState = (R.W_2) this.state;
                    if (hasNext) {
                        SecurityConfigWithId securityConfigWithId = (SecurityConfigWithId) iterator.next();
                        W4.c_2 base64 = W4.c_2.c;
                        String salt = securityConfigWithId.security.getPassword().getSalt();
                        int saltLength = salt.length();
                        W4.c_2.a(salt.length(), saltLength);
                        // The substring spans the whole salt, so the bytes below cover every
                        // character.
                        String saltText = salt.substring(0, saltLength);
                        byte[] bytes = saltText.getBytes(p6.a_2.b);

                        // Base64-decode the stored salt
                        int end = bytes.length;
                        W4.c_2.a(bytes.length, end);
                        // When this flag is set, a symbol whose table value is negative but not -2
                        // is skipped rather than rejected, both while counting and while decoding.
                        boolean isMime = base64.b;
                        int decodedSize;
                        // The output size is computed before decoding so the array is allocated
                        // once; an empty salt decodes to zero bytes.
                        if (end == 0) {
                            decodedSize = 0;
                        } else {
                            if (end == 1) {
                                String message = n.x_2.f(end,
                                        "Input should have at least 2 symbols for Base64 decoding, startIndex: 0, endIndex: ");
                                throw new IllegalArgumentException(message);
                            }
                            int symbolCount;
                            if (isMime) {
                                symbolCount = end;
                                // A table value of -2 stops the count and drops that symbol and
                                // everything after it; any other negative value drops just that
                                // symbol.
                                for (int index = 0; index < end; index++) {
                                    int symbol = bytes[index] & 0xff;
                                    int mapped = W4.d_2.b[symbol];
                                    if (mapped < 0) {
                                        if (mapped == -2) {
                                            symbolCount -= end - index;
                                            break;
                                        }
                                        symbolCount--;
                                    }
                                }
                            } else if (bytes[end - 1] == 61) {
                                symbolCount = end - 1;
                                if (bytes[end - 2] == 61) {
                                    symbolCount = end - 2;
                                }
                            } else {
                                symbolCount = end;
                                end = symbolCount;
                            }
                            // Each symbol carries 6 bits. A 24-character salt ending in "==" gives
                            // 22 symbols and 22*6/8 = 16 bytes; the long multiply keeps large
                            // counts from overflowing.
                            decodedSize = (int) ((long) symbolCount * 6 / 8);
                        }
                        byte[] decoded = new byte[decodedSize];
                        // The decode table is chosen by base64.a, while the counting above always
                        // used W4.d_2.b.
                        int[] decodeMap = base64.a ? W4.d_2.d : W4.d_2.b;
                        // byteStart is -8 plus the number of buffered bits not yet written: -8
                        // means aligned, -2 means six bits pending, -4 four and -6 two.
                        int byteStart = -8;
                        int destIndex = 0;
                        int sourceIndex = 0;
                        int payload = 0;
                        int hasPadding;
                        while (true) {
                            if (sourceIndex >= end) {
                                hasPadding = 0;
                                break;
                            }
                            // Fast path: when aligned with four symbols left, all four are
                            // combined at once. A negative table value in any of them makes quad
                            // negative, which sends that group to the one-symbol path below.
                            if (byteStart == -8) {
                                int lastIndex = sourceIndex + 3;
                                if (lastIndex < end) {
                                    int first = decodeMap[bytes[sourceIndex] & 0xff];
                                    int second = decodeMap[bytes[sourceIndex + 1] & 0xff];
                                    int third = decodeMap[bytes[sourceIndex + 2] & 0xff];
                                    int nextIndex = sourceIndex + 4;
                                    int quad = first << 18 | second << 12 | third << 6 | decodeMap[bytes[lastIndex] & 0xff];
                                    if (quad >= 0) {
                                        decoded[destIndex] = (byte) (quad >> 16);
                                        int thirdIndex = destIndex + 2;
                                        decoded[destIndex + 1] = (byte) (quad >> 8);
                                        destIndex += 3;
                                        decoded[thirdIndex] = (byte) quad;
                                        sourceIndex = nextIndex;
                                        continue;
                                    }
                                }
                            }
                            // The slow path adds one 6-bit symbol and writes the top byte once 8
                            // bits are buffered. From -8, the first symbol moves to -2; the second
                            // writes a byte and leaves -4, the third writes and leaves -6, and the
                            // fourth writes and returns to -8.
                            int symbol = bytes[sourceIndex] & 0xff;
                            int symbolValue = decodeMap[symbol];
                            if (symbolValue >= 0) {
                                sourceIndex++;
                                payload = payload << 6 | symbolValue;
                                int shift = byteStart + 6;
                                if (shift >= 0) {
                                    decoded[destIndex] = (byte) (payload >>> shift);
                                    payload &= (1 << shift) - 1;
                                    byteStart -= 2;
                                    destIndex++;
                                    continue;
                                }
                                byteStart = shift;
                                continue;
                            }
                            // Any negative value other than -2 is skipped in flagged mode;
                            // otherwise it is rejected with the symbol and its octal code.
                            if (symbolValue != -2) {
                                if (isMime) {
                                    sourceIndex++;
                                    continue;
                                }
                                C2.n_2.o(8);
                                String octal = Integer.toString(symbol, 8);
                                String message = "Invalid symbol '" + (char) symbol + "'(" + octal + ") at index " + sourceIndex;
                                throw new IllegalArgumentException(message);
                            }
                            // A pad is valid only mid-unit; at -8 there are no pending bits to
                            // complete.
                            if (byteStart == -8) {
                                String message = n.x_2.f(sourceIndex, "Redundant pad character at index ");
                                throw new IllegalArgumentException(message);
                            }
                            // At -6 (three symbols read) one pad ends the unit. At -4 (two
                            // symbols) a second '=' must follow, after skipping symbols with table
                            // value -1 in flagged mode. At -2 the pad is accepted here and then
                            // rejected just below.
                            if (byteStart != -6) {
                                if (byteStart != -4) {
                                    if (byteStart != -2) {
                                        throw new IllegalStateException("Unreachable");
                                    }
                                } else {
                                    sourceIndex++;
                                    if (isMime) {
                                        for (; sourceIndex < end; sourceIndex++) {
                                            int next = bytes[sourceIndex] & 0xff;
                                            if (W4.d_2.b[next] != -1) {
                                                break;
                                            }
                                        }
                                    }
                                    if (sourceIndex == end || bytes[sourceIndex] != 61) {
                                        String message = n.x_2.f(sourceIndex, "Missing one pad character at index ");
                                        throw new IllegalArgumentException(message);
                                    }
                                }
                            }
                            // Consumes the final pad and stops decoding; hasPadding records that
                            // the loop ended on a pad rather than at the end of input.
                            sourceIndex++;
                            hasPadding = 1;
                            break;
                        }
                        if (byteStart == -2) {
                            throw new IllegalArgumentException("The last unit of input does not have enough bits");
                        }
                        // Input that stops mid-unit with no pad is rejected, so an unpadded salt
                        // whose length is not a multiple of four fails.
                        if (byteStart != -8 && hasPadding == 0) {
                            throw new IllegalArgumentException("The padding option is set to PRESENT, but the input is not properly padded");
                        }
                        // Leftover bits after the last full byte must be zero, so only one text
                        // form of each byte sequence is accepted.
                        if (payload != 0) {
                            throw new IllegalArgumentException("The pad bits must be zeros");
                        }
                        if (isMime) {
                            for (; sourceIndex < end; sourceIndex++) {
                                int next = bytes[sourceIndex] & 0xff;
                                if (W4.d_2.b[next] != -1) {
                                    break;
                                }
                            }
                        }
                        // Anything after the pad other than skippable symbols fails; the index is
                        // stepped back one before it is reported.
                        if (sourceIndex < end) {
                            int symbol = bytes[sourceIndex] & 0xff;
                            StringBuilder sb = new StringBuilder("Symbol '").append((char) symbol).append("'(");
                            C2.n_2.o(8);
                            String octal = Integer.toString(symbol, 8);
                            StringBuilder sb1 = sb.append(octal).append(") at index ");
                            sourceIndex--;
                            String message = A5.f_2.l(sb1, sourceIndex, " is prohibited after the pad character");
                            throw new IllegalArgumentException(message);
                        }
                        // Confirms that the byte count predicted above matches the bytes actually
                        // written.
                        if (destIndex != decodedSize) {
                            throw new IllegalStateException("Check failed.");
                        }

                        // Derive the key from the password and the salt
                        byte[] passwordBytes = input.getBytes(p6.a_2.a);
                        // R8's digest o9.B_2 is taken as SHA-256: the tree does not name it.
                        SHA256Digest digest = new SHA256Digest();
                        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(digest);
                        byte[] saltSuffix = TalroVexUtils.saltSuffix;
                        // copyOf grows the decoded salt by seven zero bytes, and arraycopy then
                        // fills them from TalroVexUtils.saltSuffix. The PBKDF2 salt is therefore
                        // the stored salt followed by that suffix, and saltSuffix must hold at
                        // least seven bytes or arraycopy throws.
                        byte[] trimmed = Arrays.copyOf(decoded, decodedSize + 7);
                        System.arraycopy(saltSuffix, 0, trimmed, decodedSize, 7);
                        FindSecurityConfig security = securityConfigWithId.security;
                        // The iteration count is the stored count divided by three with integer
                        // division, so 30000 gives 10000 and any stored count below 3 gives zero.
                        generator.init(passwordBytes, trimmed, security.getPassword().getIterations() / 3);
                        // The key size is given in bits: a hash length of 32 gives 32*8/2 = 128
                        // bits, which is a 16-byte key.
                        KeyParameter keyParameter = (KeyParameter) generator.generateDerivedParameters(security.getPassword().getHashLength() * 8 / 2);
                        String hash = security.getPassword().getHash();

                        // Base64-encode the derived key to compare it with the stored hash
                        W4.c_2 encoder = W4.c_2.c;
                        byte[] key = keyParameter.getKey();
                        int keyLength = key.length;
                        W4.c_2.a(key.length, keyLength);
                        // The same size is computed twice, once to allocate the array and once as
                        // the needed capacity, and both are checked before encoding.
                        int encodedSize = encoder.b(keyLength);
                        byte[] encoded = new byte[encodedSize];
                        W4.c_2.a(key.length, keyLength);
                        int neededSize = encoder.b(keyLength);
                        if (encodedSize < 0) {
                            String message = n.x_2.f(encodedSize, "destination offset: 0, destination size: ");
                            throw new IndexOutOfBoundsException(message);
                        }
                        if (neededSize < 0 || neededSize > encodedSize) {
                            String message = A5.f_2.h("The destination array does not have enough capacity, destination offset: 0, destination size: ",
                                    encodedSize, neededSize, ", capacity needed: ");
                            throw new IndexOutOfBoundsException(message);
                        }
                        byte[] encodeMap;
                        // encoder.a picks the output table, just as base64.a picked the decode
                        // table.
                        if (encoder.a) {
                            encodeMap = W4.d_2.c;
                        } else {
                            encodeMap = W4.d_2.a;
                        }
                        int groupsPerLine;
                        // With encoder.b set, the output is broken after every 19 groups (76
                        // characters) by the two bytes of W4.c_2.d; otherwise no break is ever
                        // inserted.
                        if (encoder.b) {
                            groupsPerLine = 19;
                        } else {
                            groupsPerLine = Integer.MAX_VALUE;
                        }
                        int sourcePos = 0;
                        int destPos = 0;
                        int pairEnd;
                        while (true) {
                            // Full three-byte groups are encoded while at least three bytes
                            // remain; pairEnd is kept for the two-byte tail below.
                            pairEnd = sourcePos + 2;
                            if (pairEnd >= keyLength) {
                                break;
                            }
                            int groups = Math.min((keyLength - sourcePos) / 3, groupsPerLine);
                            for (int group = 0; group < groups; group++) {
                                int byte1 = key[sourcePos] & 0xff;
                                int thirdPos = sourcePos + 2;
                                int byte2 = key[sourcePos + 1] & 0xff;
                                sourcePos += 3;
                                // The three bytes form a 24-bit value that is split into four
                                // 6-bit table indexes.
                                int bits = key[thirdPos] & 0xff | (byte1 << 16 | byte2 << 8);
                                encoded[destPos] = encodeMap[bits >>> 18];
                                encoded[destPos + 1] = encodeMap[bits >>> 12 & 0x3f];
                                int fourthPos = destPos + 3;
                                encoded[destPos + 2] = encodeMap[bits >>> 6 & 0x3f];
                                destPos += 4;
                                encoded[fourthPos] = encodeMap[bits & 0x3f];
                            }
                            // A line break is written only after a full line when input remains,
                            // never at the very end.
                            if (groups == groupsPerLine && sourcePos != keyLength) {
                                byte[] lineSeparator = W4.c_2.d;
                                encoded[destPos] = lineSeparator[0];
                                encoded[destPos + 1] = lineSeparator[1];
                                destPos += 2;
                            }
                        }
                        // For the tail, one leftover byte gives two characters plus "==", and two
                        // leftover bytes give three characters plus "=". A 16-byte key leaves one
                        // byte after five groups, so the text is 20 + 4 = 24 characters.
                        int remaining = keyLength - sourcePos;
                        if (remaining != 1) {
                            if (remaining == 2) {
                                int byte1 = key[sourcePos] & 0xff;
                                // Sixteen bits shifted left by 2 make 18 bits, read as three 6-bit
                                // indexes.
                                int bits = (key[sourcePos + 1] & 0xff) << 2 | byte1 << 10;
                                encoded[destPos] = encodeMap[bits >>> 12];
                                int thirdPos = destPos + 2;
                                encoded[destPos + 1] = encodeMap[bits >>> 6 & 0x3f];
                                destPos += 3;
                                encoded[thirdPos] = encodeMap[bits & 0x3f];
                                encoded[destPos] = 61;
                                sourcePos = pairEnd;
                            }
                        } else {
                            // Eight bits shifted left by 4 make 12 bits, read as two 6-bit
                            // indexes.
                            int bits = (key[sourcePos] & 0xff) << 4;
                            encoded[destPos] = encodeMap[bits >>> 6];
                            int thirdPos = destPos + 2;
                            encoded[destPos + 1] = encodeMap[bits & 0x3f];
                            destPos += 3;
                            encoded[thirdPos] = 61;
                            encoded[destPos] = 61;
                            sourcePos++;
                        }
                        if (sourcePos != keyLength) {
                            throw new IllegalStateException("Check failed.");
                        }
                        Charset charset = p6.a_2.b;
                        // The stored hash is compared with the encoded key text; on a mismatch the
                        // loop moves on to the next config.
                        if (!Z4.k.a(hash, new String(encoded, charset))) {
                            continue;
                        }

                        // The matched config's id is stored before its permission level and
                        // timeout are applied.
                        AppPrefs.activeConfigId = securityConfigWithId.configId;
                        int timeOut = security.getTimeOut();
                        boolean allowFind = security.getAllowFind();
                        boolean allowHunt = security.getAllowHunt();
                        // The config timeout is in minutes and is converted for the scheduler.
                        long timeoutMillis = TalroVexUtils.minutesToMillis(timeOut);
                        Logger logger = (Logger) CheckInHelper.log.logger;
                        if (logger.isInfoEnabled()) {
                            logger.info("admin mode activated, will timeout in " + timeOut + " minutes");
                        }
                        // Permission level: 3 = find and hunt, 2 = find only, 1 = hunt only, 0 = none
                        g0_2 permissions = new g0_2(CheckInHelper.adminModeState);
                        Object current;
                        int level;
                        // Each pass re-reads the value and recomputes the level until h(current,
                        // level) returns true. The level depends only on the two flags, so every
                        // pass yields the same number.
                        do {
                            current = permissions.getValue();
                            Boolean find = allowFind;
                            Boolean hunt = allowHunt;
                            K4.i_2 flags = new K4.i_2(find, hunt);
                            Boolean yes = Boolean.TRUE;
                            if (flags.equals(new K4.i_2(yes, yes))) {
                                level = 3;
                            } else {
                                Boolean no = Boolean.FALSE;
                                level = flags.equals(new K4.i_2(yes, no)) ? 2 : flags.equals(new K4.i_2(no, yes)) ? 1 : 0;
                            }
                        } while (!permissions.h(current, level));
                        // CheckInHelper.restartTask runs once timeoutMillis has elapsed.
                        FixedTimeScheduler.scheduleDelayed(timeoutMillis, CheckInHelper.restartTask);
                        // Clearing the error flag hides any failure shown by an earlier attempt.
                        errorState.setValue(Boolean.FALSE);
                        LogInActivity logInActivity = (LogInActivity) this.target;
                        // The login activity is finished right after starting the find-device
                        // screen, so it does not stay open behind it.
                        logInActivity.startActivity(new Intent(logInActivity, FindDeviceActivity.class));
                        logInActivity.finish();
                    } else {
                        // No config matched: the error flag is set and extra is handed the fixed
                        // resource id.
                        errorState.setValue(Boolean.TRUE);
                        ((R.b0_2) this.extra).i(2131820795);
                    }
                    return K4.u_2.a;
                }
            }

            case 1: {
                // Any running tracking job is cancelled, and the field is cleared before the
                // request is sent; the null check skips the cancel when no job exists.
                LocationTrackingViewModel locationTrackingViewModel = ((DeviceLocationViewModel) this.target).trackingModel;
                Runnable streamObserver = locationTrackingViewModel.job;
                if (streamObserver != null) {
                    FixedTimeScheduler.cancel(streamObserver);
                }
                locationTrackingViewModel.job = null;
                String deviceId = (String) this.value;
                MessageType type = MessageType.TRACK;
                // The request carries the number DeviceStore returns for this device id, this
                // phone's own id as dId and the target device id as hdId.
                int deviceIndex = DeviceStore.INSTANCE.getDeviceScore(deviceId);
                TrkStartRequest request = new TrkStartRequest("req", "ok", deviceIndex, "live", null, null, null);
                request.setDId(McProviderClient.INSTANCE.getDeviceInfo().getDeviceId());
                request.setHdId(deviceId);
                request.setBleAutoOff(10);
                request.setCmd(2);
                RequestSender.send(type, request);
                MapViewModel mapViewModel = (MapViewModel) this.state;
                Logger logger = (Logger) mapViewModel.logger.logger;
                if (logger.isDebugEnabled()) {
                    logger.debug("stopLocChangeListener: ");
                }
                Logger logger1 = (Logger) mapViewModel.logger.logger;
                if (logger1.isDebugEnabled()) {
                    logger1.debug("destroyWebView: ");
                }
                // The WebView field is re-read before each step, and destroy() comes last, after
                // history and cache are cleared. Nulling the field afterwards keeps later code
                // from touching the destroyed view.
                WebView webView = mapViewModel.webView;
                if (webView != null) {
                    webView.clearHistory();
                }
                WebView webView1 = mapViewModel.webView;
                if (webView1 != null) {
                    webView1.clearCache(true);
                }
                WebView webView2 = mapViewModel.webView;
                if (webView2 != null) {
                    webView2.destroy();
                }
                mapViewModel.webView = null;
                ((NavController) this.extra).popBackStack();
                return K4.u_2.a;
            }

            default: {
                // Builds the message from the four fields cast to String; a non-String field
                // throws ClassCastException, and a null field prints as "null".
                return "Invalid proxy settings- host: " + (String) this.target + ", port: " + (String) this.value + ", type: "
                        + (String) this.state + ", exl: " + (String) this.extra;
            }
        }
    }
}
