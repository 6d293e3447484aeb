// Stand-in for AndPermission (com.yanzhenjie:permission 2.x, not served): the result callback.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
