/*
 * Handles files attached to a project's task book: uploading documents, uploading images and
 * deleting one attached material. An upload first checks that files were sent and that the project
 * exists. It then requires the caller to be the project's leader or to have ROLE_ADMIN as first
 * authority, and the tid in the path to be the id of the project's enabled task book. Only then
 * are the files stored through FileUploadUtil and each resulting material linked to the task book.
 * Deletion runs its existence checks before the permission check, then removes the material
 * through the material service.
 */
package com.fenvilin.maintenance.controller;

import com.fenvilin.maintenance.domain.dto.ProjectDTO;
import com.fenvilin.maintenance.domain.entity.ProjectTaskBook;
import com.fenvilin.maintenance.domain.entity.ProjectTaskBookMaterial;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.enums.RoleEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.service.Impl.ProjectTaskBookMaterialServiceImpl;
import com.fenvilin.maintenance.service.Impl.ProjectTaskBookServiceImpl;
import com.fenvilin.maintenance.service.ProjectService;
import com.fenvilin.maintenance.utils.FileUploadUtil;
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
public class ProjectTaskBookMaterialController {
    private static final Logger logger = LoggerFactory.getLogger(ProjectTaskBookMaterialController.class);
    /**
     * All three services are set once through the constructor. Task book materials are added
     * through the task book service but removed through the material service.
     */
    ProjectTaskBookServiceImpl projectTaskBookService;
    ProjectTaskBookMaterialServiceImpl projectTaskBookMaterialService;
    ProjectService projectService;

    @Autowired
    public ProjectTaskBookMaterialController(ProjectTaskBookServiceImpl projectTaskBookService, ProjectTaskBookMaterialServiceImpl projectTaskBookMaterialService, ProjectService projectService) {
        this.projectTaskBookService = projectTaskBookService;
        this.projectTaskBookMaterialService = projectTaskBookMaterialService;
        this.projectService = projectService;
    }

    @RequestMapping(value = "/projects/{pid}/task_book/{tid}/upload/file", method = RequestMethod.POST)
    public Result uploadProjectTaskBookFile(@PathVariable Long pid, @PathVariable Long tid, MultipartFile[] files) throws IOException {
        // ObjectUtils.isNotEmpty on an array is false for null and for a zero-length array, so a
        // request without files ends in INPUT_ERROR.
        if(ObjectUtils.isNotEmpty(files)){
            ProjectDTO projectById = projectService.getLeaderFromProjectById(pid);
            if (ObjectUtils.isNotEmpty(projectById)){
                Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
                List<String> roles = authentication.getAuthorities()
                        .stream()
                        .map(GrantedAuthority::getAuthority)
                        .collect(Collectors.toList());
                // Only the first granted authority is checked. RoleEnum.valueOf throws
                // IllegalArgumentException if it names no RoleEnum constant.
                String role = roles.get(0);
                // The caller passes when their name equals the project leader or their first role
                // is ROLE_ADMIN; otherwise PERMISSION_DENIED is thrown.
                if (!(projectById.getLeader().equals(authentication.getName())
                        || RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role)))){
                    logger.error("StepController | method = updateStep() | 没有操作权限");
                    throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
                }
            }else {
                logger.error("ProjectController | method = removeProject() | 项目不存在");
                throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
            }
            ProjectTaskBook taskBook = projectTaskBookService.getProjectTaskBookByProjectIdAndEnabled(pid, true);
            // The tid must match the id of the project's enabled task book. A task book id from
            // another project is rejected, and so is any tid for a project with no enabled task
            // book, even when the caller leads pid.
            if (ObjectUtils.isEmpty(taskBook) || !tid.equals(taskBook.getId())){
                logger.error("ProjectTaskBookMaterialController | method = uploadProjectTaskBookFile() | 项目任务书不存在");
                throw new DescribeException(ExceptionEnum.PROJECT_TASK_BOOK_NOT_EXIST);
            }

            // Files go under a directory built from both ids, so pid=3, tid=7 gives
            // /project-3/taskBook-7/files. The allowed extensions are passed as a comma-separated
            // list.
            List<ProjectTaskBookMaterial> materials = FileUploadUtil.saveFile(files,"/project-"+pid+"/taskBook-"+tid+"/files", "pdf,doc,docx,xlsx", ProjectTaskBookMaterial.class);
            // Each stored material is linked to task book tid one at a time. The same list is then
            // mapped to view objects for the response.
            materials.forEach(material -> {
                projectTaskBookService.addProjectTaskBookMaterial(tid, material);
            });
            return ResultUtil.success("success", PoToVo.Mapper.materialsToMaterialVos(materials));
        }
        logger.error("ProjectTaskBookMaterialController | method = uploadProjectTaskBookFile() | 文件上传失败");
        throw new DescribeException(ExceptionEnum.INPUT_ERROR);
    }

    @RequestMapping(value = "/projects/{pid}/task_book/{tid}/upload/image", method = RequestMethod.POST)
    public Result uploadProjectTaskBookImage(@PathVariable Long pid, @PathVariable Long tid, MultipartFile[] files) throws IOException {
        if(ObjectUtils.isNotEmpty(files)){
            ProjectDTO projectById = projectService.getLeaderFromProjectById(pid);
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
            // Same ownership check as for documents: tid must be the id of pid's enabled task
            // book.
            ProjectTaskBook taskBook = projectTaskBookService.getProjectTaskBookByProjectIdAndEnabled(pid, true);
            if (ObjectUtils.isEmpty(taskBook) || !tid.equals(taskBook.getId())){
                logger.error("ProjectTaskBookMaterialController | method = uploadProjectTaskBookImage() | 项目任务书不存在");
                throw new DescribeException(ExceptionEnum.PROJECT_TASK_BOOK_NOT_EXIST);
            }

            // Images use saveImage, an images subdirectory and image extensions. For pid=3, tid=7
            // the directory is /project-3/taskBook-7/images.
            List<ProjectTaskBookMaterial> materials = FileUploadUtil.saveImage(files,"/project-"+pid+"/taskBook-"+tid+"/images", "jpg,png,jpeg,gif", ProjectTaskBookMaterial.class);
            materials.forEach(material -> {
                projectTaskBookService.addProjectTaskBookMaterial(tid, material);
            });
            return ResultUtil.success("success", PoToVo.Mapper.materialsToMaterialVos(materials));
        }
        logger.error("ProjectTaskBookMaterialController | method = uploadProjectTaskBookImage() | 图片上传失败");
        throw new DescribeException(ExceptionEnum.INPUT_ERROR);
    }

    @RequestMapping(value = "/projects/{pid}/task_book_material/{id}", method = RequestMethod.DELETE)
    public Result deleteProjectTaskBookMaterialById(@PathVariable Long pid, @PathVariable Long id){
        // Three conditions must all hold: the material is enabled, pid has an enabled task book,
        // and that task book's materials include the id. Any failure yields
        // PROJECT_TASK_BOOK_MATERIAL_NOT_EXIST, and this happens before the permission check.
        Boolean exist = projectTaskBookMaterialService.existsProjectTaskBookMaterialByIdAndEnabled(id, true);
        ProjectTaskBook taskBook = projectTaskBookService.getProjectTaskBookByProjectIdAndEnabled(pid, true);
        // noneMatch is true when no material in the list has this id, which includes the case of
        // an empty list.
        if (!exist || ObjectUtils.isEmpty(taskBook) || taskBook.getMaterials().stream().noneMatch(material -> id.equals(material.getId()))){
            logger.error("ProjectTaskBookMaterialController | method = deleteProjectTaskBookMaterialById() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_TASK_BOOK_MATERIAL_NOT_EXIST);
        }
        ProjectDTO projectById = projectService.getLeaderFromProjectById(pid);
        if (ObjectUtils.isNotEmpty(projectById)){
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            List<String> roles = authentication.getAuthorities()
                    .stream()
                    .map(GrantedAuthority::getAuthority)
                    .collect(Collectors.toList());
            String role = roles.get(0);
            // Same leader-or-admin rule as in the upload endpoints; removal runs only after it
            // passes.
            if (!(projectById.getLeader().equals(authentication.getName())
                    || RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role)))){
                logger.error("StepController | method = updateStep() | 没有操作权限");
                throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
            }
            projectTaskBookMaterialService.removeProjectTaskBookMaterialById(id);
            return ResultUtil.success("success");
        }else {
            // A missing project is reported only after the material checks pass, since those run
            // first.
            logger.error("ProjectController | method = removeProject() | 项目不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
        }
    }

}
