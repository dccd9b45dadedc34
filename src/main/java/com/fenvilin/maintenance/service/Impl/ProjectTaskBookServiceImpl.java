/*
 * Task books are kept per project, and add refuses when the project already has an enabled one.
 * Update finds the current enabled book by the body's projectId and overwrites it in place by
 * reusing its id. Materials can only be saved against an enabled book and are returned with their
 * generated id. Writes run in transactions that roll back on any exception, and failures are
 * logged and thrown as DescribeException.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.dto.ProjectTaskBookDTO;
import com.fenvilin.maintenance.domain.entity.ProjectTaskBook;
import com.fenvilin.maintenance.domain.entity.ProjectTaskBookMaterial;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.repository.ProjectTaskBookMaterialRepository;
import com.fenvilin.maintenance.repository.ProjectTaskBookRepository;
import com.fenvilin.maintenance.service.ProjectTaskBookService;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProjectTaskBookServiceImpl implements ProjectTaskBookService {

    private static final Logger logger = LoggerFactory.getLogger(ProjectTaskBookServiceImpl.class);

    private final ProjectTaskBookRepository projectTaskBookRepository;
    private final ProjectTaskBookMaterialRepository projectTaskBookMaterialRepository;

    @Autowired
    public ProjectTaskBookServiceImpl(ProjectTaskBookRepository projectTaskBookRepository,
                                      ProjectTaskBookMaterialRepository projectTaskBookMaterialRepository) {
        this.projectTaskBookRepository = projectTaskBookRepository;
        this.projectTaskBookMaterialRepository = projectTaskBookMaterialRepository;
    }

    /**
     * 为项目添加任务书，一个项目只有一份可用的任务书
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean addProjectTaskBook(Long projectId, ProjectTaskBook projectTaskBook) {
        // If project 7 already has an enabled book, PROJECT_TASK_BOOK_EXIST is thrown and nothing
        // is saved.
        if (projectTaskBookRepository.existsByProjectIdAndEnabled(projectId, true)) {
            logger.error("ProjectTaskBookServiceImpl | method = addProjectTaskBook() | 项目 id = " + projectId + " 已有任务书");
            throw new DescribeException(ExceptionEnum.PROJECT_TASK_BOOK_EXIST);
        }
        // Clearing the id makes save insert a new row even if the body carried an existing id. The
        // projectId argument replaces any projectId in the body.
        ProjectTaskBook save = projectTaskBookRepository.save(projectTaskBook.setId(null).setProjectId(projectId).setEnabled(true));
        if (ObjectUtils.isEmpty(save)) {
            logger.error("ProjectTaskBookServiceImpl | method = addProjectTaskBook() | 数据库添加 ProjectTaskBook 出错");
            throw new DescribeException(ExceptionEnum.SAVE_ERROR);
        }
        return true;
    }

    /**
     * 删除项目的任务书
     *
     * @param id 项目 id
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean removeProjectTaskBook(Long id) {
        // The match is by the given id with enabled true; a count of 0 ends in DELETE_ERROR.
        Integer integer = projectTaskBookRepository.removeProjectTaskBookByIdAndEnabled(id, true);
        if (integer > 0) {
            return true;
        }
        logger.error("ProjectTaskBookServiceImpl | method = removeProjectTaskBook() | 数据库删除 ProjectTaskBook 出错");
        throw new DescribeException(ExceptionEnum.DELETE_ERROR);
    }

    /**
     * 更新项目（projectId）的任务书
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean updateProjectTaskBook(ProjectTaskBook projectTaskBook) {
        // The existing book is found through the body's projectId, not through the body's own id.
        ProjectTaskBook old = projectTaskBookRepository.getProjectTaskBookByProjectIdAndEnabled(projectTaskBook.getProjectId(), true);
        if (ObjectUtils.isEmpty(old)) {
            logger.error("ProjectTaskBookServiceImpl | method = updateProjectTaskBook() | 项目任务书不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_TASK_BOOK_NOT_EXIST);
        }
        // Reusing the old id makes save overwrite the existing row instead of adding a second
        // enabled book. For example, with an old id of 12 and a body id of 99, row 12 is replaced
        // with the body's values.
        projectTaskBookRepository.save(projectTaskBook.setId(old.getId()).setEnabled(true));
        return true;
    }

    /**
     * 项目是否有可用的任务书
     *
     * @param id 项目 id
     */
    @Override
    public Boolean existsByIdAndEnabled(Long id) {
        return projectTaskBookRepository.existsByProjectIdAndEnabled(id, true);
    }

    @Override
    public ProjectTaskBookDTO getProjectTaskBookByProjectId(Long projectId) {
        // This returns the repository's DTO form for the project's enabled book.
        return projectTaskBookRepository.findProjectTaskBookByProjectIdAndEnabled(projectId, true);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public ProjectTaskBookMaterial addProjectTaskBookMaterial(Long taskBookId, ProjectTaskBookMaterial material) {
        // The target book must exist and be enabled; otherwise PROJECT_TASK_BOOK_NOT_EXIST is
        // thrown and the material is not saved.
        ProjectTaskBook projectTaskBook = projectTaskBookRepository.findProjectTaskBookByIdAndEnabled(taskBookId, true);
        if (ObjectUtils.isEmpty(projectTaskBook)) {
            logger.error("ProjectTaskBookServiceImpl | method = addProjectTaskBookMaterial() | 项目任务书 id = " + taskBookId + " 不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_TASK_BOOK_NOT_EXIST);
        }
        material.setEnabled(true);
        // Linking the material to the loaded book entity sets its owner. The saved entity is
        // returned, so the caller gets the generated id.
        return projectTaskBookMaterialRepository.save(material.setTaskBook(projectTaskBook));
    }

    @Override
    public ProjectTaskBook getProjectTaskBookByProjectIdAndEnabled(Long projectId, Boolean enabled) {
        // This is the same repository query update uses, but with a caller-chosen enabled value.
        return projectTaskBookRepository.getProjectTaskBookByProjectIdAndEnabled(projectId, enabled);
    }
}
