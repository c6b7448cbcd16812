/*
 * Scans JSON-style tokens straight from an in-memory String. index walks text and current holds
 * the character at index; moving past length puts 0x1a in current as an end marker, which
 * nextCharOrThrow and readNumber test for. readQuotedString finds the closing quote with indexOf
 * and passes strings containing a backslash to readEscapedString. readNumber reads digits,
 * fraction and exponent, then checks what follows, falling back to an unquoted string when the
 * digits run straight into other text.
 */
package json.reader;

import java.io.IOException;

public final class TokenReader extends ReaderBase {

    /**
     * Set together with length before reading; index is compared with length, not text.length(),
     * so a length larger than the text makes charAt throw StringIndexOutOfBoundsException.
     */
    public String text;
    public int length;

    @Override
    public final void nextChar() {
        // Pre-increments, so from index 3 with length 4 index becomes 4 and current becomes the
        // end marker; index keeps growing past length on further calls.
        if (++index >= length) {
            current = (char) 0x1a;
        } else {
            current = text.charAt(index);
        }
    }

    @Override
    public final void nextCharSafe() {
        if (++index >= length) {
            current = (char) 0x1a;
        } else {
            current = text.charAt(index);
        }
    }

    @Override
    public final void nextCharOrThrow() throws ReaderException {
        if (++index >= length) {
            // pos - 1 is the last valid position: with length 4, moving from index 3 to 4 throws
            // with position 3, after current has been set to the end marker.
            final int pos = index;
            current = (char) 0x1a;
            throw new ReaderException(pos - 1, 3, "EOF");
        }
        current = text.charAt(index);
    }

    @Override
    public final void readUnquoted(final boolean[] delimiters) throws IOException {
        // Remembers where the text starts; skipToStop moves index on to a delimiter, and the span
        // between is trimmed into token.
        final int c = index;
        skipToStop(delimiters);
        setTrimmedText(c, index);
    }

    @Override
    public final void readQuotedString() throws ReaderException, IOException {
        final char quote;
        // A single quote while single quotes are not accepted is read as unquoted text if that is
        // allowed, otherwise rejected at index; any other opening character becomes the quote to
        // match.
        if (!acceptSingleQuote && current == 0x27) {
            if (acceptUnquoted) {
                readUnquoted(unquotedStops);
                return;
            }
            throw new ReaderException(index, 0, current);
        } else {
            quote = current;
        }

        // The search does not look at backslashes; when the span contains one, readEscapedString
        // takes over with index still on the opening quote.
        final int i = text.indexOf(quote, index + 1);
        if (i == -1) {
            // Reader hit EOF before finding the closing quote.
            throw new ReaderException(length, 3, null);
        }

        token = text.substring(index + 1, i);

        // Without a backslash the text is taken as is, after rejecting control characters.
        if (token.indexOf(92) != -1) {
            buffer.position = (-1);
            readEscapedString(); // Handle strings with escaped characters.
            return;
        } else if (!allowControlChars) {
            final int n = token.length();
            for (int j = 0; j < n; ++j) {
                final char c = token.charAt(j);
                // rejectDel widens the check to 0x7f as well as everything below 0x20.
                if (c < 0x20 || rejectDel && c == 0x7f) {
                    throw new ReaderException(index + j, 0, c);
                }
            }
        }

        // Putting index on the closing quote and then calling nextChar leaves current on the
        // character just after the string.
        index = i;
        nextChar();
    }

    @Override
    public final Object readNumber(final boolean[] delimiters) throws ReaderException, IOException {
        // c marks the first character, which is consumed without checking, so a leading sign or
        // digit is kept in the span later trimmed into token.
        final int c = index;
        nextChar();
        readDigits();

        // 0x2e, 0x45 and 0x65 are '.', 'E' and 'e'; any of them sends the number down the decimal
        // path.
        if (current == 0x2e || current == 0x45 || current == 0x65) {

            if (current == 0x2e) {
                nextChar();
                readDigits();
            }

            if (current == 0x45 || current == 0x65) {
                // Both exponent markers are appended to buffer as 'E'.
                buffer.append('E');
                nextChar();

                // A sign or digit must follow the marker; otherwise, as with "1ex,", the text up
                // to the delimiter ("1ex") is returned as a string, or rejected when unquoted
                // values are not allowed.
                if (current == 0x2b || current == 0x2d || (current >= 0x30 && current <= 0x39)) {
                    buffer.append(current);
                    nextChar();
                    readDigits();
                } else {
                    skipToStop(delimiters);
                    setTrimmedText(c, index);
                    if (!acceptUnquoted) {
                        throw new ReaderException(index, 1, token);
                    }
                    if (!lenientNumbers) {
                        checkNumber();
                    }
                    return token;
                }
            }

            skipSpaces();
            // The number ends only if the next non-space character is a delimiter, the end marker,
            // or a code of 126 or above; anything else means the digits run into other text.
            if (!(current >= 0 && current < 126 && !delimiters[current] && current != 0x1a)) {
                setTrimmedText(c, index);
                return parseDecimal();
            }
        } else {

            skipSpaces();
            if (!(current >= 0 && current < 126 && !delimiters[current] && current != 0x1a)) {
                setTrimmedText(c, index);
                // The span from c includes any spaces skipped above, which setTrimmedText removes
                // before parsing.
                return parseInteger(token);
            }
        }

        // Not followed by a delimiter, so the text is read as an unquoted string.
        skipToStop(delimiters);
        setTrimmedText(c, index);
        if (!acceptUnquoted) {
            throw new ReaderException(index, 1, token);
        }
        return token;
    }

    /**
     * Trims whitespace from both ends but never below one character: with "   " (start 0, stop 3)
     * start stops at 2 and token is " "; start equal to stop gives an empty token.
     */
    public final void setTrimmedText(int start, int stop) {
        while (true) {
            if (stop - 1 <= start || !Character.isWhitespace(text.charAt(start))) {
                break;
            }
            start++;
        }

        while (true) {
            final int i = stop - 1;
            if (i <= start || !Character.isWhitespace(text.charAt(i))) {
                break;
            }
            stop--;
        }

        token = text.substring(start, stop);
    }

    public TokenReader(final int n) {
        super(n);
    }
}
