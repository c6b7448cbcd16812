/*
 * Turns key events into focus moves, runs actions on the view's thread, or opens a text input
 * session for a ComposeHostView, with the constructor's kind choosing which of the three branches
 * runs. For a key, the Compose focus owner is asked first. A Tab or Shift+Tab that it cannot
 * handle may then move Android focus to a view outside this one. If that fails too, focus is
 * cleared and dispatched again without a rect.
 */
package app.ui

import android.os.Looper
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import app.focus.FocusDirections
import app.focus.KeyAction
import app.graphics.RectConversions
import app.input.key.KeyEventHolder
import app.input.key.KeyUtils
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

/**
 * An arity-1 lambda whose kind decides how the single argument is cast: kind 0 expects a
 * KeyEventHolder, 1 a no-arg action, and any other value a CoroutineScope.
 */
class FunctionLambda(
    @JvmField val view: ComposeHostView,
    @JvmField val kind: Int
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(t: Any?): Any? {
        when (this.kind) {
            0 -> {
                val s = (t as KeyEventHolder).event
                val code = KeyUtils.keyCodeOf(s)
                // Tab gives 1, or 2 with Shift; Up 3; Down 4; either Left code 5; either Right
                // code 6; Page Up, Page Down and Home 7; either Enter code 8. Any other key maps
                // to null and is reported as unhandled.
                val a = when {
                    KeyUtils.matches(code, KeyUtils.TAB) ->
                        KeyAction(if (s.isShiftPressed) 2 else 1)

                    KeyUtils.matches(code, KeyUtils.ARROW_DOWN) -> KeyAction(4)
                    KeyUtils.matches(code, KeyUtils.ARROW_UP) -> KeyAction(3)
                    KeyUtils.matches(code, KeyUtils.ARROW_LEFT) ||
                            KeyUtils.matches(code, KeyUtils.ARROW_LEFT_ALT) -> KeyAction(5)

                    KeyUtils.matches(code, KeyUtils.ARROW_RIGHT) ||
                            KeyUtils.matches(code, KeyUtils.ARROW_RIGHT_ALT) -> KeyAction(6)

                    KeyUtils.matches(code, KeyUtils.PAGE_UP) ||
                            KeyUtils.matches(code, KeyUtils.PAGE_DOWN) ||
                            KeyUtils.matches(code, KeyUtils.HOME) -> KeyAction(7)

                    KeyUtils.matches(code, KeyUtils.ENTER) ||
                            KeyUtils.matches(code, KeyUtils.NUMPAD_ENTER) -> KeyAction(8)

                    else -> null
                }
                // A key goes on only if it is mapped and its event action equals 2; everything
                // else returns false.
                if (a != null && KeyUtils.action(s) == 2) {
                    val dir = a.direction
                    val focusDirectionCode = FocusDirections.toFocusCode(dir)
                    // The root rect may be null; it is needed only if focus has to be requested on
                    // another Android view.
                    val rootRect = view.rootRect()
                    val f = view.focusOwner.dispatch(dir, rootRect, FocusCallback(a, 1))
                    // A null dispatch result counts as handled, just like true.
                    if (f ?: true) {
                        return true
                    }
                    // Only next/previous moves may leave this view
                    if (!(dir == 1 || dir == 2)) {
                        return false
                    }
                    // With no Android focus code for the direction, the search is skipped and
                    // focus goes straight to the clear-and-redispatch step.
                    if (focusDirectionCode != null) {
                        val finder = FocusFinder.getInstance()
                        var next: View? = view
                        search@ while (next != null) {
                            next = finder.findNextFocus(view.rootView as ViewGroup, next, focusDirectionCode)
                            // Stops when the finder has nothing more or wraps back around to this
                            // view.
                            if (next == null || next == view) {
                                break
                            }
                            // Skip views that are inside this view
                            var parent = next.parent
                            while (parent != null) {
                                if (parent === view) {
                                    // Restarting from the descendant lets the finder step past it
                                    // toward the next view outside this one.
                                    continue@search
                                }
                                parent = parent.parent
                            }
                            break
                        }
                        if (next == view) {
                            next = null
                        }
                        if (next != null) {
                            // With a null root rect there is no rect to hand over, so this throws
                            // instead of requesting focus.
                            val rect = rootRect?.let { RectConversions.toAndroidRect(it) }
                                ?: throw IllegalStateException("Invalid rect")
                            val location = view.locationInWindow
                            // The same array is filled twice, so the next view's coordinates are
                            // read before it is refilled with this view's.
                            next.getLocationInWindow(location)
                            val nextX = location[0]
                            val nextY = location[1]
                            view.getLocationInWindow(location)
                            // Moves the rect into the next view's coordinates, e.g. this view at
                            // (100,200) and next at (40,50) shifts it by (60,150).
                            rect.offset(location[0] - nextX, location[1] - nextY)
                            if (FocusDirections.requestFocus(next, focusDirectionCode, rect)) {
                                return true
                            }
                        }
                    }
                    // If focus cannot be cleared the key is still consumed.
                    if (!view.focusOwner.clearFocus(dir, false, false)) {
                        return true
                    }
                    // The second dispatch passes no rect and a callback built with 0 instead of 1.
                    return view.focusOwner.dispatch(dir, null, FocusCallback(a, 0)) ?: true
                }
                return false
            }

            1 -> {
                val action = t as () -> Unit
                val d: View = view
                val handler = d.handler
                // With no handler, a thread without a looper also compares equal (null to null)
                // and runs the action directly.
                if (handler?.looper == Looper.myLooper()) {
                    action()
                } else {
                    // Posting does nothing when the view has no handler.
                    d.handler?.post(ActionRunnable(action, 0))
                }
            }

            else -> {
                // The session ties the view and its text input service to the given scope.
                return TextInputSession(view, view.textInputService, t as CoroutineScope)
            }
        }
        return Unit
    }
}
