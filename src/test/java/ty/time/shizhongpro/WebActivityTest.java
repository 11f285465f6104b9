/*
 * Checks that WebActivity.start launches WebActivity with the URL and that the activity loads it.
 * The test then calls the captured WebViewClient's page callbacks directly, as a WebView would.
 * While the activity is stopped, the loading dialog is not shown and no JavaScript is injected.
 * After it resumes, both happen again.
 */
package ty.time.shizhongpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static final String URL = "http://localhost/page.html";

    @Test
    public void startLoadsThePageAndCallbacksFollowTheActivityState() {
        TextLedActivity caller = Robolectric.setupActivity(TextLedActivity.class);
        WebActivity.start(caller, URL);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<WebActivity> controller =
                Robolectric.buildActivity(WebActivity.class, started).setup();
        WebView webView = controller.get().findViewById(R.id.WV_weather);
        ShadowWebView shadow = shadowOf(webView);
        // The client is taken from the shadow so that its callbacks can be fired without any real
        // page loading.
        WebViewClient client = shadow.getWebViewClient();
        assertEquals(URL, shadow.getLastLoadedUrl());

        // A page that started loading and finishes after stop injects nothing but still
        // dismisses its dialog; a page started while stopped shows none.
        client.onPageStarted(webView, URL, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        controller.pause().stop();
        client.onPageFinished(webView, URL);
        // The last loaded URL is unchanged, so finishing a page while stopped loaded no
        // javascript: URL.
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertFalse(dialog.isShowing());
        client.onPageStarted(webView, URL, null);
        assertFalse(dialog.isShowing());

        controller.restart().resume();
        client.onPageStarted(webView, URL, null);
        // The same dialog object is shown again after resume, so the activity reuses one
        // ProgressDialog.
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        assertEquals("正在加载", shadowOf(dialog).getTitle());
        client.onPageFinished(webView, URL);
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadow.getLastLoadedUrl().contains("mbl-marketing-dom"));
        assertFalse(dialog.isShowing());
    }
}
