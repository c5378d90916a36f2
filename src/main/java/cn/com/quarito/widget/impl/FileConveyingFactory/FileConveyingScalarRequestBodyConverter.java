/*
 * Turns any value into a text/plain UTF-8 request body holding String.valueOf(value). The
 * converter keeps no state, so one shared INSTANCE serves every type.
 */
package cn.com.quarito.widget.impl.FileConveyingFactory;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Sends a scalar request value as its String form in a text/plain body.
 */
final class FileConveyingScalarRequestBodyConverter<T> implements Converter<T, RequestBody> {
    static final FileConveyingScalarRequestBodyConverter<Object> INSTANCE = new FileConveyingScalarRequestBodyConverter<>();
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    private FileConveyingScalarRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // String.valueOf turns a null value into the text "null".
        return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
    }
}
