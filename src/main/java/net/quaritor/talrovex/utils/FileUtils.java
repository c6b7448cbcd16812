/*
 * File helpers that fall back to an agent reached through McProviderClient when the app lacks
 * external-storage permission. copyFile streams one file into another, opening the target either
 * directly or through an agent-supplied descriptor. readFile reads a whole file as text and falls
 * back to readFileViaAgent when permission is missing or the direct read fails. readIntFromFile
 * builds on readFile to pull a number out of the text.
 */
package net.quaritor.talrovex.utils;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.regex.Pattern;


import org.slf4j.Logger;

public abstract class FileUtils {

    public static final d3.c_2 logger = TalroVexUtils.createLogger(FileUtils.class);

    public static android.app.Application applicationContext;

    /**
     * With localFile true the permission check is skipped and the target is always opened
     * directly.
     */
    public static void copyFile(File source, File target, boolean localFile) {
        try {
            Logger log = (Logger) logger.c;
            if (log.isInfoEnabled()) {
                log.info("Trying to copy from " + source.getAbsolutePath() + " to " + target.getAbsolutePath());
            }
            try (FileInputStream inputStream = new FileInputStream(source)) {
                boolean viaAgent = false;
                if (!localFile) {
                    android.app.Application context = TalroVexUtils.getApplicationContext();
                    if (context == null) {
                        Z4.k.j("applicationContext");
                        throw null;
                    }
                    // A nonzero result from u3.a_2.j sends the write through the agent.
                    viaAgent = u3.a_2.j(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0;
                }
                // Without write permission the target is opened through the MC agent;
                // its descriptor stays open until the copy has finished.
                try (ParcelFileDescriptor mcDescriptor =
                             viaAgent ? McProviderClient.openAgentFile(target.getPath(), "w") : null) {
                    FileOutputStream outputStream;
                    if (!viaAgent) {
                        outputStream = new FileOutputStream(target);
                    } else {
                        if (mcDescriptor == null) {
                            throw new IOException("MC agent returned null");
                        }
                        FileDescriptor nativeFileDescriptor = mcDescriptor.getFileDescriptor();
                        outputStream = new FileOutputStream(nativeFileDescriptor);
                    }
                    // Resources close in reverse order, so this stream closes before the
                    // descriptor that backs it.
                    try (FileOutputStream out = outputStream) {
                        FileChannel inputFileChannel = inputStream.getChannel();
                        FileChannel outputFileChannel = out.getChannel();
                        if (inputFileChannel != null) {
                            inputFileChannel.transferTo(0L, inputFileChannel.size(), outputFileChannel);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure, checked or not, propagates unchanged rather than wrapped.
            throw rethrow(t);
        }
    }

    /**
     * Returns null when the agent hands back no descriptor or reading fails with IOException; the
     * try closes the descriptor.
     */
    public static String readFileViaAgent(String path) {
        try (ParcelFileDescriptor agentPfd = McProviderClient.openAgentFile(path, "r")) {
            if (agentPfd == null) {
                throw new IOException("MC agent returned null");
            }
            FileInputStream in = new FileInputStream(agentPfd.getFileDescriptor());
            return M7.b_2.T(new InputStreamReader(in, p6.a_2.a));
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFile(String path) {
        android.app.Application talroVexUtils = TalroVexUtils.getApplicationContext();
        if (talroVexUtils == null) {
            Z4.k.j("applicationContext");
            throw null;
        }
        // The direct path is taken only when u3.a_2.j reports 0. An IOException there, such as a
        // missing file, also falls back to the agent.
        if (u3.a_2.j(talroVexUtils, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
            File file = new File(path);
            Charset utf8 = p6.a_2.a;
            try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), utf8)) {
                return M7.b_2.T(inputStreamReader);
            } catch (IOException e) {
                return readFileViaAgent(path);
            }
        } else {
            return readFileViaAgent(path);
        }
    }

    /**
     * Every character outside 0–9 is stripped before parsing, so "-7" gives 7 and "v1.2" gives 12.
     * Text with no digits leaves an empty string, parseInt throws and null is returned. A value
     * beyond the int range, or any exception from readFile, also yields null.
     */
    public static Integer readIntFromFile(String path) {
        try {
            String text = readFile(path);
            if (text != null) {
                String trimmed = p6.j_2.G0(text).toString();
                if (trimmed != null) {
                    Pattern nonDigits = Pattern.compile("[^0-9]");
                    return Integer.valueOf(Integer.parseInt(nonDigits.matcher(trimmed).replaceAll("")));
                }
            }
        } catch (Exception e) {
            // unreadable or non-numeric content yields null
        }
        return null;
    }

    /**
     * The cast to T is erased at runtime, so the original throwable propagates as is. The
     * RuntimeException return type only lets callers write "throw rethrow(t)" to satisfy the
     * compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
