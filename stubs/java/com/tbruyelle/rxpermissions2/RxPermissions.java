// Stand-in for the unserved RxPermissions (RxJava 2) library: only the members this app calls.
// RxJava 2 is not on the class path; the one caller only subscribes with a lambda, so the
// result is an RxJava 3 Observable, which is.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

/** Asks the user for runtime permissions through a headless fragment of the given activity. */
public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits one Permission that is granted only when all of them are, then completes. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(p)) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                emitCombined(emitter, permissions);
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.owner = this;
            fragment.emitter = emitter;
            fragment.all = permissions;
            fragment.toAsk = missing.toArray(new String[0]);
            activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        });
    }

    private void emitCombined(ObservableEmitter<Permission> emitter, String[] permissions) {
        boolean granted = true;
        boolean rationale = false;
        for (String p : permissions) {
            if (!isGranted(p)) {
                granted = false;
                rationale |= Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && activity.shouldShowRequestPermissionRationale(p);
            }
        }
        emitter.onNext(new Permission(TextUtils.join(", ", permissions), granted, rationale));
        emitter.onComplete();
    }

    /** Asks for the permissions and removes itself when the answer comes. */
    public static class RequestFragment extends Fragment {
        RxPermissions owner;
        ObservableEmitter<Permission> emitter;
        String[] all;
        String[] toAsk;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(toAsk, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null && !emitter.isDisposed()) {
                owner.emitCombined(emitter, all);
            }
        }
    }
}
