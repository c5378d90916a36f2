/*
 * Gives Retrofit a response converter that decodes bodies with a charset name fixed when the
 * factory is built. Retrofit calls responseBodyConverter once per return type, and the factory
 * answers only for String.
 */
package cn.com.quarito.widget.impl;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads String response bodies in the given character encoding (e.g. "GBK"). Other types are
 * declined, so Retrofit tries the next factory.
 */
public class EncodingConverterFactory extends Converter.Factory {

    /**
     * This is the charset name passed to new String(byte[], String). An unknown name fails only
     * when a body is converted, as an UnsupportedEncodingException, which is an IOException.
     */
    private final String encode;

    public static EncodingConverterFactory create(String encode) {
        return new EncodingConverterFactory(encode);
    }

    private EncodingConverterFactory(String encode) {
        this.encode = encode;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                try {
                    // bytes() reads the whole body into memory before decoding, so the charset is
                    // applied to the complete text at once.
                    return new String(value.bytes(), encode);
                } finally {
                    // The finally block releases the response even when decoding throws.
                    value.close();
                }
            }
        };
    }
}
