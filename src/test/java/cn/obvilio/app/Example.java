/*
 * Walks through the app as JavaScript would use it and prints each result. It registers and pays
 * with Alipay, turns the secure flag on and off, and listens for screen recording while the system
 * reports one. Then a WebView page asks for several images and gets two picked URIs back. A single
 * activity and ReactHost serve every step. The test idles the main looper after each call that
 * posts work, so the next step sees its effect.
 */
package cn.obvilio.app;

import static android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
import static cn.obvilio.app.ReactHost.fileRequest;
import static cn.obvilio.app.ReactHost.idleUiThread;
import static cn.obvilio.app.ReactHost.isSecure;
import static cn.obvilio.app.ReactHost.systemReportsRecording;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.obvilio.app.ReactHost.RecordingPromise;
import cn.obvilio.app.webview.CustomWebViewManager;

import com.dorrotec.SGScreenRecordModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;

/**
 * The app as JavaScript uses it, with React Native's part done by ReactHost. Not part of the test
 * run: start it with `mvn -q initialize && mvn -q test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
  @Test
  public void run() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ReactHost host = new ReactHost(activity);

    AlipayModule alipay = host.module("AlipaySDK");
    RecordingPromise registered = new RecordingPromise();
    alipay.registerApp("2021000000000000", registered);
    print("AlipaySDK.registerApp", registered.awaitSettled());
    RecordingPromise paid = new RecordingPromise();
    // The PayTask stub answers every order as not paid, so the printed map is its 4000 result
    // whatever the order string holds.
    alipay.payV2("app_id=2021000000000000&biz_content={\"total_amount\":\"0.01\"}", true, paid);
    print("AlipaySDK.payV2", paid.awaitSettled());

    SecureFlagModule secureFlag = host.module("SecureFlag");
    secureFlag.setSecureFlag(true, args -> System.out.println("SecureFlag.setSecureFlag(true) -> " + Arrays.toString(args)));
    // Lets the posted change run before the query and the window check read it.
    idleUiThread();
    secureFlag.isSecureFlagEnabled(args -> System.out.println("SecureFlag.isSecureFlagEnabled -> " + Arrays.toString(args)));
    System.out.println("window FLAG_SECURE: " + isSecure(activity));
    secureFlag.setSecureFlag(false, args -> {});
    idleUiThread();

    SGScreenRecordModule screenRecord = host.module("SGScreenRecord");
    // Must come before registration, because the module drops events while its listener count is
    // zero.
    screenRecord.addListener(SGScreenRecordModule.SCREEN_RECORDING_EVENT);
    screenRecord.registerScreenRecordingEventListener(true);
    // Registration is posted, so the callback exists and the initial not-recording event is sent
    // only after this idle.
    idleUiThread();
    // Fires the registered callback, so jsEvents then holds the initial false followed by this
    // true.
    systemReportsRecording(true);
    for (Object[] event : host.context.jsEvents) {
      System.out.println("SGScreenRecord event to JavaScript: " + Arrays.toString(event));
    }
    System.out.println("window FLAG_SECURE while registered: " + isSecure(activity));
    // Clears FLAG_SECURE only because the registration above asked for preventScreenshot.
    screenRecord.removeScreenRecordingEventListener();
    idleUiThread();
    System.out.println("window FLAG_SECURE after removal: " + isSecure(activity));

    CustomWebViewManager webViewManager = (CustomWebViewManager) host.viewManagers.get(0);
    // The themed context takes its current activity from host.context, which is the activity the
    // picker is then found started from.
    WebView webView = webViewManager.createView(new ThemedReactContext(host.context, activity)).getWebView();
    shadowOf(webView).getWebChromeClient().onShowFileChooser(webView,
        uris -> System.out.println("the page got: " + Arrays.toString(uris)),
        fileRequest(MODE_OPEN_MULTIPLE, "image/*"));
    // The chooser started an activity for result, and the result must carry this request code to
    // reach the page.
    IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
    System.out.println(webViewManager.getName() + " launched " + picker.intent + " for request " + picker.requestCode);
    Intent picked = new Intent();
    // Two picks go into ClipData items, the form a multiple-selection result carries them in.
    picked.setClipData(new ClipData("photos", new String[] {"image/*"},
        new ClipData.Item(Uri.parse("content://media/external/images/media/41"))));
    picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/external/images/media/42")));
    // Delivers the result through host.context to its activity listeners. The page callback above
    // then prints both URIs.
    host.context.onActivityResult(activity, picker.requestCode, Activity.RESULT_OK, picked);
  }

  private static void print(String call, RecordingPromise promise) {
    // A rejection prints only its code, and a ReadableMap value is turned into a HashMap so its
    // entries print.
    System.out.println(call + " -> " + (promise.errorCode != null ? "rejected " + promise.errorCode
        : "resolved " + (promise.value instanceof ReadableMap
            ? ((ReadableMap) promise.value).toHashMap() : promise.value)));
  }
}
