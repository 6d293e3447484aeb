package v0;

/**
 * The mobile carrier of the SIM in use, with the code the one-tap login flow gives each
 * (1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown).
 */
public enum Carrier {
    UNKNOWN(0), CM(1), CU(2), CT(3);

    private final int code;

    Carrier(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return code;
    }

    public static Carrier fromCode(int code) {
        for (Carrier carrier : values()) {
            if (carrier.code == code) {
                return carrier;
            }
        }
        return UNKNOWN;
    }
}
