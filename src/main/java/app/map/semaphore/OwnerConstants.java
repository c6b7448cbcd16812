/*
 * Holds the shared symbol used as the no-owner value.
 */
package app.map.semaphore;

import symbols.EmojiStringHolder;

public abstract class OwnerConstants {
   public static final EmojiStringHolder NO_OWNER = new EmojiStringHolder("NO_OWNER", 10);
}
