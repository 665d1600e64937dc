// Stand-in for the RxPermissions library's RxPermissions: asks Android for real through a headless support Fragment.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;
import java.util.ArrayList;
import java.util.List;

/**
 * Permissions already granted are emitted first, at once. The rest are asked for in one request
 * through a headless fragment added at subscription, and its replayed results end the stream.
 */
public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) { this.activity = activity; }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Permission> granted = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(new Permission(p, true, false));
                } else {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) return Observable.fromIterable(granted);
            RequestFragment fragment = new RequestFragment();
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "RxPermissions").commitNowAllowingStateLoss();
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            return Observable.fromIterable(granted).concatWith(fragment.subject);
        });
    }

    public static class RequestFragment extends Fragment {
        final ReplaySubject<Permission> subject = ReplaySubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE) return;
            for (int i = 0; i < names.length; i++) {
                boolean ok = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(names[i], ok, shouldShowRequestPermissionRationale(names[i])));
            }
            subject.onComplete();
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
