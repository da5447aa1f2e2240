// Stand-in for the unserved ZBar scanner library (cn.bertsir.zbar): only the members this app calls.
package cn.bertsir.zbar.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for permissions or permission groups ("STORAGE" or "android.permission-group.STORAGE")
 * from the activity on top, and reports granted and denied ones to the callback.
 */
public class PermissionUtils {

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private OnRationaleListener rationaleListener;
    private FullCallback callback;

    private PermissionUtils(Context context, String... names) {
        this.context = context.getApplicationContext();
        Set<String> all = new LinkedHashSet<>();
        for (String name : names) {
            String group = name.contains(".") ? name : "android.permission-group." + name;
            String[] members = PermissionConstants.getPermissions(group);
            all.addAll(members != null && members.length > 0 ? Arrays.asList(members) : Arrays.asList(name));
        }
        permissions.addAll(all);
    }

    public static PermissionUtils permission(Context context, String... permissions) {
        return new PermissionUtils(context, permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        rationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(p)) {
                missing.add(p);
            }
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (missing.isEmpty() || activity == null) {
            report(activity);
            return;
        }
        if (rationaleListener != null) {
            boolean rationale = false;
            for (String p : missing) {
                rationale |= activity.shouldShowRequestPermissionRationale(p);
            }
            if (rationale) {
                rationaleListener.rationale(again -> {
                    if (again) {
                        ask(activity, missing);
                    } else {
                        report(activity);
                    }
                });
                return;
            }
        }
        ask(activity, missing);
    }

    private void ask(Activity activity, List<String> missing) {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.toAsk = missing.toArray(new String[0]);
        fm.beginTransaction().add(fragment, "zbar_permission_request").commitAllowingStateLoss();
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void report(Activity activity) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (String p : permissions) {
            if (isGranted(p)) {
                granted.add(p);
            } else {
                denied.add(p);
                if (activity != null && !activity.shouldShowRequestPermissionRationale(p)) {
                    deniedForever.add(p);
                }
            }
        }
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(deniedForever, denied);
        }
    }

    /** A headless fragment that asks for the permissions and removes itself on the answer. */
    public static class RequestFragment extends Fragment {
        PermissionUtils owner;
        String[] toAsk;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(toAsk, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (owner != null) {
                owner.report(activity);
            }
        }
    }
}
