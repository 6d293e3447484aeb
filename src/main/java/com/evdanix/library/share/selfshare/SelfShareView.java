/*
 * Hosts the share sheet: a grid of platform tiles plus a cancel button, inflated into this
 * FrameLayout. A grid tap reports the tapped position and the cancel button reports a cancel, both
 * to a ShareViewListener. The hosting activity maps that position back to its own platform list.
 * Only the three-argument constructor sets the platform list, adapter and listener; the
 * attribute-based constructors leave them null.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.library.share.R;

import java.util.List;

public class SelfShareView extends FrameLayout implements View.OnClickListener {

    GridView gridView;
    ShareGridAdapter adapter;
    Context context;
    ShareViewListener listener;
    List<SharePlatform> platforms;
    private LinearLayout shareLayout;

    public SelfShareView(Context context, List<SharePlatform> platforms, ShareViewListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.platforms = platforms;
        // The adapter must exist before initView, which attaches it to the grid.
        this.adapter = new ShareGridAdapter(context, platforms);
        initView(context);
    }

    public SelfShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelfShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.duia_share_lv_self_share, this);
        TextView cancel = root.findViewById(R.id.tv_cancel_p);
        shareLayout = root.findViewById(R.id.ll_share_p);
        cancel.setOnClickListener(this);
        gridView = root.findViewById(R.id.grid_content);
        // The grid is capped at four columns, and with fewer platforms each one gets its own
        // column; for example, three platforms give three columns, and six give rows of four and
        // two.
        if (platforms != null) {
            if (platforms.size() > 4) {
                gridView.setNumColumns(4);
            } else {
                gridView.setNumColumns(platforms.size());
            }
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position is the index into the same list that was passed to the adapter, so
                    // the listener can look the platform up directly.
                    listener.onShareItemClick(position);
                }
            }
        });
        cancel.setOnClickListener(this);
    }

    /**
     * Returns the inner layout that holds the grid and cancel button; this is the part the
     * activity animates in and out.
     */
    public ViewGroup getPortraitView() {
        return shareLayout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel_p) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    /**
     * Package-private, so only classes in this package can receive grid and cancel events.
     */
    interface ShareViewListener {
        void onShareItemClick(int position);

        void onCancel();
    }
}
