// Stand-in for React Native's BaseActivityEventListener: empty handlers to override.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public class BaseActivityEventListener implements ActivityEventListener {
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

  /** The older form, without the activity. */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
