/*
 * Starts a file-picker intent through a fragment with no UI and hands the chosen URIs to a
 * WebView-style ValueCallback. The static launch finds or adds one tagged HolderFragment on the
 * activity, then passes the intent to it. The fragment keeps the callback until the activity
 * result arrives, then clears it and delivers either the URIs or null. A cancelled result, a
 * missing activity or an empty selection all give null.
 */
package cn.obvilio.app.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Launches file-chooser intents through a headless fragment and delivers the picked URIs to a callback. */
public class FileChooserCoordinator {
    private static final String TAG = "MCLFileChooser";
    private static final String FRAGMENT_TAG = "MCL_FILE_CHOOSER_FRAGMENT";

    public static boolean launch(Activity activity,
                                 Intent intent,
                                 ValueCallback<Uri[]> callback) {
        // A plain Activity has no support FragmentManager, so false tells the caller that nothing
        // was launched and the callback was not stored.
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        FragmentManager fragmentManager =
                ((FragmentActivity) activity).getSupportFragmentManager();
        HolderFragment fragment = (HolderFragment)
                fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        // The tag makes later calls reuse the same fragment. commitNow runs onCreate at once, so
        // the launcher is registered before fragment.launch is called.
        if (fragment == null) {
            fragment = new HolderFragment();
            fragmentManager.beginTransaction()
                    .add(fragment, FRAGMENT_TAG)
                    .commitNowAllowingStateLoss();
        }
        return fragment.launch(intent, callback);
    }

    public static class HolderFragment extends Fragment {
        private ActivityResultLauncher<Intent> launcher;
        private ValueCallback<Uri[]> pendingCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps pendingCallback across configuration changes while the
            // picker is open.
            setRetainInstance(true);
            launcher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onActivityResult);
        }

        boolean launch(Intent intent, ValueCallback<Uri[]> callback) {
            // The launcher is set only in onCreate, so false means the fragment has not been
            // created yet.
            if (launcher == null) return false;
            this.pendingCallback = callback;
            launcher.launch(intent);
            return true;
        }

        private void onActivityResult(ActivityResult result) {
            // The callback is cleared before delivery, so each stored callback receives at most
            // one value.
            ValueCallback<Uri[]> callback = pendingCallback;
            pendingCallback = null;
            if (callback == null) {
                Log.w(TAG, "No callback to deliver result");
                return;
            }
            if (getActivity() == null) {
                callback.onReceiveValue(null);
                return;
            }
            if (result.getResultCode() != Activity.RESULT_OK) {
                callback.onReceiveValue(null);
                return;
            }
            Uri[] uris = extractUrisFromIntent(result.getData());
            if (uris == null || uris.length == 0) {
                callback.onReceiveValue(null);
            } else {
                callback.onReceiveValue(uris);
            }
        }

        private Uri[] extractUrisFromIntent(Intent intent) {
            // A null intent gives an empty array, which onActivityResult reports as null.
            if (intent == null) return new Uri[0];
            // ClipData is checked first because it carries multi-select results. For example,
            // three picked files produce an array of three URIs.
            if (intent.getClipData() != null) {
                int count = intent.getClipData().getItemCount();
                Uri[] uris = new Uri[count];
                for (int i = 0; i < count; i++) {
                    uris[i] = intent.getClipData().getItemAt(i).getUri();
                }
                return uris;
            }
            Uri uri = intent.getData();
            return uri != null ? new Uri[]{uri} : new Uri[0];
        }
    }
}
