/*
 * Signs outgoing HTTP calls made through the retrofit-spring-boot client: every request gets an
 * appId header, and GET and POST requests also get a sign header holding the MD5 of their
 * parameters followed by the app secret. GET and form POST requests first gain a millisecond
 * timestamp parameter, then formatApiParam sorts, encodes and joins the parameters. JSON bodies
 * are signed over their raw text with no timestamp.
 */
package com.hp.message.interceptor;

import com.github.lianjiatech.retrofit.spring.boot.interceptor.BasePathMatchInterceptor;
import com.hp.message.Constant;
import com.hp.message.property.AppProperty;
import com.hp.message.utils.Md5Util;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 *
 *  接口签名
 *  请求头加入appId和sign
 *
 */
public class ApiSignInterceptor extends BasePathMatchInterceptor {

    private static final Logger log = LoggerFactory.getLogger(ApiSignInterceptor.class);

    private AppProperty appProperty;

    public ApiSignInterceptor(AppProperty appProperty) {
        this.appProperty = appProperty;
    }

    @Override
    protected Response doIntercept(Interceptor.Chain chain) throws IOException {

        //执行签名
        Request request = chain.request();
        request = request.newBuilder().addHeader(Constant.API_HEADER_APPID_KEY,appProperty.getAppId()).build();

        // The method name picks the signing path; PUT, DELETE and other methods skip both branches
        // and are sent with only the appId header.
        if(request.method().equalsIgnoreCase("GET")){
            request = this.signGetParams(request);
        }else if(request.method().equalsIgnoreCase("POST")){
            request = this.signPostParams(request);
        }

        return chain.proceed(request);
    }

    /**
     * post请求签名（表单或json）
     */
    private Request signPostParams(Request request) throws IOException {

        if(request.body() instanceof FormBody){
            FormBody formBody = (FormBody)request.body();
            // Copies the existing pairs in their encoded form into a new builder so the timestamp
            // pair can be appended without re-encoding them.
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            for(int i = 0; i < formBody.size(); i++){
                bodyBuilder.addEncoded(formBody.encodedName(i),formBody.encodedValue(i));
            }
            formBody = bodyBuilder.addEncoded(Constant.API_PARAM_TIMESTAMP_NAME,String.valueOf(System.currentTimeMillis())).build();

            Map<String,String> bodyMap = new HashMap<>();
            // Reads the decoded names and values, which formatApiParam re-encodes; a name repeated
            // in the form keeps only its last value in this map.
            for(int i = 0; i < formBody.size(); i++){
                bodyMap.put(formBody.name(i),formBody.value(i));
            }
            String signStr = formatApiParam(bodyMap, true, false);
            // The secret is appended as the final name=value pair after the sorted parameters, so
            // it always sits last regardless of key order.
            signStr += "&" + Constant.API_PARAM_SIGN_NAME + "=" + appProperty.getAppSecret();
            String sign = Md5Util.getStrMd5Code(signStr);

            // post(formBody) swaps in the body that now carries the timestamp, so the server
            // receives exactly the pairs that were signed.
            request = request.newBuilder().addHeader(Constant.API_HEADER_SIGN_KEY,sign).post(formBody).build();
        }else if(request.body() != null && request.body().contentType() != null
                && request.body().contentType().subtype().equalsIgnoreCase("json")){
            // Signs the serialized JSON text as-is, followed by the secret pair; the body itself
            // is left unchanged and no timestamp is added.
            String jsonBody = requestBodyToString(request.body());
            String signStr = jsonBody + "&" + Constant.API_PARAM_SIGN_NAME + "=" + appProperty.getAppSecret();
            String sign = Md5Util.getStrMd5Code(signStr);

            request = request.newBuilder().addHeader(Constant.API_HEADER_SIGN_KEY,sign).build();
        }

        // Bodies that are neither a form nor JSON, and POSTs with no body, come back here with no
        // sign header.
        return request;
    }

    /**
     * get请求签名
     */
    private Request signGetParams(Request request) {

        HttpUrl httpUrl = request.url().newBuilder()
                .addQueryParameter(Constant.API_PARAM_TIMESTAMP_NAME,String.valueOf(System.currentTimeMillis()))
                .build();

        // queryParameter returns the first value of a repeated name, so only that value enters the
        // signature; the values here are decoded.
        Set<String> paramNameSet = httpUrl.queryParameterNames();
        Map<String,String>  paramMap = new HashMap<>();
        for(String paramName:paramNameSet){
            paramMap.put(paramName,httpUrl.queryParameter(paramName));
        }

        String signStr = formatApiParam(paramMap, true, false);
        signStr += "&" + Constant.API_PARAM_SIGN_NAME + "=" + appProperty.getAppSecret();
        String sign = Md5Util.getStrMd5Code(signStr);

        // The URL is replaced with the timestamped one so the sent query matches the signed
        // parameters.
        request = request.newBuilder().url(httpUrl).addHeader(Constant.API_HEADER_SIGN_KEY,sign).build();

        return request;

    }

    /**
     * Example: {b="x y", a="1", c=""} sorts to a, b, c, skips c for its empty value, encodes the
     * space as + under UTF-8 and yields a=1&b=x+y. Keys sort in case-sensitive String order, so
     * uppercase names come before lowercase ones.
     */
    private String formatApiParam(Map<String, String> param, boolean isUrlEncode, boolean toLowerCase)
    {
        String paramSignStr =  "";
        try
        {
            List<Map.Entry<String, String>> items = new ArrayList<>(param.entrySet());
            Collections.sort(items, Comparator.comparing(Map.Entry::getKey));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> item : items)
            {
                if(!StringUtils.isEmpty(item.getKey()) && !StringUtils.isEmpty(item.getValue()))
                {
                    String key = item.getKey();
                    String val = item.getValue();

                    if(isUrlEncode)
                        val = URLEncoder.encode(val, "utf-8");

                    if (toLowerCase)
                        sb.append(key.toLowerCase() + "=" + val.toLowerCase());
                    else
                        sb.append(key + "=" + val);
                    sb.append("&");
                }
            }
            paramSignStr = sb.toString().trim();
            // Every kept pair is followed by &, so the last one is stripped here; with no kept
            // pairs the result is empty.
            if(paramSignStr.endsWith("&")) {
                paramSignStr = paramSignStr.substring(0, paramSignStr.length() - 1);
            }
            return paramSignStr;
        }
        catch(Exception ex)
        {
            // 出错时返回空串
            return "";
        }
    }

    private static String requestBodyToString(final RequestBody requestBody) throws IOException {
        final Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return buffer.readUtf8();
    }
}
