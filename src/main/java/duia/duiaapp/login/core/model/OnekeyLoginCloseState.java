/*
 * Holds two int values, supplier and status, both 0 until set, with accessors and a toString that
 * prints them.
 */
package duia.duiaapp.login.core.model;

public class OnekeyLoginCloseState {
    private int supplier;
    private int status;
    @Override
    public String toString() {
        return "OnekeyLoginCloseState{" +
                "supplier=" + supplier +
                ", status=" + status +
                '}';
    }
    public int getStatus() {
        return status;
    }

    public int getSupplier() {
        return supplier;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupplier(int supplier) {
        this.supplier = supplier;
    }

}
