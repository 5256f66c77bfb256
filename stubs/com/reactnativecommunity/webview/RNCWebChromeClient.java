// Stand-in for react-native-webview's RNCWebChromeClient: the chrome client of an RNCWebView.
package com.reactnativecommunity.webview;

import android.webkit.WebChromeClient;

public class RNCWebChromeClient extends WebChromeClient {
  public RNCWebChromeClient(RNCWebView webView) {}
}
