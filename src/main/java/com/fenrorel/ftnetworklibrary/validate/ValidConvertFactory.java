/*
 * Retrofit converter factory that wraps the next response body converter and runs RAVE validation
 * on each decoded object, rethrowing InvalidModelException as ResponseValidException.
 */
package com.fenrorel.ftnetworklibrary.validate;

import com.fenrorel.ftnetworklibrary.exception.ResponseValidException;
import com.uber.rave.InvalidModelException;
import com.uber.rave.Rave;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 过滤 {@link com.fenrorel.ftnetworklibrary.bean.HttpResult}http、rpc返回数据
 */

public class ValidConvertFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // nextResponseBodyConverter skips this factory, so the delegate is a converter registered
        // after it; registering this factory after Gson would bypass it.
        Converter<ResponseBody, Object> converter = retrofit.nextResponseBodyConverter(this, type, annotations);

        return new ValidConvert(converter);
    }


    private static final class ValidConvert implements Converter<ResponseBody, Object>{

        private final Converter<ResponseBody, Object> delegateConvert;

        public ValidConvert(Converter<ResponseBody, Object> delegateConvert){
            this.delegateConvert = delegateConvert;
        }

        @Override
        public Object convert(ResponseBody value) throws IOException {
            Object convertValue = delegateConvert.convert(value);
            try {
                // Types without a registered validator pass through; HttpResult is checked by the
                // generated validator.
                Rave.getInstance().validateIgnoreUnsupported(convertValue);
            } catch (InvalidModelException e) {
                String message = e.getMessage();
                throw new ResponseValidException(message);
            }
            return convertValue;
        }
    }

}
