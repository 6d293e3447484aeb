package tab;

import android.util.Pair;

import androidx.fragment.app.Fragment;

/**
 * One tab of a pager: its title and the fragment shown under it.
 */
public class TabInfo<F extends Fragment> extends Pair<String, F> {

    public TabInfo(String title, F fragment) {
        super(title, fragment);
    }
}
