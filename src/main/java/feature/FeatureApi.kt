package feature

import android.content.Context
import app.consumer.CoreComponentProvider
import app.di.FeatureHolder
import app.di.SwitchProvider
import app.holder.ServiceHolder
import assets.AssetPathHandler
import collectors.CollectorFactories
import collectors.DataCollectorFactory
import collectors.DataSourceFactory
import collectors.InfoCollectorFactory
import collectors.SchemaCollectorFactory
import emoji.EmojiMetadataStore
import ixlavex.helpers.LastRequestRecorder
import limits.RateLimiter
import metrics.EventDispatcher
import providers.DependencyProvider
import subscriptions.ConsumerMap
import java.util.function.Supplier

/**
 * The XTS component: one [FeatureHolder] for the process, whose context the socket calls use.
 */
class FeatureApi(val module: EmojiMetadataStore) {

    private val holder: FeatureHolder by lazy { FeatureHolder().apply { items = ArrayList<Any?>() } }

    /** Gives the same holder on every call. */
    val contextHolderProvider: Supplier<FeatureHolder> = Supplier { holder }

    /** The context set on the holder; throws while none is set. */
    fun context(): Context = holder.getContext()

    // The objects below are made once for the process, as the holder is.
    private val consumers by lazy { SwitchProvider(1).get() as ConsumerMap }
    private val lastRequests by lazy { SwitchProvider(2).get() as LastRequestRecorder }
    private val events by lazy { SwitchProvider(3).get() as EventDispatcher }
    private val collectors by lazy {
        CollectorFactories(
            DataSourceFactory(),
            SchemaCollectorFactory(ServiceHolder { holder }),
            InfoCollectorFactory(ServiceHolder { holder }),
            DataCollectorFactory(RateLimiter()),
        )
    }

    fun xtsApplication(): FeatureHolder = holder

    fun consumerMap(): ConsumerMap = consumers

    fun lastRequestRecorder(): LastRequestRecorder = lastRequests

    fun collectorFactories(): CollectorFactories = collectors

    fun assetPathHandler(): AssetPathHandler = AssetPathHandler()

    fun eventDispatcher(): EventDispatcher = events

    /**
     * Gives a new handler of dead consumers on each get, over the shared consumers and holder
     * (the provider built in mode 0 over a mode-1 provider of the subscription controller).
     */
    val consumerDiedHandlerProvider: CoreComponentProvider = run {
        val holderProvider = DependencyProvider { holder }
        val consumersProvider = DependencyProvider { consumers }
        CoreComponentProvider(
            CoreComponentProvider(holderProvider, consumersProvider, DependencyProvider { lastRequests }),
            consumersProvider,
            holderProvider,
        )
    }
}
