// Stand-in for React Native's ViewManager: makes the native views of one JavaScript component.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View> {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  /** Called after each update of the view's props. */
  protected void onAfterUpdateTransaction(T view) {}

  /** Host entry: React Native makes a view, then applies its first props. */
  public T createView(ThemedReactContext reactContext) {
    T view = createViewInstance(reactContext);
    onAfterUpdateTransaction(view);
    return view;
  }
}
