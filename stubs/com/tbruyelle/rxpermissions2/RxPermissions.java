// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2.RxPermissions): asks for runtime permissions
// through the activity (a headless fragment's permission request) and answers with an Observable that
// emits true once all of them are granted, false otherwise.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {

    static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentManager fragmentManager;
    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = fragment.requireActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    private RxPermissionsFragment getRxPermissionsFragment() {
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRevoked(String permission) {
        // Always false in this stub, unlike RxPermissions, which reports whether the permission is
        // revoked by policy on Android 6.0 and up; so a revoked permission here is requested like
        // any other instead of answering false at once.
        return false;
    }

    /** Emits one value: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> requestImplementation(permissions));
    }

    private Observable<Boolean> requestImplementation(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return Observable.error(new IllegalArgumentException(
                    "RxPermissions.request requires at least one input permission"));
        }
        List<Observable<Boolean>> answers = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                answers.add(Observable.just(true));
                continue;
            }
            if (fragment == null) {
                fragment = getRxPermissionsFragment();
            }
            ReplaySubject<Boolean> subject = fragment.getSubjectByPermission(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = ReplaySubject.create();
                fragment.setSubjectForPermission(permission, subject);
            }
            answers.add(subject);
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissions(unrequested.toArray(new String[0]));
        }
        return Observable.merge(answers)
                .buffer(permissions.length)
                .map(results -> {
                    for (Boolean granted : results) {
                        if (!granted) {
                            return false;
                        }
                    }
                    return true;
                });
    }
}
