// Stand-in for androidx.webkit's asset loader (an AAR): serves the app's assets to the WebView
// under a fixed https host.
package assetloader

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse
import java.io.IOException
import java.net.URLConnection

/** Serves a path from the app's assets, typed by its extension; null when there is no such asset. */
class AssetPathHandler(private val context: Context) {
    fun handle(path: String): WebResourceResponse? = try {
        val type = URLConnection.guessContentTypeFromName(path) ?: "text/plain"
        WebResourceResponse(type, null, context.assets.open(path))
    } catch (e: IOException) {
        // Null here lets a later rule try the URL; androidx answers with an empty response
        // instead, which ends the search.
        null
    }
}

class InternalPathRule(
    val authority: String,
    val pathPrefix: String,
    val httpEnabled: Boolean,
    val handler: AssetPathHandler,
) {
    /** The path past the prefix when the URL falls under this rule, else null. */
    fun match(uri: Uri): String? {
        val schemeOk = uri.scheme == "https" || (httpEnabled && uri.scheme == "http")
        val path = uri.path ?: return null
        return if (schemeOk && uri.authority == authority && path.startsWith(pathPrefix)) path.substring(pathPrefix.length) else null
    }
}

class AssetLoader(private val rules: List<InternalPathRule>) {
    /** The first matching rule's answer; null leaves the URL to the WebView. */
    fun intercept(uri: Uri): WebResourceResponse? =
        rules.firstNotNullOfOrNull { rule -> rule.match(uri)?.let { rule.handler.handle(it) } }
}
