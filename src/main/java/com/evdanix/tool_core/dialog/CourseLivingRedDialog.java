/*
 * Shows a list of red-packet links in a dialog. setData and its alias setters copy the links in.
 * onActivityCreated turns each link into a numbered row that opens it with ACTION_VIEW.
 * onSaveInstanceState stores the links under the key "links", so a recreated dialog can rebuild
 * the rows.
 */
package com.evdanix.tool_core.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The live-class red packets of a class: one row per red-packet link; a tap opens the link's page.
 * The close button dismisses; the show and animated-dismiss listeners of the base animate the
 * content view.
 */
public class CourseLivingRedDialog extends BaseDialogHelper {

    /**
     * The dialog's own copy of the links; setData clears it first, so each call replaces the list
     * rather than appending to it.
     */
    private final ArrayList<String> links = new ArrayList<>();

    public static CourseLivingRedDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        CourseLivingRedDialog dialog = new CourseLivingRedDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    public static CourseLivingRedDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        return newInstance(canceledBack, canceledOnTouchOutside, gravity);
    }

    /**
     * A null list leaves the dialog empty. Rows are built from this list only in
     * onActivityCreated, so the links need to be set before the view is created.
     */
    public CourseLivingRedDialog setData(List<String> redPacketLinks) {
        links.clear();
        if (redPacketLinks != null) links.addAll(redPacketLinks);
        return this;
    }

    public CourseLivingRedDialog setDataList(List<String> redPacketLinks) {
        return setData(redPacketLinks);
    }

    public CourseLivingRedDialog setRedPackets(List<String> redPacketLinks) {
        return setData(redPacketLinks);
    }

    public CourseLivingRedDialog setRedInfo(List<String> redPacketLinks) {
        return setData(redPacketLinks);
    }

    public CourseLivingRedDialog setRedpackUrls(List<String> redPacketLinks) {
        return setData(redPacketLinks);
    }

    public CourseLivingRedDialog setRedPackUrls(List<String> redPacketLinks) {
        return setData(redPacketLinks);
    }

    @Override
    protected View getAnimView() {
        View view = getView();
        // Null before the view exists; otherwise it is the content container that the base class
        // animates.
        return view == null ? null : view.findViewById(R.id.ll_red_content);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tc_dialog_living_red, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved links are restored only when none were set, so links set on this instance take
        // priority over the saved state.
        if (savedInstanceState != null && links.isEmpty()) {
            ArrayList<String> saved = savedInstanceState.getStringArrayList("links");
            if (saved != null) links.addAll(saved);
        }
        final View view = getView();
        LinearLayout list = view.findViewById(R.id.ll_red_list);
        // Clears the old rows first, so rebuilding the list does not add a second copy of each
        // row.
        list.removeAllViews();
        for (int i = 0; i < links.size(); i++) {
            final String link = links.get(i);
            TextView row = (TextView) LayoutInflater.from(view.getContext()).inflate(R.layout.tc_item_living_red, list, false);
            // Rows are numbered from 1, so the third link shows the item string formatted with 3.
            row.setText(view.getContext().getString(R.string.tc_living_red_item, i + 1));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // The NEW_TASK flag is needed when the view's context is not an Activity,
                    // because startActivity from such a context requires it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no installed app handles the link, the tap does nothing, which avoids an
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                        v.getContext().startActivity(intent);
                    }
                }
            });
            list.addView(row);
        }
        view.findViewById(R.id.iv_red_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved every time, even when empty; an empty saved list restores nothing.
        outState.putStringArrayList("links", links);
    }
}
