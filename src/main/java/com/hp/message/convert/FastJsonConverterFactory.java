/*
 * Lets Retrofit read and write bodies with fastjson: responses parse into the full declared return
 * type, generics included, and request bodies become UTF-8 JSON.
 */
package com.hp.message.convert;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * @desc fastjson 转换：@Body 写为JSON，返回按方法声明的类型解析
 */
public class FastJsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            // try-with-resources closes the response body after reading, even when parsing throws.
            try (ResponseBody responseBody = body) {
                return JSON.parseObject(responseBody.string(), type);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Both methods return a converter for every type and never null, so Retrofit, which asks
        // factories in registration order, hands all bodies to this one once it is reached.
        return value -> RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
    }
}
