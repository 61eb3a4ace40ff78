/*
 * Asks a list of image header parsers, in list order, for an image's orientation or type. The
 * image can come from an InputStream, a ByteBuffer or a ParcelFileDescriptorRewinder. Each public
 * method wraps its source in an OrientationReader or TypeReader that queries one parser and puts
 * the source back at its start. It then hands that reader to getOrientationInternal or
 * getTypeInternal, which walk the list and return the first known answer. A stream is marked once
 * and reset after every parser, a descriptor is rewound and reopened for every parser, and the
 * ByteBuffer is passed unchanged. A null stream or buffer gives the unknown value without asking
 * any parser.
 */
package com.bumptech.glide.load;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Utility methods for using {@link com.bumptech.glide.load.ImageHeaderParser}s.
 */
public final class ImageHeaderParserHelper {
    /**
     * Read limit passed to mark. A parser may read up to 5 * 1024 * 1024 = 5,242,880 bytes before
     * reset, and reading past that can make reset fail.
     */
    public static final int MARK_READ_LIMIT = 5 * 1024 * 1024;  // 5MB

    /**
     * 获取图片旋转角度
     *
     * @param parsers     the list of parsers.
     * @param stream      the stream.
     * @param byteArrayPool the {@link ArrayPool}.
     * @return The orientation found by the first parser that could determine it, or -1 if no parser could.
     */
    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers,
                        @Nullable final InputStream stream,
                        @NonNull final ArrayPool byteArrayPool) throws IOException {
        // A null stream gives -1, the same value returned when no parser can tell the orientation.
        if (stream == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }

        // toMark ends up as either the caller's own stream or a buffered wrapper over it, and
        // every parser reads this one object.
        InputStream toMark = stream;
        // mark and reset below need a stream that supports them, so any other stream is wrapped in
        // RecyclableBufferedInputStream with the given pool.
        if (!toMark.markSupported()) {
            toMark = new RecyclableBufferedInputStream(stream, byteArrayPool);
        }

        // Marked once, at the stream's current position, before any parser reads. Every reset in
        // the reader below returns here, so each parser sees the header from the same byte.
        toMark.mark(MARK_READ_LIMIT);
        // The anonymous reader can only capture an effectively final variable, hence this copy of
        // toMark.
        final InputStream finalIs = toMark;
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    // The pool goes to the parser along with the stream, because
                    // ImageHeaderParser.getOrientation takes both.
                    return parser.getOrientation(finalIs, byteArrayPool);
                } finally {
                    // Reset in finally so the next parser starts from the marked start, even when
                    // this one threw or read partway.
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * Parsers are tried in list order and the first result other than -1 wins. An empty list gives
     * -1, and an IOException from any parser ends the search.
     */
    public static int getOrientationInternal(@NonNull List<ImageHeaderParser> parsers,
                        OrientationReader parser) throws IOException {
        // The size is read once, before the first parser is asked.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            int orientation = parser.getOrientation(parsers.get(i));
            // Example: with parsers [A, B, C], where A returns -1 and B returns 6, A and B are
            // asked in turn and 6 is returned; C is never called.
            if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return orientation;
            }
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * One parser query used by getOrientationInternal. It returns -1 when that parser cannot tell.
     */
    public interface OrientationReader {
        /**
         * The implementations in this class return their source to its starting point before they
         * return, whether the parser succeeded or threw.
         */
        int getOrientation(ImageHeaderParser parser) throws IOException;
    }

    /**
     * 获取图片格式
     *
     * @param parsers     the list of parsers.
     * @param is          the stream containing the image data.
     * @param byteArrayPool the {@link ArrayPool} for reading data.
     * @return The type of the image data or {@link com.bumptech.glide.load.ImageHeaderParser.ImageType#UNKNOWN} if the type could not be determined.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
                                                @Nullable final InputStream is, @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        // A null stream gives UNKNOWN without asking any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        InputStream toMark = is;
        // Same wrapping as in getOrientation, because every parser after the first depends on
        // reset working.
        if (!toMark.markSupported()) {
            toMark = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        toMark.mark(MARK_READ_LIMIT);
        final InputStream finalIs = toMark;

        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                    // Only the stream goes to the parser here; the pool is used only for the
                    // wrapper.
                    return parser.getType(finalIs);
                } finally {
                    // When the caller's stream supported mark itself, there is no wrapper. This
                    // reset then also leaves the caller's stream at the position it had on entry.
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * 获取图片格式
     *
     * @param parsers     the list of parsers.
     * @param byteBuffer  the buffer containing the image data.
     * @return The type of the image data or {@link com.bumptech.glide.load.ImageHeaderParser.ImageType#UNKNOWN} if the type could not be determined.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer byteBuffer)
            throws IOException {
        // A null buffer gives UNKNOWN without asking any parser.
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                // Every parser receives the same ByteBuffer object.
                return parser.getType(byteBuffer);
            }
        });
    }

    /**
     * Same first-match rule as getOrientationInternal, with UNKNOWN as the no-result value.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getTypeInternal(@NonNull List<ImageHeaderParser> parsers, TypeReader parser)
            throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            // Example: parsers returning UNKNOWN, PNG and JPEG, in that order, give PNG, and the
            // third is never asked. An IOException from the reader ends the loop at once.
            ImageHeaderParser.ImageType type = parser.getType(parsers.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * One parser query used by getTypeInternal; it returns UNKNOWN when that parser cannot tell
     * the type.
     */
    public interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Each parser reads through a fresh stream on the rewound descriptor. The stream is closed
     * with close errors ignored, so they do not hide the result. The descriptor is then rewound
     * again so the next parser and the caller start from the beginning.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers,
                        @NonNull final ParcelFileDescriptorRewinder rewinder,
                        @NonNull final ArrayPool byteArrayPool) throws IOException {
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                // is stays null if rewinding or opening throws, so the finally block then skips
                // close and only rewinds.
                InputStream is = null;
                // The FileInputStream reads through the descriptor's own file position, which
                // rewindAndGet has just rewound.
                try {
                    is = new RecyclableBufferedInputStream(
                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                            byteArrayPool);
                    return parser.getOrientation(is, byteArrayPool);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // Ignored.
                        }
                    }
                    // Runs even when the parser threw, so the descriptor is rewound before the
                    // exception leaves this reader.
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * Same per-parser open, close and rewind as the rewinder getOrientation, here returning the image type.
     */
    @NonNull
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
                                                @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(
                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                            byteArrayPool);
                    // As in the stream getType, only the stream is passed to the parser.
                    return parser.getType(is);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // Ignored.
                        }
                    }
                    // Rewound in finally for the same reason as in getOrientation: the next parser
                    // and the caller both start from the beginning.
                    rewinder.rewindAndGet();
                }
            }
        });
    }
}
