package feature

import android.content.Context
import app.di.FeatureHolder
import emoji.EmojiMetadataStore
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
}
