/*
 * Manages a project's steps, their materials and their contracts, using soft deletion through an
 * enabled flag. Steps form a tree: a parent id of 0 marks a top-level step, and prep holds the id
 * of the previous sibling (0 for the first sibling). Analysis turns nested JSON into Step objects,
 * and insertStepList stores them depth first, filling in parent and prep.
 * checkStepStatusByProjectId builds two separate trees from the same rows and recomputes statuses
 * on one of them. statusDataBack then compares that tree with the untouched copy and writes back
 * only the statuses that changed.
 */
package com.fenvilin.maintenance.service.Impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvilin.maintenance.domain.dto.ProjectDTO;
import com.fenvilin.maintenance.domain.dto.StepDTO;
import com.fenvilin.maintenance.domain.entity.FundOutput;
import com.fenvilin.maintenance.domain.entity.Step;
import com.fenvilin.maintenance.domain.entity.StepMaterial;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.enums.RoleEnum;
import com.fenvilin.maintenance.domain.enums.StepEnum;
import com.fenvilin.maintenance.domain.vo.ContractInVo;
import com.fenvilin.maintenance.domain.vo.StepMiniVo;
import com.fenvilin.maintenance.domain.vo.StepVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.repository.FundOutputRepository;
import com.fenvilin.maintenance.repository.ProjectRepository;
import com.fenvilin.maintenance.repository.StepMaterialRepository;
import com.fenvilin.maintenance.repository.StepRepository;
import com.fenvilin.maintenance.service.StepService;
import com.fenvilin.maintenance.utils.PoToVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StepServiceImpl implements StepService {

    public static final Logger logger = LoggerFactory.getLogger(StepServiceImpl.class);

    /**
     * All dependencies are injected through the constructor; contractService is used only by
     * addStepContract.
     */
    StepRepository stepRepository;
    StepMaterialRepository stepMaterialRepository;
    ContractServiceImpl contractService;
    FundOutputRepository fundOutputRepository;
    ProjectRepository projectRepository;

    @Autowired
    public StepServiceImpl(StepRepository stepRepository, StepMaterialRepository stepMaterialRepository,
                           ContractServiceImpl contractService, FundOutputRepository fundOutputRepository,
                           ProjectRepository projectRepository) {
        this.stepRepository = stepRepository;
        this.stepMaterialRepository = stepMaterialRepository;
        this.contractService = contractService;
        this.fundOutputRepository = fundOutputRepository;

        this.projectRepository = projectRepository;
    }

    /**
     * 向项目 ID = {id} 添加一个新的环节
     *
     * @param id 项目 ID
     * @param stepVo 环节 VO 类
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean addStep(Long id, StepVo stepVo) {
        // Names must be unique only among the enabled steps of the same project.
        Boolean exist = stepRepository.existsStepByNameAndProjectIdAndEnabled(stepVo.getName(), id, true);
        if (exist) {
            logger.error("StepServiceImpl | method = addStep() | 环节已存在");
            throw new DescribeException(ExceptionEnum.STEP_EXIST);
        }
        // After mapping, the project id, the enabled flag, roles (admin only) and status UNSTART
        // are set here, so any values the VO carried for these are overwritten.
        Step step = PoToVo.Mapper.stepVoToStep(stepVo);

        step.setProjectId(id);
        step.setEnabled(true);
        step.setRoles(Collections.singleton(RoleEnum.ROLE_ADMIN));
        step.setStatus(StepEnum.UNSTART);
        Step save = stepRepository.save(step);

        return !ObjectUtils.isEmpty(save);
    }

    /**
     * 逻辑删除
     *
     * @param id 环节 ID
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean removeStep(Long id) {
        // Zero rows changed (unknown id or already removed) is logged and raised as DELETE_ERROR.
        Integer removeStepByIdAndEnabled = stepRepository.removeStepByIdAndEnabled(id, true);

        if (removeStepByIdAndEnabled > 0) {
            return true;
        }
        logger.error("StepServiceImpl | method = removeStep() | " + " 数据库删除 Step = " + id + " 出错");
        throw new DescribeException(ExceptionEnum.DELETE_ERROR);
    }

    /**
     * @param id     环节 ID
     * @param stepVo 环节 VO 类
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateStep(Long id, StepVo stepVo) {
        // setId returns the VO, so the mapped step carries the path id, and saving it updates the
        // row with that id. Status is forced to COMPLETED and roles reset to admin only, whatever
        // the VO held.
        Step step = PoToVo.Mapper.stepVoToStep(stepVo.setId(id));
        step.setStatus(StepEnum.COMPLETED);
        step.setEnabled(true);
        step.setRoles(Collections.singleton(RoleEnum.ROLE_ADMIN));
        Step save = stepRepository.save(step);

        return !ObjectUtils.isEmpty(save);
    }

    /**
     * 获取步骤及其资金支出
     *
     * @param id 环节 ID
     * @return 步骤对象
     */
    @Override
    public Step getStepById(Long id) {
        // A missing or disabled step raises STEP_NOT_EXIST. Fund outputs are loaded in a separate
        // query by step id and attached before the step is returned.
        Step step = stepRepository.findStepByIdAndEnabled(id, true);
        if (ObjectUtils.isEmpty(step)) {
            logger.error("StepServiceImpl | method = getStepById() | 环节 id = " + id + " 不存在");
            throw new DescribeException(ExceptionEnum.STEP_NOT_EXIST);
        }
        Set<FundOutput> outputs = fundOutputRepository.findFundOutputsByStep_idAndEnabled(id, true);
        step.setFundOutputs(outputs);
        return step;
    }

    /**
     * 通过步骤 id 获取负责人
     */
    @Override
    public StepDTO getLeadersFromStepById(Long id) {
        return stepRepository.getLeadersFromStepById(id, true);
    }

    /**
     * 获取包含在此项目中的环节
     *
     * @param id 项目 ID
     * @return 环节列表：最小环节 VO 类
     */
    @Override
    public List<StepMiniVo> getSteps(Long id) {
        return stepRepository.findStepsByProjectIdAndEnabled(id, true);
    }

    /**
     * 步骤是否存在
     *
     * @param id 步骤ID
     *
     * @return true if exist -> 存在
     */
    @Override
    public Boolean existsStepById(Long id) {
        return stepRepository.existsStepByIdAndEnabled(id, true);
    }

    /**
     * 判断环节是否存在（未实现，始终返回 null）
     *
     * @param name 环节名
     */
    @Override
    public Boolean existsStepByName(String name) {
        return null;
    }

    /**
     * 将环节材料添加进数据库中，并与指定环节绑定
     *
     * @param id           环节 ID
     * @param stepMaterial 环节材料对象
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public StepMaterial addStepMaterial(Long id, StepMaterial stepMaterial) {
        // The step is looked up without an existence check, so callers are expected to check the
        // id first, for example with existsStepById.
        Step step = stepRepository.findStepByIdAndEnabled(id, true);
        stepMaterial.setEnabled(true);
        stepMaterial.setStep(step);
        return stepMaterialRepository.save(stepMaterial);
    }

    /**
     * 根据材料 ID 判断材料是否存在
     *
     * @param id 材料 ID
     */
    @Override
    public Boolean existsStepMaterialById(Long id) {
        return stepMaterialRepository.existsStepMaterialByIdAndEnabled(id, true);
    }

    /**
     * 删除材料，即逻辑删除
     *
     * @param id 材料 ID
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean removeStepMaterial(Long id) {
        Integer integer = stepMaterialRepository.removeStepMaterialByIdAndEnabled(id, true);
        if (integer > 0) {
            return true;
        }
        logger.error("StepServiceImpl | method = removeStepMaterial() | " + " 数据库删除 StepMaterial = " + id + " 出错");
        throw new DescribeException(ExceptionEnum.DELETE_ERROR);
    }

    @Override
    public int getNextId() {
        return stepRepository.getNextId();
    }

    @Override
    public Boolean insertList(List<Step> stepList) {
        // An empty input gives an empty saved list and so returns false.
        List<Step> list = stepRepository.saveAll(stepList);
        return !ObjectUtils.isEmpty(list);
    }

    @Override
    public Step addStep(Step step) {
        // Unlike addStep(Long, StepVo), this has no duplicate-name check and keeps the caller's
        // roles and any non-null status; insertStepList saves through it.
        step.setEnabled(true);
        if (step.getStatus() == null) {
            step.setStatus(StepEnum.UNSTART);
        }

        return stepRepository.save(step);
    }

    /**
     * 解析有层级关系的步骤
     */
    @Override
    public List<Step> Analysis(JSONArray jsonArray) throws JsonProcessingException {
        // Each element must be a JSONObject. Its "steps" field is read as text and parsed again.
        // When that field is absent, parseArray gives null and the recursion stops at that node.
        // setSteps replaces whatever Jackson mapped for steps with the list parsed recursively.
        List<Step> stepList = new ArrayList<>();
        for (Object o : jsonArray) {
            JSONObject jsonObject = (JSONObject) o;
            ObjectMapper objectMapper = new ObjectMapper();
            JSONArray jsonArrayChild = JSON.parseArray(jsonObject.getString("steps"));
            Step stepTemp = objectMapper.readValue(jsonObject.toString(), Step.class);

            //如果嵌套中有子环节，进入递归
            if (jsonArrayChild != null) {
                stepTemp.setSteps(Analysis(jsonArrayChild));
            }
            //将该遍历的环节加到返回环节列表中
            stepList.add(stepTemp);
        }
        return stepList;
    }

    /**
     * 递归插入步骤
     */
    @Override
    public void insertStepList(List<Step> stepList, long nowParentId, long nowProjectId) {
        // preId starts at 0 so the first sibling gets prep 0, and each later sibling points to the
        // id just saved. Example: A saves as 10, its child as 11, then B as 12. B gets prep 10,
        // and A's child gets parent 10 and prep 0.
        long preId = 0;
        for (Step step : stepList) {
            step.setParent(nowParentId).setProjectId(nowProjectId).setPrep(preId);
            Step stepTemp = addStep(step);
            // Leaf steps must carry an empty list here, not null, because isEmpty is called
            // without a null check.
            if (!step.getSteps().isEmpty()) {
                System.out.println(step.getName() + "开始插入子环节");
                // Children take the saved parent's generated id as their parent, and that parent's
                // project id.
                insertStepList(step.getSteps(), stepTemp.getId(), stepTemp.getProjectId());
            }
            preId = stepTemp.getId();
        }
    }

    /**
     * 添加合同
     *
     * @param id        步骤 ID
     * @param contractInVo
     * @return true if success
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean addStepContract(Long id, ContractInVo contractInVo) {

        // A missing or disabled step raises STEP_NOT_EXIST before any permission check.
        Step step = stepRepository.findStepByIdAndEnabled(id, true);
        if (ObjectUtils.isEmpty(step)) {
            logger.error("StepController | method = addStepContract() | 环节不存在");
            throw new DescribeException(ExceptionEnum.STEP_NOT_EXIST);
        }

        // 鉴权部分, 需要 (项目负责人 | 环节负责人 | 拥有环节允许的角色)
        ProjectDTO projectDTO = projectRepository.getLeaderFromProjectById(step.getProjectId(), true);
        // Access is granted when the current user name is the project leader or one of the step
        // leaders, or when the user's first authority names a role held by the step.
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        List<String> roles = authentication.getAuthorities().stream()
                .map(GrantedAuthority::getAuthority)
                .collect(Collectors.toList());
        // Only the first authority is checked, and an empty authority list throws here.
        // RoleEnum.valueOf runs only when the user is neither leader, and it throws
        // IllegalArgumentException for an authority that is not a RoleEnum constant name.
        String role = roles.get(0);
        if (!projectDTO.getLeader().equals(authentication.getName()) &&
                !step.getLeaders().contains(authentication.getName()) &&
                !step.getRoles().contains(RoleEnum.valueOf(role))) {
            logger.error("StepController | method = updateStep() | 没有操作权限");
            throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
        }

        // setStep_id returns the VO, so the new contract is linked to this step's id.
        contractService.addContract(contractInVo.setStep_id(id));
        return true;
    }

    @Override
    public void updateStepStatusById(Long id, String status) {
        // The status is passed as a string; statusDataBack supplies it from StepEnum.toString.
        stepRepository.updateStepStateById(id, status);
    }

    /**
     * 裸获取步骤
     *
     * @param id
     * @return 步骤对象
     */
    @Override
    public Step getOne(long id) {
        // JPA getOne returns a lazy reference with no enabled filter, and a missing id fails only
        // when the reference is first read.
        return stepRepository.getOne(id);
    }


    /**
     * 先判断子步骤状态，再判断前驱步骤状态。判断前驱steps状态时，需要对所有steps判断，因为前驱步骤的子步骤也可能是多个，需要前驱步骤全部完成了才能修改状态
     *
     * @param projectId
     * @return 更新后的所有步骤状态
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<StepMiniVo> checkStepStatusByProjectId(long projectId) {
        // The two loads produce separate object trees: steps is changed in place, and stepsRecord
        // keeps the statuses as they were before. statusDataBack pairs nodes by list position, so
        // both loads must return rows in the same order.
        List<StepMiniVo> steps = handleAllStep(getSteps(projectId));
        //stepsRecord用来判断是否有步骤状态改变。如果有的话，需要把改变的步骤状态全部返回给数据库
        List<StepMiniVo> stepsRecord = handleAllStep(getSteps(projectId));

        //先判断子步骤再判断父步骤
        checkParentAndChildStatus(steps);
        // Nested levels get the predecessor pass inside checkParentAndChildStatus. The top level
        // gets it here, after parents have been derived from their children.
        checkParentAndParentStatus(steps);
        statusDataBack(steps, stepsRecord);
        return steps;
    }


    /**
     * 将steps二维数组转换成steps树结构对象, 每个环节内都含有List<Step>
     *
     * @param stepList 环节列表
     * @return 树结构环节列表
     */
    public List<StepMiniVo> handleAllStep(List<StepMiniVo> stepList) {
        // The result holds the same StepMiniVo objects as the input, so later status changes act
        // on these nodes. Every non-zero parent id must be in the list, or map.get returns null
        // and the next line throws.
        Map<Long, StepMiniVo> map = new HashMap<>();
        List<StepMiniVo> result = new ArrayList<>();
        for (StepMiniVo c : stepList) {
            // 将parentId为 0 的数组项加入最终返回的结果集
            if (c.getParent() == 0) {
                result.add(c);
            }

            // 将数组转成 Map, 方便 O(1) 获取数组项用于将子数组项 add 到父数组项中
            map.put(c.getId(), c);
        }

        // 将数组项挂载到有机构树中
        // 由于不确定最开始 steps 数组是有序的, 所以存在子数组项的 parentId 在数组索引前面的情况
        // 如果按照顺序遍历的话就无法获得对应的 Map 项, 获得不到后续 Map 就会因为 null 而报错
        // 这里的变量 c 并没有要将 Map 转成 Array 的意思, 而是当做一个数组项来获取父数组项并且将自身加到父数组项的 steps 中
        for (StepMiniVo c : stepList) {
            if (c.getParent() != 0) {
                StepMiniVo parent = map.get(c.getParent());
                // A children list is created only when a child is found, so leaves keep a null
                // list and every walker below checks for null rather than for an empty list.
                if (parent.getSteps() == null) {
                    parent.setSteps(new ArrayList<>());
                }
                parent.getSteps().add(c);
            }
        }
        return result;
    }

    /**
     * 先判断子环节状态再修改父步骤状态，检查步骤状态
     *
     * @param steps 环节列表
     * @return 父步骤状态变化后的环节列表
     */
    public List<StepMiniVo> checkParentAndChildStatus(List<StepMiniVo> steps) {

        for (StepMiniVo stepMiniVo : steps) {
            // Counts the direct children by status. Each child status must be one of these three
            // keys, or get returns null and the increment throws.
            Map<StepEnum, Integer> statusMap = new HashMap<>();
            statusMap.put(StepEnum.PROCESS, 0);
            statusMap.put(StepEnum.UNSTART, 0);
            statusMap.put(StepEnum.COMPLETED, 0);
            int childNum = 0;
            if (stepMiniVo.getSteps() != null) {
                //分别去判断每个子步骤的前驱步骤和子步骤状态再改变子步骤状态，然后再用递归思想改变子步骤的子步骤，然后再判断当前步骤的状态
                checkParentAndParentStatus(stepMiniVo.getSteps());
                checkParentAndChildStatus(stepMiniVo.getSteps());
                for (StepMiniVo stepChild : stepMiniVo.getSteps()) {
                    statusMap.put(stepChild.getStatus(), statusMap.get(stepChild.getStatus()) + 1);
                }
               childNum = stepMiniVo.getSteps().size();
            }
            // Leaves keep their stored status. A parent is COMPLETED when all its children are
            // completed, PROCESS when any child is in process, and UNSTART otherwise. Example: two
            // children COMPLETED and one UNSTART give a PROCESS count of 0, so the parent becomes
            // UNSTART.
            if (childNum > 0) {
                if (statusMap.get(StepEnum.COMPLETED) == childNum) {
                    stepMiniVo.setStatus(StepEnum.COMPLETED);
                } else if (statusMap.get(StepEnum.PROCESS) > 0) {
                    stepMiniVo.setStatus(StepEnum.PROCESS);
                } else {
                    stepMiniVo.setStatus(StepEnum.UNSTART);
                }
            }
        }
        return steps;
    }

    /**
     * 判断每个环节的前驱步骤和每个环节的子步骤状态
     *
     * @param steps
     * @return 父步骤状态变化后的环节列表
     */
    public List<StepMiniVo> checkParentAndParentStatus(List<StepMiniVo> steps) {
        for (StepMiniVo stepMiniVo : steps) {
            // The predecessor is looked up only among the siblings in this list. A prep id not
            // found there returns null and leaves the step as it is.
            long preStepId = stepMiniVo.getPrep();
            //非首个步骤判断前驱步骤
            if (preStepId != 0) {
                StepMiniVo preStep = findPreStep(steps, preStepId);
                // 前驱步骤完成且当前步骤未完成时，当前步骤变为进行中
                if (preStep != null && preStep.getStatus().equals(StepEnum.COMPLETED) && !stepMiniVo.getStatus().equals(StepEnum.COMPLETED)) {
                    stepMiniVo.setStatus(StepEnum.PROCESS);
                    //如果步骤有子环节，并且第一个子环节状态不是完成，应该把第一个子环节也变成进行中状态
                    if (stepMiniVo.getSteps() != null &&
                            !stepMiniVo.getSteps().get(0).getStatus().equals(StepEnum.COMPLETED)) {
                        stepMiniVo.getSteps().get(0).setStatus(StepEnum.PROCESS);
                    }
                }
            }
        }
        return steps;
    }


    /*
     * 在同级步骤中寻找前驱步骤
     */
    public StepMiniVo findPreStep(List<StepMiniVo> steps, long preId) {
        for (StepMiniVo stepMiniVoTemp : steps) {
            // This is a linear scan that returns the first sibling whose id matches.
            if (stepMiniVoTemp.getId() == preId) {
                return stepMiniVoTemp;
            }
        }
        return null;
    }

    /**
     * 如果步骤状态改变了，要返回给数据库去更新步骤
     *
     * @param stepsNow    状态检查后的步骤树
     * @param stepsRecord 状态检查前的步骤树
     */
    public void statusDataBack(List<StepMiniVo> stepsNow, List<StepMiniVo> stepsRecord) {
        // Children are handled before the node's own status is compared. Both trees come from the
        // same rows, so their shapes match and index i names the same step in each.
        for (int i = 0; i < stepsNow.size(); i++) {
            StepMiniVo stepMiniVo = stepsNow.get(i);
            if (stepMiniVo.getSteps() != null) {
                statusDataBack(stepMiniVo.getSteps(), stepsRecord.get(i).getSteps());
            }
            // Only steps whose status differs from the loaded copy are written, so an unchanged
            // tree causes no updates.
            if (!stepMiniVo.getStatus().equals(stepsRecord.get(i).getStatus())) {
                //更新数据
                updateStepStatusById(stepMiniVo.getId(), stepMiniVo.getStatus().toString());
            }
        }
    }
}
