/*
 * Stand-in for the EasyPermissions library (only its AndroidX release is served), written for this
 * project: the members the app calls. It asks the system for the permissions not yet granted and
 * hands the system's answer to the host's PermissionCallbacks through a headless fragment, so the
 * host needs no onRequestPermissionsResult of its own.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * The rationale is not shown by this stand-in. When every permission is already granted,
     * nothing is asked and no callback runs.
     */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(host, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        FragmentManager fm = host.getFragmentManager();
        String tag = RequestFragment.TAG + requestCode;
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /** Receives the system's answer and splits it for the host's callbacks. */
    public static class RequestFragment extends Fragment {
        static final String TAG = "easypermissions.request.";

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            Activity host = getActivity();
            if (host instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) host).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) host).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
