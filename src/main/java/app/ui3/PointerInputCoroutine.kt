/*
 * Follows one pointer from an unconsumed first down and gives up unless it passes touch slop
 * within the double-tap timeout. Once it passes, it claims the pointer by consuming each later
 * change until release. Before claiming, an unfocused node updates the first FocusTargetNode found
 * from node.head. The state shared with the node is its hasFocus, head and onPointerEvent, and any
 * failed check just returns.
 */
package app.ui3

import C0.DelegatingNode
import C0.NodeStack
import T.MutableVector
import d0.ModifierNode
import i0.ContentLogs
import i0.FocusInvalidation
import i0.FocusTargetNode
import j0.ScopeResult
import gesture.TouchUtils
import gesture.awaitFirstDown
import w0.FindDeviceController
import w0.PointerEvent
import w0.PointerEventPass
import w0.PointerId
import w0.PointerInputChange
import z0.NodeChecks

// Node kind bit that marks focus target nodes.
private const val FOCUS_TARGET_KIND = 0x400

internal class PointerInputCoroutine(
    private val node: PointerInputNode,
) {

    suspend fun run(scope: FindDeviceController) {
        val down = scope.awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Initial)
        // Only down changes whose type is 3 or 4 continue; any other type ends the coroutine
        // without consuming anything.
        if (down.type != 3 && down.type != 4) return

        // Bounds are half-open: with width 100, x = 99.5 is inside but x = 100 is outside.
        val insideBounds =
            down.position.x >= 0f && down.position.x < scope.size.width &&
                down.position.y >= 0f && down.position.y < scope.size.height

        // A focused node, or a down inside its bounds, reads events on the Initial pass; otherwise
        // it waits for the Main pass.
        val earlyPass = if (node.hasFocus || insideBounds) {
            PointerEventPass.Initial
        } else {
            PointerEventPass.Main
        }

        var slopReach: PointerInputChange
        var anchor = down
        while (true) {
            val event = scope.awaitPointerEvent(earlyPass)
            // Returns once the pointer is lifted, consumed elsewhere or missing; anchor moves to
            // the newest change so the next lookup follows it.
            val tracked = findTracked(event, anchor) ?: return
            anchor = tracked
            // Time counts from the first down: with a 300 ms timeout, a down at 1000 and a change
            // at 1350 give 350, which fails and ends the gesture.
            val wasDoubleTap =
                tracked.uptime - down.uptime < scope.viewConfiguration.doubleTapTimeoutMillis &&
                    !TouchUtils.isAmbiguousGesture(event)
            if (!wasDoubleTap) {
                return
            }
            // Distance is from the original down and must strictly exceed touchSlop: slop 8 and a
            // move of (6, 8) give 10, which exits; slopReach is assigned only here.
            if (ScopeResult.getDistance(ScopeResult.minus(anchor.position, down.position)) > scope.viewConfiguration.touchSlop) {
                slopReach = anchor
                break
            }
        }

        if (!node.hasFocus) invalidateFocus()

        node.onPointerEvent.clear()
        slopReach.consume()

        var continuation = scope.awaitPointerEvent(PointerEventPass.Initial)
        while (true) {
            // Each later change that is pressed, unconsumed and shares the id is consumed on the
            // Initial pass; the loop ends only when none is found.
            val tracked = findTracked(continuation, slopReach) ?: return
            tracked.consume()
            continuation = scope.awaitPointerEvent(PointerEventPass.Initial)
        }
    }

    private fun findTracked(
        event: PointerEvent,
        reference: PointerInputChange,
    ): PointerInputChange? =
        event.changes.firstOrNull {
            !it.isConsumed() && PointerId.matches(it.id, reference.id) && it.pressed
        }

    private fun invalidateFocus() {
        val stack = MutableVector<ModifierNode>(arrayOfNulls(16))
        var cursor: ModifierNode? = node.head
        while (cursor != null) {
            if (cursor is FocusTargetNode) {
                refreshOrInvalidate(cursor)
                return
            }
            // A delegating node with the focus-target bit may hold the target among its delegates:
            // a sole match is followed directly, and several are pushed for later.
            if ((cursor.kindSet and FOCUS_TARGET_KIND) != 0 && cursor is DelegatingNode) {
                val single = singleOrPush(cursor, stack)
                if (single != null) {
                    cursor = single
                    continue
                }
            }
            cursor = NodeStack.pop(stack)
        }
        // Reached only when the walk from head finds no FocusTargetNode.
        visitSubtree(node.head)
    }

    private fun visitSubtree(self: ModifierNode) {
        if (!self.isAttached) {
            NodeChecks.throwIllegalState("visitChildren called on an unattached node")
        }
        val stack = MutableVector<ModifierNode>(arrayOfNulls(16))
        val selfChild = self.child
        if (selfChild == null) {
            NodeStack.push(stack, self)
        } else {
            stack.add(selfChild)
        }

        while (stack.size != 0) {
            val next = stack.removeAt(stack.size - 1)
            // Nodes whose subtree lacks the focus-target bit are handed to NodeStack.push rather
            // than searched.
            if ((next.aggregateChildKindSet and FOCUS_TARGET_KIND) == 0) {
                NodeStack.push(stack, next)
                continue
            }
            var cursor: ModifierNode? = next
            while (cursor != null) {
                if ((cursor.kindSet and FOCUS_TARGET_KIND) == 0) {
                    cursor = cursor.child
                    continue
                }
                val descendantStack = MutableVector<ModifierNode>(arrayOfNulls(16))
                var visit: ModifierNode? = cursor
                while (visit != null) {
                    if (visit is FocusTargetNode) {
                        refreshOrInvalidate(visit)
                        return
                    }
                    if ((visit.kindSet and FOCUS_TARGET_KIND) != 0 && visit is DelegatingNode) {
                        val single = singleOrPush(visit, descendantStack)
                        if (single != null) {
                            visit = single
                            continue
                        }
                    }
                    visit = NodeStack.pop(descendantStack)
                }
                // Only the first node in each child chain that carries the bit is searched; a
                // target found anywhere returns from the whole walk.
                break
            }
        }
    }

    private fun singleOrPush(
        delegating: DelegatingNode,
        stack: MutableVector<ModifierNode>,
    ): ModifierNode? {
        val singleMatch = ArrayList<ModifierNode>()
        var innerChild = delegating.firstChild
        while (innerChild != null) {
            if ((innerChild.kindSet and FOCUS_TARGET_KIND) != 0) {
                singleMatch.add(innerChild)
            }
            innerChild = innerChild.child
        }
        // One match is returned for the caller to follow; zero matches push nothing, and with two
        // or more all are pushed, so the last found is popped first.
        if (singleMatch.size == 1) return singleMatch[0]

        for (match in singleMatch) {
            stack.add(match)
        }
        return null
    }

    private fun refreshOrInvalidate(target: FocusTargetNode) {
        if (target.focusState().isFocused) {
            FocusTargetNode.refresh(target)
        } else {
            // Focused targets are refreshed; unfocused ones go to FocusInvalidation.invalidate
            // instead.
            FocusInvalidation.invalidate(target, 7, ContentLogs)
        }
    }
}
