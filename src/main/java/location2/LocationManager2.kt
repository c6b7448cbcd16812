package location2

import app.coroutines2.SessionEventListener
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import net.quaritor.talrovex.utils.TalroVexUtils

object LocationManager2 : LocationSource2 {

    private val LOG = TalroVexUtils.createLogger(LocationManager2::class.java)

    private val active = AtomicBoolean(false)

    // The location providers to choose from.
    private val providers: MutableStateFlow<List<LocationSource2>> = MutableStateFlow(emptyList())

    private val lastLocation = AtomicReference<LocationReport?>(null)

    // To track which provider is actually serving data.
    private val currentProviderName = AtomicReference<String?>()

    // To prevent race conditions when testing and switching providers.
    private val switchMutex = Mutex()

    // Scope in which the location stream is shared.
    lateinit var sharingScope: SessionEventListener

    private val INITIAL_DELAY = TalroVexUtils.secondsToMillis(10)

    /** The freshest fix any provider has reported so far, or null before the first. */
    fun getLastLocation(): LocationReport? = lastLocation.get()

    /** Registers the providers, in order of preference, and the scope the stream is shared in. */
    fun start(scope: SessionEventListener, sources: List<LocationSource2>) {
        sharingScope = scope
        providers.value = sources
        active.set(true)
    }

    init {
        // The result is not used.
        TalroVexUtils.secondsToMillis(5)
    }

    // The duration to wait after a failure before retrying or re-checking for providers.
    private val RETRY_DELAY = TalroVexUtils.secondsToMillis(10)

    /**
     * Emits the provider that should serve location data, or null if there is none.
     */
    private val sharingScopeHolder: Lazy<Flow<LocationSource2?>> = lazy {
        providers.map { list ->
            val current = currentProviderName.get()
            // A provider chosen by switchProvider is kept while it is still listed; otherwise the
            // first available one is used.
            list.firstOrNull { it.name == current } ?: list.firstOrNull { it.isAvailable() }
        }
    }

    private suspend fun retryOnFailure(th: Throwable, failureCount: Long): Boolean {
        // Returning false ends the retries; the catch in observeLocation then completes the
        // stream.
        if (!sharingScope.isActive) {
            LOG.warn("Sharing scope is inactive. No subscribers. Stopping retries.", th)
            return false // Stop retrying.
        }

        // providers is a StateFlow, so this returns the current choice without waiting.
        val activeSource = sharingScopeHolder.value.firstOrNull()
        if (activeSource == null) {
            LOG.error("No location provider is available. Will re-check in 10s.", th)
            delay(RETRY_DELAY)
            return true
        }

        // Every 5th failed attempt, test and switch providers.
        if (failureCount > 0 && failureCount % 5 == 0L) {
            LOG.warn("Retry attempt $failureCount. Will try to test and switch provider.", th)
            val switched = switchProvider()
            if (switched) {
                delay(500L)
                return true  // Continue the retry loop with the new provider.
            }
        }

        LOG.warn("Location stream failed. Retrying attempt ${failureCount + 1} in ${RETRY_DELAY}ms as subscriber is active.", th)
        delay(RETRY_DELAY)
        return true
    }

    override fun getName(): String = currentProviderName.get() ?: "NOT_AVAILABLE"

    override suspend fun getFreshLocation(filter: LocationCriteria): LocationReport? {
        // A non-positive timeout falls back to 10 s, that is 10000 ms.
        val timeout = if (filter.timeout > 0L) filter.timeout else 10.seconds.inWholeMilliseconds

        return withTimeoutOrNull(timeout) {
            val source = sharingScopeHolder.value.firstOrNull() ?: return@withTimeoutOrNull null
            source.getFreshLocation(filter)?.also {
                lastLocation.accumulateAndGet(it, LocationAccumulator())
            }
        }
    }

    @Synchronized
    override fun isAvailable(): Boolean = active.get() && providers.value.any { it.isAvailable() }

    /**
     * Each call builds its own shared flow. onStart sits below retryWhen, so the fresh location is
     * emitted once per upstream start, not on each retry. The upstream stops 10 s after the last
     * subscriber leaves, and the single replayed report expires 10 s after that.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observeLocation(filter: LocationCriteria): Flow<LocationReport> =
        sharingScopeHolder.value
            .flatMapLatest { source -> source?.observeLocation(filter) ?: emptyFlow() }
            .onEach { lastLocation.accumulateAndGet(it, LocationAccumulator()) }
            .retryWhen { cause, attempt -> retryOnFailure(cause, attempt) }
            .catch { /* Retrying was given up; the failure has already been logged. */ }
            .onStart { getFreshLocation(filter)?.let { emit(it) } }
            .shareIn(
                sharingScope,
                SharingStarted.WhileSubscribed(INITIAL_DELAY, INITIAL_DELAY),
                1
            )

    /**
     * The core logic to test the other available providers and switch to the first one that answers.
     * @return `true` if the switch was successful, `false` otherwise.
     */
    private suspend fun switchProvider(): Boolean {
        // Concurrent failing streams are serialised here, so providers are tested by one caller at
        // a time.
        switchMutex.withLock {
            LOG.warn("Attempting to test and switch to a new location provider.")
            val oldProviderName = currentProviderName.get() ?: sharingScopeHolder.value.firstOrNull()?.name

            // Candidates are tested in list order, each for up to 5 s, and testing stops at the
            // first one that returns a location.
            val newWorkingProvider = providers.value
                .filter { it.isAvailable() && it.name != oldProviderName }
                .firstNotNullOfOrNull { provider ->
                    // Test the provider, giving it at most 5 seconds to answer.
                    val freshLocation = withTimeoutOrNull(5000L) {
                        provider.getFreshLocation(LocationCriteria.defaultCriteria)
                    }

                    when {
                        freshLocation != null -> provider
                        else -> null
                    }
                }

            return when {
                newWorkingProvider != null -> {
                    LOG.warn("Test successful. Switching from '$oldProviderName' to '${newWorkingProvider.name}'.")
                    // This does not emit on providers. A retry resubscribes to the provider flow,
                    // and its map then picks up the new name.
                    currentProviderName.set(newWorkingProvider.name)
                    true
                }

                else -> {
                    LOG.error("Could not find a new working provider after testing all options.")
                    false
                }
            }
        }
    }
}
