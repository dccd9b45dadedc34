/*
 * Handles project REST endpoints: create, delete one or many, update, list, fetch by id, search by
 * name or label, and list the projects visible to the caller. Handlers check their input and throw
 * DescribeException with an ExceptionEnum code on failure. They then delegate to
 * ProjectServiceImpl and wrap results with ResultUtil, mapping entities to ProjectOutVo where
 * needed. Create and delete require the pms admin check, while update decides in code, allowing
 * the project's leader or an admin. getProjectByLeader chooses its query from the caller's first
 * authority and login name in the Spring Security context.
 */
package com.fenvilin.maintenance.controller;

import com.fenvilin.maintenance.domain.dto.ProjectDTO;
import com.fenvilin.maintenance.domain.dto.ProjectIdNameDTO;
import com.fenvilin.maintenance.domain.entity.Project;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.enums.RoleEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.domain.vo.ListLongVo;
import com.fenvilin.maintenance.domain.vo.ProjectInVo;
import com.fenvilin.maintenance.domain.vo.ProjectOutVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.service.Impl.ProjectServiceImpl;
import com.fenvilin.maintenance.utils.PoToVo;
import com.fenvilin.maintenance.utils.ResultUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ProjectController {

    public final static Logger logger = LoggerFactory.getLogger(ProjectController.class);

    /**
     * Set once by the constructor and the only service this controller uses.
     */
    ProjectServiceImpl projectService;

    @Autowired
    public ProjectController(ProjectServiceImpl projectService) {
        this.projectService = projectService;
    }

    /**
     * 添加项目
     *
     * @param projectInVo 项目
     * @return References: {@link Result}
     */
    @PostMapping("/projects")
    @PreAuthorize(("@pms.hasRole('ROLE_ADMIN')"))
    public Result addProject(@RequestBody ProjectInVo projectInVo) {
        if (ObjectUtils.isEmpty(projectInVo)) {
            logger.error("ProjectController | method = addProject() | 项目输入参数错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        // A project must carry a positive type, so a null type or a type of 0 both give
        // PROJECT_TYPE_IS_NECESSARY. isEmpty is tested first so that a null type is caught before
        // it is unboxed for the comparison.
        if (ObjectUtils.isEmpty(projectInVo.getType()) || projectInVo.getType() <= 0) {
            logger.error("ProjectController | method = addProject() | 项目类型是必须的 ");
            throw new DescribeException(ExceptionEnum.PROJECT_TYPE_IS_NECESSARY);
        }
        projectService.addProject(projectInVo);
        return ResultUtil.success();
    }

    /**
     * 删除项目
     *
     * @param id 项目 ID
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/projects/{id}", method = RequestMethod.DELETE)
    @PreAuthorize(("@pms.hasRole('ROLE_ADMIN')"))
    public Result removeProject(@PathVariable Long id) {
        // The project is deleted only when its id exists; otherwise the error is logged and
        // PROJECT_NOT_EXIST is thrown.
        Boolean existsProjectById = projectService.existsProjectById(id);
        if (existsProjectById) {
            projectService.removeProject(id);
            return ResultUtil.success("删除成功");
        }
        logger.error("ProjectController | method = removeProject() | 项目不存在");
        throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
    }

    /**
     * 删除项目
     *
     * @param idList 项目 ID
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/projects", method = RequestMethod.DELETE)
    @PreAuthorize(("@pms.hasRole('ROLE_ADMIN')"))
    public Result removeProjects(@RequestBody ListLongVo idList) {
        ArrayList<Long> idInDB = new ArrayList<>();
        ArrayList<Long> idNotInDB = new ArrayList<>();
        // Each id is looked up on its own, so n ids cost n existence queries before the delete,
        // and each id is sorted into the present or the absent list.
        idList.getIds().forEach(id -> {
            Boolean aBoolean = projectService.existsProjectById(id);
            if (aBoolean) {
                idInDB.add(id);
            } else {
                idNotInDB.add(id);
            }
        });
        // The call fails only when none of the ids exist; otherwise absent ids are skipped. For
        // ids [4, 9] with only 4 stored, just 4 is removed and the response is still a success.
        if (idInDB.size() == 0) {
            logger.error("ProjectController | method = removeProjects() | 项目不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
        }
        projectService.removeProjects(idInDB);
        return ResultUtil.success("删除成功");
    }

    /**
     * 修改项目
     *
     * @param id          项目 ID
     * @param projectInVo 项目 VO
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/projects/{id}", method = RequestMethod.PATCH)
    public Result updateProject(@PathVariable Long id, @RequestBody ProjectInVo projectInVo) {
        if (ObjectUtils.isEmpty(projectInVo)) {
            logger.error("ProjectController | method = updateProject() | 输入项目为空");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }

        // The project's leader is fetched first; an empty result means the project is missing and
        // leads to PROJECT_NOT_EXIST in the else branch.
        ProjectDTO projectById = projectService.getLeaderFromProjectById(id);
        if (ObjectUtils.isNotEmpty(projectById)) {
            // 权限控制
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            // Authorities are reduced to their names and only the first is consulted, so a user
            // holding several roles is judged by whichever comes first in the collection.
            List<String> roles = authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toList());
            String role = roles.get(0);
            // Access is granted when the login name equals the stored leader or the first role is
            // ROLE_ADMIN. Because of ||, the leader test runs first and RoleEnum.valueOf is
            // reached only on a mismatch; valueOf needs the authority string to match a constant
            // name exactly or it throws IllegalArgumentException.
            if (projectById.getLeader().equals(authentication.getName()) //用户名是leader --项目负责人
                    || RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role))) { //用户权限ADMIN
                projectService.updateProject(id, projectInVo);
                return ResultUtil.success();
            } else {
                logger.error("StepController | method = updateStep() | 没有操作权限");
                throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
            }
        } else {
            logger.error("ProjectController | method = removeProject() | 项目不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
        }
    }

    /**
     * 获取项目列表（分页）
     *
     * @param page Page
     * @param size Size
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/projects", method = RequestMethod.GET)
    public Result getProjects(@RequestParam(defaultValue = "1") Integer page,
                              @RequestParam(defaultValue = "10") Integer size) {
        // The 1-based page is shifted to a 0-based index, so the default page=1 requests index 0.
        Page<Project> projects = projectService.getProjects(page - 1, size);
        System.out.println("projects => " + projects.getContent());
        List<ProjectOutVo> projectOutVos = PoToVo.Mapper.projectsToProjectOutVos(projects.getContent());
        // Returns the total project count together with this page's mapped rows.
        return ResultUtil.success(projects.getTotalElements(), projectOutVos);
    }

    /**
     * 获取项目详细信息
     *
     * @param id 项目ID
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/projects/{id}", method = RequestMethod.GET)
    public Result getProjectsById(@PathVariable Long id) {
        // Zero or negative ids are rejected as INPUT_ERROR before the lookup.
        if (id <= 0 || ObjectUtils.isEmpty(id)) {
            logger.error("ProjectController | method = getProjectLabelById() | 输入项目 - id - 错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        Project projectById = projectService.getProjectById(id);
        ProjectOutVo projectOutVo = PoToVo.Mapper.projectToProjectOutVo(projectById);
        return ResultUtil.success("success",projectOutVo);
    }

    /**
     * 通过 “项目名称” 分页获取项目信息
     *
     * @param name 项目名称
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/projects/name", method = RequestMethod.GET)
    public Result getProjectByName(@RequestParam("name") String name,
                                   @RequestParam(defaultValue = "1") Integer page,
                                   @RequestParam(defaultValue = "10") Integer size) {
        // isEmpty on a String rejects null and "", but a name made only of whitespace still
        // passes.
        if (ObjectUtils.isEmpty(name)) {
            logger.error("ProjectController | method = getProjectLabelById() | 输入项目 - 名称 - 错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        // The name search is paged with the same shift, and its result is mapped to ProjectOutVo
        // as in getProjects.
        Page<Project> projects = projectService.getProjectByProjectName(name, page - 1, size);
        return ResultUtil.success(projects.getTotalElements(), PoToVo.Mapper.projectsToProjectOutVos(projects.getContent()));
    }

    /**
     * 通过标签名称获取项目信息
     *
     * @param name 标签名称
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/projects/label", method = RequestMethod.GET)
    public Result getProjectsByLabel(@RequestParam("name") String name,
                                     @RequestParam(defaultValue = "1") Integer page,
                                     @RequestParam(defaultValue = "10") Integer size) {
        if (ObjectUtils.isEmpty(name)) {
            logger.error("ProjectController | method = getProjectsByLabel() | 输入标签 - 名称 - 错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        // Page and size are passed on, but the response carries the returned Set of DTOs unmapped
        // and with no total count. Being a Set, entries that are equal under ProjectDTO's equals
        // appear only once.
        Set<ProjectDTO> projectsByLabel = projectService.getProjectsByLabel(name, page - 1, size);
        return ResultUtil.success("success",projectsByLabel);
    }

    /**
     * 通过当前登录用户的用户名获取项目信息
     *
     * @return References: {@link Result}
     */
    @RequestMapping(value = "/projects/user", method = RequestMethod.GET)
    public Result getProjectByLeader() {
        Authentication authentication  = SecurityContextHolder.getContext().getAuthentication();
        // As in updateProject, only the first authority name decides which branch runs.
        List<String> roles = authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toList());
        String role = roles.get(0);
        // Admins get the id and name of every project; this test runs before the anonymous check,
        // so it decides first.
        if (RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role))) {
            List<ProjectIdNameDTO> projects = projectService.getProjectsIdAndName();
            return ResultUtil.success("success", projects);
        } else if (!(authentication instanceof AnonymousAuthenticationToken)) {
            String currentUserName = authentication.getName();
            return ResultUtil.success("success", projectService.getProjectsIdAndNameByLeader(currentUserName));
        }
        // Reached only by an anonymous caller who is not an admin; the denial is returned as an
        // error Result instead of being thrown as in the other handlers.
        return ResultUtil.error(ExceptionEnum.PERMISSION_DENIED);
    }

}
