/*
 * Ten stateless converters, each with a single shared INSTANCE, one per target type: String, the
 * eight boxed primitives and raw ResponseBody. The numeric ones parse through the wrapper types'
 * valueOf methods, so text that does not parse raises NumberFormatException rather than
 * IOException. Boolean never fails.
 */
package cn.com.quarito.widget.impl.FileConveyingFactory;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Response converters for FileConveyingScalarsConverterFactory. Each scalar converter reads the
 * whole body as text and parses it; ResponseBody is handed back unread, so a download can stream
 * it.
 */
final class FileConveyingScalarResponseBodyConverters {
    /**
     * The class cannot be instantiated; it only groups the nested converters.
     */
    private FileConveyingScalarResponseBodyConverters() {
    }

    static final class StringResponseBodyConverter implements Converter<ResponseBody, String> {
        static final StringResponseBodyConverter INSTANCE = new StringResponseBodyConverter();

        @Override
        public String convert(ResponseBody value) throws IOException {
            // Per OkHttp, string() decodes with the charset from the body's Content-Type,
            // defaulting to UTF-8, and closes the body.
            return value.string();
        }
    }

    static final class BooleanResponseBodyConverter implements Converter<ResponseBody, Boolean> {
        static final BooleanResponseBodyConverter INSTANCE = new BooleanResponseBodyConverter();

        @Override
        public Boolean convert(ResponseBody value) throws IOException {
            // Boolean.valueOf gives true only for "true" in any letter case; "1", " true" or any
            // other text gives false.
            return Boolean.valueOf(value.string());
        }
    }

    static final class ByteResponseBodyConverter implements Converter<ResponseBody, Byte> {
        static final ByteResponseBodyConverter INSTANCE = new ByteResponseBodyConverter();

        @Override
        public Byte convert(ResponseBody value) throws IOException {
            // Byte.valueOf accepts -128 to 127, so a body of "200" throws NumberFormatException.
            return Byte.valueOf(value.string());
        }
    }

    static final class CharacterResponseBodyConverter implements Converter<ResponseBody, Character> {
        static final CharacterResponseBodyConverter INSTANCE = new CharacterResponseBodyConverter();

        @Override
        public Character convert(ResponseBody value) throws IOException {
            String body = value.string();
            // Empty and multi-char bodies are both rejected; for example, "ab" is reported with
            // length 2.
            if (body.length() != 1) {
                throw new IOException("A Character body must be one char long, got " + body.length());
            }
            return body.charAt(0);
        }
    }

    static final class DoubleResponseBodyConverter implements Converter<ResponseBody, Double> {
        static final DoubleResponseBodyConverter INSTANCE = new DoubleResponseBodyConverter();

        @Override
        public Double convert(ResponseBody value) throws IOException {
            // Unlike the integer parsers, Double.valueOf ignores leading and trailing whitespace,
            // so "1.5\n" parses as 1.5.
            return Double.valueOf(value.string());
        }
    }

    static final class FloatResponseBodyConverter implements Converter<ResponseBody, Float> {
        static final FloatResponseBodyConverter INSTANCE = new FloatResponseBodyConverter();

        @Override
        public Float convert(ResponseBody value) throws IOException {
            return Float.valueOf(value.string());
        }
    }

    static final class IntegerResponseBodyConverter implements Converter<ResponseBody, Integer> {
        static final IntegerResponseBodyConverter INSTANCE = new IntegerResponseBodyConverter();

        @Override
        public Integer convert(ResponseBody value) throws IOException {
            // Integer.valueOf rejects whitespace, so a body of "42\n" throws
            // NumberFormatException.
            return Integer.valueOf(value.string());
        }
    }

    static final class LongResponseBodyConverter implements Converter<ResponseBody, Long> {
        static final LongResponseBodyConverter INSTANCE = new LongResponseBodyConverter();

        @Override
        public Long convert(ResponseBody value) throws IOException {
            // Text beyond the long range, such as 9223372036854775808, throws
            // NumberFormatException.
            return Long.valueOf(value.string());
        }
    }

    static final class ShortResponseBodyConverter implements Converter<ResponseBody, Short> {
        static final ShortResponseBodyConverter INSTANCE = new ShortResponseBodyConverter();

        @Override
        public Short convert(ResponseBody value) throws IOException {
            // Short.valueOf accepts only -32768 to 32767.
            return Short.valueOf(value.string());
        }
    }

    static final class ScalarResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
        static final ScalarResponseBodyConverter INSTANCE = new ScalarResponseBodyConverter();

        @Override
        public ResponseBody convert(ResponseBody value) throws IOException {
            // The body is returned unread and unclosed, so whoever receives it must close it.
            return value;
        }
    }
}
