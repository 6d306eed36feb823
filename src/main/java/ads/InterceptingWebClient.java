/*
 * Routes every WebView resource request, from both the request-based and the URL-string callback,
 * to one AssetLoader.
 */
package ads;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import assetloader.AssetLoader;

public final class InterceptingWebClient extends WebViewClientCompat {
    public final AssetLoader interceptor;

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return interceptor.intercept(request.getUrl());
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The string form is parsed into a Uri so both overloads call the loader the same way.
        return interceptor.intercept(Uri.parse(url));
    }


    public InterceptingWebClient(AssetLoader interceptor) {
        this.interceptor = interceptor;
    }
}
