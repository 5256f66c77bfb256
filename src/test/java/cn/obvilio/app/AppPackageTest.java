/*
 * Checks the Alipay and SecureFlag modules through ReactHost against a Robolectric activity, or
 * against no activity at all. Alipay results come back through RecordingPromise, which the tests
 * await because the promise may settle on another thread. SecureFlag answers through Callback
 * arguments shaped {error, value}. The tests idle the main looper before reading the window's
 * FLAG_SECURE, so any work the module posted has run first.
 */
package cn.obvilio.app;

import static cn.obvilio.app.ReactHost.idleUiThread;
import static cn.obvilio.app.ReactHost.isSecure;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.obvilio.app.ReactHost.RecordingPromise;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppPackageTest {
  /**
   * JUnit builds a new test instance per test, so each test gets its own resumed activity, which
   * ReactHost makes the current one.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test
  public void payV2ResolvesTheSdkResultUnchanged() throws Exception {
    AlipayModule alipay = new ReactHost(activity).module("AlipaySDK");
    RecordingPromise promise = new RecordingPromise();
    alipay.payV2("app_id=1&biz_content={}", true, promise);
    promise.awaitSettled();
    assertNull(promise.errorCode);
    // The expected map comes from calling the PayTask stub directly. Equality shows the module
    // passes every entry through unchanged.
    assertEquals(new PayTask(activity).payV2("app_id=1&biz_content={}", true),
        ((WritableMap) promise.value).toHashMap());
  }

  @Test
  public void payV2WithoutAnActivityRejects() throws Exception {
    // ReactHost(null) leaves the context with no current activity.
    AlipayModule alipay = new ReactHost(null).module("AlipaySDK");
    RecordingPromise promise = new RecordingPromise();
    alipay.payV2("order", true, promise);
    assertEquals("E_NO_ACTIVITY", promise.awaitSettled().errorCode);
  }

  @Test
  public void registerAppResolvesTrueOrRejectsWhatTheSdkRefuses() throws Exception {
    AlipayModule alipay = new ReactHost(activity).module("AlipaySDK");
    RecordingPromise registered = new RecordingPromise();
    alipay.registerApp("2021000000000000", registered);
    assertEquals(true, registered.awaitSettled().value);
    RecordingPromise refused = new RecordingPromise();
    // The AlipayApi stub throws on an empty id, and the module is expected to turn that into this
    // rejection code.
    alipay.registerApp("", refused);
    assertEquals("E_ALIPAY_REGISTER_APP_FAILED", refused.awaitSettled().errorCode);
  }

  @Test
  public void setSecureFlagSetsAndClearsFlagSecure() {
    SecureFlagModule secureFlag = new ReactHost(activity).module("SecureFlag");
    List<Object[]> calls = new ArrayList<>();
    secureFlag.setSecureFlag(true, calls::add);
    // Runs what was posted to the main looper before the window flag is read.
    idleUiThread();
    assertTrue(isSecure(activity));
    secureFlag.isSecureFlagEnabled(calls::add);
    secureFlag.setSecureFlag(false, calls::add);
    idleUiThread();
    assertEquals(false, isSecure(activity));
    secureFlag.isSecureFlagEnabled(calls::add);
    // In call order: setSecureFlag(true), its query, setSecureFlag(false) and its query, each with
    // a null error.
    assertArrayEquals(new Object[][] {{null, true}, {null, true}, {null, false}, {null, false}},
        calls.toArray());
  }

  @Test
  public void setSecureFlagWithoutAnActivityChangesNothing() {
    SecureFlagModule secureFlag = new ReactHost(null).module("SecureFlag");
    List<Object[]> calls = new ArrayList<>();
    secureFlag.setSecureFlag(true, calls::add);
    idleUiThread();
    // A failure puts the message in the error slot and null in the value slot.
    assertArrayEquals(new Object[] {"No current activity", null}, calls.get(0));
    secureFlag.isSecureFlagEnabled(calls::add);
    // The query still answers false, so the failed call recorded no flag.
    assertArrayEquals(new Object[] {null, false}, calls.get(1));
  }
}
