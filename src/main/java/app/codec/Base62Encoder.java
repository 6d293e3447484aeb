package app.codec;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 64 进制编码及基于时间的 ID 生成工具。
 */
public final class Base62Encoder {
    /** 64 进制字符集（0-9, A-Z, a-z, '-', '_'） */
    private static char[] alphabet =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_"
                    .toCharArray();

    /** 字符集大小 */
    private static int base = alphabet.length;

    /** 上次生成的时间戳 ID */
    private static String lastStamp;

    /** 当前时间戳下的自增序号，时间戳变化时重置 */
    private static int counter = 0;

    /** 字符 -> 索引的映射 */
    private static Map<Character, Integer> indexMap =
            new HashMap<Character, Integer>(base);

    static {
        // This builds the reverse lookup. Nothing in this class reads it.
        for (int i = 0; i < base; i++) {
            indexMap.put(alphabet[i], i);
        }
    }

    /**
     * 将数字编码为 64 进制字符串。
     *
     * @param value 数字（非负）
     * @return 编码结果
     */
    public static String encode(final long value) {
        // Repeated division takes base-64 digits from least to most significant, inserting each at
        // the front. For example, 100 = 1*64 + 36 gives "1a".
        final StringBuilder sb = new StringBuilder();
        long current = value;
        // Using do-while means 0 encodes to "0" rather than "". A negative value gives a negative
        // index and throws.
        do {
            final int index = (int) (current % base);
            sb.insert(0, alphabet[index]);
            current /= base;
        } while (current > 0);
        return sb.toString();
    }

    /**
     * 生成下一序号：时间戳（毫秒）编码；同一时间戳内再次生成时追加 "." + 序号编码。
     *
     * @return 唯一的基于时间戳的 ID
     */
    public static synchronized String nextId() {
        // A millisecond timestamp encodes to 7 characters.
        final String currentStamp =
                Base62Encoder.encode(new Date().getTime());
        // lastStamp and counter are static and shared; this method is synchronized so concurrent
        // callers cannot produce duplicate IDs.
        if (!currentStamp.equals(lastStamp)) {
            // 时间戳变更，重置计数器
            counter = 0;
            lastStamp = currentStamp;
            return currentStamp;
        }
        // Inside the same millisecond, the second call returns stamp + ".0", then ".1", and so on.
        // The first call returns the bare stamp.
        return currentStamp + "." + Base62Encoder.encode(counter++);
    }
}
