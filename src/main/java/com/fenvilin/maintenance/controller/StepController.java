/*
 * Exposes REST endpoints for the steps of a project: adding, updating, deleting and listing them
 * as a tree, viewing one, uploading files and images, removing an uploaded material and attaching
 * contracts. Only adding is guarded by a role annotation. The other write handlers load the step,
 * fetch the project's leader through ProjectServiceImpl and compare both with the caller taken
 * from the Spring Security context. That check passes for the project leader or a named step
 * leader; otherwise it depends on the caller's first granted authority, matched against ROLE_ADMIN
 * or against the step's own role set depending on the endpoint. Failures are logged and thrown as
 * DescribeException with an ExceptionEnum code.
 */
package com.fenvilin.maintenance.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenvilin.maintenance.domain.dto.ProjectDTO;
import com.fenvilin.maintenance.domain.entity.Step;
import com.fenvilin.maintenance.domain.entity.StepMaterial;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.enums.RoleEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.domain.vo.ContractInVo;
import com.fenvilin.maintenance.domain.vo.StepMiniVo;
import com.fenvilin.maintenance.domain.vo.StepVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.service.Impl.ProjectServiceImpl;
import com.fenvilin.maintenance.service.Impl.StepServiceImpl;
import com.fenvilin.maintenance.utils.FileUploadUtil;
import com.fenvilin.maintenance.utils.PoToVo;
import com.fenvilin.maintenance.utils.ResultUtil;
import com.fenvilin.maintenance.utils.TreeUtil;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
public class StepController {

    /**
     * Shared by all handlers to log each rejection before its DescribeException is thrown.
     */
    public static final Logger logger = LoggerFactory.getLogger(StepController.class);

    StepServiceImpl stepService;
    ProjectServiceImpl projectService;

    /**
     * Both service fields are set only here.
     */
    @Autowired
    public StepController(StepServiceImpl stepService, ProjectServiceImpl projectService) {
        this.stepService = stepService;
        this.projectService = projectService;
    }

    /**
     * 为项目增加环节，只需要管理员一个权限
     * @param id
     * @param stepVo
     * @return
     */
    @RequestMapping(value = "/projects/{id}/steps", method = RequestMethod.POST)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result addStep(@PathVariable Long id, @RequestBody StepVo stepVo){
        //判断输入的环节是否为空
        if (ObjectUtils.isEmpty(stepVo)){
            logger.error("StepController | method = addStep() | 环节输入错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }else {
            // The project id from the path and the body go to the service together, and no
            // permission beyond the admin role is checked here.
            stepService.addStep(id, stepVo);
            return ResultUtil.success();
        }
    }

    /**
     * 删除项目中的某个环节
     * @param pid
     * @param sid
     * @return
     */
    @RequestMapping(value = "/projects/{pid}/steps/{sid}", method = RequestMethod.DELETE)
    public Result removeStep(@PathVariable Long pid, @PathVariable Long sid){

        // The step is loaded by sid first, and its recorded project id must equal pid, so a step
        // can be removed only through the URL of the project it belongs to. A mismatch is reported
        // as STEP_NOT_EXIST.
        Step stepById = stepService.getStepById(sid);
        if (pid.equals(stepById.getProjectId())) {
            ProjectDTO projectDTO = projectService.getLeaderFromProjectById(pid);

            //将用户的角色判断
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            // Authorities are turned into their string names, and only the first one is used as
            // the caller's role. RoleEnum.valueOf needs that name to match a constant exactly and
            // throws IllegalArgumentException otherwise.
            List<String> roles = authentication.getAuthorities().stream()
                    .map(GrantedAuthority::getAuthority)
                    .collect(Collectors.toList());
            String role = roles.get(0);

            // Deletion is refused only when the caller is not the project leader, is not among the
            // step's leaders and does not hold ROLE_ADMIN as first authority; meeting any one of
            // the three is enough.
            if (!projectDTO.getLeader().equals(authentication.getName()) && !stepById.getLeaders().contains(authentication.getName()) && !RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role))){
                logger.error("StepController | method = removeStep() | 没有操作权限");
                throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
            }
            stepService.removeStep(sid);
            return ResultUtil.success("删除成功");
        }else {
            logger.error("StepController | method = removeStep() | 项目环节不存在");
            throw new DescribeException(ExceptionEnum.STEP_NOT_EXIST);
        }

    }

    /**
     * 项目负责人、环节负责人或管理员更新项目中的某个环节
     * @param pid
     * @param sid
     * @param stepVo
     * @return
     */
    @RequestMapping(value = "/projects/{pid}/steps/{sid}", method = RequestMethod.PATCH)
    public Result updateStep(@PathVariable Long pid, @PathVariable Long sid, @RequestBody StepVo stepVo){

        if (ObjectUtils.isEmpty(stepVo)){
            logger.error("StepController | method = updateStep() | 输入项目为空");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }else {
            // The project must exist before the step is looked at, and an empty result gives
            // PROJECT_NOT_EXIST.
            ProjectDTO projectById = projectService.getLeaderFromProjectById(pid);
            if (ObjectUtils.isNotEmpty(projectById)){
                Step stepById = stepService.getStepById(sid);
                //将用户的角色判断
                Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
                List<String> roles = authentication.getAuthorities().stream()
                        .map(GrantedAuthority::getAuthority)
                        .collect(Collectors.toList());
                String role = roles.get(0);

                // A missing step fails the step-leader test, so only the project leader or an
                // admin get past this check, and for them the next test reports STEP_NOT_EXIST.
                // For example, with an unknown sid the project leader sees STEP_NOT_EXIST, while a
                // plain member sees PERMISSION_DENIED.
                if (!projectById.getLeader().equals(authentication.getName()) && (stepById == null || !stepById.getLeaders().contains(authentication.getName())) && !RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role))){
                    logger.error("StepController | method = updateStep() | 没有操作权限");
                    throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
                }else {
                    // The step must both exist and belong to pid before it is changed.
                    if (ObjectUtils.isNotEmpty(stepById) && pid.equals(stepById.getProjectId())){
                        // pid is written into the body through its chaining setter, so the service
                        // receives the project from the URL as the step's project.
                        stepService.updateStep(sid, stepVo.setProject_id(pid));
                        return ResultUtil.success();
                    }else {
                        logger.error("StepController | method = removeStep() | 项目环节不存在");
                        throw new DescribeException(ExceptionEnum.STEP_NOT_EXIST);
                    }
                }
            }else {
                logger.error("StepController | method = getSteps() | 项目不存在");
                throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
            }
        }
    }

    /**
     * 项目的环节以 tree 形式展现。
     * @param id
     * @return
     */
    @RequestMapping(value = "/projects/{id}/steps", method = RequestMethod.GET)
    public Result getSteps(@PathVariable Long id){
        // Only positive ids reach the existence check; any other id is an input error.
        if (id > 0 && !ObjectUtils.isEmpty(id)){
            Boolean exists = projectService.existsProjectById(id);
            if (exists){
                //获取项目的所有环节
                List<StepMiniVo> list = stepService.checkStepStatusByProjectId(id);
                //转成tree结构
                JSONArray steps = TreeUtil.listToTree(JSONArray.parseArray(JSON.toJSONStringWithDateFormat(list, "yyyy-MM-dd HH:mm:ss")), "id", "parent", "list");
                return ResultUtil.success("success", steps);
            }else {
                logger.error("StepController | method = getSteps() | 项目不存在");
                throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
            }
        }else {
            logger.error("StepController | method = getStepLabelById() | 输入项目 - id - 错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
    }

    /**
     * 查看某环节详细内容。
     * @param pid
     * @param sid
     * @return
     */
    @RequestMapping(value = "/projects/{pid}/steps/{sid}", method = RequestMethod.GET)
    public Result getStepsById(@PathVariable Long pid, @PathVariable Long sid){
        // Only pid is checked for being positive; the step itself is chosen by sid alone.
        if (pid > 0 && !ObjectUtils.isEmpty(pid)){
            Step stepById = stepService.getStepById(sid);
            return ResultUtil.success("success", PoToVo.Mapper.stepToStepOutVo(stepById));
        }else {
            logger.error("StepController | method = getStepLabelById() | 输入项目 - id - 错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
    }

    /**
     * 上传某环节文件
     * @param pid
     * @param sid
     * @param files
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/projects/{pid}/steps/{sid}/upload/file", method = RequestMethod.POST)
    public Result uploadStepFile(@PathVariable Long pid, @PathVariable Long sid, MultipartFile [] files) throws IOException {

        // A null or zero-length file array is an input error, so nothing is saved or recorded.
        if (ObjectUtils.isNotEmpty(files)){
            Step stepById = stepService.getStepById(sid);
            // The leader is looked up through the step's own project id, not through the pid in
            // the URL.
            ProjectDTO projectDTO = projectService.getLeaderFromProjectById(stepById.getProjectId());

            //将用户的角色判断
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            List<String> roles = authentication.getAuthorities().stream()
                    .map(GrantedAuthority::getAuthority)
                    .collect(Collectors.toList());
            String role = roles.get(0);

            // Unlike delete, the third way in here is that the step's role set contains the
            // caller's first authority as a RoleEnum, rather than the caller holding the admin
            // role.
            if (!projectDTO.getLeader().equals(authentication.getName()) && !stepById.getLeaders().contains(authentication.getName()) && !stepById.getRoles().contains(RoleEnum.valueOf(role))){
                logger.error("StepController | method = updateStep() | 没有操作权限");
                throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
            }

            //保存所有已经上传文件
            List<StepMaterial> materials = FileUploadUtil.saveFile(files, "/project-" + pid + "/steps/step-" + sid + "/files", "pdf,doc,docx,xlsx,txt,md", StepMaterial.class);
            // Each saved material is then recorded against sid, one at a time, and the same list
            // is returned as material views.
            materials.forEach(material -> {
                stepService.addStepMaterial(sid, material);
            });
            return ResultUtil.success("success", PoToVo.Mapper.materialsToMaterialVos(materials));
        }else {
            logger.error("StepController | method = uploadStepFile() | 文件上传失败");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
    }

    /**
     * 上传某环节图片
     * @param sid
     * @param files
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/projects/{pid}/steps/{sid}/upload/image", method = RequestMethod.POST)
    public Result uploadStepImage(@PathVariable Long pid, @PathVariable Long sid, MultipartFile [] files) throws IOException {

        // Same flow as the file upload, but into an images folder with image extensions.
        if (ObjectUtils.isNotEmpty(files)){
            Step stepById = stepService.getStepById(sid);
            ProjectDTO projectDTO = projectService.getLeaderFromProjectById(stepById.getProjectId());

            //将用户的角色判断
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            List<String> roles = authentication.getAuthorities().stream()
                    .map(GrantedAuthority::getAuthority)
                    .collect(Collectors.toList());
            String role = roles.get(0);

            // Here the third way in is holding ROLE_ADMIN as first authority, not having a role in
            // the step's set as for files.
            if (!projectDTO.getLeader().equals(authentication.getName()) && !stepById.getLeaders().contains(authentication.getName()) && !RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role))){
                logger.error("StepController | method = updateStep() | 没有操作权限");
                throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
            }

            //保存所有已经上传文件
            List<StepMaterial> materials = FileUploadUtil.saveImage(files, "/project-" + pid + "/steps/step-" + sid + "/images", "jpg,png,jpeg,gif", StepMaterial.class);
            materials.forEach(material -> {
                stepService.addStepMaterial(sid, material);
            });
            return ResultUtil.success("success", PoToVo.Mapper.materialsToMaterialVos(materials));
        }else {
            logger.error("StepController | method = uploadStepImage() | 图片上传失败");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
    }

    /**
     * 项目负责人、环节负责人或具有环节角色的用户可以删除环节中的其中一个材料
     * @param sid
     * @param id
     * @return
     */
    @DeleteMapping("/steps/{sid}/upload/{id}")
    public Result removeUploadStepMaterial(@PathVariable Long sid, @PathVariable Long id){

        // Both ids must be positive; a zero or negative id is an input error before any lookup.
        if (sid > 0 && id > 0){

            Step stepById = stepService.getStepById(sid);
            ProjectDTO projectDTO = projectService.getLeaderFromProjectById(stepById.getProjectId());

            //将用户的角色判断
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            List<String> roles = authentication.getAuthorities().stream()
                    .map(GrantedAuthority::getAuthority)
                    .collect(Collectors.toList());
            String role = roles.get(0);

            // Permission follows the file-upload rule: project leader, step leader, or a step role
            // matching the caller's first authority.
            if (!projectDTO.getLeader().equals(authentication.getName()) && !stepById.getLeaders().contains(authentication.getName()) && !stepById.getRoles().contains(RoleEnum.valueOf(role))){
                logger.error("StepController | method = updateStep() | 没有操作权限");
                throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
            }

            // The material must exist and also appear in this step's materials list, so an id
            // belonging to another step is reported as STEP_MATERIAL_NOT_EXIST rather than
            // removed.
            Boolean exists = stepService.existsStepMaterialById(id);
            if(exists && stepById.getMaterials().stream().anyMatch(material -> id.equals(material.getId()))){
                stepService.removeStepMaterial(id);
                return ResultUtil.success("删除成功");
            }else {
                logger.error("StepController | method = removeUploadStepMaterial() | 环节材料 id = " + id + " 不存在");
                throw new DescribeException(ExceptionEnum.STEP_MATERIAL_NOT_EXIST);
            }
        }else {
            logger.error("StepController | method = removeUploadStepMaterial() | 传入参数有误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
    }

    /**
     * 为某环节添加一个合同或者多个合同
     * @param sid
     * @param contractInVo
     * @return
     */
    @RequestMapping(value = "/steps/{sid}/contracts", method = RequestMethod.POST)
    public Result addStepContract(@PathVariable Long sid, @RequestBody ContractInVo contractInVo){

        // sid must be positive and the body non-null; otherwise the request is an input error.
        if (sid > 0 && !ObjectUtils.isEmpty(contractInVo)){

            Step stepById = stepService.getStepById(sid);
            ProjectDTO projectDTO = projectService.getLeaderFromProjectById(stepById.getProjectId());

            //将用户的角色判断
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            List<String> roles = authentication.getAuthorities().stream()
                    .map(GrantedAuthority::getAuthority)
                    .collect(Collectors.toList());
            String role = roles.get(0);

            // Same three-way rule as for file uploads and material removal.
            if (!projectDTO.getLeader().equals(authentication.getName()) && !stepById.getLeaders().contains(authentication.getName()) && !stepById.getRoles().contains(RoleEnum.valueOf(role))){
                logger.error("StepController | method = addStepContract() | 没有操作权限");
                throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
            }

            // The contract body goes to the service for this step only after the permission check.
            stepService.addStepContract(sid, contractInVo);
            return ResultUtil.success();
        }else {
            logger.error("StepController | method = addStepContract() | 传入参数有误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
    }
}
