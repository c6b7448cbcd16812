package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import net.quaritor.talrovex.data.LockdownParams

/** The submit-request screen's arguments (as Safe Args writes them): the lockdown parameters. */
data class RequestFragmentArgs(val lockdownParams: LockdownParams?) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putSerializable("lockdownParams", lockdownParams) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RequestFragmentArgs =
            @Suppress("DEPRECATION")
            RequestFragmentArgs(bundle.getSerializable("lockdownParams") as LockdownParams?)
    }
}
