package app.customerservice;

/**
 * Build flags of the customer-service module.
 */
public final class BuildConfig {
    /** The "jlt" product flavour (positions get a "jlt_" prefix); this app is not that flavour. */
    public static final boolean jlt = false;
}
