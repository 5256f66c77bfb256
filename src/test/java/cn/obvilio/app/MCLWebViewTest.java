/*
 * Checks the WebView file chooser that CustomWebViewManager installs, driven as a page's file
 * request would drive it. The first request in a test builds the view. Later requests reuse the
 * same chrome client, so its pending request carries over between calls in one test. Results come
 * back through host.context.onActivityResult. Each Uri array the page receives, null included, is
 * appended to pageGot. The tests cover picker intents chosen by mode and accept type, delivery of
 * picked, single and cancelled results, a second request settling the first, results under other
 * request codes, a picker that cannot start, and FileChooserCoordinator's FragmentActivity path.
 */
package cn.obvilio.app;

import static android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN;
import static android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
import static cn.obvilio.app.ReactHost.fileRequest;
import static cn.obvilio.app.webview.CustomWebViewManager.FILE_CHOOSER_REQUEST_CODE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.obvilio.app.webview.CustomWebViewManager;
import cn.obvilio.app.webview.FileChooserCoordinator;
import cn.obvilio.app.webview.MyWebChromeClient;

import com.facebook.react.uimanager.ThemedReactContext;
import com.reactnativecommunity.webview.RNCWebViewWrapper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MCLWebViewTest {
  private static final Uri PHOTO_1 = Uri.parse("content://media/external/images/media/1");
  private static final Uri PHOTO_2 = Uri.parse("content://media/external/images/media/2");

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final ReactHost host = new ReactHost(activity);
  /**
   * A null entry means the page was answered with nothing.
   */
  private final List<Uri[]> pageGot = new ArrayList<>();
  private WebView webView;
  private WebChromeClient chromeClient;

  /** React Native makes an MCLWebView; its page then asks for files. */
  private IntentForResult pageAsksForFiles(int mode, String... acceptTypes) {
    // A true return means the client took charge of the callback.
    assertTrue(pageRequests(mode, acceptTypes));
    IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    // Every picker is started under FILE_CHOOSER_REQUEST_CODE, which results must carry to be
    // accepted.
    assertEquals(FILE_CHOOSER_REQUEST_CODE, started.requestCode);
    return started;
  }

  private boolean pageRequests(int mode, String... acceptTypes) {
    // Built once per test, so a second request reaches the same client and sees the first one
    // still pending.
    if (webView == null) {
      CustomWebViewManager manager = (CustomWebViewManager) host.viewManagers.get(0);
      assertEquals("MCLWebView", manager.getName());
      RNCWebViewWrapper view = manager.createView(new ThemedReactContext(host.context, activity));
      webView = view.getWebView();
      chromeClient = shadowOf(webView).getWebChromeClient();
    }
    assertTrue(chromeClient instanceof MyWebChromeClient);
    return chromeClient.onShowFileChooser(webView, pageGot::add, fileRequest(mode, acceptTypes));
  }

  @Test
  public void eachRequestLaunchesItsPicker() {
    Intent onePhoto = pageAsksForFiles(MODE_OPEN, "image/*").intent;
    assertEquals(Intent.ACTION_PICK, onePhoto.getAction());
    assertEquals("image/*", onePhoto.getType());

    Intent photos = pageAsksForFiles(MODE_OPEN_MULTIPLE, ".PNG").intent;
    assertEquals(Intent.ACTION_GET_CONTENT, photos.getAction());
    assertEquals("image/*", photos.getType());
    assertTrue(photos.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

    Intent chooser = pageAsksForFiles(MODE_OPEN, "application/pdf").intent;
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent files = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals(Intent.ACTION_GET_CONTENT, files.getAction());
    assertEquals("*/*", files.getType());
  }

  @Test
  public void thePickedFilesReachThePage() {
    pageAsksForFiles(MODE_OPEN_MULTIPLE, "image/*");
    Intent twoPhotos = new Intent();
    // Multiple picks arrive as ClipData items and should reach the page in item order.
    twoPhotos.setClipData(new ClipData("photos", new String[] {"image/*"}, new ClipData.Item(PHOTO_1)));
    twoPhotos.getClipData().addItem(new ClipData.Item(PHOTO_2));
    host.context.onActivityResult(activity, FILE_CHOOSER_REQUEST_CODE, Activity.RESULT_OK, twoPhotos);

    pageAsksForFiles(MODE_OPEN, "image/*");
    // A single pick arrives through getData() instead.
    host.context.onActivityResult(activity, FILE_CHOOSER_REQUEST_CODE, Activity.RESULT_OK,
        new Intent().setData(PHOTO_1));

    pageAsksForFiles(MODE_OPEN, "image/*");
    // A cancel with no data is expected to answer the page with null, not an empty array.
    host.context.onActivityResult(activity, FILE_CHOOSER_REQUEST_CODE, Activity.RESULT_CANCELED, null);

    assertArrayEquals(new Object[] {new Uri[] {PHOTO_1, PHOTO_2}, new Uri[] {PHOTO_1}, null},
        pageGot.toArray());
  }

  @Test
  public void aSecondRequestAnswersThePendingOneWithNull() {
    pageAsksForFiles(MODE_OPEN, "image/*");
    // The second request settles the first with null. The second stays pending, so only one
    // delivery is recorded.
    pageAsksForFiles(MODE_OPEN, "image/*");
    assertEquals(1, pageGot.size());
    assertNull(pageGot.get(0));
  }

  @Test
  public void aResultUnderAnotherRequestCodeIsIgnored() {
    pageAsksForFiles(MODE_OPEN, "image/*");
    // A result under another code must leave the pending request open.
    host.context.onActivityResult(activity, FILE_CHOOSER_REQUEST_CODE + 1, Activity.RESULT_OK,
        new Intent().setData(PHOTO_1));
    assertTrue(pageGot.isEmpty());
    host.context.onActivityResult(activity, FILE_CHOOSER_REQUEST_CODE, Activity.RESULT_OK,
        new Intent().setData(PHOTO_2));
    assertArrayEquals(new Uri[] {PHOTO_2}, pageGot.get(0));
  }

  @Test
  public void aPickerThatCannotStartAnswersThePageWithNull() {
    // With activity checking on, Robolectric refuses to start an intent that no installed activity
    // resolves.
    shadowOf(activity.getApplication()).checkActivities(true);
    // The client still returns true, and answers the callback at once with null.
    assertTrue(pageRequests(MODE_OPEN, "image/*"));
    assertEquals(1, pageGot.size());
    assertNull(pageGot.get(0));
  }

  @Test
  public void fileChooserCoordinatorDeliversThroughAFragmentActivityOnly() {
    FragmentActivity fragmentActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
    // receiveResult routes the result back through the FragmentActivity for the same intent.
    assertTrue(FileChooserCoordinator.launch(fragmentActivity, pick, pageGot::add));
    shadowOf(fragmentActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PHOTO_1));
    assertArrayEquals(new Uri[] {PHOTO_1}, pageGot.get(0));

    // A plain Activity is refused with false.
    assertFalse(FileChooserCoordinator.launch(activity, pick, pageGot::add));
  }
}
