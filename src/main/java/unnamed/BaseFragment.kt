package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import net.quaritor.talrovex.controller.MainActivity

/**
 * Base of the support-request screens (MainActivity's AppFragment). It tells MainActivity which
 * screen is current (on attach) and when its view is created, so the queue list reaches the home
 * screen. The short names are the members the screens call.
 */
open class BaseFragment : Fragment() {

    val navController: NavController
        get() = findNavController()

    /** The context, null while detached. */
    fun D(): Context? = context

    /** Runs on each resume. */
    open fun b1() {}

    fun d2(hasOptionsMenu: Boolean) = setHasOptionsMenu(hasOptionsMenu)

    /**
     * Finishes this screen: back to the one before it. With none before it (a lockdown request
     * replaces home), popping would leave its view in place, so the activity ends, as a back press
     * there does.
     */
    fun c2() {
        if (navController.previousBackStackEntry == null) requireActivity().finish() else navController.popBackStack()
    }

    fun e0(resId: Int): String = getString(resId)

    /** Asks MainActivity to hand this screen its data again (the home screen: the queue list). */
    fun refreshScreen() {
        (activity as? MainActivity)?.postFragmentCreated(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? MainActivity)?.updateCurrentFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.postFragmentCreated(this)
    }

    override fun onResume() {
        super.onResume()
        b1()
    }
}
