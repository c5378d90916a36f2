// Stand-in for RxEasyHttp's callback.CallClazzProxy (com.zhouyou.http), which no registry serves.
// Callers subclass it anonymously, new CallClazzProxy<BaseResultBean<X>, X>(X.class) {}, so that
// the envelope type BaseResultBean<X> can be read back from the generic superclass.
package com.zhouyou.http.callback;

import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallClazzProxy<T extends ApiResult<R>, R> {
    /** type is the data's class; the envelope type is read from the subclass (getCallType). */
    public CallClazzProxy(Type type) {
    }

    /** The envelope type to parse an answer into, e.g. BaseResultBean<X>. */
    public Type getCallType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        throw new IllegalStateException("CallClazzProxy must be subclassed with its type arguments");
    }
}
