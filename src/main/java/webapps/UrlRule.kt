package webapps

/**
 * A URL rule of a web app (SurfAppMapping): url holds the rule (or several, comma-separated); the
 * mapping with an empty url takes every URL no other rule matches.
 */
data class UrlRule(val webAppId: String, val url: String, val extra: String = "")
