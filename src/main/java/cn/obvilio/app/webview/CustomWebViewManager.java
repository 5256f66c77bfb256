/*
 * Replaces the react-native-webview view manager under the name MCLWebView, so that each WebView
 * it creates or updates gets a MyWebChromeClient when a current activity exists. That client
 * routes HTML file inputs to an Android picker. It stores the page's ValueCallback here through
 * setFilePathCallback and asks launchFileChooserIntent to start the picker with
 * FILE_CHOOSER_REQUEST_CODE. The activity listener registered in the constructor then passes the
 * matching result to handleActivityResult, which clears the stored callback and answers it with
 * the picked URIs or null. Only one callback is held at a time. latestContext, set by the most
 * recent createViewInstance, supplies the activity when none is passed.
 */
package cn.obvilio.app.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.reactnativecommunity.webview.RNCWebView;
import com.reactnativecommunity.webview.RNCWebViewManager;
import com.reactnativecommunity.webview.RNCWebViewWrapper;

public class CustomWebViewManager extends RNCWebViewManager {
    private static final String TAG = "MCLWebViewManager";
    /**
     * Request code shared with MyWebChromeClient; handleActivityResult ignores results with any
     * other code.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 1011;

    // 文件选择回调，由 MyWebChromeClient 设置
    private ValueCallback<Uri[]> filePathCallback;

    // 当前关联的 Context
    private ThemedReactContext latestContext;

    // 监听 Activity 结果
    private final ActivityEventListener activityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            handleActivityResult(activity, requestCode, resultCode, data);
        }

        // 兼容某些情况下的回调（无 activity 引用）
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = null;
            // The activity is used only to persist URI permissions. It comes from the most
            // recently created view's context and stays null if no view exists yet.
            if (latestContext != null) activity = latestContext.getCurrentActivity();
            handleActivityResult(activity, requestCode, resultCode, data);
        }
    };

    /**
     * Registers the listener when the manager is built, so a result that arrives before any
     * chooser request finds no callback and is dropped.
     */
    public CustomWebViewManager(ReactApplicationContext reactContext) {
        // 注册 ActivityEventListener
        reactContext.addActivityEventListener(activityEventListener);
    }

    private void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) return;

        // 把回调拿出本地变量，并尽快置空
        ValueCallback<Uri[]> cb = this.filePathCallback;
        // Cleared before answering, so each stored callback is answered at most once, even if a
        // second result with the same request code arrives.
        this.filePathCallback = null;

        if (cb == null) return;

        // A cancel or any other non-OK result answers null, which tells the page that no file was
        // chosen.
        if (resultCode != Activity.RESULT_OK) {
            cb.onReceiveValue(null);
            return;
        }

        if (activity == null && latestContext != null) {
            activity = latestContext.getCurrentActivity();
        }

        Uri[] results = processActivityResult(activity, data);
        // An OK result with no data, or with neither ClipData nor a data URI, is reported like a
        // cancel, because processActivityResult returns an empty array then.
        if (results == null || results.length == 0) {
            cb.onReceiveValue(null);
        } else {
            cb.onReceiveValue(results);
        }
    }

    @Override
    protected RNCWebViewWrapper createViewInstance(ThemedReactContext reactContext) {
        RNCWebViewWrapper rncWebViewWrapper = super.createViewInstance(reactContext);
        // Each new view replaces latestContext, so launches and activity lookups use the context
        // of the most recently created view.
        latestContext = reactContext;
        setCustomWebChromeClient(rncWebViewWrapper, reactContext);
        return rncWebViewWrapper;
    }

    @Override
    protected void onAfterUpdateTransaction(RNCWebViewWrapper rncWebViewWrapper) {
        super.onAfterUpdateTransaction(rncWebViewWrapper);
        // Sets the custom chrome client again after every prop update. The cast assumes the
        // wrapper's context is a ThemedReactContext.
        setCustomWebChromeClient(rncWebViewWrapper, (ThemedReactContext) rncWebViewWrapper.getContext());
    }

    @Override
    public String getName() {
        return "MCLWebView";
    }

    public void setFilePathCallback(ValueCallback<Uri[]> callback) {
        this.filePathCallback = callback;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    /**
     * Launches the provided intent on the UI thread if a current activity is available
     *
     * @return true when a current activity was found and the launch was scheduled
     */
    public boolean launchFileChooserIntent(final Intent intent, final boolean needChooser) {
        // The method returns true once the launch is scheduled. If the launch later fails, the
        // error is logged and the pending callback is answered with null, as on a cancel.
        final Activity currentActivity = latestContext != null ? latestContext.getCurrentActivity() : null;

        if (currentActivity == null) {
            return false;
        }

        // Posted to the UI thread. When called from another thread, the launch runs after this
        // method has already returned true.
        currentActivity.runOnUiThread(() -> {
            try {
                if (needChooser) {
                    // 使用系统选择器，兼容各种文件管理器
                    currentActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_REQUEST_CODE);
                } else {
                    // 直接调用 intent
                    currentActivity.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error launching file chooser intent", e);
                handleActivityResult(currentActivity, FILE_CHOOSER_REQUEST_CODE, Activity.RESULT_CANCELED, null);
            }
        });

        return true;
    }

    private void setCustomWebChromeClient(RNCWebViewWrapper rncWebViewWrapper, ThemedReactContext reactContext) {
        try {
            Activity activity = reactContext.getCurrentActivity();
            // Without a current activity the view keeps its existing chrome client; the next prop
            // update tries again.
            if (activity == null) return;

            RNCWebView webView = rncWebViewWrapper.getWebView();
            try {
                // Wrapped on its own, so a failure here is only logged and the chrome client is
                // still installed.
                webView.clearFormData();
            } catch (Exception e) {
                Log.w(TAG, "Failed to clear form data", e);
            }

            webView.setWebChromeClient(new MyWebChromeClient(activity, this, webView));
        } catch (Exception e) {
            Log.e(TAG, "Error setting custom WebChromeClient", e);
        }
    }

    private Uri[] processActivityResult(Activity activity, Intent data) {
        // Null data yields an empty array, which handleActivityResult reports as null.
        if (data == null) return new Uri[0];

        // 处理多选或 clipData
        if (data.getClipData() != null) {
            ClipData cd = data.getClipData();
            int count = cd.getItemCount();
            Uri[] uris = new Uri[count];
            for (int i = 0; i < count; i++) {
                // A clip item without a URI leaves a null entry in the returned array.
                uris[i] = cd.getItemAt(i).getUri();
                if (activity != null) {
                    persistReadPermissionIfNeeded(activity, data, uris[i]);
                }
            }
            return uris;
        } else if (data.getData() != null) {
            Uri u = data.getData();
            if (activity != null) persistReadPermissionIfNeeded(activity, data, u);
            return new Uri[]{u};
        }
        return new Uri[0];
    }

    private void persistReadPermissionIfNeeded(Activity activity, Intent data, Uri uri) {
        int flags = data.getFlags();
        boolean havePersistable = (flags & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0;
        boolean haveRead = (flags & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0;

        // Permission is taken only when the result granted both the read flag and the persistable
        // flag, which keeps read access across app restarts. A failure is logged, and the URI is
        // still returned to the page.
        if (havePersistable && haveRead) {
            try {
                activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                Log.w(TAG, "Failed to take persistable URI permission", e);
            }
        }
    }
}
