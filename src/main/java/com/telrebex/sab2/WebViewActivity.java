/*
 * Opens the link passed in the "url" extra inside a WebView with JavaScript enabled, after
 * checking it with checkURL; an invalid link shows a toast and closes the screen. An interstitial
 * ad is requested when the screen is created and shown as soon as it loads. checkURL is static and
 * MainActivity also uses it to check links before saving them, so both screens accept the same
 * links.
 */
package com.telrebex.sab2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.net.URL;

public class WebViewActivity extends Activity {
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // These network extras ask the AdMob adapter for ads with a G content rating.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        mInterstitialAd.loadAd((new AdRequest.Builder())
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                },5000);

                // The interstitial is shown as soon as it has loaded, unless this screen is closing.
                if (!isFinishing())
                    mInterstitialAd.show();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });


        // The extra is read as a Serializable and cast to String; a missing extra gives null,
        // which checkURL rejects.
        String link= (String) getIntent().getSerializableExtra("url");


        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new InAppWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);


        // finish() only schedules closing; onCreate carries on, but nothing follows this branch.
        if(!checkURL(link))
        {
            Toast.makeText(this,"Link is Incorrect, please edit the link", Toast.LENGTH_SHORT).show();
            this.finish();
        }else {
            webView.loadUrl(link);
            // The loading panel is shown when each page starts and hidden when it finishes,
            // including pages reached through links inside the WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon){
                    findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    findViewById(R.id.loadingPanel).setVisibility(View.GONE);

                }
            });
        }
    }
    public static boolean checkURL(CharSequence input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        boolean isURL = Patterns.WEB_URL.matcher(input).matches();
        if (!isURL) {
            // Appending "" turns any CharSequence into a String for the fallback checks.
            String urlString = input + "";
            if (URLUtil.isNetworkUrl(urlString)) {
                try {
                    // A parse failure is caught and leaves isURL false.
                    new URL(urlString);
                    isURL = true;
                } catch (Exception e) {
                }
            }
        }

        return isURL;
    }

    /**
     * Keeps followed links inside the WebView by loading them itself and returning true.
     */
    private class InAppWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }



}
