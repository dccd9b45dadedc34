/*
 * Existence checks, removal and listing of task book materials are passed straight through to
 * ProjectTaskBookMaterialRepository. Materials are created by
 * ProjectTaskBookServiceImpl.addProjectTaskBookMaterial, not here.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.entity.ProjectTaskBookMaterial;
import com.fenvilin.maintenance.repository.ProjectTaskBookMaterialRepository;
import com.fenvilin.maintenance.service.ProjectTaskBookMaterialService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProjectTaskBookMaterialServiceImpl implements ProjectTaskBookMaterialService {

    private final ProjectTaskBookMaterialRepository projectTaskBookMaterialRepository;

    @Autowired
    public ProjectTaskBookMaterialServiceImpl(ProjectTaskBookMaterialRepository projectTaskBookMaterialRepository) {
        this.projectTaskBookMaterialRepository = projectTaskBookMaterialRepository;
    }

    @Override
    public Boolean existsProjectTaskBookMaterialByIdAndEnabled(long id, boolean enabled) {
        // Unlike most services here, the caller chooses the enabled value instead of it being
        // fixed to true.
        return projectTaskBookMaterialRepository.existsProjectTaskBookMaterialByIdAndEnabled(id, enabled);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void removeProjectTaskBookMaterialById(long id) {
        // Whatever the repository returns is not checked, so this method says nothing about
        // whether a row was actually removed.
        projectTaskBookMaterialRepository.removeProjectTaskBookMaterialById(id);
    }

    @Override
    public List<ProjectTaskBookMaterial> getAllMaterial(long projectTaskBookId) {
        // No enabled filter is added at this layer; the repository query decides which materials
        // come back for the task book id.
        return projectTaskBookMaterialRepository.getAllMaterial(projectTaskBookId);
    }
}
