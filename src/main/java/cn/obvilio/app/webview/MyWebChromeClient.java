/*
 * Handles file inputs in the WebView by turning the page's accept types and selection mode into an
 * Android picker intent. onShowFileChooser hands the page's callback to CustomWebViewManager,
 * which later answers it from the activity result. It then asks that manager to launch the intent.
 * When the manager has no current activity, it starts the intent on its own activity instead. If
 * that direct start finds no app, it retries with a generic GET_CONTENT chooser. Image requests
 * open a gallery or image picker without a system chooser; other requests open a chooser over any
 * file type.
 */
package cn.obvilio.app.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.reactnativecommunity.webview.RNCWebChromeClient;
import com.reactnativecommunity.webview.RNCWebView;

public class MyWebChromeClient extends RNCWebChromeClient {
    private static final String TAG = "MCLWebChromeClient";

    private final Activity activity;
    private final CustomWebViewManager callbackHolder;
    private final RNCWebView rncWebView;

    public MyWebChromeClient(Activity activity, CustomWebViewManager callbackHolder, RNCWebView rncWebView) {
        super(rncWebView);
        this.activity = activity;
        this.callbackHolder = callbackHolder;
        this.rncWebView = rncWebView;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning false tells WebView that this client did not take the request, so the page's
        // callback is not stored.
        if (callbackHolder == null || activity == null) {
            Log.w(TAG, "onShowFileChooser: Missing callback holder or activity");
            return false;
        }

        // 如果已有回调，先取消并清空
        ValueCallback<Uri[]> previous = callbackHolder.getFilePathCallback();
        if (previous != null) {
            previous.onReceiveValue(null);
            callbackHolder.setFilePathCallback(null);
        }

        // Stored before launching, so the activity result can find it when it arrives later
        // through the manager's listener.
        callbackHolder.setFilePathCallback(filePathCallback);

        String[] acceptTypes = fileChooserParams != null ? fileChooserParams.getAcceptTypes() : null;
        // One image entry is enough. For example, accept types {"application/pdf", "image/png"}
        // give true.
        boolean isImageRequest = isImageRequest(acceptTypes);

        Intent intent = createFileChooserIntent(fileChooserParams, isImageRequest);

        try {
            // 清理表单数据
            try { rncWebView.clearFormData(); } catch (Exception ignored) {}

            // needChooser is the inverse of isImageRequest: image pickers start directly, and
            // other types go through the system chooser.
            boolean launched = callbackHolder.launchFileChooserIntent(intent, !isImageRequest);
            if (!launched) {
                Log.w(TAG, "Falling back to activity.startActivityForResult");
                // Applies the same chooser rule as launchFileChooserIntent, but starts
                // synchronously on this client's activity.
                if (isImageRequest) {
                    activity.startActivityForResult(intent, CustomWebViewManager.FILE_CHOOSER_REQUEST_CODE);
                } else {
                    activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), CustomWebViewManager.FILE_CHOOSER_REQUEST_CODE);
                }
            }
            // True means this client now owns the callback, which is answered later from the
            // activity result.
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app available for file choosing, trying fallback", e);
            // Reached only from the direct start above, because launches through the manager catch
            // their own errors inside the UI-thread task.
            return tryFallbackIntent(fileChooserParams, isImageRequest);
        } catch (Exception e) {
            Log.e(TAG, "Error starting file chooser", e);
            // Drops the stored callback without answering it; the false return reports the request
            // as not handled.
            callbackHolder.setFilePathCallback(null);
            return false;
        }
    }

    private boolean isImageRequest(String[] acceptTypes) {
        // Null accept types, as when fileChooserParams is null, count as a general file request.
        if (acceptTypes == null) return false;
        for (String type : acceptTypes) {
            if (type == null) continue;
            String t = type.toLowerCase();
            // Compared in lower case, so "IMAGE/JPEG" and ".PNG" both match.
            if (t.startsWith("image/")) return true;
            // 有些 web 端会传扩展名列表，尝试识别常见后缀
            if (t.endsWith(".jpg") || t.endsWith(".jpeg") || t.endsWith(".png") || t.endsWith(".webp") || t.endsWith(".heic") || t.endsWith(".heif")) return true;
        }
        return false;
    }

    private Intent createFileChooserIntent(WebChromeClient.FileChooserParams params, boolean isImageRequest) {
        Intent intent;
        if (isImageRequest) {
            // 图片请求：多选使用 GET_CONTENT，单选使用相册 PICK
            if (params != null && params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            } else {
                // Single image selection uses PICK on external media images.
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
            }
        } else {
            // 非图片请求使用 ACTION_GET_CONTENT 通用文件选择器
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // 不限制 MIME 类型
            intent.setType("*/*");
        }

        // 非图片请求的多选
        if (!isImageRequest && params != null && params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            // Image requests set multi-select in their own GET_CONTENT branch, so this line only
            // affects the generic file picker.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        return intent;
    }

    private boolean tryFallbackIntent(WebChromeClient.FileChooserParams params, boolean isImageRequest) {
        try {
            // The fallback always uses GET_CONTENT inside a chooser, even for single image
            // selection. It keeps only the image-or-any type and the multi-select mode.
            Intent fallbackIntent = new Intent(Intent.ACTION_GET_CONTENT);
            fallbackIntent.addCategory(Intent.CATEGORY_OPENABLE);
            fallbackIntent.setType(isImageRequest ? "image/*" : "*/*");
            if (params != null && params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                fallbackIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }

            String chooserTitle = isImageRequest ? "选择图片" : "选择文件";
            activity.startActivityForResult(Intent.createChooser(fallbackIntent, chooserTitle), CustomWebViewManager.FILE_CHOOSER_REQUEST_CODE);
            return true;
        } catch (Exception ex) {
            // If even the fallback cannot start, the stored callback is dropped unanswered and
            // false reports the request as unhandled.
            callbackHolder.setFilePathCallback(null);
            return false;
        }
    }
}
