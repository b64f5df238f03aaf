/*
 * Checks WebViewActivity from two starting points: the intent a tapped home-grid cell sends, which
 * is fed into a new WebViewActivity, and a hand-built intent carrying a bad link. The static
 * checkURL is also tested directly.
 */
package com.telrebex.sab2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void tappingABookmarkLoadsItWhileTheLoadingPanelShows() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.gv_bookmarks);
        // Position 2 is the third seeded link. A fresh cell is built with a null convertView, and
        // clicking it starts the intent.
        grid.getAdapter().getView(2, null, grid).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // Robolectric records each loadUrl call, so this checks the URL taken from the "url"
        // extra.
        assertEquals("https://del.icio.us", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        View loadingPanel = activity.findViewById(R.id.loadingPanel);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric's WebView loads nothing, so the test calls the client's page callbacks
        // itself to see the loading panel shown during a load and hidden after.
        client.onPageStarted(webView, "https://del.icio.us", null);
        assertEquals(View.VISIBLE, loadingPanel.getVisibility());
        client.onPageFinished(webView, "https://del.icio.us");
        assertEquals(View.GONE, loadingPanel.getVisibility());
    }

    @Test
    public void anIncorrectLinkIsRefusedAndTheScreenCloses() {
        Intent intent = new Intent().putExtra("url", "not a link");
        // Only create() is run because the refusal happens inside onCreate, which ends by
        // finishing the activity.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).create().get();
        assertEquals("Link is Incorrect, please edit the link", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkUrlTakesWebAddressesAndNetworkUrlsThatParse() {
        // A web address without a scheme and a URL containing a space both pass, while null, empty
        // and a misspelled scheme fail.
        assertTrue(WebViewActivity.checkURL("www.blogger.com"));
        assertTrue(WebViewActivity.checkURL("https://example.com/a b"));
        assertFalse(WebViewActivity.checkURL(null));
        assertFalse(WebViewActivity.checkURL(""));
        assertFalse(WebViewActivity.checkURL("htp:/example"));
    }
}
