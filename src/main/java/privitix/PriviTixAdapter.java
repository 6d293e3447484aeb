/*
 * Supplies two pages to a pager through FragmentPagerAdapter: position 0 is a video check and
 * position 1 a sound check, each created anew when getItem is asked. getCount fixes the count at
 * two.
 */
package privitix;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdanix.cyleria.ui.devicecheck.view.SoundCheckFragment;
import com.evdanix.cyleria.ui.devicecheck.view.VideoCheckFragment;

public class PriviTixAdapter extends FragmentPagerAdapter {
    public PriviTixAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            VideoCheckFragment videoCheckFragment = new VideoCheckFragment();
            return videoCheckFragment;
        } else if (i == 1) {
            SoundCheckFragment soundCheckFragment = new SoundCheckFragment();
            return soundCheckFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
