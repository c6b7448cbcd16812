/*
 * Asks a public IP echo service for the device's public address and returns the response body as
 * text.
 */
package net.quaritor.talrovex.utils

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

internal object PublicIpFetcher {
    suspend fun fetchPublicIp(): String? {
        // Any exception, including a timeout after 3000 ms on connect or read, yields an empty
        // string rather than null.
        return try {
            val url = URL("https://api.ipify.org")
            with(url.openConnection() as HttpURLConnection) {
                connectTimeout = 3000
                readTimeout = 3000
                BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { it.readText() }
            }
        } catch (_: Exception) {
            ""
        }
    }
}
