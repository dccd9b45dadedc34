/*
 * Manages project types with a soft-delete flag. Lookups, existence checks and updates pass
 * enabled = true to the repository, and additions set the flag before saving. Each write runs in a
 * transaction that rolls back on any exception. A save that yields nothing or a write that touches
 * zero rows is logged and raised as a DescribeException. updateProjectTypeWithTemplate links a
 * type to a step template: it picks the template already linked or the one sent in, and rewrites
 * its content from the request's step list after giving every step the admin role. It saves the
 * template through StepTemplateService, then saves the type again via addProjectType.
 */
package com.fenvilin.maintenance.service.Impl;

import com.alibaba.fastjson.JSON;
import com.fenvilin.maintenance.domain.entity.ProjectType;
import com.fenvilin.maintenance.domain.entity.Step;
import com.fenvilin.maintenance.domain.entity.StepTemplate;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.enums.RoleEnum;
import com.fenvilin.maintenance.domain.vo.ProjectTypeVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.repository.ProjectTypeRepository;
import com.fenvilin.maintenance.service.ProjectTypeService;
import com.fenvilin.maintenance.service.StepTemplateService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProjectTypeServiceImpl implements ProjectTypeService {
    private static final Logger logger = LoggerFactory.getLogger(ProjectTypeServiceImpl.class);

    /**
     * Both collaborators are set once through the constructor and used by the methods below.
     */
    ProjectTypeRepository projectTypeRepository;
    StepTemplateService stepTemplateService;

    @Autowired
    public ProjectTypeServiceImpl(ProjectTypeRepository projectTypeRepository, StepTemplateService stepTemplateService) {
        this.projectTypeRepository = projectTypeRepository;
        this.stepTemplateService = stepTemplateService;
    }

    /**
     * 增加项目类型
     *
     * @param projectType 项目类型对象
     * @return true if success -> 保存成功
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean addProjectType(ProjectType projectType) {
        // The flag is forced to true even for an object passed in disabled.
        // updateProjectTypeWithTemplate relies on this when it saves an existing type with its new
        // template.
        projectType.setEnabled(true);
        ProjectType save = projectTypeRepository.save(projectType);
        // ObjectUtils.isEmpty is false for any non-null entity, so this branch is reached only
        // when save returns null.
        if (ObjectUtils.isEmpty(save)) {
            logger.error("ProjectTypeServiceImpl | method = addProjectType() | 保存项目类型出错");
            throw new DescribeException(ExceptionEnum.SAVE_ERROR);
        }
        return true;
    }

    /**
     * 逻辑删除
     *
     * @param id 项目类型 ID
     * @return true if success -> 删除成功
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean removeProjectType(Long id) {
        // The repository returns the number of rows changed. Zero, for an unknown id or one
        // already removed, is logged and raised with SAVE_ERROR.
        Integer integer = projectTypeRepository.removeProjectTypeById(id);
        if (integer > 0) {
            return true;
        }
        logger.error("ProjectTypeServiceImpl | method = removeProjectType() | 删除项目类型出错");
        throw new DescribeException(ExceptionEnum.SAVE_ERROR);
    }

    /**
     * 更新
     *
     * @param projectTypeVo 项目类型 VO 类
     * @return true if success -> 更新成功
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateProjectType(ProjectTypeVo projectTypeVo) {
        // Only the id and name come from the VO, and true is passed as the enabled argument. A
        // count of zero means no row matched and becomes UPDATE_ERROR.
        Integer integer = projectTypeRepository.
                updateProjectTypeByIdAndEnabled(projectTypeVo.getId(), projectTypeVo.getName(), true);
        if (integer > 0) {
            return true;
        }
        logger.error("ProjectTypeServiceImpl | method = updateProjectType() | 更新项目类型出错");
        throw new DescribeException(ExceptionEnum.UPDATE_ERROR);
    }

    /**
     * 分页查询所有激活的项目类型
     *
     * @param page 第几页
     * @param size 每页多少条数据
     */
    @Override
    public Page<ProjectType> getProjectTypes(Integer page, Integer size) {
        // PageRequest.of takes a zero-based page index and throws IllegalArgumentException for a
        // negative page or a size below 1.
        PageRequest pageRequest = PageRequest.of(page, size);
        return projectTypeRepository.findAllByEnabled(true, pageRequest);
    }

    /**
     * 判断项目类型是否存在
     *
     * @param projectType 项目类型
     * @return true if exist
     */
    @Override
    public Boolean existsProjectTypeByName(String projectType) {
        return projectTypeRepository.existsProjectTypeByNameAndEnabled(projectType, true);
    }

    /**
     * 判断项目类型是否已经存在
     *
     * @param id 项目类型 ID
     */
    @Override
    public Boolean existsProjectTypeById(Long id) {
        return projectTypeRepository.existsProjectTypeByIdAndEnabled(id, true);
    }

    /**
     * 类型名获取项目类型对象（未实现，始终返回 null）
     */
    @Override
    public ProjectType getProjectTypeByProjectTypeName(String projectTypeName) {
        return null;
    }

    /**
     * 通过类型 ID 获取项目类型对象
     */
    @Override
    public ProjectType getProjectTypeById(Long id) {
        return projectTypeRepository.findProjectTypeByIdAndEnabled(id, true);
    }

    /**
     * 将更新后的项目类型更新到数据库中
     * 完成擦除整个模板和更新模板两个功能
     *
     * @param projectTypeVo 项目类型 VO 类
     * @return true if success -> 更新成功
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateProjectTypeWithTemplate(ProjectTypeVo projectTypeVo) {
        // The VO must carry a step template with a step list, because this line and the steps
        // below call methods on it without null checks.
        System.out.println(projectTypeVo.getStepTemplate().getStepList());

        //根据项目类型找到ProjectType
        ProjectType projectType = getProjectTypeById(projectTypeVo.getId());
        System.out.println("===> projectType " + projectType);


        StepTemplate stepTemplate;
        //接着根据ProjectType里面是否包含模板，有则取出已有模板修改，没有则使用传入的模板
        if (ObjectUtils.isNotEmpty(projectType.getStepTemplate())) {
            // A template already linked is reloaded by its id, so saving it later writes over that
            // row rather than adding a new one.
            stepTemplate = stepTemplateService.getOne(projectType.getStepTemplate().getId());
            System.out.println("===> stepTemplate1 " + stepTemplate);
        } else {
            // With no linked template, the incoming template object itself is filled in and saved
            // as a new row.
            stepTemplate = projectTypeVo.getStepTemplate();
            System.out.println("===> stepTemplate2 " + stepTemplate);
        }


        //修改Step详细步骤
        System.out.println("===> " + stepTemplate.getStepList());

        // Roles are set before serialising so the stored JSON includes them. The content always
        // comes from the request's step list, not from the stored template, so the old content is
        // replaced as a whole.
        setRoles(projectTypeVo.getStepTemplate().getStepList());
        stepTemplate.setContent(JSON.toJSONString(projectTypeVo.getStepTemplate().getStepList()));

        //修改模板状态，并保存到数据库
        stepTemplate.setEnabled(true);
        stepTemplate.setName(projectTypeVo.getStepTemplate().getName());
        stepTemplateService.addTemplate(stepTemplate);

        //将保存到数据库中的Template赋给ProjectType
        projectType.setStepTemplate(stepTemplate);
        // This saves the type with the template attached. It runs inside this method's
        // transaction, so a failed save also undoes the template write.
        return addProjectType(projectType);
    }

    /**
     * Walks the step tree depth first and gives each step a new set holding only ROLE_ADMIN,
     * replacing any roles it had. For example, one step with two sub-steps ends with three steps,
     * each with {ROLE_ADMIN}. The top-level list must not be null.
     */
    void setRoles(List<Step> stepList) {
        for (Step step : stepList) {
            Set<RoleEnum> roleEnumSet = new HashSet<>();
            roleEnumSet.add(RoleEnum.ROLE_ADMIN);
            step.setRoles(roleEnumSet);
            if (step.getSteps() != null) {
                setRoles(step.getSteps());
            }
        }
    }

}
