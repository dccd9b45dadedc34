/*
 * Exposes REST endpoints under /project_types to create, delete, update, read and page project
 * types, and the create, delete and both update handlers carry a Spring Security role expression
 * that is checked before the method body runs. The single-item handlers first check their input
 * and ask ProjectTypeServiceImpl whether the name or id exists. On a failed check they log an
 * error and throw DescribeException with an ExceptionEnum code; otherwise they hand the change to
 * the service and wrap the outcome with ResultUtil. The list handler pages straight through the
 * service, and the controller keeps no state beyond its injected services.
 */
package com.fenvilin.maintenance.controller;

import com.fenvilin.maintenance.domain.entity.ProjectType;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.domain.vo.ProjectTypeMiniVo;
import com.fenvilin.maintenance.domain.vo.ProjectTypeVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.service.Impl.ProjectTypeServiceImpl;
import com.fenvilin.maintenance.service.Impl.StepTemplateServiceImpl;
import com.fenvilin.maintenance.utils.PoToVo;
import com.fenvilin.maintenance.utils.ResultUtil;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ProjectTypeController {

    /**
     * Every rejection path logs an error here before throwing, so each failed request leaves a
     * line naming its method.
     */
    private static final Logger logger = LoggerFactory.getLogger(ProjectTypeController.class);

    ProjectTypeServiceImpl projectTypeService;
    StepTemplateServiceImpl stepTemplateService;

    /**
     * Constructor injection sets both service fields, and nothing reassigns them afterwards.
     */
    @Autowired
    public ProjectTypeController(ProjectTypeServiceImpl projectTypeService, StepTemplateServiceImpl stepTemplateService) {
        this.projectTypeService = projectTypeService;
        this.stepTemplateService = stepTemplateService;
    }

    /**
     * 管理员增加项目类型
     * @param projectType
     * @return
     */
    @RequestMapping(value = "/project_types", method = RequestMethod.POST)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result addProjectType(@RequestBody ProjectType projectType){

        // For an entity object, ObjectUtils.isEmpty is true only when the body is null, since it
        // is not a string, array, collection or map; that case is an input error.
        if (ObjectUtils.isEmpty(projectType)){
            logger.error("ProjectTypeController | method = addProjectTypes() | 输入项目类型为空");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }else {
            // Names must be unique: if a type with the same name already exists, the request gets
            // PROJECT_TYPE_EXIST and nothing is saved.
            Boolean typeByName = projectTypeService.existsProjectTypeByName(projectType.getName());
            if (typeByName){
                logger.error("ProjectTypeController | method = addProjectTypes() | 项目类型已存在");
                throw new DescribeException(ExceptionEnum.PROJECT_TYPE_EXIST);
            }else {
                projectTypeService.addProjectType(projectType);
                return ResultUtil.success();
            }
        }
    }

    /**
     * 管理员删除项目类型
     * @param id
     * @return
     */
    @RequestMapping(value = "/project_types/{id}", method = RequestMethod.DELETE)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result removeProjectType(@PathVariable Long id){

        // Zero and negative ids are answered as a missing type without asking the service, which
        // is the same error an unknown positive id gets below.
        if (id <= 0){
            logger.error("ProjectTypeController | method = removeProjectType() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_TYPE_NOT_EXIST);
        }else {
            Boolean typeById = projectTypeService.existsProjectTypeById(id);
            if (!typeById){
                logger.error("ProjectTypeController | method = removeProjectType() | 输入 id 不存在");
                throw new DescribeException(ExceptionEnum.PROJECT_TYPE_NOT_EXIST);
            }else {
                // Removal happens only after the existence check, so this handler never asks the
                // service to delete an id that it reported absent.
                projectTypeService.removeProjectType(id);
                return ResultUtil.success("删除成功");
            }
        }
    }

    /**
     * 管理员修改项目类型
     * @param id
     * @param projectTypeVo
     * @return
     */
    @RequestMapping(value = "/project_types/{id}", method = RequestMethod.PATCH)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result updateProjectType(@PathVariable Long id, @RequestBody ProjectTypeVo projectTypeVo){

        // A null body is reported as a missing type rather than as an input error.
        if (ObjectUtils.isEmpty(projectTypeVo)){
            logger.error("ProjectTypeController | method = updateProjectType() | 项目类型不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_TYPE_NOT_EXIST);
        }else {
            Boolean typeById = projectTypeService.existsProjectTypeById(id);
            if (!typeById){
                logger.error("ProjectTypeController | method = updateProjectType() | 项目类型不存在");
                throw new DescribeException(ExceptionEnum.PROJECT_TYPE_NOT_EXIST);
            }else {
                // The id from the URL is set on the body through its chaining setter, and that
                // return value is what the service receives, so the path decides which type is
                // updated.
                projectTypeService.updateProjectType(projectTypeVo.setId(id));
                return ResultUtil.success();
            }
        }
    }

    /**
     * 项目类型
     * @param id
     * @return
     */
    @RequestMapping(value = "/project_types/{id}", method = RequestMethod.GET)
    public Result getProjectTypeById(@PathVariable Long id){
        // Existence is checked before the record is fetched, so an unknown id yields
        // PROJECT_TYPE_NOT_EXIST.
        Boolean typeById = projectTypeService.existsProjectTypeById(id);
        if (typeById){
            ProjectType projectTypeById = projectTypeService.getProjectTypeById(id);
            return ResultUtil.success("success", projectTypeById);
        }else {
            logger.error("ProjectTypeController | method = getProjectType() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_TYPE_NOT_EXIST);
        }
    }

    /**
     * 项目类型列表
     * @param page
     * @param size
     * @return
     */
    @RequestMapping(value = "/project_types", method = RequestMethod.GET)
    public Result getProjectTypes(@RequestParam(defaultValue = "1") Integer page,
                                  @RequestParam(defaultValue = "10") Integer size){
        // Clients count pages from 1, while the service gets a zero-based index. The defaults
        // page=1 and size=10 request index 0, which is the first ten types. page=3 requests index
        // 2, which with Spring Data paging is items 21 to 30.
        Page<ProjectType> projectTypes = projectTypeService.getProjectTypes(page - 1, size);
        System.out.println(projectTypes.getContent());
        // Only the entities on the current page are mapped to mini views, while getTotalElements
        // supplies the count across all pages for the response.
        List<ProjectTypeMiniVo> projectTypeMiniVos = PoToVo.Mapper.projectTypesToProjectTypeMiniVos(projectTypes.getContent());
        return ResultUtil.success(projectTypes.getTotalElements(), projectTypeMiniVos);
    }

    /**
     * 更新项目类型的同时也要更新模板
     * @param projectTypeVo
     * @return
     */
    @RequestMapping(value = "/project_types/editTemplate", method = RequestMethod.PATCH)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result updateProjectTypeWithTemplate(@RequestBody ProjectTypeVo projectTypeVo){

        if (ObjectUtils.isEmpty(projectTypeVo)){
            logger.error("ProjectTypeController | method = updateProjectType() | 项目类型不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_TYPE_NOT_EXIST);
        }else {
            // Unlike the path-based update, this handler takes the target id from the body, and a
            // body whose id matches no existing type is rejected.
            Boolean typeById = projectTypeService.existsProjectTypeById(projectTypeVo.getId());
            if (!typeById){
                logger.error("ProjectTypeController | method = updateProjectType() | 项目类型不存在");
                throw new DescribeException(ExceptionEnum.PROJECT_TYPE_NOT_EXIST);
            }else {
                // The whole body goes to the service as received.
                projectTypeService.updateProjectTypeWithTemplate(projectTypeVo);
                return ResultUtil.success();
            }
        }
    }

}
