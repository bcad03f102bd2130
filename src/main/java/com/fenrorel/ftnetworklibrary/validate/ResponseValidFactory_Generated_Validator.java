/*
 * RAVE validator for HttpResult. The constructor marks HttpResult as supported and registers
 * itself with RAVE, and validateAs dispatches to a per-field check. That check collects every rule
 * failure and then throws InvalidModelException once with all of them.
 */
package com.fenrorel.ftnetworklibrary.validate;

import com.fenrorel.ftnetworklibrary.bean.HttpResult;
import com.uber.rave.BaseValidator;
import com.uber.rave.InvalidModelException;
import com.uber.rave.RaveError;

import java.util.List;

/**
 * 对象生成类 不能修改
 */
public final class ResponseValidFactory_Generated_Validator extends BaseValidator {

    ResponseValidFactory_Generated_Validator() {
        addSupportedClass(HttpResult.class);
        registerSelf();
    }

    @Override
    protected void validateAs(Object object, Class<?> targetClass) throws InvalidModelException {
        // Rejects an object that is not an instance of the requested class, and any target class
        // other than HttpResult.
        if (!targetClass.isInstance(object)) {
            throw new IllegalArgumentException(object.getClass().getCanonicalName()
                    + "is not of type" + targetClass.getCanonicalName());
        } else if (targetClass.equals(HttpResult.class)) {
            this.validateAs((HttpResult)object);
        } else {
            throw new IllegalArgumentException(object.getClass().getCanonicalName()
                    + " is not supported by validator "
                    + this.getClass().getCanonicalName());
        }
    }

    /**
     * Only getCode() must be non-null (nullable false); note, data and toString() may be null.
     * Errors are merged so a single exception reports them all.
     */
    private void validateAs(HttpResult object) throws InvalidModelException {
        BaseValidator.ValidationContext context = getValidationContext(HttpResult.class);
        List<RaveError> errors = null;

        context.setValidatedItemName("getCode()");
        errors = mergeErrors(errors, checkNullable(object.getCode(), false, context));

        context.setValidatedItemName("getNote()");
        errors = mergeErrors(errors, checkNullable(object.getNote(), true, context));

        context.setValidatedItemName("getData()");
        errors = mergeErrors(errors, checkNullable(object.getData(), true, context));

        context.setValidatedItemName("toString()");
        errors = mergeErrors(errors, checkNullable(object.toString(), true, context));

        if (errors != null && !errors.isEmpty()) {
            throw new InvalidModelException(errors);
        }
    }
}
