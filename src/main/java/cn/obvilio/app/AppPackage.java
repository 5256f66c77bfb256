/*
 * Hands React Native the app's native parts: three modules (Alipay, secure flag and screen
 * recording) built over the given context, and one WebView manager. Each call builds new
 * instances.
 */
package cn.obvilio.app;

import cn.obvilio.app.webview.CustomWebViewManager;

import com.dorrotec.SGScreenRecordModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * React Native takes the app's native modules and views from this package.
 */
public class AppPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // ReactHost.module returns the first module whose getName() matches, so two modules with the
    // same name would hide the later one.
    return Arrays.asList(
        new AlipayModule(reactContext),
        new SecureFlagModule(reactContext),
        new SGScreenRecordModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.singletonList(new CustomWebViewManager(reactContext));
  }
}
