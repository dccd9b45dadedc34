/*
 * Exposes the HTTP endpoints for contracts: creating, updating, deleting, reading and paging them,
 * listing their funds, uploading and removing attached files and images, and recording fund
 * outputs. Most write endpoints follow one pattern. They check the id, then load the contract
 * through the contract service and the owning project's leader through the project service. When
 * the contract belongs to a step, they also load that step's leaders through the step service. The
 * caller is then admitted only as the project leader, one of the step leaders, or a holder of
 * ROLE_ADMIN as their first authority. Rejections throw DescribeException with an ExceptionEnum
 * code, and successes are wrapped by ResultUtil, with entities turned into VOs or DTOs by
 * PoToVo.Mapper.
 */
package com.fenvilin.maintenance.controller;

import com.fenvilin.maintenance.domain.dto.ProjectDTO;
import com.fenvilin.maintenance.domain.dto.StepDTO;
import com.fenvilin.maintenance.domain.entity.Contract;
import com.fenvilin.maintenance.domain.entity.ContractMaterial;
import com.fenvilin.maintenance.domain.entity.Fund;
import com.fenvilin.maintenance.domain.enums.ContractEnum;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.enums.RoleEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.domain.vo.ContractInVo;
import com.fenvilin.maintenance.domain.vo.FundOutputVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.service.Impl.ContractServiceImpl;
import com.fenvilin.maintenance.service.Impl.ProjectServiceImpl;
import com.fenvilin.maintenance.service.Impl.StepServiceImpl;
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
import org.springframework.data.domain.Page;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 项目合同控制器
 */

@RestController
public class ContractController {
    /**
     * One shared logger for every endpoint; each message names the class and method so a rejection
     * can be traced to the check that raised it.
     */
    private static final Logger logger = LoggerFactory.getLogger(ContractController.class);


    /**
     * The three services are set once by the constructor and then shared by every request handled
     * by this controller.
     */
    ContractServiceImpl contractService;
    ProjectServiceImpl projectService;
    StepServiceImpl stepService;

    /**
     * Constructor injection: Spring passes in the three service beans when it creates the
     * controller.
     */
    @Autowired
    public ContractController(ContractServiceImpl contractService, ProjectServiceImpl projectService, StepServiceImpl stepService) {
        this.projectService = projectService;
        this.contractService = contractService;
        this.stepService = stepService;
    }


    /**
     * 新增合同
     *
     * @param contractInVo 合同信息实体类(Vo)
     */
    @RequestMapping(value = "/contracts", method = RequestMethod.POST)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result addContract(@RequestBody ContractInVo contractInVo) {
        //根据vo校验基本信息
        if (ObjectUtils.isEmpty(contractInVo)) {
            //合同输入错误
            logger.error("ContractController | method = addContract() | 付款输入错误");
            // ObjectUtils.isEmpty treats any plain object other than null as non-empty, so only a
            // missing body is rejected here; no field of the VO is checked before it reaches the
            // service.
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        // Only the @PreAuthorize rule guards creation; no project or step leader check is made
        // here, unlike the update and delete endpoints.
        contractService.addContract(contractInVo);
        return ResultUtil.success();
    }


    /**
     * 删除合同
     *
     * @param id 合同id
     */
    @RequestMapping(value = "/contracts/{id}", method = RequestMethod.DELETE)
    public Result removeContract(@PathVariable Long id) {
        // A non-positive id is rejected before any lookup and reported as CONTRACT_NOT_EXIST,
        // whereas the GET endpoint reports the same case as INPUT_ERROR.
        if (id <= 0) {
            logger.error("ContractController | method = removeContract() | 输入id不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_NOT_EXIST);
        }
        //校验合同是否存在
        Contract contractById = contractService.getContractById(id);
        // The loaded contract supplies the project id and the optional step that decide which
        // leaders may delete it.
        if (ObjectUtils.isEmpty(contractById)) {
            logger.error("ContractController | method = removeContract() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_NOT_EXIST);
        }
        //校验项目是否存在
        ProjectDTO projectDTO = projectService.getLeaderFromProjectById(contractById.getProject_id());
        // Without the project there is no leader to compare against, so a contract whose project
        // is gone cannot be deleted through this branch.
        if (ObjectUtils.isEmpty(projectDTO)) {
            logger.error("ContractController | method = removeContract() | 项目不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
        }

        //获取登陆用户信息
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Precondition: the caller must hold at least one authority whose text matches a RoleEnum
        // constant. Otherwise get(0) or RoleEnum.valueOf throws before any permission decision.
        List<String> roles = authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toList());
        // Only the first granted authority is consulted; later authorities, even ROLE_ADMIN, are
        // ignored.
        String role = roles.get(0);
        //判断是否是环节下的合同
        if (ObjectUtils.isEmpty(contractById.getStep())) {
            //判断是否是负责人或者管理员
            System.out.println("===> " + contractById.getStep());
            // For a contract with no step, the && chain throws only when the login name differs
            // from the project leader and the first role is not ROLE_ADMIN; either match admits
            // the caller.
            if (!projectDTO.getLeader().equals(authentication.getName()) && !RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role))) {
                logger.error("StepController | method = removeContract() | 没有操作权限");
                throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
            }
            //判断合同是否已全额完成
            if (!contractById.getStatus().equals(ContractEnum.COMPLETED)) {
                // The status test comes after the permission test. An unauthorised caller
                // therefore gets PERMISSION_DENIED even for an unfinished contract, and deletion
                // goes ahead only when the status equals COMPLETED.
                logger.error("StepController | method = removeContract() | 合同还未完成所有支付，无法删除");
                throw new DescribeException(ExceptionEnum.CONTRACT_HAS_NOT_COMPELETED);
            }
            //删除合同
            contractService.removeContract(id);
        } else {
            //根据环节id查询leader、
            StepDTO stepDTO = stepService.getLeadersFromStepById(contractById.getStep().getId());
            // Step leaders widen the permission test. Example: a caller who is not the project
            // leader, has a non-admin first role, and appears in stepDTO.getLeaders() makes the
            // middle term false, so the whole condition is false and the delete proceeds. A null
            // StepDTO counts as not being a step leader.
            System.out.println(stepDTO);
            //判断是否是负责人或者管理员
            if (!projectDTO.getLeader().equals(authentication.getName()) && (stepDTO == null || !stepDTO.getLeaders().contains(authentication.getName())) && !RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role))) {
                logger.error("StepController | method = removeContract() | 没有操作权限");
                throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
            }
            //判断合同是否已完成
            if (!contractById.getStatus().equals(ContractEnum.COMPLETED)) {
                // Step contracts obey the same COMPLETED rule as contracts without a step.
                logger.error("StepController | method = removeContract() | 合同还未完成所有支付，无法删除");
                throw new DescribeException(ExceptionEnum.CONTRACT_HAS_NOT_COMPELETED);
            }
            //删除合同
            contractService.removeContract(id);
        }
        // Both branches reach this line only after removing the contract; the message text is
        // returned to the client.
        return ResultUtil.success("删除成功");
    }


    /**
     * 更新合同
     *
     * @param id 合同id
     * @param contractInVo 合同信息实体类(Vo)
     */
    @RequestMapping(value = "/contracts/{id}", method = RequestMethod.PATCH)
    public Result updateContract(@PathVariable Long id, @RequestBody ContractInVo contractInVo) {
        //根据vo校验基本信息
        if (id <= 0 || ObjectUtils.isEmpty(contractInVo)) {
            //合同输入错误
            logger.error("ContractController | method = updateContract() | 付款输入错误");
            // A bad id or a null body is reported as INPUT_ERROR here, not as a missing contract.
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        //校验合同是否存在
        Contract contractById = contractService.getContractById(id);
        if (ObjectUtils.isEmpty(contractById)) {
            logger.error("ContractController | method = removeContract() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_NOT_EXIST);
        }
        //校验项目是否存在
        ProjectDTO projectDTO = projectService.getLeaderFromProjectById(contractById.getProject_id());
        if (ObjectUtils.isEmpty(projectDTO)) {
            logger.error("ContractController | method = updateContract() | 项目不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
        }

        //获取登陆用户信息
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Same single-authority rule as in removeContract: the first authority must exist and name
        // a RoleEnum constant.
        List<String> roles = authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toList());
        String role = roles.get(0);
        //判断是否是环节下的合同
        if (ObjectUtils.isEmpty(contractById.getStep())) {
            //判断是否是负责人或者管理员
            if (!projectDTO.getLeader().equals(authentication.getName()) && !RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role))) {
                logger.error("StepController | method = updateStep() | 没有操作权限");
                throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
            }
            // Updating has no status restriction, unlike deletion, which also requires COMPLETED.
            contractService.updateContract(id, contractInVo);
            return ResultUtil.success("更新成功");
        } else {
            //根据环节id查询leader、
            StepDTO stepDTO = stepService.getLeadersFromStepById(contractById.getStep().getId());
            //判断是否是负责人或者管理员
            if (!projectDTO.getLeader().equals(authentication.getName()) && (stepDTO == null || !stepDTO.getLeaders().contains(authentication.getName())) && !RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role))) {
                // Step contracts may be updated by the project leader, any step leader, or an
                // admin.
                logger.error("StepController | method = updateStep() | 没有操作权限");
                throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
            }
            //更新合同
            contractService.updateContract(id, contractInVo);
            return ResultUtil.success("更新成功");
        }
    }


    /**
     * 查看合同详情
     *
     * @param id 合同id
     */
    @RequestMapping(value = "/contracts/{id}", method = RequestMethod.GET)
    public Result getContractById(@PathVariable Long id) {
        if (id <= 0) {
            logger.error("ContractController | method = getContractById() | 输入id不存在");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        // The contract is served only if the service reports it as existing with the enabled flag
        // set to true; otherwise control falls through to CONTRACT_NOT_EXIST. This controller
        // applies no leader or role check to reads.
        Boolean aBoolean = contractService.existsContractByIdAndEnabled(id, true);
        if (aBoolean) {
            // The contract is fetched again after the existence check and mapped to the full
            // output VO.
            Contract contract = contractService.getContractById(id);
            return ResultUtil.success("success", PoToVo.Mapper.contractToContractOutVo(contract));
        }
        //合同不存在
        logger.error("ContractController | method = getContractById() | 合同不存在");
        throw new DescribeException(ExceptionEnum.CONTRACT_NOT_EXIST);
    }


    /**
     * 获取合同列表
     *
     * @param page 页码(从1开始)
     * @param size 每页条数
     */
    @RequestMapping(value = "/contracts", method = RequestMethod.GET)
    public Result getContracts(@RequestParam(defaultValue = "1") Integer page, @RequestParam(defaultValue = "10") Integer size) {
        // The client counts pages from 1, so one is subtracted before the service call; for
        // example page=3, size=10 becomes the arguments (2, 10).
        Page<Contract> contracts = contractService.getContracts(page - 1, size);
        List<Contract> content = contracts.getContent();
        // The result carries the total element count across all pages, but only this page's
        // contracts, in the reduced mini-VO form.
        return ResultUtil.success(contracts.getTotalElements(), PoToVo.Mapper.contractsToContractOutMiniVos(content));
    }


    /**
     * 获取合同关联的资金列表
     *
     * @param cid 合同id
     */
    @RequestMapping(value = "/contracts/{cid}/funds", method = RequestMethod.GET)
    public Result getContractFunds(@PathVariable Long cid) {

        if (cid <= 0) {
            logger.error("ContractController | method = getContractById() | 输入id不存在");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        // Uses the same enabled-contract existence rule as getContractById before any funds are
        // read.
        Boolean aBoolean = contractService.existsContractByIdAndEnabled(cid, true);
        if (aBoolean) {
            List<Fund> contractsFunds = contractService.getContractsFunds(cid);
            // The contract's funds are mapped to contract fund DTOs; an empty list is still
            // returned as a success.
            return ResultUtil.success("success", PoToVo.Mapper.fundsToContractFundDTOs(contractsFunds));
        }
        //合同不存在
        logger.error("ContractController | method = getContractsFunds() | 合同不存在");
        throw new DescribeException(ExceptionEnum.CONTRACT_NOT_EXIST);
    }


    /**
     * 上传合同文件
     *
     * @param pid 项目id
     * @param cid 合同id
     * @param files 上传的文件
     */
    @RequestMapping(value = "/projects/{pid}/contracts/{cid}/upload/file", method = RequestMethod.POST)
    public Result uploadContractFile(@PathVariable Long pid, @PathVariable Long cid, MultipartFile[] files) throws IOException {
        //判断是否有上传文件
        if (ObjectUtils.isNotEmpty(files)) {

            //校验合同是否存在
            Contract contractById = contractService.getContractById(cid);
            // The contract must exist and its project id must equal the pid in the path, so a
            // mismatched pid is rejected like an unknown cid. Long.equals compares values, whereas
            // == on boxed Longs could compare references.
            if (ObjectUtils.isEmpty(contractById) || !pid.equals(contractById.getProject_id())) {
                logger.error("ContractController | method = uploadContractFile() | 输入 id 不存在");
                throw new DescribeException(ExceptionEnum.CONTRACT_NOT_EXIST);
            }

            //根据项目Id查询项目负责人、根据环节Id查询负责人
            ProjectDTO projectDTO = projectService.getLeaderFromProjectById(pid);
            // The project is looked up by the path pid, which the check above has already tied to
            // the contract.
            if (ObjectUtils.isEmpty(projectDTO)) {
                logger.error("ContractController | method = uploadContractFile() | 项目不存在");
                throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
            }
            // Step leaders are fetched only for a contract tied to a step. A null StepDTO later
            // leaves only the project leader or an admin able to pass.
            StepDTO stepDTO = ObjectUtils.isEmpty(contractById.getStep()) ? null : stepService.getLeadersFromStepById(contractById.getStep().getId());

            //获取登陆用户信息
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            List<String> roles = authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toList());
            // Only the first authority decides admin status, as in the other endpoints.
            String role = roles.get(0);

            //判断是否是负责人或者管理员
            if (!projectDTO.getLeader().equals(authentication.getName()) && (stepDTO == null || !stepDTO.getLeaders().contains(authentication.getName())) && !RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role))) {
                logger.error("StepController | method = uploadContractFile() | 没有操作权限");
                throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
            }

            //获取合同文件素材保存成功的对象
            List<ContractMaterial> materials = FileUploadUtil.saveFile(files, "/project-" + pid + "/contracts/contract-" + cid + "/files", "pdf,doc,docx,xlsx", ContractMaterial.class);
            // Saving happens before linking, so only the materials FileUploadUtil returns as saved
            // get attached to the contract, one service call each.
            materials.forEach(material -> contractService.addContractMaterial(cid, material));
            // The response lists the saved materials as VOs so the client learns their new ids.
            return ResultUtil.success("success", PoToVo.Mapper.materialsToMaterialVos(materials));
        }
        // Reached only when files is null or a zero-length array, which is treated as an input
        // error.
        logger.error("StepController | method = uploadContractFile() | 文件上传失败");
        throw new DescribeException(ExceptionEnum.INPUT_ERROR);
    }


    /**
     * 上传合同图片素材
     *
     * @param pid 项目id
     * @param cid 合同id
     * @param files 上传的图片
     */
    @RequestMapping(value = "/projects/{pid}/contracts/{cid}/upload/image", method = RequestMethod.POST)
    public Result uploadContractImage(@PathVariable Long pid, @PathVariable Long cid, MultipartFile[] files) throws IOException {
        //判断是否有上传文件
        if (ObjectUtils.isNotEmpty(files)) {

            //校验合同是否存在
            Contract contractById = contractService.getContractById(cid);
            // Same existence and project-match rule as the file upload endpoint.
            if (ObjectUtils.isEmpty(contractById) || !pid.equals(contractById.getProject_id())) {
                logger.error("ContractController | method = uploadContractImage() | 输入 id 不存在");
                throw new DescribeException(ExceptionEnum.CONTRACT_NOT_EXIST);
            }

            //根据项目Id查询项目负责人、根据环节Id查询负责人
            ProjectDTO projectDTO = projectService.getLeaderFromProjectById(pid);
            if (ObjectUtils.isEmpty(projectDTO)) {
                logger.error("ContractController | method = uploadContractImage() | 项目不存在");
                throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
            }
            // A contract without a step skips the step lookup, leaving stepDTO null.
            StepDTO stepDTO = ObjectUtils.isEmpty(contractById.getStep()) ? null : stepService.getLeadersFromStepById(contractById.getStep().getId());

            //获取登陆用户信息
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            List<String> roles = authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toList());
            String role = roles.get(0);

            //判断是否是负责人或者管理员
            if (!projectDTO.getLeader().equals(authentication.getName()) && (stepDTO == null || !stepDTO.getLeaders().contains(authentication.getName())) && !RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role))) {
                logger.error("StepController | method = uploadContractImage() | 没有操作权限");
                throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
            }

            //获取合同图片素材保存成功的对象
            List<ContractMaterial> materials = FileUploadUtil.saveImage(files, "/project-" + pid + "/contracts/contract-" + cid + "/images", "jpg,png,jpeg,gif", ContractMaterial.class);
            // Each saved image is linked to the contract the same way as uploaded files.
            materials.forEach(material -> contractService.addContractMaterial(cid, material));
            return ResultUtil.success("success", PoToVo.Mapper.materialsToMaterialVos(materials));
        }
        // No images in the request is treated as an input error, mirroring the file upload.
        logger.error("StepController | method = uploadContractImage() | 文件上传失败");
        throw new DescribeException(ExceptionEnum.INPUT_ERROR);
    }


    /**
     * 删除素材
     *
     * @param cid 合同id
     * @param id 素材id
     */
    @DeleteMapping("/contracts/{cid}/upload/{id}")
    public Result removeUploadContractMaterial(@PathVariable Long cid, @PathVariable Long id) {
        //校验参数是否规范
        if (cid <= 0 || id <= 0) {
            // Both ids must be positive before any lookup is made.
            logger.error("ContractController | method = removeUploadContractMaterial() | 传入参数有误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        //校验合同是否存在
        Contract contractById = contractService.getContractById(cid);
        // An unknown contract id produces the STEP_MATERIAL_NOT_EXIST code.
        if (ObjectUtils.isEmpty(contractById)) {
            logger.error("StepController | method = removeUploadContractMaterial() | 环节材料 id = " + id + " 不存在");
            throw new DescribeException(ExceptionEnum.STEP_MATERIAL_NOT_EXIST);
        }
        //根据项目Id查询项目负责人、根据环节Id查询负责人
        ProjectDTO projectDTO = projectService.getLeaderFromProjectById(contractById.getProject_id());
        // Step leaders are looked up only when the contract belongs to a step.
        StepDTO stepDTO = ObjectUtils.isEmpty(contractById.getStep()) ? null : stepService.getLeadersFromStepById(contractById.getStep().getId());
        //获取登陆用户信息
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        List<String> roles = authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toList());
        // The first authority alone decides the admin test here too.
        String role = roles.get(0);

        //判断是否是负责人或者管理员
        if (!projectDTO.getLeader().equals(authentication.getName()) && (stepDTO == null || !stepDTO.getLeaders().contains(authentication.getName())) && !RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role))) {
            logger.error("StepController | method = removeUploadContractMaterial() | 没有操作权限");
            throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
        }
        //校验素材是否属于此合同
        if (contractById.getMaterials().stream().noneMatch(material -> id.equals(material.getId()))) {
            // The material id must appear among this contract's own materials. A material
            // belonging to another contract is refused before anything is removed, and a contract
            // with no materials refuses every id.
            logger.error("ContractController | method = removeUploadContractMaterial() | 合同材料 id = " + id + " 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_MATERIAL_NOT_EXIST);
        }
        // The material is removed by its own id alone, which is why the ownership check above must
        // run first.
        contractService.removeContractMaterial(id);
        return ResultUtil.success("删除成功");
    }


    /**
     * 合同资金支出项目新增项目资金支出
     *
     * @param cid 合同id
     * @param fundOutput 资金支出信息
     */
    @PostMapping("/contracts/{cid}/fundOutput")
    public Result addContractFundOutput(@PathVariable Long cid, @RequestBody FundOutputVo fundOutput) {

        //判断参数是否规范
        if (cid <= 0 || ObjectUtils.isEmpty(fundOutput)) {
            // The contract id must be positive and the request body non-null.
            logger.error("ContractController | method = addContractFundOutput() | 传入参数有误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }

        // The contract supplies both the project whose name and id are copied into the body and
        // the step used for the permission test.
        Contract contractById = contractService.getContractById(cid);
        if (ObjectUtils.isEmpty(contractById)) {
            logger.error("ContractController | method = addContractFundOutput() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_NOT_EXIST);
        }

        //根据项目id获取项目负责人
        ProjectDTO projectDTO = projectService.getLeaderFromProjectById(contractById.getProject_id());
        if (ObjectUtils.isEmpty(projectDTO)) {
            logger.error("ContractController | method = addContractFundOutput() | 项目不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_NOT_EXIST);
        }
        // Project id and name come from the project lookup and are written into the body,
        // overwriting any values the client sent in those fields.
        fundOutput.setProject_id(projectDTO.getId());
        fundOutput.setProject_name(projectDTO.getName());

        //获取登陆用户信息
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        List<String> roles = authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toList());
        // Precondition as elsewhere: at least one authority, and the first one must match a
        // RoleEnum constant.
        String role = roles.get(0);

        //判断是否是负责人或者管理员
        StepDTO stepDTO = ObjectUtils.isEmpty(contractById.getStep()) ? null : stepService.getLeadersFromStepById(contractById.getStep().getId());
        // The step id is copied from the contract, or set to null when the contract has no step,
        // so the fund output is recorded against the same step as its contract.
        fundOutput.setStep_id(ObjectUtils.isEmpty(contractById.getStep()) ? null : contractById.getStep().getId());
        if (!projectDTO.getLeader().equals(authentication.getName()) && (stepDTO == null || !stepDTO.getLeaders().contains(authentication.getName())) && !RoleEnum.ROLE_ADMIN.equals(RoleEnum.valueOf(role))) {
            // These fields are filled before the permission test, but a rejection here throws
            // before anything is passed to the service.
            logger.error("StepController | method = addContractFundOutput() | 没有操作权限");
            throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
        }
        // The body, now carrying the project id, project name and step id, is handed to the
        // service together with the contract id.
        contractService.addContractFundOutput(cid, fundOutput);
        return ResultUtil.success();

    }
}
