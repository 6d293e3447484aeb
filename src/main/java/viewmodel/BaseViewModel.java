package viewmodel;

import androidx.lifecycle.u_2;

/**
 * Common base for view models.
 */
public class BaseViewModel extends u_2 {
}
