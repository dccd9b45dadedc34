/*
 * Records an audit row for each call to a method carrying the OperLog annotation, and an error row
 * for any controller method that throws. beforeOper builds an OperationLog from the call's
 * arguments, the logged-in user, the servlet request and the annotation, then parks it in a
 * per-thread holder. afterReturning takes it back out, adds the serialized return value and saves
 * it. For delete and update operations the existing record is first fetched through ServiceHelper
 * by the id argument, so the saved row holds both old and new data; exceptionLog clears the holder
 * and saves an ExceptionLog instead.
 */
package com.fenvilin.maintenance.utils.logUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.maintenance.annotation.OperLog;
import com.fenvilin.maintenance.domain.entity.ExceptionLog;
import com.fenvilin.maintenance.domain.entity.OperationLog;
import com.fenvilin.maintenance.service.ExceptionLogService;
import com.fenvilin.maintenance.service.Impl.OperationLogServiceImpl;

import java.lang.reflect.Method;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Spring applies the advice below to matching beans because the class is both an aspect and a
 * component; the advice methods share state only through operationLogHolder.
 */
@Aspect
@Component
public class OperLogAspect {

    @Autowired
    OperationLogServiceImpl operationLogServiceImpl;
    @Autowired
    ServiceHelper serviceHelper;


    @Pointcut("@annotation(com.fenvilin.maintenance.annotation.OperLog)")
    public void operLogPoint(){}

    /**
     * Carries the partly built log from beforeOper to afterReturning on the same request thread;
     * afterReturning and exceptionLog each remove it, so a pooled thread does not hand a stale
     * entry to its next request.
     */
    private final ThreadLocal<OperationLog> operationLogHolder=new ThreadLocal<>();

    @Before("operLogPoint()")
    public void beforeOper(JoinPoint joinPoint){
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        HttpServletRequest request=(HttpServletRequest)requestAttributes.
                resolveReference(RequestAttributes.REFERENCE_REQUEST);
        OperationLog operationLog=new OperationLog();
        // Stored before the try block, so even when filling fails with a caught exception,
        // afterReturning still finds this object and saves whatever fields were set by then.
        operationLogHolder.set(operationLog);
        try{
            MethodSignature signature = (MethodSignature)joinPoint.getSignature();
            Method method = signature.getMethod();
            //获取方法上的参数名
            String[] paraNames=signature.getParameterNames();
            //获取请求参数
            Object[] args = joinPoint.getArgs();
            //以json格式拼接请求参数
            StringBuilder sb=new StringBuilder();
            sb.append("{");
            // Builds a JSON object keyed by parameter name; for example, parameters id=3 and
            // name="a" give {"id":3,"name":"a", before the trailing comma is cut.
            if(paraNames!=null && paraNames.length>0 && args!=null &&args.length>0){
                for(int i=0;i<paraNames.length;i++){
                    sb.append("\""+paraNames[i]+"\":"+ JSON.toJSONString(args[i])+",");
                    }
            }
            // Cuts the trailing comma only when at least one pair was appended; with no parameters
            // the buffer is just "{" and the result is "{}".
            if(sb.length()>1) sb.delete(sb.length()-1,sb.length()+1);
            sb.append("}");
            String me_param = sb.toString();
            operationLog.setOperNewData(me_param);

            //通过安全上下文获得当前用户登录用户名
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            // Anonymous requests get no user name; any other authentication supplies it through
            // getName.
            if(!(authentication instanceof AnonymousAuthenticationToken)){ //判断是否为匿名登录
                String currentUserName = authentication.getName();
                operationLog.setOperUserName(currentUserName);
            }

            //将其他属性填充进operationLogEntity

            operationLog.setOperIp(IPUtils.getIpAddr(request));
            operationLog.setOperUri(request.getRequestURI());
            operationLog.setOperTime(new Date());

            // 获取OperLog注解
            OperLog operLog = method.getAnnotation(OperLog.class);
            // Stays empty unless the annotation is found; its value is the bean name passed to
            // ServiceHelper to load the original record.
            String operService="";
            if (operLog != null) {
                operationLog.setOperModule(operLog.operModul().getMsg());
                operationLog.setOperType(operLog.operType().getMsg());
                operationLog.setOperDesc(operLog.operDesc());
                operService=operLog.operService();
            }

            // 获取请求的类名
            String className = joinPoint.getTarget().getClass().getName();
            // 获取请求的方法名
            String methodName = method.getName();
            methodName = className + "." + methodName;
            operationLog.setOperMethod(methodName);

            // 删除和更新操作前，按id查出原数据
            Object ret=null;
            // The operation type text comes from the annotation's operType. Only "delete" and
            // "update" trigger a lookup, so for other types ret stays null and that null is what
            // gets serialized as old data.
            if(operationLog.getOperType().equals("delete")) {
                JSONObject jsonObject = JSONObject.parseObject(me_param);
                // Reads id back out of the argument JSON as an Integer, widens it to Long and
                // calls the named bean's getOne(Long) by reflection; an id that is missing or not
                // an Integer throws here and lands in the catch below.
                Integer idTemp = (Integer)jsonObject.get("id");   //假设参数中存在key为id的键值对
                ret = serviceHelper.getBeanById(operService,"getOne",new Long(idTemp));
            }else if(operationLog.getOperType().equals("update")){
                JSONObject jsonObject = JSONObject.parseObject(me_param);
                System.out.println(me_param);
                Integer idTemp = (Integer)jsonObject.get("id");   //假设参数中存在key为id的键值对
                ret = serviceHelper.getBeanById(operService,"getOne",new Long(idTemp));
            }
                operationLog.setOperOldData(JSON.toJSONString(ret));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs only when the advised method returns normally; the return value is bound as keys and
     * serialized into the response field.
     */
    @AfterReturning(value = "operLogPoint()",returning = "keys")
    public void afterReturning(JoinPoint joinPoint,Object keys){
        //将返回值转成String填充进operationLogEntity
        OperationLog operationLog=operationLogHolder.get();
        // Removed before the entry is used, so the thread is cleared even if insertLog then fails.
        operationLogHolder.remove();
        operationLog.setOperResponse(JSON.toJSONString(keys));
        operationLogServiceImpl.insertLog(operationLog);
    }


    //-------------------------------------------------------------------------------------

    @Pointcut("execution(* com.fenvilin.maintenance.controller..*.*(..))")
    public void exceptionLogPoint(){}

    @Autowired
    ExceptionLogService exceptionService;
    /**
     * Covers every method in the controller packages, annotated or not, and fires when one throws;
     * the advice does not stop e, which still propagates to the caller.
     */
    @AfterThrowing(pointcut = "exceptionLogPoint()",throwing = "e")
    public void exceptionLog(JoinPoint joinPoint,Throwable e){
        // For a throwing method afterReturning never runs, so any pending entry left by beforeOper
        // is discarded here.
        operationLogHolder.remove();
        /*
        1、通过请求上下文将捕获到的异常以及发生异常的方法名，请求参数，以及
        请求用户的名字，IP地址等信息封装成ExceptionLog
        getRequestAttributes：返回当前线程绑定的请求属性，作为RequestAttributes接口公开。
        */
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        //resolveReference：解析此请求属性引用的上下文。方法这里返回ServletRequest
        HttpServletRequest request=(HttpServletRequest)requestAttributes.
                resolveReference(RequestAttributes.REFERENCE_REQUEST);
        ExceptionLog exceptionLog=new ExceptionLog();
        try{
            //2.将方法请求参数转成json格式
            //获取方法签名
            MethodSignature signature = (MethodSignature)joinPoint.getSignature();
            //通过签名获取执行方法
            Method method = signature.getMethod();
            // 获取请求的类名
            String className = joinPoint.getTarget().getClass().getName();
            // 获取请求的方法名
            String methodName = method.getName();
            methodName = className + "." + methodName;
            //获取方法上的参数名
            String[] paraNames=signature.getParameterNames();
            //获取请求参数
            Object[] args = joinPoint.getArgs();
            //以json格式拼接请求参数
            StringBuilder sb=new StringBuilder();
            sb.append("{");
            if(paraNames!=null && paraNames.length>0 && args!=null &&args.length>0){
                for(int i=0;i<paraNames.length;i++){
                    sb.append("\""+paraNames[i]+"\":"+JSON.toJSONString(args[i])+",");
                }
            }
            if(sb.length()>1) sb.delete(sb.length()-1,sb.length()+1);
            sb.append("}");
            String me_param = sb.toString();
            exceptionLog.setMethodParam(me_param);
            exceptionLog.setExceptionMethod(methodName);
            // The name is the runtime class of the thrown object, so a subclass is recorded under
            // its own name rather than the declared type.
            exceptionLog.setExceptionName(e.getClass().getName());
            //将异常堆栈拼接为字符串
            exceptionLog.setExceptionMessage(stackTraceToString(e.getClass().getName(),e.getMessage(),e.getStackTrace()));
            //通过安全上下文获得当前用户登录用户名
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            if(!(authentication instanceof AnonymousAuthenticationToken)){ //判断是否为匿名登录
            String currentUserName = authentication.getName();
            exceptionLog.setOperUserName(currentUserName);
            }
            //获取客户端ip地址,资源地址
            exceptionLog.setOperUri(request.getRequestURI());
            exceptionLog.setOperIp(IPUtils.getIpAddr(request));
            exceptionLog.setOperTime(new Date());
            // Failures while building or saving this row are printed and dropped, so logging never
            // replaces the exception already propagating.
            exceptionService.insertExceptionLog(exceptionLog);
        }catch (Exception exception){
        exception.printStackTrace();
        }
    }

    /**
     * Returns the class name and message, then one stack frame per line; for example, a
     * NullPointerException with message x and two frames yields
     * "java.lang.NullPointerException:x\n\t" followed by each frame and a newline, and a null
     * message appears as "null".
     */
    public String stackTraceToString(String exceptionName,String exceptionMessage,StackTraceElement[] elements){
        StringBuffer strbuff = new StringBuffer();
        for (StackTraceElement stet : elements) {
            strbuff.append(stet + "\n");
        }
        String message = exceptionName+":" + exceptionMessage +"\n\t"+ strbuff.toString();
        return message;
    }

}
