/*
 * Exposes REST endpoints for project labels: batch creation, batch removal, update, lookup by id
 * and paged listing. Each endpoint hands storage to the injected label service and wraps its
 * result with ResultUtil. Create, remove and update are admin-only through the pms bean's hasRole
 * check, while both reads carry no such check. Batch creation and removal first split the request
 * using existence checks, then pass only the suitable part to the service.
 */
package com.fenvilin.maintenance.controller;

import com.fenvilin.maintenance.domain.entity.ProjectLabel;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.domain.vo.ListLongVo;
import com.fenvilin.maintenance.domain.vo.ListStringVo;
import com.fenvilin.maintenance.domain.vo.ProjectLabelVo;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.service.Impl.ProjectLabelServiceImpl;
import com.fenvilin.maintenance.utils.PoToVo;
import com.fenvilin.maintenance.utils.ResultUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ProjectLabelController {
    private static final Logger logger = LoggerFactory.getLogger(ProjectLabelController.class);
    /**
     * Set once through the constructor; every endpoint delegates to it.
     */
    ProjectLabelServiceImpl projectLabelService;

    @Autowired
    public ProjectLabelController(ProjectLabelServiceImpl projectLabelService) {
        this.projectLabelService = projectLabelService;
    }

    @RequestMapping(value = "/project_labels", method = RequestMethod.POST)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result addProjectLabels(@RequestBody ListStringVo projectLabelVo){
        // Every name is checked against the store before anything is saved, so a name repeated in
        // the request is checked twice and appears twice in labelsNotInDb. Example: labels [a, b]
        // with a already stored gives labelsInDb [a] and labelsNotInDb [b].
        ArrayList<String> labelsNotInDb = new ArrayList<>();
        ArrayList<String> labelsInDb = new ArrayList<>();
        projectLabelVo.getLabels().forEach(projectLabel -> {
            Boolean labelByName = projectLabelService.existsProjectLabelByName(projectLabel);
            if (labelByName){
                labelsInDb.add(projectLabel);
            }else {
                labelsNotInDb.add(projectLabel);
            }
        });
        // Nothing is saved when every name already exists. An empty label list also takes this
        // branch and returns the message with "[]".
        if (CollectionUtils.isEmpty(labelsNotInDb)){
            return ResultUtil.success(labelsInDb.toString() + " 已存在，无法添加");
        }
        projectLabelService.addProjectLabels(labelsNotInDb);
        if (CollectionUtils.isEmpty(labelsInDb)){
            return ResultUtil.success(labelsNotInDb.toString() + " 保存成功 ");
        }
        // In the mixed case, continuing the example, b is saved and the message lists [b] as saved
        // and [a] as already existing.
        return ResultUtil.success(labelsNotInDb.toString() + " 保存成功。" + " " + labelsInDb.toString() + " 已存在，无法添加");
    }

    @RequestMapping(value = "/project_labels", method = RequestMethod.DELETE)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result removeProjectLabels(@RequestBody ListLongVo idList){
        System.out.println(idList);
        ArrayList<Long> idInDb = new ArrayList<>();
        ArrayList<Long> idNotInDb = new ArrayList<>();
        idList.getIds().forEach(id -> {
            Boolean exists = projectLabelService.existsProjectLabelById(id);
            if (exists){
                idInDb.add(id);
            }else {
                idNotInDb.add(id);
            }
        });
        // Ids that are not found are dropped without error. The request fails with
        // PROJECT_LABEL_NOT_EXIST only when none of the given ids exist.
        if (idInDb.size() == 0) {
            logger.error("ProjectLabelController | method = removeProjectLabels | 项目标签不存在");
            throw new DescribeException(ExceptionEnum.PROJECT_LABEL_NOT_EXIST);
        }

        projectLabelService.removeProjectLabel(idInDb);

        return ResultUtil.success();
    }

    @RequestMapping(value = "/project_labels", method = RequestMethod.PATCH)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    public Result updateProjectLabel(@RequestBody ProjectLabelVo projectLabelVo){
        // ObjectUtils.isEmpty on a plain object is true only for null, so this rejects a missing
        // body but not one with empty fields.
        if (ObjectUtils.isEmpty(projectLabelVo)){
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        projectLabelService.updateProjectLabel(projectLabelVo);
        return ResultUtil.success();
    }

    @RequestMapping(value = "/project_labels/{id}", method = RequestMethod.GET)
    public Result getProjectLabelById(@PathVariable Long id){
        ProjectLabel projectLabel = projectLabelService.getProjectLabelById(id);
        projectLabel.getProjects();
        return ResultUtil.success("success", projectLabel);
    }

    @RequestMapping(value = "/project_labels", method = RequestMethod.GET)
    public Result getProjectLabels(@RequestParam(defaultValue = "1") Integer page,
                                   @RequestParam(defaultValue = "10") Integer size){
        // Clients send 1-based pages while Spring Data pages start at 0. With the defaults page=1,
        // size=10 this asks for index 0, the first ten labels. The total returned is the count
        // over all pages, not the size of this page.
        Page<ProjectLabel> projectLabels = projectLabelService.getProjectLabels(page - 1, size);
        List<ProjectLabelVo> projectLabelVos = PoToVo.Mapper.projectLabelToProjectLabelVo(projectLabels.getContent());
        return ResultUtil.success(projectLabels.getTotalElements(), projectLabelVos);
    }

}
