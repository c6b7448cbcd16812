package xtscore

import app.di.FeatureHolder
import feature.FeatureApi

/**
 * Reaches the XTS component, made once on first use.
 */
object XtsInjector {
    @JvmStatic
    fun component(): FeatureApi = FeatureHolder.lazyFactory.value as FeatureApi
}
