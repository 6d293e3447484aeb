// Stands in for the ad module's banner fragment (com.example.ad_banner.ADBannerFragment): the ad
// service is not part of this build, so the banner slot stays empty.
package com.example.ad_banner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class ADBannerFragment extends Fragment {

    public static ADBannerFragment newInstance(String adId, int adType, int width, int height) {
        ADBannerFragment fragment = new ADBannerFragment();
        Bundle args = new Bundle();
        args.putString("adId", adId);
        args.putInt("adType", adType);
        args.putInt("width", width);
        args.putInt("height", height);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
