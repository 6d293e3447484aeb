/*
 * Unchecked exception carrying only a message, visible only inside this package.
 */
package duia.duiaapp.login.core.intercept;

final class QuitCockroachException extends RuntimeException {
    public QuitCockroachException(String detailMessage) {
        super(detailMessage);
    }
}
