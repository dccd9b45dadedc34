/*
 * Converts between persistence entities and the view objects and DTOs that carry users, project
 * labels and types, projects, task books, steps, materials, funds, fund outputs and contracts.
 * Each single-object method returns null for null input; otherwise it creates a fresh target and
 * copies properties one by one through getters and setters, sometimes bridging snake_case and
 * camelCase names. The list and set methods loop over their input and delegate each element to the
 * matching single-object method. Nested collections inside projects, task books, steps and
 * contracts go through the protected set helpers near the end of the class. The class holds no
 * fields, so no call depends on any earlier one.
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
import com.fenvilin.maintenance.domain.entity.StepMaterial;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the PoToVo contract with hand-written field copies. Nothing is cached between calls,
 * and every returned object and collection is newly allocated, so callers may mutate results
 * freely.
 */
public class PoToVoImpl implements PoToVo {
    @Override
    public UserVo userToUserVo(User user) {
        // Only id, username and role reach the view object; no other User property is read here.
        if ( user == null ) {
            return null;
        }

        UserVo userVo = new UserVo();

        userVo.setId( user.getId() );
        userVo.setUsername( user.getUsername() );
        userVo.setRole( user.getRole() );

        return userVo;
    }

    @Override
    public List<UserVo> userToUserVo(List<User> users) {
        // A null list gives null, not an empty list, and callers must handle that. A null element
        // inside the list becomes a null entry, so [u1, null] maps to [vo1, null].
        if ( users == null ) {
            return null;
        }

        // Presizing to the input size means the loop never has to grow the backing array.
        List<UserVo> list = new ArrayList<UserVo>( users.size() );
        for ( User user : users ) {
            list.add( userToUserVo( user ) );
        }

        return list;
    }

    @Override
    public ProjectLabelVo projectLabelToProjectLabelVo(ProjectLabel projectLabel) {
        if ( projectLabel == null ) {
            return null;
        }

        ProjectLabelVo projectLabelVo = new ProjectLabelVo();

        projectLabelVo.setId( projectLabel.getId() );
        projectLabelVo.setName( projectLabel.getName() );

        return projectLabelVo;
    }

    @Override
    public List<ProjectLabelVo> projectLabelToProjectLabelVo(List<ProjectLabel> projectLabels) {
        // Same contract as the user list mapping: null in gives null out, and each element,
        // including null ones, passes through the single-label method in input order.
        if ( projectLabels == null ) {
            return null;
        }

        List<ProjectLabelVo> list = new ArrayList<ProjectLabelVo>( projectLabels.size() );
        for ( ProjectLabel projectLabel : projectLabels ) {
            list.add( projectLabelToProjectLabelVo( projectLabel ) );
        }

        return list;
    }

    @Override
    public ProjectTypeVo projectTypeToProjectTypeVo(ProjectType projectType) {
        if ( projectType == null ) {
            return null;
        }

        ProjectTypeVo projectTypeVo = new ProjectTypeVo();

        // Unlike the mini variant below, this view also carries the step template, so use it only
        // where the template is needed.
        projectTypeVo.setStepTemplate( projectType.getStepTemplate() );
        projectTypeVo.setId( projectType.getId() );
        projectTypeVo.setName( projectType.getName() );

        return projectTypeVo;
    }

    @Override
    public ProjectTypeMiniVo projectTypeToProjectTypeMiniVo(ProjectType projectType) {
        if ( projectType == null ) {
            return null;
        }

        // The mini view keeps just id and name, which is enough for selection lists.
        ProjectTypeMiniVo projectTypeMiniVo = new ProjectTypeMiniVo();

        projectTypeMiniVo.setId( projectType.getId() );
        projectTypeMiniVo.setName( projectType.getName() );

        return projectTypeMiniVo;
    }

    @Override
    public List<ProjectTypeMiniVo> projectTypesToProjectTypeMiniVos(List<ProjectType> projectTypes) {
        // Element order is preserved, and a null type in the list becomes a null entry.
        if ( projectTypes == null ) {
            return null;
        }

        List<ProjectTypeMiniVo> list = new ArrayList<ProjectTypeMiniVo>( projectTypes.size() );
        for ( ProjectType projectType : projectTypes ) {
            list.add( projectTypeToProjectTypeMiniVo( projectType ) );
        }

        return list;
    }

    @Override
    public Project projectInVoToProject(ProjectInVo projectInVo) {
        if ( projectInVo == null ) {
            return null;
        }

        // Only the scalar fields from the incoming view are copied. The project type and labels
        // are not touched, so they stay as a new Project has them until the caller attaches them.
        Project project = new Project();

        project.setId( projectInVo.getId() );
        project.setName( projectInVo.getName() );
        project.setOrganization( projectInVo.getOrganization() );
        project.setCampuses( projectInVo.getCampuses() );
        project.setPosition( projectInVo.getPosition() );
        project.setLeader( projectInVo.getLeader() );
        project.setParty_b( projectInVo.getParty_b() );
        project.setBegin_time( projectInVo.getBegin_time() );
        project.setEnd_time( projectInVo.getEnd_time() );
        project.setConfirmation( projectInVo.getConfirmation() );
        project.setRemark( projectInVo.getRemark() );
        project.setFund_original( projectInVo.getFund_original() );

        return project;
    }

    @Override
    public ProjectOutVo projectToProjectOutVo(Project project) {
        if ( project == null ) {
            return null;
        }

        ProjectOutVo projectOutVo = new ProjectOutVo();

        // Resolves the type name null-safely; it yields null if the project has no type or the
        // type has no name.
        String name = projectProjectTypeName( project );
        // setType runs only for a non-null name, so a project without a type keeps whatever
        // default ProjectOutVo gives its type field instead of having it overwritten with null.
        if ( name != null ) {
            projectOutVo.setType( name );
        }
        // Labels are converted element by element into a new set; a null label set on the project
        // stays null in the output rather than becoming empty.
        projectOutVo.setProject_labels( projectLabelSetToProjectLabelVoSet( project.getProjectLabels() ) );
        projectOutVo.setId( project.getId() );
        projectOutVo.setName( project.getName() );
        projectOutVo.setOrganization( project.getOrganization() );
        projectOutVo.setCampuses( project.getCampuses() );
        projectOutVo.setPosition( project.getPosition() );
        projectOutVo.setLeader( project.getLeader() );
        projectOutVo.setParty_b( project.getParty_b() );
        projectOutVo.setBegin_time( project.getBegin_time() );
        projectOutVo.setEnd_time( project.getEnd_time() );
        projectOutVo.setConfirmation( project.getConfirmation() );
        projectOutVo.setRemark( project.getRemark() );
        projectOutVo.setFund_original( project.getFund_original() );

        return projectOutVo;
    }

    @Override
    public List<ProjectOutVo> projectsToProjectOutVos(List<Project> projects) {
        if ( projects == null ) {
            return null;
        }

        List<ProjectOutVo> list = new ArrayList<ProjectOutVo>( projects.size() );
        for ( Project project : projects ) {
            list.add( projectToProjectOutVo( project ) );
        }

        return list;
    }

    @Override
    public Set<ProjectDTO> projectsToProjectDTOs(Set<Project> projects) {
        if ( projects == null ) {
            return null;
        }

        // The capacity is chosen so that all elements fit under HashSet's 0.75 load factor without
        // rehashing. For 20 projects, 20 / 0.75 = 26.67, truncated to 26, plus 1 gives 27, which
        // exceeds the floor of 16. For 5 projects, 5 / 0.75 + 1 = 7, so the floor of 16 is used.
        Set<ProjectDTO> set = new HashSet<ProjectDTO>( Math.max( (int) ( projects.size() / .75f ) + 1, 16 ) );
        for ( Project project : projects ) {
            // Because the result is a set, DTOs that compare equal under ProjectDTO's equals
            // collapse into one entry, so the output can be smaller than the input. Null projects
            // map to null, and the set keeps at most one null.
            set.add( projectToProjectDTO( project ) );
        }

        return set;
    }

    @Override
    public ProjectTaskBookVo projectTaskBookToProjectTaskBookVo(ProjectTaskBook projectTaskBook) {
        if ( projectTaskBook == null ) {
            return null;
        }

        ProjectTaskBookVo projectTaskBookVo = new ProjectTaskBookVo();

        // Scalar task-book fields are copied directly. The materials are converted separately so
        // the view never holds entity material objects.
        projectTaskBookVo.setProjectId( projectTaskBook.getProjectId() );
        projectTaskBookVo.setContent( projectTaskBook.getContent() );
        projectTaskBookVo.setPlan( projectTaskBook.getPlan() );
        projectTaskBookVo.setBudget( projectTaskBook.getBudget() );
        projectTaskBookVo.setBegin_time( projectTaskBook.getBegin_time() );
        projectTaskBookVo.setEnd_time( projectTaskBook.getEnd_time() );
        projectTaskBookVo.setWriter( projectTaskBook.getWriter() );
        // A null material set stays null. Otherwise each material becomes a view object in a new
        // set sized by the same load-factor rule used for the project DTO set.
        projectTaskBookVo.setMaterials( projectTaskBookMaterialSetToProjectTaskBookMaterialVoSet( projectTaskBook.getMaterials() ) );
        projectTaskBookVo.setId( projectTaskBook.getId() );

        return projectTaskBookVo;
    }

    @Override
    public ProjectTaskBookMaterialVo ProjectTaskBookMaterialToProjectTaskBookMaterialVo(ProjectTaskBookMaterial projectTaskBookMaterial) {
        if ( projectTaskBookMaterial == null ) {
            return null;
        }

        ProjectTaskBookMaterialVo projectTaskBookMaterialVo = new ProjectTaskBookMaterialVo();

        // The id is set only when the source has one. When the source id is null, setId is skipped
        // and the view keeps the id value it was constructed with.
        if ( projectTaskBookMaterial.getId() != null ) {
            projectTaskBookMaterialVo.setId( projectTaskBookMaterial.getId() );
        }
        projectTaskBookMaterialVo.setUnique_name( projectTaskBookMaterial.getUnique_name() );
        projectTaskBookMaterialVo.setOriginal_name( projectTaskBookMaterial.getOriginal_name() );
        projectTaskBookMaterialVo.setType( projectTaskBookMaterial.getType() );
        // Order and size are passed through unchanged, so any sorting of task-book materials must
        // happen on these values after mapping.
        projectTaskBookMaterialVo.setOrder( projectTaskBookMaterial.getOrder() );
        projectTaskBookMaterialVo.setLink( projectTaskBookMaterial.getLink() );
        projectTaskBookMaterialVo.setSize( projectTaskBookMaterial.getSize() );

        return projectTaskBookMaterialVo;
    }

    @Override
    public Step stepVoToStep(StepVo stepVo) {
        if ( stepVo == null ) {
            return null;
        }

        Step step = new Step();

        // StepVo uses snake_case accessors and Step uses camelCase, so the names are paired by
        // hand here. Renaming either side needs a matching change in this method and in
        // stepToStepOutVo.
        step.setBeginTime( stepVo.getBegin_time() );
        step.setEndTime( stepVo.getEnd_time() );
        step.setProjectId( stepVo.getProject_id() );
        step.setNotifyTime( stepVo.getNotify_time() );
        step.setId( stepVo.getId() );
        step.setName( stepVo.getName() );
        step.setParent( stepVo.getParent() );
        step.setPrep( stepVo.getPrep() );
        step.setOrganization( stepVo.getOrganization() );
        // Leaders are copied into a new HashSet so the Step never shares the incoming view's set,
        // and later edits to one do not show up in the other. The strings themselves are shared,
        // which is harmless because they are immutable.
        Set<String> set = stepVo.getLeaders();
        if ( set != null ) {
            step.setLeaders( new HashSet<String>( set ) );
        }
        else {
            // A null leader set is kept as null rather than turned into an empty set, so callers
            // can still tell "not provided" apart from "no leaders".
            step.setLeaders( null );
        }
        step.setContent( stepVo.getContent() );
        step.setRemark( stepVo.getRemark() );
        // Materials, contracts and fund outputs are not copied from the view, so a Step built here
        // has none of those associations set.
        step.setStatus( stepVo.getStatus() );

        return step;
    }

    @Override
    public StepOutVo stepToStepOutVo(Step step) {
        if ( step == null ) {
            return null;
        }

        StepOutVo stepOutVo = new StepOutVo();

        stepOutVo.setEnd_time( step.getEndTime() );
        stepOutVo.setBegin_time( step.getBeginTime() );
        stepOutVo.setNotify_time( step.getNotifyTime() );
        stepOutVo.setProject_id( step.getProjectId() );
        stepOutVo.setName( step.getName() );
        // The outgoing view gets its own copy of the leader set for the same reason as in
        // stepVoToStep: changing the view must not change the entity.
        Set<String> set = step.getLeaders();
        if ( set != null ) {
            stepOutVo.setLeaders( new HashSet<String>( set ) );
        }
        else {
            stepOutVo.setLeaders( null );
        }
        stepOutVo.setStatus( step.getStatus() );
        stepOutVo.setOrganization( step.getOrganization() );
        stepOutVo.setContent( step.getContent() );
        stepOutVo.setRemark( step.getRemark() );
        stepOutVo.setParent( step.getParent() );
        stepOutVo.setPrep( step.getPrep() );
        stepOutVo.setId( step.getId() );
        // Materials, contracts and fund outputs are converted into view sets. Each contract
        // becomes the mini view, so only its summary fields and status name are exposed.
        stepOutVo.setMaterials( stepMaterialSetToMaterialVoSet( step.getMaterials() ) );
        stepOutVo.setContracts( contractSetToContractOutMiniVoSet( step.getContracts() ) );
        stepOutVo.setFundOutputs( fundOutputSetToFundOutputVoSet( step.getFundOutputs() ) );

        return stepOutVo;
    }

    /**
     * The wildcard lets lists of any Material subtype be passed in. Each element is mapped through
     * Material's own getters, so properties that exist only on a subtype are dropped.
     */
    @Override
    public List<MaterialVo> materialsToMaterialVos(List<? extends Material> materials) {
        if ( materials == null ) {
            return null;
        }

        List<MaterialVo> list = new ArrayList<MaterialVo>( materials.size() );
        for ( Material material : materials ) {
            list.add( materialToMaterialVo( material ) );
        }

        return list;
    }

    @Override
    public Fund fundVoToFund(FundVo fundVo) {
        if ( fundVo == null ) {
            return null;
        }

        // The fund view's id, number, name, application, amount, used, notify time and remark are
        // copied. The balance is not set here, even though both outgoing fund views read it.
        Fund fund = new Fund();

        fund.setId( fundVo.getId() );
        fund.setNumber( fundVo.getNumber() );
        fund.setName( fundVo.getName() );
        fund.setApplication( fundVo.getApplication() );
        fund.setAmount( fundVo.getAmount() );
        fund.setUsed( fundVo.getUsed() );
        fund.setNotify_time( fundVo.getNotify_time() );
        fund.setRemark( fundVo.getRemark() );

        return fund;
    }

    @Override
    public FundOutVo fundToFundOutVo(Fund fund) {
        if ( fund == null ) {
            return null;
        }

        FundOutVo fundOutVo = new FundOutVo();

        fundOutVo.setId( fund.getId() );
        fundOutVo.setNumber( fund.getNumber() );
        fundOutVo.setName( fund.getName() );
        fundOutVo.setApplication( fund.getApplication() );
        fundOutVo.setAmount( fund.getAmount() );
        fundOutVo.setUsed( fund.getUsed() );
        fundOutVo.setNotify_time( fund.getNotify_time() );
        fundOutVo.setRemark( fund.getRemark() );
        // Balance is read through getBalance on the entity, so the view shows whatever value the
        // Fund reports at mapping time.
        fundOutVo.setBalance( fund.getBalance() );

        return fundOutVo;
    }

    @Override
    public List<FundOutVo> fundToFundOutVo(List<Fund> funds) {
        if ( funds == null ) {
            return null;
        }

        List<FundOutVo> list = new ArrayList<FundOutVo>( funds.size() );
        for ( Fund fund : funds ) {
            list.add( fundToFundOutVo( fund ) );
        }

        return list;
    }

    @Override
    public FundOutMiniVo fundToFundOutMiniVo(Fund fund) {
        if ( fund == null ) {
            return null;
        }

        // The mini view receives the same nine values as FundOutVo, including balance; the two
        // differ only in target type.
        FundOutMiniVo fundOutMiniVo = new FundOutMiniVo();

        fundOutMiniVo.setId( fund.getId() );
        fundOutMiniVo.setNumber( fund.getNumber() );
        fundOutMiniVo.setName( fund.getName() );
        fundOutMiniVo.setApplication( fund.getApplication() );
        fundOutMiniVo.setAmount( fund.getAmount() );
        fundOutMiniVo.setUsed( fund.getUsed() );
        fundOutMiniVo.setBalance( fund.getBalance() );
        fundOutMiniVo.setNotify_time( fund.getNotify_time() );
        fundOutMiniVo.setRemark( fund.getRemark() );

        return fundOutMiniVo;
    }

    @Override
    public List<FundOutMiniVo> fundsToFundOutMiniVos(List<Fund> funds) {
        // Null list gives null, and each fund, including a null one, is mapped through
        // fundToFundOutMiniVo in order.
        if ( funds == null ) {
            return null;
        }

        List<FundOutMiniVo> list = new ArrayList<FundOutMiniVo>( funds.size() );
        for ( Fund fund : funds ) {
            list.add( fundToFundOutMiniVo( fund ) );
        }

        return list;
    }

    @Override
    public ContractFundDTO fundToContractFundDTO(Fund fund) {
        if ( fund == null ) {
            return null;
        }

        // Only id, name and number are carried, which is enough to identify a fund when it is
        // referenced from a contract.
        ContractFundDTO contractFundDTO = new ContractFundDTO();

        contractFundDTO.setId( fund.getId() );
        contractFundDTO.setName( fund.getName() );
        contractFundDTO.setNumber( fund.getNumber() );

        return contractFundDTO;
    }

    @Override
    public List<ContractFundDTO> fundsToContractFundDTOs(List<Fund> funds) {
        if ( funds == null ) {
            return null;
        }

        List<ContractFundDTO> list = new ArrayList<ContractFundDTO>( funds.size() );
        for ( Fund fund : funds ) {
            list.add( fundToContractFundDTO( fund ) );
        }

        return list;
    }

    @Override
    public ContractMaterialVo contractMaterialToContractMaterialVo(ContractMaterial contractMaterial) {
        if ( contractMaterial == null ) {
            return null;
        }

        // Id, link, names and type are copied. Unlike task-book and step materials, no size or
        // order is read here.
        ContractMaterialVo contractMaterialVo = new ContractMaterialVo();

        contractMaterialVo.setId( contractMaterial.getId() );
        contractMaterialVo.setLink( contractMaterial.getLink() );
        contractMaterialVo.setUnique_name( contractMaterial.getUnique_name() );
        contractMaterialVo.setOriginal_name( contractMaterial.getOriginal_name() );
        contractMaterialVo.setType( contractMaterial.getType() );

        return contractMaterialVo;
    }

    @Override
    public ContractMaterial contractMaterialVoToContractMaterial(ContractMaterialVo contractMaterialVo) {
        if ( contractMaterialVo == null ) {
            return null;
        }

        // This is the inverse of the previous method and copies the same five fields, so a round
        // trip through both preserves exactly those properties.
        ContractMaterial contractMaterial = new ContractMaterial();

        contractMaterial.setId( contractMaterialVo.getId() );
        contractMaterial.setUnique_name( contractMaterialVo.getUnique_name() );
        contractMaterial.setOriginal_name( contractMaterialVo.getOriginal_name() );
        contractMaterial.setType( contractMaterialVo.getType() );
        contractMaterial.setLink( contractMaterialVo.getLink() );

        return contractMaterial;
    }

    @Override
    public List<ContractMaterialVo> contractMaterialToContractMaterialVo(List<ContractMaterial> contractMaterial) {
        if ( contractMaterial == null ) {
            return null;
        }

        // The list keeps its order, and a null element becomes a null entry.
        List<ContractMaterialVo> list = new ArrayList<ContractMaterialVo>( contractMaterial.size() );
        for ( ContractMaterial contractMaterial1 : contractMaterial ) {
            list.add( contractMaterialToContractMaterialVo( contractMaterial1 ) );
        }

        return list;
    }

    @Override
    public FundOutput fundOutputVoToFundOutput(FundOutputVo fundOutputVo) {
        if ( fundOutputVo == null ) {
            return null;
        }

        FundOutput fundOutput = new FundOutput();

        fundOutput.setId( fundOutputVo.getId() );
        fundOutput.setProject_id( fundOutputVo.getProject_id() );
        fundOutput.setStep_id( fundOutputVo.getStep_id() );
        fundOutput.setApplication( fundOutputVo.getApplication() );
        // The payment is converted only when present; a null payment leaves the entity's payment
        // at its default. The value passes through double before BigDecimal.valueOf, which builds
        // the decimal from Double.toString. For example, 12.5 becomes 12.5 with scale 1, and
        // digits beyond what a double can represent are lost.
        if ( fundOutputVo.getPayment() != null ) {
            fundOutput.setPayment( BigDecimal.valueOf( fundOutputVo.getPayment().doubleValue() ) );
        }
        fundOutput.setPayment_time( fundOutputVo.getPayment_time() );
        fundOutput.setExecutor( fundOutputVo.getExecutor() );
        fundOutput.setRemark( fundOutputVo.getRemark() );
        // The project name is copied along with the ids, so the entity carries it alongside
        // project_id.
        fundOutput.setProject_name( fundOutputVo.getProject_name() );

        return fundOutput;
    }

    @Override
    public FundOutputVo fundOutputToFundOutputVo(FundOutput fundOutput) {
        if ( fundOutput == null ) {
            return null;
        }

        FundOutputVo fundOutputVo = new FundOutputVo();

        fundOutputVo.setId( fundOutput.getId() );
        fundOutputVo.setStep_id( fundOutput.getStep_id() );
        fundOutputVo.setProject_id( fundOutput.getProject_id() );
        fundOutputVo.setApplication( fundOutput.getApplication() );
        // The payment is handed over without any numeric conversion in this direction, unlike
        // fundOutputVoToFundOutput.
        fundOutputVo.setPayment( fundOutput.getPayment() );
        fundOutputVo.setPayment_time( fundOutput.getPayment_time() );
        fundOutputVo.setExecutor( fundOutput.getExecutor() );
        fundOutputVo.setRemark( fundOutput.getRemark() );
        fundOutputVo.setProject_name( fundOutput.getProject_name() );

        return fundOutputVo;
    }

    @Override
    public List<FundOutputVo> fundOutputToFundOutputVo(List<FundOutput> fundOutput) {
        if ( fundOutput == null ) {
            return null;
        }

        // Each entry goes through fundOutputToFundOutputVo, so payments keep their entity values
        // in the views.
        List<FundOutputVo> list = new ArrayList<FundOutputVo>( fundOutput.size() );
        for ( FundOutput fundOutput1 : fundOutput ) {
            list.add( fundOutputToFundOutputVo( fundOutput1 ) );
        }

        return list;
    }

    @Override
    public Contract contractInVoToContract(ContractInVo contractInVo) {
        if ( contractInVo == null ) {
            return null;
        }

        Contract contract = new Contract();

        // Only the fields the incoming view supplies are copied. Types, funds, select, paid,
        // unpaid, materials, fund outputs and status are not set, so a Contract built here has
        // none of those associations.
        contract.setId( contractInVo.getId() );
        contract.setProject_id( contractInVo.getProject_id() );
        contract.setNumber( contractInVo.getNumber() );
        contract.setMoney( contractInVo.getMoney() );
        contract.setSign_date( contractInVo.getSign_date() );
        contract.setNotify_date( contractInVo.getNotify_date() );
        contract.setName( contractInVo.getName() );
        contract.setBegin_time( contractInVo.getBegin_time() );
        contract.setEnd_time( contractInVo.getEnd_time() );
        contract.setParty_b( contractInVo.getParty_b() );
        contract.setOrganization( contractInVo.getOrganization() );

        return contract;
    }

    @Override
    public ContractTypeVo contractTypeToContractTypeVo(ContractType contractType) {
        if ( contractType == null ) {
            return null;
        }

        ContractTypeVo contractTypeVo = new ContractTypeVo();

        // Id, name and type are copied straight across.
        contractTypeVo.setId( contractType.getId() );
        contractTypeVo.setName( contractType.getName() );
        contractTypeVo.setType( contractType.getType() );

        return contractTypeVo;
    }

    @Override
    public List<ContractTypeVo> contractTypeToContractTypeVo(List<ContractType> contractType) {
        if ( contractType == null ) {
            return null;
        }

        // Null list gives null, and the order of the output follows the input.
        List<ContractTypeVo> list = new ArrayList<ContractTypeVo>( contractType.size() );
        for ( ContractType contractType1 : contractType ) {
            list.add( contractTypeToContractTypeVo( contractType1 ) );
        }

        return list;
    }

    @Override
    public ContractSelectVo contractSelectToContractSelectVo(ContractSelect contractSelect) {
        if ( contractSelect == null ) {
            return null;
        }

        ContractSelectVo contractSelectVo = new ContractSelectVo();

        // Only id and name are kept, which is enough to fill a selection option.
        contractSelectVo.setId( contractSelect.getId() );
        contractSelectVo.setName( contractSelect.getName() );

        return contractSelectVo;
    }

    @Override
    public List<ContractSelectVo> contractSelectsToContractSelectVos(List<ContractSelect> contractSelects) {
        if ( contractSelects == null ) {
            return null;
        }

        // Each contract select, including a null one, is mapped in order through
        // contractSelectToContractSelectVo.
        List<ContractSelectVo> list = new ArrayList<ContractSelectVo>( contractSelects.size() );
        for ( ContractSelect contractSelect : contractSelects ) {
            list.add( contractSelectToContractSelectVo( contractSelect ) );
        }

        return list;
    }

    @Override
    public ContractOutVo contractToContractOutVo(Contract contract) {
        if ( contract == null ) {
            return null;
        }

        ContractOutVo contractOutVo = new ContractOutVo();

        // Types and funds are copied into new HashSets that still hold the entity objects
        // themselves, not view objects, so the view exposes ContractType and Fund instances
        // directly. Only the containing set is new.
        Set<ContractType> set = contract.getTypes();
        if ( set != null ) {
            contractOutVo.setType( new HashSet<ContractType>( set ) );
        }
        else {
            contractOutVo.setType( null );
        }
        contractOutVo.setId( contract.getId() );
        Set<Fund> set1 = contract.getFunds();
        if ( set1 != null ) {
            contractOutVo.setFunds( new HashSet<Fund>( set1 ) );
        }
        else {
            contractOutVo.setFunds( null );
        }
        // Fund outputs and materials, unlike types and funds, are converted into view objects
        // through the set helpers. A null set stays null.
        contractOutVo.setFundOutputs( fundOutputSetToFundOutputVoSet( contract.getFundOutputs() ) );
        contractOutVo.setProject_id( contract.getProject_id() );
        contractOutVo.setSelect( contract.getSelect() );
        contractOutVo.setNumber( contract.getNumber() );
        contractOutVo.setMoney( contract.getMoney() );
        // Paid and unpaid are read from the entity as they are. This mapper does no arithmetic
        // with money.
        contractOutVo.setPaid( contract.getPaid() );
        contractOutVo.setUnpaid( contract.getUnpaid() );
        contractOutVo.setSign_date( contract.getSign_date() );
        contractOutVo.setNotify_date( contract.getNotify_date() );
        contractOutVo.setMaterials( contractMaterialSetToContractMaterialVoSet( contract.getMaterials() ) );
        contractOutVo.setName( contract.getName() );
        contractOutVo.setBegin_time( contract.getBegin_time() );
        contractOutVo.setEnd_time( contract.getEnd_time() );
        contractOutVo.setParty_b( contract.getParty_b() );
        contractOutVo.setOrganization( contract.getOrganization() );

        return contractOutVo;
    }

    @Override
    public ContractOutMiniVo contractToContractOutMiniVo(Contract contract) {
        if ( contract == null ) {
            return null;
        }

        ContractOutMiniVo contractOutMiniVo = new ContractOutMiniVo();

        // The mini view shares the outgoing view's type handling: a new set of the same
        // ContractType entities, or null when the contract has none.
        Set<ContractType> set = contract.getTypes();
        if ( set != null ) {
            contractOutMiniVo.setType( new HashSet<ContractType>( set ) );
        }
        else {
            contractOutMiniVo.setType( null );
        }
        contractOutMiniVo.setId( contract.getId() );
        contractOutMiniVo.setNumber( contract.getNumber() );
        contractOutMiniVo.setName( contract.getName() );
        contractOutMiniVo.setParty_b( contract.getParty_b() );
        contractOutMiniVo.setOrganization( contract.getOrganization() );
        contractOutMiniVo.setMoney( contract.getMoney() );
        contractOutMiniVo.setPaid( contract.getPaid() );
        contractOutMiniVo.setUnpaid( contract.getUnpaid() );
        // The status enum is exposed by name, the identifier of the constant as declared. A null
        // status skips the setter, leaving the view's status at its initial value.
        if ( contract.getStatus() != null ) {
            contractOutMiniVo.setStatus( contract.getStatus().name() );
        }

        return contractOutMiniVo;
    }

    @Override
    public List<ContractOutMiniVo> contractsToContractOutMiniVos(List<Contract> contracts) {
        if ( contracts == null ) {
            return null;
        }

        // This list version and contractSetToContractOutMiniVoSet both delegate to the same
        // per-contract method, so list and set results show identical fields.
        List<ContractOutMiniVo> list = new ArrayList<ContractOutMiniVo>( contracts.size() );
        for ( Contract contract : contracts ) {
            list.add( contractToContractOutMiniVo( contract ) );
        }

        return list;
    }

    /**
     * Walks project to type to name and returns null at the first missing link. This lets
     * projectToProjectOutVo read the type name without risking a NullPointerException.
     */
    private String projectProjectTypeName(Project project) {
        if ( project == null ) {
            return null;
        }
        ProjectType projectType = project.getProjectType();
        if ( projectType == null ) {
            return null;
        }
        String name = projectType.getName();
        if ( name == null ) {
            return null;
        }
        return name;
    }

    /**
     * Every protected set helper below follows one pattern: null in gives null out, the target
     * HashSet is presized as max(size / 0.75 + 1, 16), and each element is mapped by the matching
     * single-object method. Results that compare equal merge in the output set.
     */
    protected Set<ProjectLabelVo> projectLabelSetToProjectLabelVoSet(Set<ProjectLabel> set) {
        if ( set == null ) {
            return null;
        }

        Set<ProjectLabelVo> set1 = new HashSet<ProjectLabelVo>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( ProjectLabel projectLabel : set ) {
            set1.add( projectLabelToProjectLabelVo( projectLabel ) );
        }

        return set1;
    }

    /**
     * Carries only leader, id and name, so the project DTO set stays light. Equality of the
     * results depends on how ProjectDTO defines equals over these fields.
     */
    protected ProjectDTO projectToProjectDTO(Project project) {
        if ( project == null ) {
            return null;
        }

        ProjectDTO projectDTO = new ProjectDTO();

        projectDTO.setLeader( project.getLeader() );
        projectDTO.setId( project.getId() );
        projectDTO.setName( project.getName() );

        return projectDTO;
    }

    protected Set<ProjectTaskBookMaterialVo> projectTaskBookMaterialSetToProjectTaskBookMaterialVoSet(Set<ProjectTaskBookMaterial> set) {
        if ( set == null ) {
            return null;
        }

        // Delegates to the public per-material method, so the id-only-if-non-null rule applies to
        // every task-book material in the set.
        Set<ProjectTaskBookMaterialVo> set1 = new HashSet<ProjectTaskBookMaterialVo>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( ProjectTaskBookMaterial projectTaskBookMaterial : set ) {
            set1.add( ProjectTaskBookMaterialToProjectTaskBookMaterialVo( projectTaskBookMaterial ) );
        }

        return set1;
    }

    /**
     * Copies the same six fields as materialToMaterialVo, but is typed on StepMaterial so that
     * step material sets can be mapped directly.
     */
    protected MaterialVo stepMaterialToMaterialVo(StepMaterial stepMaterial) {
        if ( stepMaterial == null ) {
            return null;
        }

        MaterialVo materialVo = new MaterialVo();

        materialVo.setId( stepMaterial.getId() );
        materialVo.setUnique_name( stepMaterial.getUnique_name() );
        materialVo.setOriginal_name( stepMaterial.getOriginal_name() );
        materialVo.setType( stepMaterial.getType() );
        materialVo.setLink( stepMaterial.getLink() );
        materialVo.setSize( stepMaterial.getSize() );

        return materialVo;
    }

    protected Set<MaterialVo> stepMaterialSetToMaterialVoSet(Set<StepMaterial> set) {
        if ( set == null ) {
            return null;
        }

        // For a step with 30 materials, 30 / 0.75 = 40, plus 1 gives 41, so the set is created
        // with capacity 41 rather than the floor of 16.
        Set<MaterialVo> set1 = new HashSet<MaterialVo>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( StepMaterial stepMaterial : set ) {
            set1.add( stepMaterialToMaterialVo( stepMaterial ) );
        }

        return set1;
    }

    protected Set<ContractOutMiniVo> contractSetToContractOutMiniVoSet(Set<Contract> set) {
        if ( set == null ) {
            return null;
        }

        // Contracts attached to a step become mini views here, each one built by
        // contractToContractOutMiniVo.
        Set<ContractOutMiniVo> set1 = new HashSet<ContractOutMiniVo>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( Contract contract : set ) {
            set1.add( contractToContractOutMiniVo( contract ) );
        }

        return set1;
    }

    protected Set<FundOutputVo> fundOutputSetToFundOutputVoSet(Set<FundOutput> set) {
        if ( set == null ) {
            return null;
        }

        // Used by both stepToStepOutVo and contractToContractOutVo, so any change to fund output
        // conversion affects both views.
        Set<FundOutputVo> set1 = new HashSet<FundOutputVo>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( FundOutput fundOutput : set ) {
            set1.add( fundOutputToFundOutputVo( fundOutput ) );
        }

        return set1;
    }

    protected MaterialVo materialToMaterialVo(Material material) {
        if ( material == null ) {
            return null;
        }

        // Reads only the six properties declared on Material, which is why the list method above
        // can accept any subtype of it.
        MaterialVo materialVo = new MaterialVo();

        materialVo.setId( material.getId() );
        materialVo.setUnique_name( material.getUnique_name() );
        materialVo.setOriginal_name( material.getOriginal_name() );
        materialVo.setType( material.getType() );
        materialVo.setLink( material.getLink() );
        materialVo.setSize( material.getSize() );

        return materialVo;
    }

    protected Set<ContractMaterialVo> contractMaterialSetToContractMaterialVoSet(Set<ContractMaterial> set) {
        if ( set == null ) {
            return null;
        }

        // Used only by contractToContractOutVo. It builds each element with
        // contractMaterialToContractMaterialVo, so contract materials in the view carry the same
        // five fields as a single mapped contract material.
        Set<ContractMaterialVo> set1 = new HashSet<ContractMaterialVo>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( ContractMaterial contractMaterial : set ) {
            set1.add( contractMaterialToContractMaterialVo( contractMaterial ) );
        }

        return set1;
    }
}
