/*
 * Projects are managed here, and only enabled projects are read, listed, checked or removed. Add
 * and update both go through the private save, which resolves the enabled project type and the
 * label set, sets enabled to true and persists. After saving, add parses the type's step template
 * JSON, if there is one, and hands the steps to StepService under the new project id. Label search
 * runs over ProjectLabelRepository and gathers the projects of every matching label into a set.
 */
package com.fenvilin.maintenance.service.Impl;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fenvilin.maintenance.domain.dto.ProjectDTO;
import com.fenvilin.maintenance.domain.dto.ProjectIdNameDTO;
import com.fenvilin.maintenance.domain.entity.Project;
import com.fenvilin.maintenance.domain.entity.ProjectLabel;
import com.fenvilin.maintenance.domain.entity.ProjectType;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.vo.ProjectInVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.repository.ProjectLabelRepository;
import com.fenvilin.maintenance.repository.ProjectRepository;
import com.fenvilin.maintenance.repository.ProjectTypeRepository;
import com.fenvilin.maintenance.service.ProjectService;
import com.fenvilin.maintenance.service.StepService;
import com.fenvilin.maintenance.utils.PoToVo;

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
public class ProjectServiceImpl implements ProjectService {

    private static final Logger logger = LoggerFactory.getLogger(ProjectServiceImpl.class);

    private final ProjectRepository projectRepository;
    private final ProjectTypeRepository projectTypeRepository;
    private final ProjectLabelRepository projectLabelRepository;
    /**
     * Used only by addProject, to create steps from the project type's template.
     */
    private final StepService stepService;

    @Autowired
    public ProjectServiceImpl(ProjectRepository projectRepository, ProjectTypeRepository projectTypeRepository,
                              ProjectLabelRepository projectLabelRepository, StepService stepService) {
        this.projectRepository = projectRepository;
        this.projectTypeRepository = projectTypeRepository;
        this.projectLabelRepository = projectLabelRepository;
        this.stepService = stepService;
    }

    /**
     * 添加项目，项目类型有环节模板时，按模板为项目添加环节
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean addProject(ProjectInVo projectInVo) {
        // save returns the persisted entity, and its generated id is what the steps below are
        // attached to.
        Project save = save(projectInVo, PoToVo.Mapper.projectInVoToProject(projectInVo));
        // ObjectUtils.isNotEmpty is false for a null template, so a type without a template adds
        // no steps.
        if (ObjectUtils.isNotEmpty(save.getProjectType().getStepTemplate())) {
            try {
                // The template content is parsed into a fastjson array, converted by
                // StepService.Analysis, then inserted for the saved project.
                stepService.insertStepList(stepService.Analysis(JSON.parseArray(save.getProjectType().getStepTemplate().getContent())),
                        0, save.getId());
            } catch (JsonProcessingException e) {
                logger.error("ProjectServiceImpl | method = addProject() | 环节模板解析出错");
                throw new DescribeException(ExceptionEnum.SAVE_ERROR);
            }
        }
        return true;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean removeProject(Long id) {
        // Only an enabled project is matched, so removing one twice gives 0 on the second call and
        // raises DELETE_ERROR.
        Integer integer = projectRepository.removeProjectByIdAndEnabled(id, true);
        if (integer > 0) {
            return true;
        }
        logger.error("ProjectServiceImpl | method = removeProject() | 数据库删除 Project = " + id + " 出错");
        throw new DescribeException(ExceptionEnum.DELETE_ERROR);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean removeProjects(List<Long> ids) {
        // These are plain this-calls, so they run in this method's single transaction rather than
        // one each. If any id fails, earlier removals are undone too: for ids [5, 9] with 9
        // missing, project 5 stays.
        ids.forEach(this::removeProject);
        return true;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean updateProject(Long id, ProjectInVo projectInVo) {
        // Setting the given id on the mapped entity makes save write to that project instead of
        // creating one. Type, labels and enabled are reset exactly as on add, and no step template
        // is applied on update.
        save(projectInVo, PoToVo.Mapper.projectInVoToProject(projectInVo).setId(id));
        return true;
    }

    @Override
    public Page<Project> getProjects(Integer page, Integer size) {
        return projectRepository.findAllByEnabled(true, PageRequest.of(page, size));
    }

    @Override
    public List<ProjectIdNameDTO> getProjectsIdAndName() {
        return projectRepository.getProjectsIdAndNameByEnabled(true);
    }

    @Override
    public Page<Project> getProjectByProjectName(String name, Integer page, Integer size) {
        // The name goes to LIKE unchanged; getProjectsByLabel below wraps its argument in %, and
        // this method does not.
        return projectRepository.findByNameLikeAndEnabled(name, true, PageRequest.of(page, size));
    }

    @Override
    public Project getProjectById(Long id) {
        return projectRepository.findByIdAndEnabled(id, true);
    }

    @Override
    public Boolean existsProjectById(Long id) {
        return projectRepository.existsProjectByIdAndEnabled(id, true);
    }

    @Override
    public Boolean existsProjectByName(String name) {
        return projectRepository.existsProjectByNameAndEnabled(name, true);
    }

    /**
     * 名字含 label 的标签下的可用项目
     */
    @Override
    public Set<ProjectDTO> getProjectsByLabel(String label, Integer page, Integer size) {
        // The HashSet merges a project that carries several matching labels into one entry, using
        // Project's equals and hashCode.
        Set<Project> projects = new HashSet<>();
        // The % on both sides turns this into a substring match, e.g. "road" matches "main road".
        // Paging applies to labels, not projects: page 0 with size 10 takes the first ten matching
        // labels, which can yield any number of projects.
        projectLabelRepository.findByNameLike("%" + label + "%", PageRequest.of(page, size))
                .forEach(projectLabel -> projects.addAll(projectLabel.getProjects()));
        return PoToVo.Mapper.projectsToProjectDTOs(projects);
    }

    @Override
    public ProjectDTO getLeaderFromProjectById(Long id) {
        return projectRepository.getLeaderFromProjectById(id, true);
    }

    @Override
    public List<ProjectIdNameDTO> getProjectsIdAndNameByLeader(String username) {
        return projectRepository.getProjectsIdAndNameByLeader(username, true);
    }

    @Override
    public Page<Project> getProjectsByUser(String username, Integer page, Integer size) {
        return projectRepository.getProjectsByUser(username, true, PageRequest.of(page, size));
    }

    /**
     * 设置项目的类型与标签后保存
     */
    private Project save(ProjectInVo projectInVo, Project project) {
        // The type must exist and be enabled; otherwise PROJECT_TYPE_NOT_EXIST is thrown before
        // anything is written.
        ProjectType projectType = projectTypeRepository.findProjectTypeByIdAndEnabled(projectInVo.getType(), true);
        if (ObjectUtils.isEmpty(projectType)) {
            logger.error("ProjectServiceImpl | method = save() | 项目类型 id = " + projectInVo.getType() + " 不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_TYPE_NOT_EXIST);
        }
        // A null label id list gives an empty set, so on update it clears the project's labels
        // rather than keeping the old ones.
        Set<ProjectLabel> labels = projectInVo.getProject_labels() == null ? new HashSet<>()
                : projectLabelRepository.findByIdIn(projectInVo.getProject_labels());
        // The setters return the entity, which lets type, labels and enabled be applied in one
        // chain just before saving.
        Project save = projectRepository.save(project.setProjectType(projectType).setProjectLabels(labels).setEnabled(true));
        if (ObjectUtils.isEmpty(save)) {
            logger.error("ProjectServiceImpl | method = save() | 数据库保存 Project 出错");
            throw new DescribeException(ExceptionEnum.SAVE_ERROR);
        }
        return save;
    }
}
