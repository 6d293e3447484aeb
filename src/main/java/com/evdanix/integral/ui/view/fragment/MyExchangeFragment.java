package com.evdanix.integral.ui.view.fragment;

import android.content.Intent;

import com.evdanix.integral.entity.UserIntegralInfoEntity;
import com.evdanix.integral.ui.view.ExchangeResultActivity;

import app.integral.ItemUpdateListener;
import app.util.BaseRecyclerAdapter;
import integral.adapter.ExchangeAdapter;

/**
 * "我的兑换" tab of the points detail page: the user's exchanges; tapping an e-book row opens its
 * exchange result page (read / download).
 */
public class MyExchangeFragment extends IntegralListFragment implements ItemUpdateListener<UserIntegralInfoEntity> {

    /** classCategory of the points records asked for by this tab. */
    static final int CATEGORY_EXCHANGE = 2;

    @Override
    int category() {
        return CATEGORY_EXCHANGE;
    }

    @Override
    BaseRecyclerAdapter<UserIntegralInfoEntity, ?> createAdapter() {
        return new ExchangeAdapter(getContext(), this);
    }

    @Override
    public void onItemUpdated(int position, UserIntegralInfoEntity entity) {
        if (getActivity() == null || entity == null) return;
        Intent intent = new Intent(getActivity(), ExchangeResultActivity.class);
        intent.putExtra("commodityId", entity.getCommodityId());
        startActivity(intent);
    }
}
