/*
 * Calls a method chosen by name on a Spring bean looked up by bean name, using reflection so
 * callers can pick the service and method at run time.
 */
package com.fenvilin.maintenance.utils.logUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ServiceHelper {

    @Autowired
    ApplicationContext applicationContext;

    /**
     * Requires a public method taking exactly one Integer and always passes the fixed value 8.
     */
    public Object invoke(String sname,String mname) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Object bean = applicationContext.getBean(sname);
        Class   objClass =bean.getClass();
        Method getMethod= objClass.getMethod(mname,Integer.class);
        return getMethod.invoke(bean,8);
    }

    /**
     * Requires a public method named mname with a single Long parameter, since getMethod matches
     * parameter types exactly; lookup or invocation failures surface as the declared checked
     * exceptions.
     */
    public Object getBeanById(String sname,String mname,Long id) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Object bean = applicationContext.getBean(sname);
        Class   objClass =bean.getClass();
        Method getMethod= objClass.getMethod(mname,Long.class);
        return getMethod.invoke(bean,id);
    }

}
