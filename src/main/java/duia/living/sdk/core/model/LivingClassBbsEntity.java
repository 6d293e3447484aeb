package duia.living.sdk.core.model;

/**
 * The class board of a lesson: when its posting closes.
 */
public class LivingClassBbsEntity {
    private long closeDate;

    public long getCloseDate() {
        return closeDate;
    }
}
