// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2.RxPermissionsFragment): the headless
// fragment that asks the system for permissions and hands the answers to RxPermissions.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {

    static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, ReplaySubject<Boolean>> subjects = new HashMap<>();

    public RxPermissionsFragment() {
    }

    @SuppressWarnings("deprecation")
    void requestPermissions(@NonNull String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no waiting subject is skipped here and the loop goes on, where
            // RxPermissions' own fragment logs an error and stops handling the rest.
            ReplaySubject<Boolean> subject = subjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            subject.onNext(i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
            subject.onComplete();
        }
    }

    ReplaySubject<Boolean> getSubjectByPermission(@NonNull String permission) {
        return subjects.get(permission);
    }

    boolean containsByPermission(@NonNull String permission) {
        return subjects.containsKey(permission);
    }

    void setSubjectForPermission(@NonNull String permission, @NonNull ReplaySubject<Boolean> subject) {
        subjects.put(permission, subject);
    }
}
