/*
 * Handles contract type records over REST: admin-only add, delete and update, plus lookups by id,
 * by a type string and as a paged list, all backed by ContractTypeServiceImpl. Each handler first
 * rejects bad input. It then checks through the service that the record exists or that its name is
 * unused, delegates the change or query, and returns a ResultUtil.success wrapper. Failures are
 * logged and thrown as DescribeException with an ExceptionEnum code. Outgoing data is mapped to
 * ContractTypeVo through PoToVo.Mapper, and the update endpoint takes that view type as its body
 * rather than the entity.
 */
package com.fenvilin.maintenance.controller;

import com.fenvilin.maintenance.domain.entity.ContractType;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.domain.vo.ContractTypeVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.service.Impl.ContractTypeServiceImpl;
import com.fenvilin.maintenance.utils.PoToVo;
import com.fenvilin.maintenance.utils.ResultUtil;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @PackageName: com.fenvilin.maintenance.controller
 * @ClassName: ContractTypeController
 */
@RestController
public class ContractTypeController {

    private static final Logger logger = LoggerFactory.getLogger(ContractTypeController.class);

    /**
     * Set once by the constructor and used by every handler for existence checks, reads and
     * writes.
     */
    ContractTypeServiceImpl contractTypeService;
    @Autowired
    public ContractTypeController(ContractTypeServiceImpl contractTypeService) {
        this.contractTypeService = contractTypeService;
    }
    /**
     * @Description: 添加合同类型
     * @param contractType 检测有效性 名字一致则查重
     */
    @RequestMapping(value = "/contract_type", method = RequestMethod.POST)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result addContractType(@RequestBody ContractType contractType) {
        // 检测有效性
        if(ObjectUtils.isEmpty(contractType)) {
            // Only a null body is refused, since Commons Lang ObjectUtils.isEmpty reports any
            // non-null entity as non-empty.
            logger.error("ContractTypeController | method = addContractType() | 输入合同类型为空");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        // 查重
        Boolean typeByName = contractTypeService.existsContractTypeByName(
                contractType.getName()
        );
        // The name must be unused; a name the service already knows yields CONTRACT_TYPE_EXIST and
        // the record is not added.
        if(typeByName) {
            logger.error("ContractTypeController | method = addContractType() | 合同类型已存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_TYPE_EXIST);
        }
        contractTypeService.addContractType(contractType);
        return ResultUtil.success();
    }
    /**
     * @Description: 根据合同类型 id 删除一条类型记录
     */
    @RequestMapping(value = "/contract_type/{id}", method = RequestMethod.DELETE)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result removeContractType(@PathVariable Long id) {
        // 检测输入的合法性
        if(id <= 0) {
            // Ids of zero or below are refused before the service is asked.
            logger.error("ContractTypeController | method = removeContractType() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_TYPE_NOT_EXIST);
        }
        // 是否存在
        Boolean typeById = contractTypeService.existsContractTypeById(id);
        // The record must exist by id before removal; the update below applies the same check.
        if(!typeById) {
            logger.error("ContractTypeController | method = removeContractType() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_TYPE_NOT_EXIST);
        }
        // 删除
        contractTypeService.removeContractType(id);
        return ResultUtil.success("删除成功");
    }
    /**
     * @Description: 更新合同类型信息
     * @param id 要更新类型的 id
     * @param contractTypeVo 更新内容
     */
    @RequestMapping(value = "/contract_type/{id}", method = RequestMethod.PATCH)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result updateContractType(@PathVariable Long id, @RequestBody ContractTypeVo contractTypeVo) {
        // 检测要更新的信息是否为空
        if(ObjectUtils.isEmpty(contractTypeVo)) {
            // A null body is reported with CONTRACT_TYPE_NOT_EXIST, the same code as an unknown
            // id.
            logger.error("ContractTypeController | method = updateContractType() | 合同类型不能为空");
            throw new DescribeException(ExceptionEnum.CONTRACT_TYPE_NOT_EXIST);
        }
        // 是否存在
        Boolean typeById = contractTypeService.existsContractTypeById(id);
        if(!typeById) {
            logger.error("ContractTypeController | method = removeContractType() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_TYPE_NOT_EXIST);
        }
        // setId on the view object returns that object, so the path id overrides any id in the
        // body and the service receives a ContractTypeVo, not an entity.
        contractTypeService.updateContractType(contractTypeVo.setId(id));
        return ResultUtil.success("更新成功");
    }
    /**
     * @Description: 根据合同类型 id 获取 合同类型 记录
     */
    @RequestMapping(value = "/contract_type/{id}", method = RequestMethod.GET)
    public Result getContractType(@PathVariable Long id) {
        if(id <= 0) {
            logger.error("ContractTypeController | method = getContractType() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_TYPE_NOT_EXIST);
        }
        ContractType contractTypeById = contractTypeService.getContractTypeById(id);
        // 检测是否存在
        if(ObjectUtils.isEmpty(contractTypeById)) {
            // After the range check, a null answer from the service is how an unknown id is
            // detected.
            logger.error("ContractTypeController | method = getContractType() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_TYPE_NOT_EXIST);
        }
        return ResultUtil.success("success", PoToVo
                .Mapper
                .contractTypeToContractTypeVo(contractTypeById));
    }
    /**
     * @Description: 分页获取所有合同类型记录
     * @param page 要获取第几页数据
     * @param size 每页大小
     */
    @RequestMapping(value = "/contract_types", method = RequestMethod.GET)
    public Result getContractTypes(@RequestParam(defaultValue = "1") Integer page,
                                 @RequestParam(defaultValue = "10") Integer size) {
        // Converts the client's 1-based page to the service's 0-based index: page=1, size=10 reads
        // index 0, records 1 to 10, and page=4 reads records 31 to 40.
        Page<ContractType> contractTypes = contractTypeService.getContractTypes(page - 1, size);
        List<ContractTypeVo> contractTypesVos = PoToVo.Mapper.contractTypeToContractTypeVo(contractTypes.getContent());
        // The total counts records across all pages, while the list holds only this page's view
        // objects.
        return ResultUtil.success(
                contractTypes.getTotalElements(),
                contractTypesVos
        );
    }

    /**
     * @Description: 根据 type 拿到对应合同类型
     * @param type 合同类型
     * @return Result
     */
    @GetMapping("/contract_types/types")
    public Result getContractTypeByType(
            @RequestParam("type") String type
    ) {
        // StringUtils.isEmpty rejects only null and the empty string, so a type made of spaces
        // still reaches the service.
        if(StringUtils.isEmpty(type)) {
            logger.error("ContractTypeController | method = getContractTypeByType() | 输入参数错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        // Writes the raw type to standard output, outside the logger.
        System.out.println(type);
        // The service answers with a list, so several matching records come back together, each
        // mapped to a view object.
        List<ContractType> contractTypesByType = contractTypeService.getContractTypesByType(type);
        return ResultUtil.success("success", PoToVo.Mapper.contractTypeToContractTypeVo(contractTypesByType));
    }
}
