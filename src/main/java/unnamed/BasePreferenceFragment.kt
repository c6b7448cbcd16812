package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceFragmentCompat

/** Base of the settings screen; the short names are the members it calls. */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {

    fun e0(resId: Int): String = getString(resId)

    fun x(): FragmentActivity = requireActivity()
}
