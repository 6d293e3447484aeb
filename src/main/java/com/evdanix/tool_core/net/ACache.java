/*
 * Caches strings and serialized objects on disk, one file per key named by the key's hashCode.
 * Each file holds a decimal expiry time in milliseconds, a newline, then the payload. Every write
 * goes through putBytes, which writes the file and then trims the directory; every read goes
 * through getBytes, which parses the header and deletes the file when the header is unreadable or
 * the deadline has passed. Instances are shared per absolute directory path, so the size and count
 * limits passed on the first get for a directory are the ones used. Trimming removes the least
 * recently modified files first.
 */
package com.evdanix.tool_core.net;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small disk cache: one file a key in a directory, with an optional lifetime in seconds. Beyond
 * maxSize bytes or maxCount files the oldest files are removed.
 */
public class ACache {

    /**
     * Keyed by absolute path and guarded by the class lock of the synchronized get, so a later
     * call with other limits returns the existing instance unchanged.
     */
    private static final Map<String, ACache> CACHES = new HashMap<>();

    private final File dir;
    private final long maxSize;
    private final int maxCount;

    private ACache(File dir, long maxSize, int maxCount) {
        this.dir = dir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        dir.mkdirs();
    }

    public static synchronized ACache get(File dir, long maxSize, int maxCount) {
        String key = dir.getAbsolutePath();
        ACache cache = CACHES.get(key);
        if (cache == null) {
            cache = new ACache(dir, maxSize, maxCount);
            CACHES.put(key, cache);
        }
        return cache;
    }

    /** The cache named {@code cacheName} in the app's cache folder (50 MB, no count limit). */
    public static ACache get(Context ctx, String cacheName) {
        return get(new File(ctx.getCacheDir(), cacheName), 50L * 1024 * 1024, Integer.MAX_VALUE);
    }

    private File file(String key) {
        // Two keys with the same hashCode map to one file, so a put for one overwrites the other
        // and a read returns whichever was written last.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    /** Keeps the value for saveTime seconds (no limit when negative). */
    public void put(String key, String value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        putBytes(key, value.getBytes(StandardCharsets.UTF_8), saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTime) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            return;
        }
        putBytes(key, bytes.toByteArray(), saveTime);
    }

    private synchronized void putBytes(String key, byte[] data, int saveTime) {
        // Example: saveTime 60 at time T gives a deadline of T + 60000 ms. The multiplication is
        // done in long, so large saveTime values do not overflow int.
        long deadline = saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L;
        // Recreates the directory in case it was deleted after construction.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(String.valueOf(deadline).getBytes(StandardCharsets.UTF_8));
            out.write('\n');
            out.write(data);
        } catch (IOException ignored) {
            return;
        }
        // The new file has the newest modification time, so trim removes it only when deleting all
        // older files still leaves the totals over the limits.
        trim();
    }

    private synchronized byte[] getBytes(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        // The whole file, header included, is read into one array whose length is cast from the
        // file length to int.
        byte[] all = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int read = 0;
            while (read < all.length) {
                int n = in.read(all, read, all.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            return null;
        }
        // If no newline is found, nl ends equal to the length and the whole content is parsed as
        // the header.
        int nl = 0;
        while (nl < all.length && all[nl] != '\n') nl++;
        long deadline;
        try {
            deadline = Long.parseLong(new String(all, 0, nl, StandardCharsets.UTF_8));
        } catch (NumberFormatException e) {
            // A header that does not parse as a number marks the file as corrupt, so it is removed
            // and the read reports a miss.
            f.delete();
            return null;
        }
        if (System.currentTimeMillis() > deadline) {
            f.delete();
            return null;
        }
        // With no newline, nl equals all.length, so the payload is empty; max and min keep the
        // copy in bounds. Example: 15 bytes with the newline at index 13 give a 1-byte payload
        // taken from index 14.
        byte[] data = new byte[Math.max(0, all.length - nl - 1)];
        System.arraycopy(all, Math.min(all.length, nl + 1), data, 0, data.length);
        return data;
    }

    public String getAsString(String key) {
        byte[] data = getBytes(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public Object getAsObject(String key) {
        byte[] data = getBytes(key);
        if (data == null) {
            return null;
        }
        // Any failure while deserializing, including an unknown class, returns null instead of
        // throwing.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Oldest first by modification time. The loop below stops as soon as the total size is at
        // most maxSize and the count is at most maxCount; for example, maxCount 3 with 5 small
        // files deletes the two oldest.
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long size = 0;
        for (File f : files) size += f.length();
        int count = files.length;
        for (File f : files) {
            if (size <= maxSize && count <= maxCount) break;
            size -= f.length();
            count--;
            f.delete();
        }
    }
}
