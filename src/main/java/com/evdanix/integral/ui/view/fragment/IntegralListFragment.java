/*
 * Shows one category of points records as a list under a single status line. onViewCreated finds
 * the views, builds the subclass adapter and a presenter bound to this fragment, then calls
 * loadIntegralList(0, category()). The presenter answers through setStateView and
 * showUserIntegralInfos. The status line is also the retry control: a tap sends the same request
 * again, whatever state it shows at the time.
 */
package com.evdanix.integral.ui.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.UserIntegralInfoEntity;
import com.evdanix.integral.ui.presenter.IntegralListPresenter;

import java.util.List;

import app.integral.UserIntegralView;
import app.util.BaseRecyclerAdapter;

/**
 * A tab of the points detail page: one category of the user's points records, loaded through
 * {@link IntegralListPresenter}; state 0 loading, 1 shown, 3 failed (a tap retries). Subclasses give
 * the category and the adapter.
 */
public abstract class IntegralListFragment extends Fragment implements UserIntegralView {

    /**
     * All four fields stay null until onViewCreated sets them, which is why both callbacks check
     * for null first.
     */
    IntegralListPresenter presenter;
    BaseRecyclerAdapter<UserIntegralInfoEntity, ?> adapter;
    RecyclerView recyclerView;
    TextView stateText;

    /** classCategory of the points records asked for by this tab. */
    abstract int category();

    abstract BaseRecyclerAdapter<UserIntegralInfoEntity, ?> createAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intg_fragment_integral_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_integral_list);
        stateText = view.findViewById(R.id.tv_integral_list_state);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before the first load below, because showUserIntegralInfos drops
        // results while it is still null.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        presenter = new IntegralListPresenter(this);
        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadIntegralList(0, category());
            }
        });
        presenter.loadIntegralList(0, category());
    }

    @Override
    public void showUserIntegralInfos(List<UserIntegralInfoEntity> entities) {
        if (adapter == null) return;
        // An empty or null result only shows the empty text; the adapter keeps whatever rows it
        // held before.
        if (entities == null || entities.isEmpty()) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(R.string.intg_list_empty);
            return;
        }
        // Loading rows does not hide the status line; only setStateView with a state other than 0
        // or 3 does that.
        adapter.setData(entities);
    }

    @Override
    public void setStateView(int state) {
        if (stateText == null) return;
        if (state == 0) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(R.string.intg_list_loading);
        } else if (state == 3) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(R.string.intg_list_error);
        } else {
            // State 1, or any other value, hides the line, including an empty-list text shown
            // earlier.
            stateText.setVisibility(View.GONE);
        }
    }
}
