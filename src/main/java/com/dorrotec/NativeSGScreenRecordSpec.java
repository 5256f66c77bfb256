/*
 * Declares the React Native bridge contract for screen-recording events: the module registers
 * under one fixed name and leaves four JavaScript-callable methods abstract for a concrete
 * subclass to implement.
 */
package com.dorrotec;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeSGScreenRecordSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this string, and JavaScript looks the module up by it.
   */
  public static final String NAME = "SGScreenRecord";

  public NativeSGScreenRecordSpec(ReactApplicationContext context) {
    super(context);
  }

  @Override
  @Nonnull public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void registerScreenRecordingEventListener(boolean preventScreenshot);

  @ReactMethod
  public abstract void removeScreenRecordingEventListener();

  @ReactMethod
  public abstract void addListener(String eventName);

  /**
   * The count is a double because JavaScript numbers cross the bridge as doubles.
   */
  @ReactMethod
  public abstract void removeListeners(double count);
}
