package duia.living.sdk.chat.tools;

import java.util.List;

public interface ChatPoolListener {

    /**
     * Receives a separate copy of the newest messages for the pool to keep.
     */
    void cleanPool(List<DuiaChatMessage> ls);
}
