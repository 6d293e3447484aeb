package com.evdanix.cyleria.ui.devicecheck.view;

import androidx.fragment.app.Fragment;

/**
 * The video page of the device check pager (PriviTixAdapter).
 */
public class VideoCheckFragment extends Fragment {
}
