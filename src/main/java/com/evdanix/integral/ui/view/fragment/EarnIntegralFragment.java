package com.evdanix.integral.ui.view.fragment;

import com.evdanix.integral.entity.UserIntegralInfoEntity;

import app.util.BaseRecyclerAdapter;
import integral.adapter.IntegralHistoryAdapter;

/**
 * "赚积分" tab of the points detail page: the user's points records (earned and spent).
 */
public class EarnIntegralFragment extends IntegralListFragment {

    /** classCategory of the points records asked for by this tab. */
    static final int CATEGORY_EARN = 1;

    @Override
    int category() {
        return CATEGORY_EARN;
    }

    @Override
    BaseRecyclerAdapter<UserIntegralInfoEntity, ?> createAdapter() {
        return new IntegralHistoryAdapter(getContext());
    }
}
