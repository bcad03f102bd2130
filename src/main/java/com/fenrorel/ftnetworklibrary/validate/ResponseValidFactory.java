/*
 * RAVE ValidatorFactory that supplies the generated validator covering HttpResult.
 */
package com.fenrorel.ftnetworklibrary.validate;

import com.uber.rave.BaseValidator;
import com.uber.rave.ValidatorFactory;

public class ResponseValidFactory implements ValidatorFactory{

    @Override
    public BaseValidator generateValidator() {
        return new ResponseValidFactory_Generated_Validator();
    }
}
