/*
 * Declares the paired no-argument callbacks SoftKeyOpen and SoftKeyClose.
 */
package duia.living.sdk.core.view.control.living;

public interface LivingSoftKeyCallBack {
    void SoftKeyOpen();
    void SoftKeyClose();
}
