/*
 * Turns the web visit and error records stored for a time window into per-web-app summaries and
 * appends them to the supplied result. cook reads the configured web apps, expands each one's
 * comma-separated URL list into single UrlRule entries ordered longest first, and passes them to
 * buildVisits and buildErrors. Those methods assign each record to the first rule that urlMatches
 * accepts, or to the entry whose URL is empty when none match. They then drop apps marked disabled
 * and aggregate the rest. urlMatches combines toUri, matchWildcard and matchPathSegments to
 * compare scheme, host, port and path.
 */
package net.quaritor.talrovex.cookers

import android.net.Uri
import androidx.annotation.Keep
import records.ErrorRecord
import records.VisitRecord
import app.telemetry.CookedDataMessage as CookResult
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.TimeWindow
import webapps.UrlRule

class SurfAppCooker : BaseCooker() {
    /**
     * With no configured web apps nothing is added, but once any exist, one entry must have an
     * empty URL, since first throws otherwise.
     */
    override suspend fun cook(window: TimeWindow, ignoreSyncAt: Boolean, result: CookResult) {
        val webApp = TalroVexRoomDatabase.getInstance().webAppDao()
        val webAppList = webApp.getWebAppUrls()
        if (webAppList.isEmpty()) {
            return
        }
        val webAppEnable = webApp.getWebAppEnableMap()
        val defaultWebApp = webAppList.first { it.url.isEmpty() }
        // Longest rules first, so the most specific rule matches a url
        val targetWebApps = webAppList.filter { it.url.isNotEmpty() }
            .map { webAppUrl ->
                webAppUrl.url.split(",").map {
                    // Each comma-separated pattern becomes its own rule that keeps the owning
                    // webAppId and extra, so one app can match several hosts or paths.
                    UrlRule(webAppUrl.webAppId, it, webAppUrl.extra)
                }
            }.flatten().sortedByDescending { it.url.length }
        // Visits are appended before errors, and both summaries carry window.start as their time.
        result.webVisitList.addAll(buildVisits(window, targetWebApps, defaultWebApp, webAppEnable))
        result.webErrorList.addAll(buildErrors(window, targetWebApps, defaultWebApp, webAppEnable))
    }

    fun urlMatches(url: String, urlRule: String): Boolean {
        val rule = toUri(urlRule)
        val uri = toUri(url)

        if (rule.scheme != null && !matchWildcard(rule.scheme!!,uri.scheme)) {
            return false
        }
        if (rule.host != null && !matchWildcard(rule.host!!,uri.host)) {
            return false
        }
        if (rule.port != uri.port) {
            return false
        }
        // isSlashWildcard is true if "*" appears anywhere in the rule path, but it only matters
        // when "*" is the last rule segment.
        return matchPathSegments(uri.pathSegments, rule.pathSegments, rule.path.orEmpty().contains("*"))
    }

    /**
     * Any URL containing "://" counts as having a scheme.
     */
    fun hasScheme(url: String) = url.matches(Regex("^(.*)://.*$"))

    // A "*" segment matches any one segment; as the last rule segment it matches the rest of the path
    // when the rule path contains a wildcard
    fun matchPathSegments(
        uriSegments: List<String>,
        ruleSegments: List<String>,
        isSlashWildcard: Boolean
    ): Boolean {
        if (ruleSegments.isEmpty()) {
            return uriSegments.isEmpty()
        }
        // Looping to the longer length makes extra URL segments fail against a null rule segment,
        // and a "*" with no URL segment left also fails.
        val maxSegmentLength = maxOf(uriSegments.size, ruleSegments.size)
        for (count in 0 until maxSegmentLength) {
            val urlSegment = uriSegments.getOrNull(count)
            val pathSegment = ruleSegments.getOrNull(count)
            if (pathSegment == "*" && urlSegment != null) {
                if (isSlashWildcard && count == ruleSegments.size - 1) {
                    return true
                }
                continue
            }
            if (pathSegment != urlSegment) return false
        }
        return true
    }

    fun matchWildcard(rule: String, part: String?): Boolean {
        if (part == null) return false
        if (rule == "*") return true
        return part.matches(Regex(rule.split("*").joinToString(".*") { Regex.escape(it) }))
    }

    // Urls without a scheme get a wildcard scheme
    fun toUri(url: String): Uri {
        // For example, "example.com/a" becomes "*://example.com/a", whose scheme "*" matchWildcard
        // accepts for any scheme.
        return if (hasScheme(url)) {
            Uri.parse(url)
        } else {
            Uri.parse("*://$url")
        }
    }

    fun buildErrors(
        window: TimeWindow,
        webApps: List<UrlRule>,
        defaultWebApp: UrlRule,
        webAppEnable: Map<String, Boolean>
    ): List<WebAppError> {
        val database = TalroVexRoomDatabase.getInstance()
        val unsortedErrors = database.webAppErrorDao().getErrors(window.start, window.end)
        val webAppErrorMap = mutableMapOf<String, MutableList<ErrorRecord>>()
        // Sorting by id fixes the order in which app groups are first created, and the map keeps
        // that insertion order in the output.
        unsortedErrors.sortedBy { it.id }.forEach {
            // Rules are longest first, so the first match is the most specific pattern.
            val webApp = webApps.firstOrNull { urlRule -> urlMatches(it.url, urlRule.url) }
            val webAppId = webApp?.webAppId ?: defaultWebApp.webAppId
            webAppErrorMap.getOrPut(webAppId) { mutableListOf() }.add(it)
        }
        val webAppErrorList = mutableListOf<WebAppError>()
        webAppErrorMap.forEach { (webAppId, errorlist) ->
            val enable = webAppEnable[webAppId] ?: true // Default is Enabled
            if (!enable) {
                // Skip to count
                return@forEach
            }
            // Each enabled app yields one WebAppError per distinct errorCode; for example, codes
            // 404, 404, 500 give counts 2 and 1.
            val errMap = errorlist.groupingBy { it.errorCode }.eachCount()
            errMap.forEach { (errorCode, count) ->
                webAppErrorList.add(WebAppError(window.start, webAppId.toInt(), errorCode, count))
            }
        }
        return webAppErrorList
    }

    fun buildVisits(
        window: TimeWindow,
        webApps: List<UrlRule>,
        defaultWebApp: UrlRule,
        webAppEnable: Map<String, Boolean>
    ): List<WebAppVisit> {
        val database = TalroVexRoomDatabase.getInstance()
        // Records with endTime 0 are left out, so their durations never count toward
        // foregroundTime.
        val unsortedVisits = database.webAppVisitDao().getVisits(window.start, window.end)
            .filter { it.endTime != 0L }
            .sortedBy { it.startTime }
        val webAppVisitMap = mutableMapOf<String, MutableList<VisitRecord>>()
        unsortedVisits.forEach {
            val webApp = webApps.firstOrNull { urlRule -> urlMatches(it.url, urlRule.url) }
            val webAppId = webApp?.webAppId ?: defaultWebApp.webAppId
            webAppVisitMap.getOrPut(webAppId) { mutableListOf() }.add(it)
        }
        val webAppVisitList = mutableListOf<WebAppVisit>()
        webAppVisitMap.forEach { (webAppId, visitList) ->
            val enable = webAppEnable[webAppId] ?: true // Default is Enabled
            if (!enable) {
                // Skip to count
                return@forEach
            }
            // foregroundTime is the sum of each visit's endTime minus startTime.
            val foregroundTime = visitList.sumOf { it.endTime - it.startTime }
            val visitCount = visitList.size
            val totalTtfb = visitList.sumOf { it.ttfb }
            val totalTtl = visitList.sumOf { it.ttl }
            webAppVisitList.add(
                WebAppVisit(
                    window.start, webAppId.toInt(), foregroundTime, visitCount,
                    if (totalTtl != 0L) totalTtl / visitList.size else 0L,
                    if (totalTtfb != 0L) totalTtfb / visitList.size else 0L
                )
            )
        }
        return webAppVisitList
    }

    @Keep
    data class WebAppVisit(
        val time: Long,
        val webAppId: Int,
        val foregroundTime: Long,
        val visitCount: Int,
        val ttlAvg: Long,
        val ttfbAvg: Long
    )

    @Keep
    data class WebAppError(
        val time: Long,
        val webAppId: Int,
        val errorCode: Int,
        val errorCount: Int
    )
}
