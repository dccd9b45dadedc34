/*
 * Project labels are managed here. Unlike the other services, there is no enabled flag: labels are
 * bulk-created from names, removed by a list of ids, renamed, paged and looked up. Writes run in
 * transactions that roll back on any exception. A zero row count from a remove or rename is logged
 * and thrown as a DescribeException.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.entity.ProjectLabel;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.vo.ProjectLabelVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.repository.ProjectLabelRepository;
import com.fenvilin.maintenance.service.ProjectLabelService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProjectLabelServiceImpl implements ProjectLabelService {

    private static final Logger logger = LoggerFactory.getLogger(ProjectLabelServiceImpl.class);

    private final ProjectLabelRepository projectLabelRepository;

    @Autowired
    public ProjectLabelServiceImpl(ProjectLabelRepository projectLabelRepository) {
        this.projectLabelRepository = projectLabelRepository;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean addProjectLabels(List<String> names) {
        // Each name becomes a fresh label with only its name set, and all of them are saved in one
        // call within the transaction, so a failure rolls back every label in the batch. Names are
        // not checked for duplicates here. An empty list saves nothing and still returns true.
        projectLabelRepository.saveAll(names.stream().map(name -> new ProjectLabel().setName(name)).collect(Collectors.toList()));
        return true;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean removeProjectLabel(List<Long> ids) {
        // Any count above zero counts as success. For example, ids [1, 2, 3] where only 1 exists
        // removes one row and returns true; only a count of 0 throws DELETE_ERROR.
        Integer integer = projectLabelRepository.removeProjectLabelByIdIn(ids);
        if (integer > 0) {
            return true;
        }
        logger.error("ProjectLabelServiceImpl | method = removeProjectLabel() | 删除项目标签出错");
        throw new DescribeException(ExceptionEnum.DELETE_ERROR);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean updateProjectLabel(ProjectLabelVo projectLabelVo) {
        // Zero rows updated is read as "no label with this id" and reported as
        // PROJECT_LABEL_NOT_EXIST rather than a generic update error.
        Integer integer = projectLabelRepository.updateProjectLabelById(projectLabelVo.getId(), projectLabelVo.getName());
        if (integer > 0) {
            return true;
        }
        logger.error("ProjectLabelServiceImpl | method = updateProjectLabel() | 项目标签 id = " + projectLabelVo.getId() + " 不存在");
        throw new DescribeException(ExceptionEnum.PROJECT_LABEL_NOT_EXIST);
    }

    @Override
    public Page<ProjectLabel> getProjectLabels(Integer page, Integer size) {
        // This page is unfiltered, since labels carry no enabled flag.
        return projectLabelRepository.findAll(PageRequest.of(page, size));
    }

    @Override
    public Boolean existsProjectLabelByName(String name) {
        return projectLabelRepository.existsProjectLabelByName(name);
    }

    @Override
    public Boolean existsProjectLabelById(Long id) {
        return projectLabelRepository.existsProjectLabelById(id);
    }

    @Override
    public ProjectLabel getProjectLabelByProjectLabelName(String name) {
        // The name reaches the LIKE query without added wildcards, so it matches as given unless
        // the caller includes %. The request for page 0 with size 1 limits the result to the first
        // match, and null is returned when nothing matches.
        return projectLabelRepository.findByNameLike(name, PageRequest.of(0, 1)).stream().findFirst().orElse(null);
    }

    @Override
    public ProjectLabel getProjectLabelById(Long id) {
        // Unlike the name lookup above, a missing id throws PROJECT_LABEL_NOT_EXIST instead of
        // returning null.
        return projectLabelRepository.findById(id).orElseThrow(() -> {
            logger.error("ProjectLabelServiceImpl | method = getProjectLabelById() | 项目标签 id = " + id + " 不存在");
            return new DescribeException(ExceptionEnum.PROJECT_LABEL_NOT_EXIST);
        });
    }
}
