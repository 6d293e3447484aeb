/*
 * Queued popup shown as a dialog fragment, added under its tag to a fragment manager.
 */
package app.popup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class FragmentPuw extends ManagedPopup {
    public DialogFragment dialogFragment;
    public String tag;
    public FragmentManager fragmentManager;
}
