package net.quaritor.sabhalib.aidl.chat

import android.os.IInterface

/**
 * The Sabha app's chat service (descriptor net.quaritor.sabhalib.aidl.chat.ISabhaChatService).
 * Its callers build the parcels by hand: 1 registers an ISabhaChatServiceObserver, 2 unregisters
 * it, 3 hands over an outbound ChatMessage.
 */
interface ISabhaChatService : IInterface
