/*
 * Retrofit converter factory for the file-transfer client. It maps boxed and primitive scalar
 * types to matching converters in both directions and passes ResponseBody through unchanged.
 * Retrofit asks it once per declared parameter or return type. Returning null tells Retrofit that
 * this factory cannot handle the type, so Retrofit tries the next factory that was registered.
 */
package cn.com.quarito.widget.impl.FileConveyingFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 文件上传下载 ServiceFactory
 */

public class FileConveyingScalarsConverterFactory extends Converter.Factory {

    /**
     * The constructor is private, so this method is the only way to get an instance.
     */
    public static FileConveyingScalarsConverterFactory create() {
        return new FileConveyingScalarsConverterFactory();
    }

    private FileConveyingScalarsConverterFactory() {
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Any boxed scalar or String uses the one shared request converter.
        if (type == String.class
                || type == Boolean.class
                || type == Byte.class
                || type == Character.class
                || type == Double.class
                || type == Float.class
                || type == Integer.class
                || type == Long.class
                || type == Short.class) {
            return FileConveyingScalarRequestBodyConverter.INSTANCE;
        }
        // Primitive parameter types get the same converter as their boxed forms. An int part, for
        // example, takes this branch.
        if (type == boolean.class
                || type == byte.class
                || type == char.class
                || type == double.class
                || type == float.class
                || type == int.class
                || type == long.class
                || type == short.class) {
            return FileConveyingScalarRequestBodyConverter.INSTANCE;
        }

        // A ResponseBody given as a request parameter also uses the scalar request converter.
        if (type == ResponseBody.class) {
            return FileConveyingScalarRequestBodyConverter.INSTANCE;
        }

        // Any other type, such as a custom object, is declined here and left to other factories.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        // Each result type maps to exactly one converter, checked in turn. A declared
        // Call<Integer> falls through to the Integer branch.
        if (type == String.class) {
            return FileConveyingScalarResponseBodyConverters.StringResponseBodyConverter.INSTANCE;
        }
        if (type == Boolean.class || type == boolean.class) {
            return FileConveyingScalarResponseBodyConverters.BooleanResponseBodyConverter.INSTANCE;
        }
        if (type == Byte.class || type == byte.class) {
            return FileConveyingScalarResponseBodyConverters.ByteResponseBodyConverter.INSTANCE;
        }
        if (type == Character.class || type == char.class) {
            return FileConveyingScalarResponseBodyConverters.CharacterResponseBodyConverter.INSTANCE;
        }
        if (type == Double.class || type == double.class) {
            return FileConveyingScalarResponseBodyConverters.DoubleResponseBodyConverter.INSTANCE;
        }
        if (type == Float.class || type == float.class) {
            return FileConveyingScalarResponseBodyConverters.FloatResponseBodyConverter.INSTANCE;
        }
        if (type == Integer.class || type == int.class) {
            return FileConveyingScalarResponseBodyConverters.IntegerResponseBodyConverter.INSTANCE;
        }
        if (type == Long.class || type == long.class) {
            return FileConveyingScalarResponseBodyConverters.LongResponseBodyConverter.INSTANCE;
        }
        if (type == Short.class || type == short.class) {
            return FileConveyingScalarResponseBodyConverters.ShortResponseBodyConverter.INSTANCE;
        }

        // This branch serves CaseApi, whose Call<ResponseBody> results come here and use the
        // pass-through converter.
        if (type == ResponseBody.class) {
            return FileConveyingScalarResponseBodyConverters.ScalarResponseBodyConverter.INSTANCE;
        }
        // Result types not listed above are declined so that a later factory can handle them.
        return null;
    }
}
