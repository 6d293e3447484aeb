package rv;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra parameters the question bank attaches to its statistics events while a screen is in a
 * given state (e.g. "landscape" = 1 while the video questions are shown in landscape); cleared when
 * the state ends.
 */
public class QbankStatistics {

    private static final QbankStatistics INSTANCE = new QbankStatistics();

    private final Map<String, Object> params = new HashMap<>();

    public static QbankStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void putParam(String key, Object value) {
        params.put(key, value);
    }

    public synchronized void clearParams() {
        params.clear();
    }

    /** A copy of the parameters now set. */
    public synchronized Map<String, Object> getParams() {
        return new HashMap<>(params);
    }
}
