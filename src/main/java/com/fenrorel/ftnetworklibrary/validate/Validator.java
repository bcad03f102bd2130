/*
 * Reflection-based null checker: for each field of an object annotated with NonNull, it rejects a
 * null value or a List holding null. It also validates each List element, and descends into the
 * field's value unless the field type is int, String or boolean. Failures throw
 * IllegalArgumentException carrying the field name.
 */
package com.fenrorel.ftnetworklibrary.validate;

import android.support.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用来返回字段值不能为Null的校验器
 * 校验一个对象中的所有字段，递归处理
 * 如果有数据为列表，则校验列表中的每一个条目。
 */

public class Validator {

    private static Set<Class> ignoreCLasses = new HashSet<>();
    static {
        ignoreCLasses.add(int.class);
        ignoreCLasses.add(String.class);
        ignoreCLasses.add(boolean.class);
    }

    /**
     * 对对象中的字段进行递归校验，处理字段为空与字段为列表的情况
     * 递归的终点为 NonNull 或者字段类型为基本数据类型：
     * int/String/boolean 因为这些字段类型，判断其是否为null的意义不大
     * 因为有默认值
     * @param object 被校验的对象
     * @throws IllegalAccessException
     */
    public static void valid(Object object) throws IllegalAccessException {

        Class<?> cls = object.getClass();
        // getDeclaredFields covers only this class, so NonNull fields inherited from superclasses
        // are not checked.
        Field[] fields = cls.getDeclaredFields();

        for(Field field : fields){

            NonNull nonNull = field.getAnnotation(NonNull.class);

            if(null == nonNull ){
                continue;
            }

            field.setAccessible(true);

            // Example: a NonNull field holding [a, null] throws with that field's name before any
            // element is validated.
            if(field.get(object) instanceof List && ((List) field.get(object)).contains(null)){
                throw new IllegalArgumentException(field.getName());
            }
            // Each element of a List is validated recursively, so only its NonNull fields are
            // checked.
            checkArray(field.get(object));

            Object fieldObject = field.get(object);

            if(null == fieldObject){
                throw new IllegalArgumentException(field.getName());
            }

            // Only int, String and boolean end the recursion; other types, including boxed
            // numbers, are descended into.
            if(isNeedToValid(field.getType())){
                valid(fieldObject);
            }
        }
    }

    /**
     * 处理为列表的情况,如果是列表则循环调用校验方式
     * @param object
     * @throws IllegalAccessException
     */
    public static void checkArray(Object object) throws IllegalAccessException {
        if(object instanceof List){
            List arrayObj = (List)object;
            for(Object item: arrayObj){
                valid(item);
            }
        }
    }

    private static boolean isNeedToValid(Class cls){
        return !ignoreCLasses.contains(cls);
    }

    public static void checkNonNull(Object object){

    }

    public static void findAllFiled(){

    }

}
