package com.evdanix.cyleria.net;

import com.evdanix.tool_core.net.BaseModel;

/**
 * Answer of the question-bank routing host (courseware download track): the same
 * {@code state}/{@code stateInfo}/{@code resInfo} wrapper as every class call, so the shared thread
 * switch and observer take it.
 */
public class QBankModel<T> extends BaseModel<T> {

    public QBankModel() {
    }
}
