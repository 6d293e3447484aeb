/*
 * Common download operations that each backend proxy implements against a DownTaskEntity: add,
 * status change, click handling, delete and init.
 */
package com.evdanix.duiadown.model;

import android.content.Context;

import com.evdanix.textdown.DownTaskEntity;

public interface IDuiaDownProxy {

    void addDown(DownTaskEntity downTaskEntity);
    void changeStatus(DownTaskEntity downTaskEntity,int status);
    void clickAction(Context context, DownTaskEntity downTaskEntity);
    void delete(DownTaskEntity downTaskEntity);
    void init();
}
