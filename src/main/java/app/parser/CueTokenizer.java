/*
 * Lexes bytes held in a ParsableByteArray into tokens for a syntax with slash-star comments.
 * readTokenOrChar first calls skipWhitespaceAndComments, then takes the longest run of letters,
 * digits, '#', '-', '.' and '_' through readToken, or a single byte when no such run starts there.
 * Each read advances the array's position past what it consumed. The caller's StringBuilder is
 * cleared and reused for every token.
 */
package app.parser;

import java.util.regex.Pattern;

import app.util.ParsableByteArray;

public final class CueTokenizer {
    public final ParsableByteArray reader = new ParsableByteArray();
    public final StringBuilder buffer = new StringBuilder();
    public static final Pattern VOICE_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public static final Pattern SIZE_PATTERN = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");

    public static String readToken(ParsableByteArray parsableByteArray, StringBuilder sb) {
        sb.setLength(0);
        // Scans by index from position up to limit without moving the reader, then skips once by
        // the number of accepted bytes.
        int i = parsableByteArray.position;
        int i2 = parsableByteArray.limit;
        boolean z = false;
        while (i < i2 && !z) {
            char c = (char) parsableByteArray.data[i];
            if ((c >= 'A' && c <= 'Z') || ((c >= 'a' && c <= 'z') || ((c >= '0' && c <= '9') || c == '#' || c == '-' || c == '.' || c == '_'))) {
                i++;
                sb.append(c);
            } else {
                z = true;
            }
        }
        // If the first byte is not a token character, this skips zero bytes and the result is an
        // empty string.
        parsableByteArray.skipBytes(i - parsableByteArray.position);
        return sb.toString();
    }

    public static String readTokenOrChar(ParsableByteArray parsableByteArray, StringBuilder sb) {
        skipWhitespaceAndComments(parsableByteArray);
        // Null signals that only whitespace and comments remained.
        if (parsableByteArray.bytesLeft() == 0) {
            return null;
        }
        String readToken = readToken(parsableByteArray, sb);
        // An empty token means the next byte is punctuation such as '{' or ':'. It is consumed as
        // a one-character string, so every non-null result advances the reader.
        return !"".equals(readToken) ? readToken : "" + ((char) parsableByteArray.readUnsignedByte());
    }

    public static void skipWhitespaceAndComments(ParsableByteArray parsableByteArray) {
        boolean z = true;
        while (parsableByteArray.bytesLeft() > 0 && z) {
            int i = parsableByteArray.position;
            char c = (char) parsableByteArray.data[i];
            if (c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == ' ') {
                parsableByteArray.skipBytes(1);
                z = true;
            } else {
                int i2 = parsableByteArray.limit;
                // A comment opener needs both bytes inside the limit.
                if (i + 2 <= i2 && c == '/' && ((char) parsableByteArray.data[i + 1]) == '*') {
                    int i3 = i + 2;
                    // an unterminated comment runs to the end of the data
                    while (true) {
                        if (i3 + 1 < i2) {
                            int i4 = i3 + 1;
                            if (((char) parsableByteArray.data[i3]) == '*' && ((char) parsableByteArray.data[i4]) == '/') {
                                i3 += 2;
                                i2 = i3;
                                break;
                            } else {
                                i3 = i4;
                            }
                        } else {
                            i3 = i2;
                            break;
                        }
                    }
                    parsableByteArray.skipBytes(i2 - parsableByteArray.position);
                    z = true;
                } else {
                    // Any other byte ends the loop and leaves the reader on it.
                    z = false;
                }
            }
        }
    }
}
