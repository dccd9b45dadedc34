/*
 * Exposes REST endpoints for contract material records: deleting one or several, a partial update,
 * a lookup by id and a paged listing. Each handler checks its input and, for deletes, asks
 * ContractMaterialServiceImpl whether the target exists. It then hands the work to that service
 * and wraps the outcome with ResultUtil.success. Failures are logged and raised as
 * DescribeException with an ExceptionEnum code. Entities pass through PoToVo.Mapper, so callers
 * get view objects, and unlike the other two controllers here no endpoint carries a role check.
 */
package com.fenvilin.maintenance.controller;

import com.fenvilin.maintenance.domain.entity.ContractMaterial;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.domain.vo.ContractMaterialVo;
import com.fenvilin.maintenance.domain.vo.ListLongVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.service.Impl.ContractMaterialServiceImpl;
import com.fenvilin.maintenance.utils.PoToVo;
import com.fenvilin.maintenance.utils.ResultUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @PackageName: com.fenvilin.maintenance.controller
 * @ClassName: ContractMaterialController
 */
@RestController
public class ContractMaterialController {

    private static final Logger logger = LoggerFactory.getLogger(ContractMaterialController.class);
    /**
     * Set once through the constructor and used by every handler for existence checks, reads and
     * writes.
     */
    ContractMaterialServiceImpl contractMaterialService;
    @Autowired
    public ContractMaterialController(ContractMaterialServiceImpl contractMaterialService) {
        this.contractMaterialService = contractMaterialService;
    }
    /**
     * @Description: 根据id删除一条材料记录
     * @param id 要删除材料的id
     * @return Result
     */
    @RequestMapping(value = "/contract_material/{id}", method = RequestMethod.DELETE)
    public Result removeContractMaterial(@PathVariable Long id) {
        // 检查输入
        if(id <= 0) {
            // Ids of zero or below are refused before any service call and reported as a missing
            // material, not as bad input.
            logger.error("ContractMaterialController | method = removeContractMaterial() | 输入id不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_MATERIAL_NOT_EXIST);
        }
        // Only a record the service reports as existing with enabled true may be removed, so an
        // existing but not enabled id gets the same CONTRACT_MATERIAL_NOT_EXIST as an unknown one.
        Boolean aBoolean = contractMaterialService.existsContractMaterialByIdAndEnabled(id, true);
        if(!aBoolean) {
            logger.error("ContractMaterialController | method = removeContractMaterial() | 输入 id 不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_MATERIAL_NOT_EXIST);
        }
        contractMaterialService.removeContractMaterial(id);
        return ResultUtil.success("删除成功");
    }
    @RequestMapping(value = "/contract_materials", method = RequestMethod.DELETE)
    public Result removeContractMaterials(@RequestBody ListLongVo ids) {
        // Keeps only the ids that pass the same enabled check as the single delete and drops the
        // rest silently; for ids [3, 7, 9] where only 7 qualifies, just [7] is removed and the
        // call still reports success.
        List<Long> idInDb = new ArrayList<>();
        ids.getIds().forEach(id -> {
            Boolean idIn = contractMaterialService.existsContractMaterialByIdAndEnabled(id, true);
            if(idIn) idInDb.add(id);
        });
        // An empty id list, or one where no id qualifies, ends here and nothing is removed.
        if(idInDb.size() == 0) {
            logger.error("ContractMaterialController | method = removeContractMaterials() | 材料不存在");
            throw new DescribeException(ExceptionEnum.CONTRACT_MATERIAL_NOT_EXIST);
        }
        contractMaterialService.removeContractMaterials(idInDb);
        return ResultUtil.success("删除成功");
    }
    /**
     * @Description: 更新材料
     * @param id 要更新的材料id
     * @return Result
     */
    @RequestMapping(value = "/contract_material/{id}", method = RequestMethod.PATCH)
    public Result updateContractMaterial(@PathVariable Long id, @RequestBody ContractMaterialVo contractMaterialVo) {
        // Spring's ObjectUtils.isEmpty is true for a plain object only when it is null, so any
        // non-null body passes, even one with every field unset.
        if(ObjectUtils.isEmpty(contractMaterialVo)) {
            logger.error("ContractMaterialController | method = updateContractMaterial() | 材料输入错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        contractMaterialService.updateContractMaterial(id, contractMaterialVo);
        return ResultUtil.success("更新成功");
    }
    /**
     * @Description: 根据材料 id 获取材料记录
     * @param id 输入要查询的材料 id
     * @return Result
     */
    @RequestMapping(value = "/contract_material/{id}", method = RequestMethod.GET)
    public Result getContractMaterialById(@PathVariable Long id) {
        if(id <= 0) {
            logger.error("ContractMaterialController | method = getContractMaterialById() | 输入id不存在");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        // Unlike the delete paths, this lookup does not ask about the enabled flag.
        ContractMaterial contractMaterial = contractMaterialService.getContractMaterialById(id);
        ContractMaterialVo contractMaterialVo = PoToVo.Mapper.contractMaterialToContractMaterialVo(contractMaterial);
        return ResultUtil.success("success", contractMaterialVo);
    }
    /**
     * @Description: 分页获取所有材料记录
     * @param page 要获取第几页数据
     * @param size 每页大小
     * @return Result
     */
    @RequestMapping(value = "/contract_materials", method = RequestMethod.GET)
    public Result getContractMaterials(
            @RequestParam(defaultValue = "1") Integer page,
            @RequestParam(defaultValue = "10") Integer size
            ) {
        // 调用 service 查询分页数据
        Page<ContractMaterial> contractMaterials = contractMaterialService.getContractMaterials(page - 1, size);
        // 转换为前端友好的 vo 数据
        List<ContractMaterialVo> contractMaterialVo = PoToVo.Mapper.contractMaterialToContractMaterialVo(contractMaterials.getContent());
        // The client's page is 1-based and shifted down by one for the service, so the defaults
        // page=1, size=10 read index 0, records 1 to 10, and page=3 reads records 21 to 30; the
        // total counts all pages while the list holds only this page.
        return ResultUtil.success(contractMaterials.getTotalElements(), contractMaterialVo);
    }
}
