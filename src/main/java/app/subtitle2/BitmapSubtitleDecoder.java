/*
 * Decodes one packet of bitmap subtitles into a list of image cues. The packet is first copied
 * into a reusable buffer, and it is inflated when it starts with 0x78. The buffer is then read as
 * a run of sections, each with a type and a length. Palette, bitmap-data and plane/position
 * sections fill the shared SubtitleState. An end section (type 128) turns that state into one cue
 * when every part is present, then clears the state. The state is also cleared at the start of
 * each call, so parts never carry over between packets.
 */
package app.subtitle2;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

import m2.b_2;
import m2.e_2;
import m2.f_2;

import n2.i_2;

import z2.C_2;
import z2.u_2;

public final class BitmapSubtitleDecoder extends e_2 {

    /**
     * Created on the first compressed packet and reused by later calls to e.
     */
    public Inflater inflater;
    public final u_2 buffer = new u_2();
    public final u_2 inflatedBuffer = new u_2();
    /**
     * Shared by all sections of one call; e clears it before reading sections and after each end
     * section.
     */
    public final SubtitleState state = new SubtitleState();

    @Override
    public final f_2 e(int length, boolean reset, byte[] data) {
        u_2 buffer = this.buffer;
        buffer.D(length, data);
        // Données compressées (zlib) : premier octet 0x78
        if (buffer.a() > 0 && (buffer.a[buffer.b] & 255) == 120) {
            if (this.inflater == null) {
                this.inflater = new Inflater();
            }
            Inflater inflater = this.inflater;
            u_2 inflatedBuffer = this.inflatedBuffer;
            if (C_2.D(buffer, inflatedBuffer, inflater)) {
                byte[] inflatedData = inflatedBuffer.a;
                buffer.D(inflatedBuffer.c, inflatedData);
            }
        }

        // Clearing here means parts left over from an earlier packet can never complete a cue in
        // this one.
        SubtitleState state = this.state;
        state.planeWidth = 0;
        int[] palette = state.palette;
        u_2 bitmapData = state.bitmapData;
        state.planeHeight = 0;
        state.bitmapX = 0;
        state.bitmapY = 0;
        state.bitmapWidth = 0;
        state.bitmapHeight = 0;
        bitmapData.C(0);
        state.paletteSet = false;
        ArrayList list = new ArrayList<>();

        // The loop continues while at least three units remain, enough for a section's type and
        // length; sectionEnd is counted from the position after that header.
        while (buffer.a() >= 3) {
            int limit = buffer.c;
            int sectionType = buffer.u();
            int sectionLength = buffer.z();
            int sectionEnd = buffer.b + sectionLength;
            b_2 cue;
            // A section whose declared length runs past the data moves the buffer to its limit.
            // That stops the loop, so a truncated trailing section yields no cue.
            if (sectionEnd > limit) {
                buffer.F(limit);
                cue = null;
            } else {
                if (sectionType != 128) {
                    switch (sectionType) {
                        case 20: {
                            // Palette
                            if (sectionLength % 5 != 2) {
                                break;
                            }
                            // The length must be two plus five per entry. After the two header
                            // units are skipped, entryCount = sectionLength / 5, so a 12-unit
                            // section holds 2 entries. The palette is zeroed first, so any index
                            // the section does not list stays 0.
                            buffer.G(2);
                            Arrays.fill(palette, 0);
                            int entryCount = sectionLength / 5;
                            for (int entry = 0; entry < entryCount; entry++) {
                                int index = buffer.u();
                                int y = buffer.u();
                                int cr = buffer.u();
                                int cb = buffer.u();
                                int alpha = buffer.u();
                                double luma = y;
                                double crOffset = cr - 128;
                                double cbOffset = cb - 128;
                                // An out-of-range index is skipped only after its five values are
                                // read, so the entries that follow stay aligned.
                                if (index >= palette.length) {
                                    continue;
                                }
                                // Converts Y, Cr and Cb to red, green and blue with the
                                // YCbCr-to-RGB coefficients, passing each channel to C_2.h with
                                // bounds 0 and 255. The result is packed in ARGB order, the order
                                // Bitmap.Config.ARGB_8888 expects. For Y=100 and Cr=200, crOffset
                                // is 72 and the red argument is (int)(1.402*72+100) = 200.
                                palette[index] = C_2.h((int) (1.402 * crOffset + luma), 0, 255) << 16 | alpha << 24
                                        | C_2.h((int) (luma - 0.34414 * cbOffset - crOffset * 0.71414), 0, 255) << 8
                                        | C_2.h((int) (cbOffset * 1.772 + luma), 0, 255);
                            }
                            state.paletteSet = true;
                            break;
                        }
                        case 21: {
                            // Données du bitmap
                            if (sectionLength < 4) {
                                break;
                            }
                            // Skips three header units, then reads a flag whose 0x80 bit marks the
                            // first fragment of a bitmap. Only the first fragment carries the
                            // total length, width and height. totalLength loses 4 for the two
                            // dimensions, and remaining becomes sectionLength - 11 to account for
                            // the 4 + 7 header units read.
                            buffer.G(3);
                            boolean firstFragment = (0x80 & buffer.u()) != 0;
                            int remaining = sectionLength - 4;
                            if (firstFragment) {
                                if (remaining < 7) {
                                    break;
                                }
                                int totalLength = buffer.w();
                                if (totalLength < 4) {
                                    break;
                                }
                                state.bitmapWidth = buffer.z();
                                state.bitmapHeight = buffer.z();
                                totalLength -= 4;
                                bitmapData.C(totalLength);
                                remaining = sectionLength - 11;
                            }
                            int position = bitmapData.b;
                            int dataLimit = bitmapData.c;
                            // The copy never goes past dataLimit, so data beyond the announced
                            // length is cut. With 500 announced and 450 stored, an 89-unit
                            // fragment copies only 50. Later fragments have no header fields and
                            // continue at the stored position.
                            if (position < dataLimit && remaining > 0) {
                                int count = Math.min(remaining, dataLimit - position);
                                buffer.e(bitmapData.a, position, count);
                                bitmapData.F(position + count);
                            }
                            break;
                        }
                        case 22:
                            // Taille de l'écran et position du bitmap
                            if (sectionLength < 19) {
                                break;
                            }
                            // The section needs at least 19 units: plane width and height, 11
                            // skipped units, then the bitmap's x and y.
                            state.planeWidth = buffer.z();
                            state.planeHeight = buffer.z();
                            buffer.G(11);
                            state.bitmapX = buffer.z();
                            state.bitmapY = buffer.z();
                            break;
                        default:
                            break;
                    }
                    cue = null;
                } else {
                    // Fin d'affichage : construit le cue à partir du bitmap reçu
                    int dataLimit;
                    // A cue is built only when all of these hold: the plane and bitmap sizes are
                    // non-zero, a palette was read, and the stored data is complete (its position
                    // equals its non-zero limit). Otherwise the end section only clears the state.
                    if (state.planeWidth != 0 && state.planeHeight != 0 && state.bitmapWidth != 0 && state.bitmapHeight != 0
                            && (dataLimit = bitmapData.c) != 0 && bitmapData.b == dataLimit && state.paletteSet) {
                        // Rewinds the stored data so it can be read as run-length coded pixels
                        // from the start.
                        bitmapData.F(0);
                        int pixelCount = state.bitmapWidth * state.bitmapHeight;
                        int[] pixels = new int[pixelCount];
                        int pixel = 0;
                        while (pixel < pixelCount) {
                            int colorIndex = bitmapData.u();
                            int next;
                            // A non-zero value is one pixel in that palette colour, or 0 if the
                            // index is past the palette. A zero starts a run, and a run flag of 0
                            // ends a line without adding pixels.
                            if (colorIndex != 0) {
                                next = pixel + 1;
                                pixels[pixel] = colorIndex < palette.length ? palette[colorIndex] : 0;
                            } else {
                                int flags = bitmapData.u();
                                if (flags == 0) {
                                    continue;
                                }
                                // Bit 0x40 selects a long run, (flags & 0x3f) << 8 joined with the
                                // next value, instead of a short run of flags & 0x3f. Bit 0x80
                                // means a colour index follows; without it the run colour is 0.
                                // The values 0, 0xC1, 0x2C, 5 give a 300-pixel run of palette[5].
                                int runLength = (flags & 0x40) == 0 ? flags & 0x3f : (flags & 0x3f) << 8 | bitmapData.u();
                                int color = 0;
                                if ((flags & 0x80) != 0) {
                                    int runColorIndex = bitmapData.u();
                                    color = runColorIndex < palette.length ? palette[runColorIndex] : 0;
                                }
                                // Runs are clipped at pixelCount, so a long final run never writes
                                // past the array.
                                next = Math.min(runLength + pixel, pixelCount);
                                Arrays.fill(pixels, pixel, next, color);
                            }
                            pixel = next;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(pixels, state.bitmapWidth, state.bitmapHeight, Bitmap.Config.ARGB_8888);
                        float bitmapX = state.bitmapX;
                        float planeWidth = state.planeWidth;
                        float bitmapY = state.bitmapY;
                        float planeHeight = state.planeHeight;
                        // Position and size are given as fractions of the plane. A 960x90 bitmap
                        // at 480, 900 on a 1920x1080 plane gives 0.25 across, about 0.833 down,
                        // width 0.5 and height about 0.083.
                        float widthRatio = state.bitmapWidth / planeWidth;
                        float heightRatio = state.bitmapHeight / planeHeight;
                        cue = new b_2(null, null, null, bitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0, Integer.MIN_VALUE,
                                -3.4028235E38F, widthRatio, heightRatio, false, -16777216, Integer.MIN_VALUE, 0.0F);
                    } else {
                        cue = null;
                    }
                    // Cleared after every end section, whether or not a cue was built, so the next
                    // display set starts empty.
                    state.planeWidth = 0;
                    state.planeHeight = 0;
                    state.bitmapX = 0;
                    state.bitmapY = 0;
                    state.bitmapWidth = 0;
                    state.bitmapHeight = 0;
                    bitmapData.C(0);
                    state.paletteSet = false;
                }
                // Jumps to the declared section end no matter how much the handler read. This
                // keeps the next header aligned after skipped, short or unknown sections.
                buffer.F(sectionEnd);
            }
            if (cue != null) {
                list.add(cue);
            }
        }
        return new i_2(2, Collections.unmodifiableList(list));
    }
}
