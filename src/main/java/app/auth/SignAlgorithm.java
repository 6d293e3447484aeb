package app.auth;

/**
 * The RSA schemes of the one-tap login requests: the cipher that seals a key, and the signature.
 */
public enum SignAlgorithm {
    RSA1024withRSA("RSA/ECB/PKCS1Padding"),
    SHA1withRSA("SHA1withRSA");

    private final String algorithm;

    SignAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
