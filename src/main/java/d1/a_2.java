/*
 * Decodes animated WebP, and on API 31 and later animated AVIF, with the platform ImageDecoder for
 * Glide. a() reads the image header through the parser list held in b.h and accepts only those
 * animated types. b() builds an ImageDecoder source and hands it to r_2.n with the requested size
 * and options. The variant chosen at construction fixes the source type for both methods.
 */
package d1;

import L0.r_2;

import S0.h;
import S0.j_2;

import U0.A_2;

import V0.f_2;

import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class a_2 implements j_2 {
    /**
     * 0 means sources are ByteBuffers; any other value means InputStreams, and a source of the
     * other type fails its cast.
     */
    public final int a;
    public final r_2 b;

    public a_2(r_2 holder, int variant) {
        this.a = variant;
        this.b = holder;
    }

    @Override
    public final A_2 b(Object source, int width, int height, h options) throws IOException {
        switch (a) {
            case 0:
                ImageDecoder.Source src = ImageDecoder.createSource((ByteBuffer) source);
                return r_2.n(src, width, height, options);
            default:
                // The stream first goes through n1.b_2.b, and that result is what createSource
                // receives.
                ImageDecoder.Source src2 = ImageDecoder.createSource(n1.b_2.b((InputStream) source));
                return r_2.n(src2, width, height, options);
        }
    }

    @Override
    public final boolean a(Object source, h options) throws IOException {
        switch (a) {
            case 0:
                ByteBuffer buf = (ByteBuffer) source;
                ImageHeaderParser.ImageType type = c_2.u((ArrayList) this.b.h, buf);
                // Animated AVIF is accepted only on API 31 and later, so below that only animated
                // WebP passes; static image types always return false.
                return type == ImageHeaderParser.ImageType.ANIMATED_WEBP ||
                        (Build.VERSION.SDK_INT >= 31 && type == ImageHeaderParser.ImageType.ANIMATED_AVIF);
            default:
                InputStream is = (InputStream) source;
                r_2 ref = this.b;
                // The stream path also passes ref.i to the header parser.
                ImageHeaderParser.ImageType type2 = c_2.t((ArrayList) ref.h, is, (f_2) ref.i);
                return type2 == ImageHeaderParser.ImageType.ANIMATED_WEBP ||
                        (Build.VERSION.SDK_INT >= 31 && type2 == ImageHeaderParser.ImageType.ANIMATED_AVIF);
        }
    }
}
