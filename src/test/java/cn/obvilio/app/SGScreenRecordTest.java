/*
 * Checks SGScreenRecordModule through ReactHost. An event reaches JavaScript only while a listener
 * is counted. FLAG_SECURE is set when registration asks for it. Removal both clears the flag and
 * stops further events. Registration and removal are posted, so each test idles the main looper
 * before checking. systemReportsRecording then drives whatever callback is registered.
 */
package cn.obvilio.app;

import static cn.obvilio.app.ReactHost.idleUiThread;
import static cn.obvilio.app.ReactHost.isSecure;
import static cn.obvilio.app.ReactHost.systemReportsRecording;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorrotec.SGScreenRecordModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SGScreenRecordTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final ReactHost host = new ReactHost(activity);
  private final SGScreenRecordModule screenRecord = host.module("SGScreenRecord");

  @Test
  public void aReportedRecordingReachesJavaScriptAndFlagSecureIsSet() throws Exception {
    screenRecord.addListener(SGScreenRecordModule.SCREEN_RECORDING_EVENT);
    screenRecord.registerScreenRecordingEventListener(true);
    idleUiThread();
    assertTrue(isSecure(activity));
    systemReportsRecording(true);
    // The first event is the state read at registration (not recording), and the second is the
    // reported recording.
    assertArrayEquals(new Object[][] {{SGScreenRecordModule.SCREEN_RECORDING_EVENT, false},
        {SGScreenRecordModule.SCREEN_RECORDING_EVENT, true}}, host.context.jsEvents.toArray());
  }

  @Test
  public void withNoListenerNoEventIsSent() throws Exception {
    screenRecord.addListener(SGScreenRecordModule.SCREEN_RECORDING_EVENT);
    // The count is back at zero, so both the initial state and the report are dropped.
    screenRecord.removeListeners(1);
    screenRecord.registerScreenRecordingEventListener(false);
    idleUiThread();
    systemReportsRecording(true);
    assertTrue(host.context.jsEvents.isEmpty());
  }

  @Test
  public void removingStopsTheEventsAndClearsTheFlag() throws Exception {
    screenRecord.addListener(SGScreenRecordModule.SCREEN_RECORDING_EVENT);
    screenRecord.registerScreenRecordingEventListener(true);
    // Both calls are posted and run in order at the next idle, so removal undoes the registration
    // before any check.
    screenRecord.removeScreenRecordingEventListener();
    idleUiThread();
    assertEquals(false, isSecure(activity));
    // Drops the initial-state event that registration sent, so only events after removal are
    // checked.
    host.context.jsEvents.clear();
    systemReportsRecording(true);
    assertTrue(host.context.jsEvents.isEmpty());
  }
}
