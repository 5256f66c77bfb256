// Stand-in for react-native-webview's RNCWebView (its source builds only against React Native):
// a plain android.webkit.WebView.
package com.reactnativecommunity.webview;

import android.webkit.WebView;

import com.facebook.react.uimanager.ThemedReactContext;

public class RNCWebView extends WebView {
  public RNCWebView(ThemedReactContext reactContext) {
    super(reactContext);
  }
}
