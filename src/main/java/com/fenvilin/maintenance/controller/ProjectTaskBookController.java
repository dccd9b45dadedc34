/*
 * Exposes create, read, update and delete endpoints for the task book attached to a project,
 * addressed by the project id in the path. Each write checks its input and loads the project's
 * leader through the project service. The write goes ahead only when the caller is that leader or
 * holds ROLE_ADMIN as first authority, and only then is the task book service called. Reads return
 * the enabled task book mapped to a view object and have no permission check.
 */
package com.fenvilin.maintenance.controller;

import com.fenvilin.maintenance.domain.dto.ProjectDTO;
import com.fenvilin.maintenance.domain.entity.ProjectTaskBook;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.enums.RoleEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.service.Impl.ProjectServiceImpl;
import com.fenvilin.maintenance.service.Impl.ProjectTaskBookServiceImpl;
import com.fenvilin.maintenance.utils.PoToVo;
import com.fenvilin.maintenance.utils.ResultUtil;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ProjectTaskBookController {
    public static final Logger logger = LoggerFactory.getLogger(ProjectTaskBookController.class);
    /**
     * Both services are set once through the constructor. The project service is used only to find
     * a project's leader for the permission checks.
     */
    ProjectTaskBookServiceImpl projectTaskBookService;
    ProjectServiceImpl projectService;

    @Autowired
    public ProjectTaskBookController(ProjectTaskBookServiceImpl projectTaskBookService, ProjectServiceImpl projectService) {
        this.projectTaskBookService = projectTaskBookService;
        this.projectService = projectService;
    }

    @RequestMapping(value = "/projects/{id}/task_book", method = RequestMethod.POST)
    public Result addProjectTaskBook(@PathVariable Long id, @RequestBody ProjectTaskBook projectTaskBook) throws IOException {
        // Both a positive project id and a non-null body are required; otherwise control skips to
        // the INPUT_ERROR at the end.
        if (id > 0 && !ObjectUtils.isEmpty(projectTaskBook)){
            ProjectDTO projectById = projectService.getLeaderFromProjectById(id);
            if (ObjectUtils.isNotEmpty(projectById)){
                Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
                // Only the first granted authority is compared with ROLE_ADMIN. RoleEnum.valueOf
                // throws IllegalArgumentException when that authority name is not a RoleEnum
                // constant.
                List<String> roles = authentication.getAuthorities()
                        .stream()
                        .map(GrantedAuthority::getAuthority)
                        .collect(Collectors.toList());
                String role = roles.get(0);
                // Access rule: the caller's name must equal the project leader, or the first role
                // must be ROLE_ADMIN. Example: a caller named u1 with authorities [ROLE_USER] on a
                // project led by u2 fails both tests and gets PERMISSION_DENIED.
                if (!(projectById.getLeader().equals(authentication.getName())
                        || RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role)))){
                    logger.error("StepController | method = updateStep() | 没有操作权限");
                    throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
                }
            }else {
                logger.error("ProjectController | method = removeProject() | 项目不存在");
                throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
            }
            // Reached only after the project exists and the caller passed the check, so a rejected
            // request never writes anything.
            projectTaskBookService.addProjectTaskBook(id, projectTaskBook);
            return ResultUtil.success();
        }
        logger.error("ProjectTaskBookController | method = addProjectTaskBook() | 项目输入参数错误");
        throw new DescribeException(ExceptionEnum.INPUT_ERROR);
    }

    @RequestMapping(value = "/projects/{id}/task_book", method = RequestMethod.GET)
    public Result getProjectTaskBook(@PathVariable Long id){
        // Zero and negative ids are rejected before the service is queried. Only the enabled task
        // book of the project is looked up.
        if (id <= 0){
            logger.error("ProjectTaskBookController | method = getProjectTaskBook() | 项目输入参数错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        ProjectTaskBook projectTaskBook = projectTaskBookService.getProjectTaskBookByProjectIdAndEnabled(id, true);
        return ResultUtil.success("success", PoToVo.Mapper.projectTaskBookToProjectTaskBookVo(projectTaskBook));
    }

    @RequestMapping(value = "/projects/{id}/task_book", method = RequestMethod.PATCH)
    public Result updateProjectTaskBook(@PathVariable Long id, @RequestBody ProjectTaskBook projectTaskBook){
        if (id > 0 && !ObjectUtils.isEmpty(projectTaskBook)){
            // Same order as add: the project must exist before its leader can be compared with the
            // caller, and a missing project gives PROJECT_NOT_EXIST.
            ProjectDTO projectById = projectService.getLeaderFromProjectById(id);
            if (ObjectUtils.isNotEmpty(projectById)){
                Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
                List<String> roles = authentication.getAuthorities()
                        .stream()
                        .map(GrantedAuthority::getAuthority)
                        .collect(Collectors.toList());
                String role = roles.get(0);
                if (!(projectById.getLeader().equals(authentication.getName())
                        || RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role)))){
                    logger.error("StepController | method = updateStep() | 没有操作权限");
                    throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
                }
            }else {
                logger.error("ProjectController | method = removeProject() | 项目不存在");
                throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
            }
            // The project id from the path overwrites whatever project id the body carried, so the
            // update is tied to the project the permission check ran against.
            projectTaskBook.setProjectId(id);
            projectTaskBookService.updateProjectTaskBook(projectTaskBook);
            return ResultUtil.success();
        }
        logger.error("ProjectTaskBookController | method = updateProjectTaskBook() | 项目输入参数错误");
        throw new DescribeException(ExceptionEnum.INPUT_ERROR);
    }

    @RequestMapping(value = "/projects/{id}/task_book", method = RequestMethod.DELETE)
    public Result removeProjectTaskBook(@PathVariable Long id){
        // The same path id is passed to the existence check and to the leader lookup. The
        // existence check runs first, so a missing task book gives PROJECT_TASK_BOOK_NOT_EXIST
        // before any permission check.
        Boolean exists = projectTaskBookService.existsByIdAndEnabled(id);
        if (exists){
            ProjectDTO projectById = projectService.getLeaderFromProjectById(id);
            if (ObjectUtils.isNotEmpty(projectById)){
                Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
                List<String> roles = authentication.getAuthorities()
                        .stream()
                        .map(GrantedAuthority::getAuthority)
                        .collect(Collectors.toList());
                String role = roles.get(0);
                // Same leader-or-admin rule as for add and update.
                if (!(projectById.getLeader().equals(authentication.getName())
                        || RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role)))){
                    logger.error("StepController | method = updateStep() | 没有操作权限");
                    throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
                }
            }else {
                logger.error("ProjectController | method = removeProject() | 项目不存在");
                throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
            }
            projectTaskBookService.removeProjectTaskBook(id);
            return ResultUtil.success("删除成功");
        }
        logger.error("ProjectTaskBookController | method = removeProjectTaskBook() | 项目任务书不存在");
        throw new DescribeException(ExceptionEnum.PROJECT_TASK_BOOK_NOT_EXIST);
    }

}
