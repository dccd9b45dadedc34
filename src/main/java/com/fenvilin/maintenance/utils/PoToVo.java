/*
 * Declares a MapStruct mapper that converts entities to outgoing VOs and DTOs, and incoming VOs to
 * entities. MapStruct generates the implementation at build time and matches properties by name
 * unless an @Mapping says otherwise. Each list or set method reuses the single-element method for
 * the same source and target types. Callers reach the generated code through the shared Mapper
 * constant.
 */
package com.fenvilin.maintenance.utils;

import com.fenvilin.maintenance.domain.dto.ContractFundDTO;
import com.fenvilin.maintenance.domain.dto.ProjectDTO;
import com.fenvilin.maintenance.domain.entity.Contract;
import com.fenvilin.maintenance.domain.entity.ContractMaterial;
import com.fenvilin.maintenance.domain.entity.ContractSelect;
import com.fenvilin.maintenance.domain.entity.ContractType;
import com.fenvilin.maintenance.domain.entity.Fund;
import com.fenvilin.maintenance.domain.entity.FundOutput;
import com.fenvilin.maintenance.domain.entity.Material;
import com.fenvilin.maintenance.domain.entity.Project;
import com.fenvilin.maintenance.domain.entity.ProjectLabel;
import com.fenvilin.maintenance.domain.entity.ProjectTaskBook;
import com.fenvilin.maintenance.domain.entity.ProjectTaskBookMaterial;
import com.fenvilin.maintenance.domain.entity.ProjectType;
import com.fenvilin.maintenance.domain.entity.Step;
import com.fenvilin.maintenance.domain.entity.User;
import com.fenvilin.maintenance.domain.vo.ContractInVo;
import com.fenvilin.maintenance.domain.vo.ContractMaterialVo;
import com.fenvilin.maintenance.domain.vo.ContractOutMiniVo;
import com.fenvilin.maintenance.domain.vo.ContractOutVo;
import com.fenvilin.maintenance.domain.vo.ContractSelectVo;
import com.fenvilin.maintenance.domain.vo.ContractTypeVo;
import com.fenvilin.maintenance.domain.vo.FundOutMiniVo;
import com.fenvilin.maintenance.domain.vo.FundOutVo;
import com.fenvilin.maintenance.domain.vo.FundOutputVo;
import com.fenvilin.maintenance.domain.vo.FundVo;
import com.fenvilin.maintenance.domain.vo.MaterialVo;
import com.fenvilin.maintenance.domain.vo.ProjectInVo;
import com.fenvilin.maintenance.domain.vo.ProjectLabelVo;
import com.fenvilin.maintenance.domain.vo.ProjectOutVo;
import com.fenvilin.maintenance.domain.vo.ProjectTaskBookMaterialVo;
import com.fenvilin.maintenance.domain.vo.ProjectTaskBookVo;
import com.fenvilin.maintenance.domain.vo.ProjectTypeMiniVo;
import com.fenvilin.maintenance.domain.vo.ProjectTypeVo;
import com.fenvilin.maintenance.domain.vo.StepOutVo;
import com.fenvilin.maintenance.domain.vo.StepVo;
import com.fenvilin.maintenance.domain.vo.UserVo;

import java.util.List;
import java.util.Set;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

/**
 * PO => VO
 **/
@Mapper
public interface PoToVo {

    /**
     * Mappers.getMapper loads the generated implementation class, so calls look like
     * PoToVo.Mapper.userToUserVo(user).
     */
    PoToVo Mapper = Mappers.getMapper(PoToVo.class);

    UserVo userToUserVo(User user);

    /**
     * This overload maps each element through userToUserVo(User).
     */
    List<UserVo> userToUserVo(List<User> all);

    ProjectLabelVo projectLabelToProjectLabelVo(ProjectLabel projectLabel);

    List<ProjectLabelVo> projectLabelToProjectLabelVo(List<ProjectLabel> all);

    ProjectTypeVo projectTypeToProjectTypeVo(ProjectType projectType);

    /**
     * The same source type is mapped to a lighter view; MapStruct picks the method by its declared
     * return type.
     */
    ProjectTypeMiniVo projectTypeToProjectTypeMiniVo(ProjectType projectType);
    /**
     * Each element goes through projectTypeToProjectTypeMiniVo, the only ProjectType to
     * ProjectTypeMiniVo method.
     */
    List<ProjectTypeMiniVo> projectTypesToProjectTypeMiniVos(List<ProjectType> projectType);

    /**
     * Inbound direction: target properties with no matching source name stay unset on the new
     * Project.
     */
    Project projectInVoToProject(ProjectInVo projectInVo);

    @Mappings({
            // Nested source path: the generated code checks each step for null, so a project
            // without a projectType gets a null type.
            @Mapping(source = "project.projectType.name", target = "type"),
            @Mapping(source = "projectLabels", target = "project_labels")
    })
    ProjectOutVo projectToProjectOutVo(Project project);

    List<ProjectOutVo> projectsToProjectOutVos(List<Project> all);

    /**
     * The results are collected into a Set, so DTOs that are equal under equals collapse into one.
     */
    Set<ProjectDTO> projectsToProjectDTOs(Set<Project> all);

    ProjectTaskBookVo projectTaskBookToProjectTaskBookVo(ProjectTaskBook projectTaskBook);

    ProjectTaskBookMaterialVo ProjectTaskBookMaterialToProjectTaskBookMaterialVo(ProjectTaskBookMaterial projectTaskBookMaterial);

    @Mappings({
            // Snake-case VO names are mapped onto camel-case entity properties, for example
            // project_id to projectId.
            @Mapping(source = "project_id", target = "projectId"),
            @Mapping(source = "begin_time", target = "beginTime"),
            @Mapping(source = "end_time", target = "endTime"),
            @Mapping(source = "notify_time", target = "notifyTime")
    })
    Step stepVoToStep(StepVo stepVo);

    @Mappings({
            // The reverse of stepVoToStep, going back to snake-case names for output.
            @Mapping(source = "projectId", target = "project_id"),
            @Mapping(source = "beginTime", target = "begin_time"),
            @Mapping(source = "endTime", target = "end_time"),
            @Mapping(source = "notifyTime", target = "notify_time")
    })
    StepOutVo stepToStepOutVo(Step step);

    /**
     * The wildcard accepts lists of any Material subtype; elements are mapped by the properties
     * declared on Material.
     */
    List<MaterialVo> materialsToMaterialVos(List<? extends Material> materialList);

    Fund fundVoToFund(FundVo fundVo);

    FundOutVo fundToFundOutVo(Fund fund);

    List<FundOutVo> fundToFundOutVo(List<Fund> all);

    FundOutMiniVo fundToFundOutMiniVo(Fund fund);
    List<FundOutMiniVo> fundsToFundOutMiniVos(List<Fund> all);

    ContractFundDTO fundToContractFundDTO(Fund fund);
    List<ContractFundDTO> fundsToContractFundDTOs(List<Fund> all);

    ContractMaterialVo contractMaterialToContractMaterialVo(ContractMaterial contractMaterial);

    /**
     * Reverse of contractMaterialToContractMaterialVo for incoming data.
     */
    ContractMaterial contractMaterialVoToContractMaterial(ContractMaterialVo contractMaterialVo);

    List<ContractMaterialVo> contractMaterialToContractMaterialVo(List<ContractMaterial> all);

    FundOutput fundOutputVoToFundOutput(FundOutputVo fundOutputVo);

    FundOutputVo fundOutputToFundOutputVo(FundOutput fundOutput);

    List<FundOutputVo> fundOutputToFundOutputVo(List<FundOutput> all);

    @Mappings({
            // types, select and funds are left unset on the new Contract, so the caller has to
            // fill them separately.
            @Mapping(target = "types", ignore = true),
            @Mapping(target = "select", ignore = true),
            @Mapping(target = "funds", ignore = true)
    })
    Contract contractInVoToContract(ContractInVo contractInVo);

    ContractTypeVo contractTypeToContractTypeVo(ContractType contractType);
    List<ContractTypeVo> contractTypeToContractTypeVo(List<ContractType> all);

    ContractSelectVo contractSelectToContractSelectVo(ContractSelect contractSelect);
    List<ContractSelectVo> contractSelectsToContractSelectVos(List<ContractSelect> all);

    @Mappings({
            // The output's type property is filled from the contract's types property, because the
            // names differ.
            @Mapping(target = "type", source = "contract.types")
    })
    ContractOutVo contractToContractOutVo(Contract contract);

    /**
     * Same renaming for the mini view; contractsToContractOutMiniVos reuses this method for each
     * element.
     */
    @Mappings({
            @Mapping(target = "type", source = "contract.types")
    })
    ContractOutMiniVo contractToContractOutMiniVo(Contract contract);

    List<ContractOutMiniVo> contractsToContractOutMiniVos(List<Contract> all);

}
