/*
 * A placeholder fragment that fills its container with one centered red TextView holding a fixed
 * default-class-page label; it keeps no state and loads no data.
 */
package com.evdanix.module_frame.cyleria;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.CommonUtils2;

public class AiDefClassListFragment extends Fragment {



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code without a layout resource; match_parent on both axes lets the
        // center gravity place the text in the middle of the whole container.
        TextView textView = new TextView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        // The 20 dp size is converted to px and passed as px, so it is scaled by density once.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils2.dp2px(20));
        textView.setTextColor(Color.RED);
        textView.setText("默认班级页面");
        return textView;
    }
}
