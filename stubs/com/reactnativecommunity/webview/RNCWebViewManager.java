// Stand-in for react-native-webview's RNCWebViewManager: makes each view an RNCWebView inside an
// RNCWebViewWrapper, both with the ThemedReactContext as their context.
package com.reactnativecommunity.webview;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

public class RNCWebViewManager extends ViewManager<RNCWebViewWrapper> {
  @Override
  public String getName() {
    return "RNCWebView";
  }

  @Override
  protected RNCWebViewWrapper createViewInstance(ThemedReactContext reactContext) {
    RNCWebView webView = new RNCWebView(reactContext);
    webView.setWebChromeClient(new RNCWebChromeClient(webView));
    return new RNCWebViewWrapper(reactContext, webView);
  }
}
