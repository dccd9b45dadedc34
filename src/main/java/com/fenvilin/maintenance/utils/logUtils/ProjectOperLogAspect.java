/*
 * Audits calls to methods carrying ProjectOperLog, but saves the log row before the method runs
 * and fills in the response afterwards. beforeOper gathers arguments, user, request details and
 * annotation values, loads the existing record for delete and update, and records projectId for
 * inserts. It then inserts the row and keeps its id in a per-thread slot. afterReturning reads
 * that id and updates the stored row with the serialized return value.
 */
package com.fenvilin.maintenance.utils.logUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvilin.maintenance.annotation.ProjectOperLog;
import com.fenvilin.maintenance.domain.entity.OperationLog;
import com.fenvilin.maintenance.service.Impl.OperationLogServiceImpl;

import java.lang.reflect.Method;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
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

@Aspect
@Component
public class ProjectOperLogAspect {

    @Autowired
    OperationLogServiceImpl operationLogServiceImpl;
    @Autowired
    ServiceHelper serviceHelper;

    // 操作日志id
    private final ThreadLocal<Integer> operationId=new ThreadLocal<>();


    @Pointcut("@annotation(com.fenvilin.maintenance.annotation.ProjectOperLog)")
    public void projectOperLogPoint(){}

    /**
     * Clears any id left on this thread first, because no exception advice here removes it when an
     * advised method throws; without this, a failure below could let afterReturning update an
     * earlier call's row.
     */
    @Before("projectOperLogPoint()")
    public void beforeOper(JoinPoint joinPoint){
        operationId.remove();
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        HttpServletRequest request=(HttpServletRequest)requestAttributes.
                resolveReference(RequestAttributes.REFERENCE_REQUEST);
        try{
            MethodSignature signature = (MethodSignature)joinPoint.getSignature();
            Method method = signature.getMethod();
            //获取方法上的参数名
            String[] paraNames=signature.getParameterNames();
            //获取请求参数
            Object[] args = joinPoint.getArgs();
            //以json格式拼接请求参数
            StringBuilder sb=new StringBuilder();
            // Collects only the serialized argument values, with no separators; it is used solely
            // to read projectId for inserts.
            StringBuilder sbTemp=new StringBuilder();
            sb.append("{");
            if(paraNames!=null && paraNames.length>0 && args!=null &&args.length>0){
                for(int i=0;i<paraNames.length;i++){
                    sb.append("\""+paraNames[i]+"\":"+ JSON.toJSONString(args[i])+",");
                    sbTemp.append(JSON.toJSONString(args[i]));
                }
            }
            // As in the JSON built above, the trailing comma is cut only if a pair was appended,
            // so no parameters give "{}".
            if(sb.length()>1) sb.delete(sb.length()-1,sb.length()+1);
            sb.append("}");
            String me_param = sb.toString();

            OperationLog operationLog=new OperationLog();
            operationLog.setOperNewData(me_param);

            //通过安全上下文获得当前用户登录用户名
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            if(!(authentication instanceof AnonymousAuthenticationToken)){ //判断是否为匿名登录
                String currentUserName = authentication.getName();
                operationLog.setOperUserName(currentUserName);
            }

            //将其他属性填充进operationLogEntity

            operationLog.setOperIp(IPUtils.getIpAddr(request));
            operationLog.setOperUri(request.getRequestURI());
            operationLog.setOperTime(new Date());

            // 获取ProjectOperLog注解
            ProjectOperLog projectOperLog = method.getAnnotation(ProjectOperLog.class);
            String operService="";
            if (projectOperLog != null) {
                operationLog.setOperModule(projectOperLog.operModul().getMsg());
                operationLog.setOperType(projectOperLog.operType().getMsg());
                operationLog.setOperDesc(projectOperLog.operDesc());
                operService= projectOperLog.operService();
            }

            // 获取请求的类名
            String className = joinPoint.getTarget().getClass().getName();
            // 获取请求的方法名
            String methodName = method.getName();
            methodName = className + "." + methodName;
            operationLog.setOperMethod(methodName);

            // 删除和更新操作前，按id查出原数据
            Object ret=null;
            // The old record is fetched by the id argument through the bean named in operService;
            // types other than delete and update leave ret null.
            if(operationLog.getOperType().equals("delete")) {
                JSONObject jsonObject = JSONObject.parseObject(me_param);
                Integer idTemp = (Integer)jsonObject.get("id");   //假设参数中存在key为id的键值对
                ret = serviceHelper.getBeanById(operService,"getOne",new Long(idTemp));
            }else if(operationLog.getOperType().equals("update")){
                JSONObject jsonObject = JSONObject.parseObject(me_param);
                System.out.println(me_param);
                Integer idTemp = (Integer)jsonObject.get("id");   //假设参数中存在key为id的键值对
                ret = serviceHelper.getBeanById(operService,"getOne",new Long(idTemp));
            }
            operationLog.setOperOldData(JSON.toJSONString(ret));

            //存入projectId
            if(operationLog.getOperType().equals("insert")) {
                // With a single argument that serializes to an object, for example
                // {"projectId":5,"name":"a"}, this parses that object and stores 5 as the project
                // id; the cast expects an Integer value.
                JSONObject jsonObject = JSONObject.parseObject(sbTemp.toString());
                Integer projectIdTemp = (Integer)jsonObject.get("projectId");   //假设参数中存在key为projectId的键值对
                operationLog.setProjectId(projectIdTemp);
            }

            // The row is written before the advised method runs, so it exists even if the method
            // later throws; its response field is filled only on a normal return.
            operationLogServiceImpl.insertLog(operationLog);

            // The id is read from the entity after insertLog and becomes the key afterReturning
            // updates; if any earlier step threw, this is skipped and the slot stays empty.
            operationId.set(operationLog.getId());


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs only on a normal return; a null id means beforeOper did not complete, and then nothing
     * is updated.
     */
    @AfterReturning(value = "projectOperLogPoint()",returning = "keys")
    public void afterReturning(JoinPoint joinPoint,Object keys){
        //将返回值转成String更新到对应的操作日志
    Integer id=operationId.get();
    operationId.remove();
    if(id!=null){
        operationLogServiceImpl.updateOperationLogResp(JSON.toJSONString(keys),id);
    }
    }


}
