/*
 * Serves create, update, delete, single lookup and paged listing for contract select records
 * through ContractSelectServiceImpl. The three writing endpoints run only after the @PreAuthorize
 * expression, evaluated on the pms bean, passes, while the two reads carry no such check. Handlers
 * validate input and confirm with the service that the record exists or that its name is unused.
 * They then delegate and wrap the answer with ResultUtil.success, and a rejected request raises
 * DescribeException with an ExceptionEnum code. Entities become view objects through PoToVo.Mapper
 * before being returned.
 */
package com.fenvilin.maintenance.controller;

import com.fenvilin.maintenance.domain.entity.ContractSelect;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.service.Impl.ContractSelectServiceImpl;
import com.fenvilin.maintenance.utils.PoToVo;
import com.fenvilin.maintenance.utils.ResultUtil;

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

/**
 * @PackageName: com.fenvilin.maintenance.controller
 * @ClassName: ContractSelectController
 */
@RestController
public class ContractSelectController {

    private static final Logger logger = LoggerFactory.getLogger(ContractSelectController.class);

    /**
     * Injected once by the constructor and shared by all handlers for checks, reads and writes.
     */
    ContractSelectServiceImpl contractSelectService;
    @Autowired
    public ContractSelectController(ContractSelectServiceImpl contractSelectService) {
        this.contractSelectService = contractSelectService;
    }
    /**
     * @Description: 添加合同类型
     * @param contractSelect 检测有效性 名字一致则查重
     */
    @RequestMapping(value = "/contract_selects", method = RequestMethod.POST)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result addContractSelect(@RequestBody ContractSelect contractSelect) {
        // 检测有效性
        if(ObjectUtils.isEmpty(contractSelect)) {
            // Commons Lang ObjectUtils.isEmpty treats any non-null entity as non-empty, so only a
            // missing body is refused here.
            logger.error("ContractSelectController | method = addContractSelect() | 输入合同类型为空");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        // 查重
        Boolean selectByName = contractSelectService.existsContractSelectByName(
                contractSelect.getName()
        );
        // Names must be unique: a name the service already knows ends the add with
        // CONTRACT_SELECT_EXIST and nothing is written.
        if(selectByName) {
            logger.error("ContractSelectController | method = addContractSelect() | 合同类型已存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_SELECT_EXIST);
        }
        contractSelectService.addContractSelect(contractSelect);
        return ResultUtil.success();
    }
    /**
     * @Description: 根据合同类型 id 删除一条类型记录
     */
    @RequestMapping(value = "/contract_selects/{id}", method = RequestMethod.DELETE)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result removeContractSelect(@PathVariable Long id) {
        // 检测输入的合法性
        if(id <= 0) {
            // Non-positive ids never reach the service and are reported as a missing record.
            logger.error("ContractSelectController | method = removeContractSelect() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_SELECT_NOT_EXIST);
        }
        // 是否存在
        Boolean typeById = contractSelectService.existsContractSelectById(id);
        // Existence is checked by id alone here, with no enabled flag as in the material
        // controller.
        if(!typeById) {
            logger.error("ContractSelectController | method = removeContractSelect() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_SELECT_NOT_EXIST);
        }
        // 删除
        contractSelectService.removeContractSelect(id);
        return ResultUtil.success("删除成功");
    }
    /**
     * @Description: 更新合同类型信息
     * @param id 要更新类型的 id
     * @param contractSelect 更新内容
     */
    @RequestMapping(value = "/contract_selects/{id}", method = RequestMethod.PATCH)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result updateContractSelect(@PathVariable Long id, @RequestBody ContractSelect contractSelect) {
        // 检测要更新的信息是否为空
        if(ObjectUtils.isEmpty(contractSelect)) {
            // A null body ends the update with CONTRACT_SELECT_NOT_EXIST before the id is looked
            // up, and without an error log.
            throw new DescribeException(ExceptionEnum.CONTRACT_SELECT_NOT_EXIST);
        }
        // 是否存在
        Boolean typeById = contractSelectService.existsContractSelectById(id);
        if(!typeById) {
            logger.error("ContractSelectController | method = removeContractSelect() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_SELECT_NOT_EXIST);
        }
        // setId returns the entity itself, so the path id replaces any id in the body and the
        // service receives that same object; a body naming another id cannot redirect the update.
        contractSelectService.updateContractSelect(contractSelect.setId(id));
        return ResultUtil.success("更新成功");
    }
    /**
     * @Description: 根据合同类型 id 获取 合同类型 记录
     */
    @RequestMapping(value = "/contract_selects/{id}", method = RequestMethod.GET)
    public Result getContractSelect(@PathVariable Long id) {
        if(id <= 0) {
            logger.error("ContractSelectController | method = getContractSelect() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_SELECT_NOT_EXIST);
        }
        ContractSelect contractSelectById = contractSelectService.getContractSelectById(id);
        // 检测是否存在
        if(ObjectUtils.isEmpty(contractSelectById)) {
            // The earlier check covers only the range; a null answer from the service is what
            // marks an unknown id.
            logger.error("ContractSelectController | method = getContractSelect() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_SELECT_NOT_EXIST);
        }
        return ResultUtil.success("success", PoToVo
                .Mapper
                .contractSelectToContractSelectVo(contractSelectById));
    }
    /**
     * @Description: 分页获取所有合同类型记录
     * @param page 要获取第几页数据
     * @param size 每页大小
     */
    @RequestMapping(value = "/contract_selects", method = RequestMethod.GET)
    public Result getContractSelects(@RequestParam(defaultValue = "1") Integer page,
                                 @RequestParam(defaultValue = "10") Integer size) {
        // Pages arrive 1-based and are shifted to the service's 0-based index, so page=2, size=10
        // asks for index 1, records 11 to 20; the response pairs the total over all pages with
        // this page's view objects.
        Page<ContractSelect> contractSelects = contractSelectService.getContractSelects(page - 1, size);
        return ResultUtil.success(
                contractSelects.getTotalElements(),
                PoToVo.Mapper.contractSelectsToContractSelectVos(contractSelects.getContent())
        );
    }
}
