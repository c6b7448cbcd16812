/*
 * Acts as a battery provider that forwards to the first provider in the list given to initialize,
 * and keeps an in-memory history of samples. stateFlow and lazyFlow both follow providerFlow,
 * switching to that provider's own flows with flatMapLatest and resubscribing after errors through
 * retryWithBackoff. lazyFlow is also shared in sharingScope, where it replays the latest value.
 * getState queries the provider directly and, when asked, records the result with cacheSample.
 * That call feeds LAST_SAMPLE and the bounded deque read by the lookup methods. initialize must
 * run before lazyFlow is read or any retry happens, because both use the lateinit sharingScope.
 */
@file:OptIn(ExperimentalCoroutinesApi::class)

package app.battery3

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.isActive
import net.quaritor.talrovex.utils.TalroVexUtils

object BatteryDataCache : BatteryProvider {

    private val LOGGER = TalroVexUtils.createLogger(BatteryDataCache::class.java)
    private val initialized = AtomicBoolean(false)
    internal lateinit var sharingScope: CoroutineScope

    private val availableProviders = MutableStateFlow(emptyList<BatteryProvider>())
    /**
     * Holds samples in insertion order, so pruning only ever looks at the front; every access goes
     * through methods synchronized on this object.
     */
    private val recentBatteryData = ArrayDeque<BatteryData>()
    private val LAST_SAMPLE = AtomicReference<BatteryData?>()
    private val LAST_PROVIDER = AtomicReference<String?>()
    private val MAX_CACHE_AGE = TalroVexUtils.secondsToMillis(10)
    /**
     * getLatestSample returns the cached sample without querying the provider only while it is
     * younger than this.
     */
    private val MAX_STALE_AGE = TalroVexUtils.secondsToMillis(5)
    private val RETRY_DELAY = TalroVexUtils.secondsToMillis(10)

    /**
     * Hands the cache its sharing scope and its battery providers, the first of which serves;
     * later calls change nothing. (Nothing else writes the providers, so until this runs every
     * state is null.)
     */
    fun initialize(scope: CoroutineScope, providers: List<BatteryProvider>) {
        // compareAndSet lets exactly one caller, even among concurrent ones, store the scope and
        // providers.
        if (initialized.compareAndSet(false, true)) {
            sharingScope = scope
            availableProviders.value = providers
        }
    }

    /**
     * Returns a [Flow] that provides fresh `BatteryData` samples.
     */
    override val stateFlow: Flow<BatteryData?>
        get() = fallbackFlow

    override val lazyFlow: Flow<BatteryData?>
        get() = sharedBatteryFlow

    override suspend fun getState(
        forceRefresh: Boolean,
        cache: Boolean
    ): BatteryData? {

        // The first emission of providerFlow is the current first provider, or null when the list
        // is empty.
        val provider = providerFlow.firstOrNull() ?: return null

        // A null result is not cached, and apply returns the sample unchanged.
        return provider.getState(forceRefresh)?.apply {
            if (cache) cacheSample(this)
        }
    }

    /**
     * Set only by fallbackFlow's onEach, so it stays "NOT_AVAILABLE" until stateFlow has been
     * collected.
     */
    override val providerName: String
        get() = LAST_PROVIDER.get() ?: "NOT_AVAILABLE"

    /**
     * The lazy delegate delays reading sharingScope until lazyFlow is first used. WhileSubscribed
     * stops the upstream when the last subscriber leaves, and a replay of 1 hands new subscribers
     * the latest value.
     */
    private val sharedBatteryFlow by lazy {
        providerFlow
            .flatMapLatest { it?.lazyFlow ?: flowOf(null) }
            .retryWhen { e, attempt ->
                retryWithBackoff(e, attempt)
            }
            .shareIn(sharingScope, SharingStarted.WhileSubscribed(), 1)
    }

    private val providerFlow by lazy {
        availableProviders.map { it.firstOrNull() }
    }

    /**
     * Not shared, so each collector runs its own upstream and provider flow.
     */
    private val fallbackFlow by lazy {
        providerFlow
            .onEach { LAST_PROVIDER.set(it?.providerName) }
            .flatMapLatest { it?.stateFlow ?: flowOf(null) }
            .retryWhen { e, attempt ->
                retryWithBackoff(e, attempt)
            }
    }

    private suspend fun retryWithBackoff(
        e: Throwable, attempt: Long
    ): Boolean {
        if (!sharingScope.isActive) {
            LOGGER.warn("Battery Sharing scope is inactive. No subscribers. Stopping retries.", e)
            return false
        }

        val providers = providerFlow.firstOrNull()
        val delay = RETRY_DELAY

        if (providers == null) {
            LOGGER.error("No battery provider is available. Will re-check in ${delay}s.", e)
            delay(delay)
        } else if (attempt > 0 && attempt % 5 == 0L) {
            LOGGER.warn("Retry attempt $attempt.", e)
            delay(500)
        } else {
            LOGGER.warn(
                "Battery stream failed. Retrying attempt ${attempt + 1} in ${delay}ms as subscriber is active.",
                e
            )
            delay(delay)
        }

        // Returning true makes retryWhen resubscribe to the whole chain, which includes
        // providerFlow, so the current first provider is picked up again.
        return true
    }

    /**
     * Cache and archive battery data for historical lookups.
     *
     * Stores the provided sample in memory for recent use, prunes entries older
     * than 1 hour and keeps at most 3600 entries.
     */

    @Synchronized
    fun cacheSample(data: BatteryData) {
        LOGGER.debug { "Caching and archiving battery data: $data" };
        // Updated before pruning and whatever the sample's time, so it always holds the most
        // recent call's data.
        LAST_SAMPLE.set(data)

        //@formatter:off
        val cutoffTime = System.currentTimeMillis() - TalroVexUtils.hoursToMillis(1)

        // Removes from the front while the oldest entry is more than one hour older than now.
        while (recentBatteryData.isNotEmpty() && recentBatteryData.first().time < cutoffTime) {
            recentBatteryData.removeFirst()
        }

        recentBatteryData.addLast(data)

        // After appending, drops the oldest entries until at most 3600 remain.
        while (recentBatteryData.size > 3600) {
            recentBatteryData.removeFirst()
        }

        //@formatter:on
    }

    @Synchronized
    fun findSamplesInRange(start: Long, end: Long): ArrayList<BatteryData> {
        // Both bounds are inclusive, and samples without a battery present are left out of the new
        // list.
        return recentBatteryData.filterTo(ArrayList()) {
            it.time in start..end && it.isBatteryPresent
        }
    }

    @Synchronized
    fun getLatestTimestamp(): Long {
        return LAST_SAMPLE.get()?.time ?: -1L
    }

    suspend fun getLatestSample(): BatteryData? {
        LAST_SAMPLE.get()?.let {
            var cached = false

            synchronized(this) {
                cached = LAST_SAMPLE.get()?.let {
                    (System.currentTimeMillis() - it.time < MAX_STALE_AGE)
                } ?: false
            }

            if (cached) return it
        }

        // Otherwise the provider is queried. If it yields null, the possibly stale cached sample
        // is returned, or null when nothing is cached.
        return getState() ?: LAST_SAMPLE.get()
    }

}
