package app.telmetia;

import android.text.Editable;
import android.text.Selection;
import android.util.SparseArray;
import android.view.KeyEvent;

import java.nio.ByteBuffer;
import java.util.Set;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

/**
 * Each constructor fills the fields with different types, and the methods cast them, so a method
 * works only on an instance built by the matching constructor.
 */
public final class EmojiSpanHelper {
    public final Object owner;
    public Object cache;
    public final Object store;

    /**
     * Deletes the emoji span at the cursor when no modifier key is held and the selection is
     * collapsed.
     *
     * @param editable the text to edit
     * @param keyEvent the key event whose meta state is checked
     * @param mayDeleteInvisibleText {@code true} to delete a span starting at the cursor,
     *                               {@code false} to delete one ending at it; a span that
     *                               contains the cursor is deleted either way
     *
     * @return {@code true} if a span has been deleted by this method, {@code false} otherwise
     */
    public static boolean deleteSpanAtCursor(final Editable editable, final KeyEvent keyEvent, boolean mayDeleteInvisibleText) {
        if (KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            int startPosition = Selection.getSelectionStart(editable);
            int endPosition = Selection.getSelectionEnd(editable);
            // -1 means the editable has no selection; a range selection is rejected as well.
            if (startPosition == -1 || endPosition == -1 || startPosition != endPosition) return false;
            // there should be no segmented selection, and no range selection.
            L1.z_2[] emojiSpans = editable.getSpans(startPosition, endPosition, L1.z_2.class);
            if (emojiSpans != null && emojiSpans.length > 0) {
                for (L1.z_2 emojiSpan : emojiSpans) {
                    int spanStart = editable.getSpanStart(emojiSpan);
                    int spanEndPosition = editable.getSpanEnd(emojiSpan);
                    // Only the first qualifying span, in the order getSpans returns them, is
                    // deleted.
                    if ((mayDeleteInvisibleText && spanStart == startPosition)
                            || (!mayDeleteInvisibleText && spanEndPosition == startPosition)
                            || (startPosition > spanStart && startPosition < spanEndPosition)) {
                        editable.delete(spanStart, spanEndPosition);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The four getters and setters below cast store to m0.b_2, so they only work with the scope
     * constructor.
     */
    public k0.n_2 getGlyphIndex() {
        return ((m0.b_2) store).b.c;
    }

    public a1.c_2 getGlyphMap() {
        return ((m0.b_2) store).b.a;
    }

    public a1.m_2 getMetadataList() {
        return ((m0.b_2) store).b.b;
    }

    public long getVersion() {
        return ((m0.b_2) store).b.d;
    }

    /**
     * Returns whether the paint has a glyph for the text in the given range. The answer is
     * cached in the flags of {@code sm}.
     *
     * @param sequence the sequence to query
     * @param startIndex start range in the charSequence
     * @param endIndex end range in the charSequence
     * @param sm the metadata whose flags hold the cached answer
     *
     * @return {@code true} if there is a glyph for the given range, {@code false} otherwise
     */
    public boolean hasGlyphFor(CharSequence sequence, int startIndex, final int endIndex, final L1.y_2 sm) {

        // The two low bits of sm.c cache the answer: 0 unknown, 1 no glyph, 2 glyph present. Only
        // the unknown state runs the lookup.
        if ((sm.c & 3) == 0) {
            final var loader = (L1.d_2) store;
            final var reader = sm.b();
            int offset = reader.a(8);

            if (offset != 0)
                ((ByteBuffer)reader.e).getShort(offset + reader.b);

            // The shared builder is created on first use and cleared before every fill, so no text
            // from an earlier call stays in it.
            if (L1.d_2.b.get() == null)
                L1.d_2.b.set(new StringBuilder());

            final var builder = (StringBuilder) L1.d_2.b.get();
            builder.setLength(0);

            // Copies the chars in [startIndex, endIndex); an empty range gives an empty string.
            while (startIndex < endIndex) {
                builder.append(sequence.charAt(startIndex));
                startIndex++;
            }

            final int ignored = s1.d_2.a;
            final boolean hasGlyph = loader.a.hasGlyph(builder.toString());

            // Keeps the bit worth 4 and replaces the two low bits with the new answer.
            sm.c = sm.c & 4 | (hasGlyph ? 2 : 1);
        }

        return (sm.c & 3) == 2;
    }

    /**
     * Walks the emoji tree over the given range and reports each match to the callback.
     */
    public Object processEmojiMatch(
            CharSequence sequence,
            int startOffset,
            int endPosition,
            int maxEmojiCount,
            boolean includeGlyphs,
            L1.p_2 callback) {
        // Needs cache to hold a Z7.b_2, which only the four-argument constructor supplies.
        final var matchState = new L1.s_2((L1.v_2) ((Z7.b_2) this.cache).e);
        // startOffset must index a character, so an empty sequence throws here.
        int cp = Character.codePointAt(sequence, startOffset);
        int count = 0;
        boolean shouldContinue = true;

        outer:
        while (true) {
            // start marks where the current candidate began; every restart through the outer loop
            // resets it to startOffset.
            int start = startOffset;
            // Stops once maxEmojiCount matches were reported or the callback returned false.
            while (startOffset < endPosition && count < maxEmojiCount && shouldContinue) {
                SparseArray children = ((L1.v_2) matchState.x).a;
                L1.v_2 nextNode = children == null ? null : (L1.v_2) children.get(cp);
                int action;

                // State 2 means a walk is in progress; e counts the code points taken into it.
                if (matchState.c != 2) {
                    if (nextNode == null) {
                        action = 1;
                        matchState.reset();
                    } else {
                        matchState.c = 2;
                        matchState.x = nextNode;
                        matchState.e = 1;
                        action = 2;
                    }
                } else if (nextNode != null) {
                    matchState.x = nextNode;
                    matchState.e++;
                    action = 2;
                } else if (cp == 65038) { // U+FE0E, text presentation selector
                    // Text presentation ends the candidate without a match.
                    matchState.reset();
                    action = 1;
                } else if (cp == 65039) { // U+FE0F, emoji presentation selector
                    // Emoji presentation is consumed without moving in the tree.
                    action = 2;
                } else {
                    if (((L1.v_2) matchState.x).b == null) {
                        matchState.reset();
                        action = 1;
                    } else {
                        // A one-code-point match counts only when c() holds; longer ones count
                        // whenever the node has metadata.
                        if (matchState.e == 1) {
                            if (!matchState.c()) {
                                matchState.reset();
                                action = 1;
                            } else {
                                matchState.y = (L1.v_2) matchState.x;
                                matchState.reset();
                                action = 3;
                            }
                        } else {
                            matchState.y = (L1.v_2) matchState.x;
                            matchState.reset();
                            action = 3;
                        }
                    }
                }

                matchState.d = cp;

                // No match: restart one code point after start, dropping whatever was walked.
                if (action == 1) {
                    cp = Character.codePointAt(sequence, start);
                    startOffset = Character.charCount(cp) + start;

                    if (startOffset < endPosition)
                        cp = Character.codePointAt(sequence, startOffset);
                    continue outer;
                } else if (action == 2) {
                    // Advances by the code point's char count, 2 for a surrogate pair.
                    startOffset = Character.charCount(cp) + startOffset;

                    if (startOffset < endPosition)
                        cp = Character.codePointAt(sequence, startOffset);
                } else if (action == 3) {
                    // Matches the paint can already draw are skipped unless includeGlyphs is set,
                    // and skipped ones are not counted.
                    if (includeGlyphs || !hasGlyphFor(sequence, start, startOffset, ((L1.v_2) matchState.y).b)) {
                        shouldContinue = callback.m(sequence, start, startOffset, ((L1.v_2) matchState.y).b);
                        count++;
                    }
                    // cp was not consumed, so the next pass reads it again from the root.
                    continue outer;
                }
            }

            // A walk still open at the range end is reported under the same rules; the callback
            // result is not checked here.
            if (matchState.c == 2 && ((L1.v_2) matchState.x).b != null && (matchState.e > 1 || matchState.c()) && count < maxEmojiCount && shouldContinue && (includeGlyphs || !hasGlyphFor(sequence, start, startOffset, ((L1.v_2) matchState.x).b)))
                callback.m(sequence, start, startOffset, ((L1.v_2) matchState.x).b);

            // The result comes from the callback, not from this walk.
            return callback.d();
        }
    }

    public void setGlyphIndex(k0.n_2 glyphIndex) {
        ((m0.b_2) store).b.c = glyphIndex;
    }

    public void setGlyphMap(a1.c_2 glyphMap) {
        ((m0.b_2) store).b.a = glyphMap;
    }

    public void setMetadataList(a1.m_2 metadataList) {
        ((m0.b_2) store).b.b = metadataList;
    }

    public void setVersion(long v) {
        ((m0.b_2) store).b.d = v;
    }

    public EmojiSpanHelper(final TalroVexRoomDatabase_Impl database) {
        this.owner = database;
        this.cache = new RawEntityInsertAdapter(database, 19);
        this.store = new RawDeleteQuery(database, 19);
    }

    /**
     * Leaves cache null, so processEmojiMatch cannot run on this instance.
     */
    public EmojiSpanHelper(final m0.b_2 scope) {
        this.store = scope;
        this.owner = new d3.c_2(this, 17);
    }

    public EmojiSpanHelper(Z7.b_2 stateHolder, R3.e_2 emojiMatcher, L1.d_2 emojiMetadataStore, Set<int[]> set) {
        this.owner = emojiMatcher;
        this.cache = stateHolder;
        this.store = emojiMetadataStore;

        // cache is assigned before this loop because processEmojiMatch reads it. Each entry is
        // matched with a limit of one and no glyph lookup.
        if (!set.isEmpty()) {
            for (final int[] codePoints : set) {
                final String sequence = new String(codePoints, 0, codePoints.length);
                final L1.r_2 emojiStringHolder = new L1.r_2(sequence, 0);
                processEmojiMatch(sequence, 0, sequence.length(), 1, true, emojiStringHolder);
            }
        }
    }

    /** The SurfAppErrorRaw DAO's insert (this holder built from the database). */
    public void insert(PageRef row) {
        ((RawEntityInsertAdapter) this.cache).insert(row);
    }
}
