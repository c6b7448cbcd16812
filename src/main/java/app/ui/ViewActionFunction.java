/*
 * Bundles five one-argument callbacks into one class, chosen by kind, each acting on the receiver
 * held in c. Kind 0 queues a callback on a FindDeviceController. Kind 1 moves Android view focus
 * in a given direction. Kind 2 turns a hardware key event into committed text or an editing
 * command and returns whether it was consumed. Kind 3 forwards an error to an r6.a0_2, and any
 * other kind updates a u.j_2 node when its enabled flag changes.
 */
package app.ui;

import android.graphics.Rect;
import android.view.FocusFinder;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewActionFunction extends Z4.i_2 implements Function1 {
    /**
     * Fixed at construction; picks the branch of invoke.
     */
    public final int kind;

    public ViewActionFunction(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, i2, cls, obj, str, str2);
        this.kind = i3;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0: {
                Y4.a_2 callback = (Y4.a_2) p0;
                bitmaps.D_2 callbacks = ((FindDeviceController) this.c).scheduledCallbacks;
                // a is called only when f returns a negative value for the callback; otherwise the
                // queue is left as it is.
                if (callbacks.f(callback) < 0) {
                    callbacks.a(callback);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                int direction = ((i0.d_2) p0).a;
                FindDeviceController view = (FindDeviceController) this.c;
                boolean handled;
                // Directions 7 and 8 return false without any search.
                if (direction != 7 && direction != 8) {
                    // D converts the direction into the int passed to FocusFinder; a direction it
                    // cannot convert throws IllegalStateException.
                    Number focusDirection = i0.f_2.D(direction);
                    if (focusDirection == null) {
                        throw new IllegalStateException("Invalid focus direction");
                    }
                    int androidDirection = focusDirection.intValue();
                    j0.c_2 focusRect = view.getFocusRect();
                    Rect rect;
                    // When a focus rectangle is known, the search starts from it, converted to an
                    // android.graphics.Rect. Otherwise it starts from the view that currently has
                    // focus inside this one.
                    if (focusRect != null) {
                        rect = k0.l_2.t(focusRect);
                    } else {
                        rect = null;
                    }
                    FocusFinder instance = FocusFinder.getInstance();
                    View next;
                    if (rect == null) {
                        next = instance.findNextFocus(view, view.findFocus(), androidDirection);
                    } else {
                        next = instance.findNextFocusFromRect(view, rect, androidDirection);
                    }
                    if (next != null) {
                        // z receives the same direction and the rectangle, which may be null, and
                        // its result is returned. No candidate view gives false.
                        handled = i0.f_2.z(next, androidDirection, rect);
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 2: {
                KeyEvent keyEvent = ((u0.b_2) p0).a;
                G.w0_2 keyInput = (G.w0_2) this.c;
                int action = keyEvent.getAction();
                boolean handled = true;
                S0.a_2 commitText;
                // Only key-down events whose unicode char is not a control character can produce
                // text. Every other event falls through to the command lookup.
                if (action == 0 && !Character.isISOControl(keyEvent.getUnicodeChar())) {
                    G.N_2 deadKeyState = keyInput.i;
                    int unicodeChar = keyEvent.getUnicodeChar();
                    Integer codePoint;
                    // A set high bit marks a dead key; it is stored and combined with the next key
                    if ((0x80000000 & unicodeChar) != 0) {
                        deadKeyState.a = unicodeChar & 0x7fffffff;
                        codePoint = null;
                    } else {
                        Integer deadChar = deadKeyState.a;
                        if (deadChar != null) {
                            deadKeyState.a = null;
                            // The stored dead key is cleared in either case, so it affects only
                            // this key. When getDeadChar returns 0 the two do not combine, so the
                            // plain character is committed alone and the accent is dropped.
                            int combined = KeyCharacterMap.getDeadChar(deadChar, unicodeChar);
                            codePoint = combined;
                            if (combined == 0) {
                                codePoint = null;
                            }
                            if (codePoint == null) {
                                codePoint = unicodeChar;
                            }
                        } else {
                            codePoint = unicodeChar;
                        }
                    }
                    if (codePoint != null) {
                        int intValue = codePoint;
                        // appendCodePoint also covers code points above the Basic Multilingual
                        // Plane, writing them as a surrogate pair.
                        String text = new StringBuilder().appendCodePoint(intValue).toString();
                        commitText = new S0.a_2(text, 1);
                    } else {
                        commitText = null;
                    }
                } else {
                    commitText = null;
                }
                K.a0_2 selectionState = keyInput.f;
                boolean editable = keyInput.d;
                if (commitText != null) {
                    // Text is applied only when the field is editable, and the selection state's a
                    // is cleared afterwards. On a read-only field the key is reported as
                    // unhandled.
                    if (editable) {
                        keyInput.a(o3.a_2.L(commitText));
                        selectionState.a = null;
                    } else {
                        handled = false;
                    }
                } else if (u0.c_2.A(keyEvent) == 2) {
                    G.U_2 command = keyInput.j.a(keyEvent);
                    if (command != null && (!command.b || editable)) {
                        Z4.s_2 handledRef = new Z4.s_2();
                        // handledRef starts true and is handed to the command action, which may
                        // clear it; its final value is returned.
                        handledRef.b = true;
                        B.q_2 commandAction = new B.q_2(6, command, keyInput, handledRef);
                        G.J0_2 layout = keyInput.a.d();
                        S0.x_2 value = keyInput.c;
                        S0.q_2 offsetMapping = keyInput.g;
                        K.J_2 selection = new K.J_2(value, offsetMapping, layout, selectionState);
                        // The command works on the K.J_2 copy. A new value goes through k only
                        // when the resulting selection f or text g differs from the current value,
                        // so a command that changes nothing pushes no update.
                        commandAction.k(selection);
                        if (!N0.K_2.a(selection.f, value.b) || !Intrinsics.areEqual(selection.g, value.a)) {
                            long newSelection = selection.f;
                            S0.x_2 newValue = S0.x_2.a(value, selection.g, newSelection, 4);
                            keyInput.k.k(newValue);
                        }
                        G.P0_2 tracker = keyInput.h;
                        if (tracker != null) {
                            // tracker.e is set after every command run, whether or not the value
                            // changed.
                            tracker.e = true;
                        }
                        handled = handledRef.b;
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 3: {
                Throwable error = (Throwable) p0;
                ((r6.a0_2) this.c).k(error);
                return Unit.INSTANCE;
            }
            default: {
                boolean enabled = (Boolean) p0;
                u.j_2 node = (u.j_2) this.c;
                if (enabled) {
                    // When enabled, only M0() is called.
                    node.M0();
                } else {
                    x.i_2 interactionSource = node.K1;
                    q.z_2 interactions = node.V1;
                    // When disabled with an interaction source set, each stored interaction in V1
                    // goes, with the node, into a new u.e_2 passed to r6.x_2.s before V1 is
                    // cleared. Without a source, V1 is cleared and nothing is sent.
                    if (interactionSource != null) {
                        Object[] values = interactions.c;
                        long[] metadata = interactions.a;
                        int lastIndex = metadata.length - 2;
                        if (lastIndex >= 0) {
                            int i = 0;
                            // Walks the map's control bytes, eight slots per long, visiting only occupied slots
                            while (true) {
                                long slot = metadata[i];
                                if ((~slot << 7 & slot & 0x8080808080808080L) != -9187201950435737472L) {
                                    // count is 8 for each group before the last and 7 for the last
                                    // one, because i - lastIndex stays negative until i reaches
                                    // lastIndex, where ~0 >>> 31 gives 1. For example, metadata of
                                    // length 3 gives lastIndex 1, so group 0 checks 8 slots, group
                                    // 1 checks 7, and the loop then ends.
                                    int count = 8 - (~(i - lastIndex) >>> 31);
                                    for (int j = 0; j < count; j++) {
                                        if ((0xffL & slot) < 128L) {
                                            x.k interaction = (x.k) values[(i << 3) + j];
                                            r6.x_2.s(node.u0(), null, new u.e_2(node, interaction, null), 3);
                                        }
                                        // Moves the next slot's control byte into the low 8 bits;
                                        // the matching value sits at index i * 8 + j.
                                        slot >>= 8;
                                    }
                                    if (count != 8) {
                                        break;
                                    }
                                }
                                if (i == lastIndex) {
                                    break;
                                }
                                i++;
                            }
                        }
                    }
                    interactions.a();
                    // N0 runs only after every stored interaction has been handed off and V1 is
                    // empty.
                    node.N0();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
