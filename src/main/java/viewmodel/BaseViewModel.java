/*
 * Empty ViewModel subclass; it adds nothing to androidx ViewModel behaviour.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
