/*
 * Shows a dismissible image dialog whose picture URL and id come from the fragment arguments, read
 * in onCreate. onCreateView sizes the window to 80% of the screen width, loads the picture, and
 * wires two clicks. The close view only dismisses. The picture first posts a NewUserWelfareEvent
 * carrying the id, then dismisses. Both show overloads write a shown flag to preferences before
 * they hand off to DialogFragment.
 */
package com.evdanix.puwmanager.newuserwelfare;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.puwmanager.puwmanager.R;
import com.facebook.drawee.view.SimpleDraweeView;

import app.popup.UrlResolver;

import event.NewUserWelfareEvent;

import util.DensityUtil;
import util.PreferenceUtils;
import util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class NewUserWelfareDialogFragmennt extends DialogFragment {

    public static final String TAG = NewUserWelfareDialogFragmennt.class.getName();

    /**
     * 图片的url
     */
    String imgUrl = "";

    /**
     * 专属客服id
     */
    String xiaoNengId= "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.puwUserWelfareDialog);
        // Arguments are required here: a fragment built without a Bundle fails with a
        // NullPointerException. A missing key replaces the empty-string default with null.
        Bundle argumentsBundle = getArguments();
        imgUrl = argumentsBundle.getString("newUserWelfareImgUrl");
        xiaoNengId = argumentsBundle.getString("xiaoNengId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);
        // The width is 80% of the display width, truncated to an int, so a 1080-pixel-wide screen
        // gives an 864-pixel dialog. The height follows the content.
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        //去掉dialog有白色背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.puw_dialog_new_user_welfare, container, false);
        SimpleDraweeView messageImg = view.findViewById(R.id.puw_message_img);
        View messageCloseView = view.findViewById(R.id.puw_message_close_sdv);
        messageCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The URL passes through UrlResolver before it is parsed. The target width and height are
        // taken from the image view's layout params, so they are whatever the inflated layout
        // declares.
        ViewUtils.loadImageWithSize(getContext(), messageImg, ViewUtils.parseUri(UrlResolver.resolveUrl(imgUrl)), messageImg.getLayoutParams().width,messageImg.getLayoutParams().height, null, null, false, DensityUtil.dpToPx(getContext(), 5f),0 , 0);
        messageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before dismiss and carries the id from the arguments. That
                // id is null when the key was absent.
                EventBus.getDefault().post(new NewUserWelfareEvent(xiaoNengId));
                dismiss();
            }
        });
        return view;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The flag is written before the show call is delegated. Both overloads use the same key,
        // so either way of showing the dialog records it.
        PreferenceUtils.putBooleanAsyncDefault(getContext(), "newUserWelfareDialogFragmenntShowed", true);
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        PreferenceUtils.putBooleanAsyncDefault(getContext(), "newUserWelfareDialogFragmenntShowed", true);
        super.show(manager, tag);
    }
}
