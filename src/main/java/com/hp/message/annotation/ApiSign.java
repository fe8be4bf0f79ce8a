/*
 * Marks a Retrofit interface so that retrofit-spring-boot applies the handler interceptor,
 * ApiSignInterceptor by default, to request paths that match include but not exclude. The library
 * reads these three members because of @InterceptMark, and with the defaults every path of the
 * interface is signed.
 */
package com.hp.message.annotation;

import com.github.lianjiatech.retrofit.spring.boot.annotation.InterceptMark;
import com.github.lianjiatech.retrofit.spring.boot.interceptor.BasePathMatchInterceptor;
import com.hp.message.interceptor.ApiSignInterceptor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc 接口签名标记，匹配的请求由 ApiSignInterceptor 签名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@InterceptMark
public @interface ApiSign {

    String[] include() default {"/**"};

    String[] exclude() default {};

    Class<? extends BasePathMatchInterceptor> handler() default ApiSignInterceptor.class;
}
