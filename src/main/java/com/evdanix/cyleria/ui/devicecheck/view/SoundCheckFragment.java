package com.evdanix.cyleria.ui.devicecheck.view;

import androidx.fragment.app.Fragment;

/**
 * The sound page of the device check pager (PriviTixAdapter).
 */
public class SoundCheckFragment extends Fragment {
}
