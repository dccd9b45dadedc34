/*
 * Exposes user management as REST endpoints under /users, passing each request to the user service
 * and wrapping the outcome with ResultUtil. Adding and deleting need ROLE_ADMIN through
 * @PreAuthorize, updating checks permission inside the method against the logged-in name, and the
 * read endpoints carry no role check here. Failures are logged and raised as DescribeException
 * with an ExceptionEnum code, which callers read from the code field of the answer body. Writes
 * are tagged with @OperLog for the operation log.
 */
package com.fenvilin.maintenance.controller;

import com.fenvilin.maintenance.annotation.OperLog;
import com.fenvilin.maintenance.config.PermissionService;
import com.fenvilin.maintenance.domain.entity.User;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.enums.LogEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.service.Impl.UserServiceImpl;
import com.fenvilin.maintenance.utils.PoToVo;
import com.fenvilin.maintenance.utils.ResultUtil;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户控制器
 */
@RestController
public class UserController {

    private static final Logger logger = LoggerFactory.getLogger(UserController.class);

    /**
     * Set once by the constructor; permissionService answers the admin-role question for the
     * current request inside updateUser.
     */
    UserServiceImpl userService;
    PermissionService permissionService;

    @Autowired
    public UserController(UserServiceImpl userService, PermissionService permissionService) {
        this.userService = userService;
        this.permissionService = permissionService;
    }

    /**
     * 添加用户
     *
     * @param user 用户名、密码与角色
     */
    @RequestMapping(value = "/users", method = RequestMethod.POST)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    @OperLog(operModul = LogEnum.USER, operType = LogEnum.INSERT, operDesc = "添加用户", operService = "userServiceImpl")
    public Result addUser(@RequestBody User user) {
        // For a plain object ObjectUtils.isEmpty is true only when it is null, so this rejects a
        // missing body, not a body with empty fields.
        if (ObjectUtils.isEmpty(user)) {
            logger.error("UserController | method = addUser() | 用户输入错误");
            throw new DescribeException(ExceptionEnum.INPUT_ERROR);
        }
        userService.addUser(user);
        return ResultUtil.success();
    }

    /**
     * 删除用户
     *
     * @param id 用户 id
     */
    @RequestMapping(value = "/users/{id}", method = RequestMethod.DELETE)
    @PreAuthorize("@pms.hasRole('ROLE_ADMIN')")
    @OperLog(operModul = LogEnum.USER, operType = LogEnum.DELETE, operDesc = "删除用户", operService = "userServiceImpl")
    public Result removeUser(@PathVariable Long id) {
        // Checked first so that an unknown id answers USER_NOT_EXIST before the service is asked
        // to remove anything.
        if (!userService.existsUserById(id)) {
            logger.error("UserController | method = removeUser() | 用户不存在");
            throw new DescribeException(ExceptionEnum.USER_NOT_EXIST);
        }
        userService.removeUser(id);
        return ResultUtil.success("删除成功");
    }

    /**
     * 更新用户：管理员可更新任一用户，其他用户只能更新自己且不能改变角色
     *
     * @param id   用户 id
     * @param user 用户名、密码与角色
     */
    @RequestMapping(value = "/users/{id}", method = RequestMethod.PATCH)
    @OperLog(operModul = LogEnum.USER, operType = LogEnum.UPDATE, operDesc = "更新用户", operService = "userServiceImpl")
    public Result updateUser(@PathVariable Long id, @RequestBody User user) {
        if (!userService.existsUserById(id)) {
            logger.error("UserController | method = updateUser() | 用户不存在");
            throw new DescribeException(ExceptionEnum.USER_NOT_EXIST);
        }
        // The logged-in user comes from this request's security context; only its name is used,
        // against the stored username.
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        User old = userService.getUserById(id);
        // An admin skips both tests; anyone else passes only when the stored username equals the
        // logged-in name and the body's role is the same as the stored role, compared with !=. So
        // a ROLE_USER named bob may patch his own record keeping ROLE_USER, but not another user's
        // record and not his own with ROLE_ADMIN.
        if (!permissionService.hasRole("ROLE_ADMIN") && (!old.getUsername().equals(authentication.getName()) || old.getRole() != user.getRole())) {
            logger.error("UserController | method = updateUser() | 没有操作权限");
            throw new DescribeException(ExceptionEnum.PERMISSION_DENIED);
        }
        // The path id is written onto the body so the service updates that row whatever id the
        // body carried.
        userService.updateUser(user.setId(id));
        return ResultUtil.success("更新成功");
    }

    /**
     * 获取用户列表（分页）
     */
    @RequestMapping(value = "/users", method = RequestMethod.GET)
    public Result getUsers(@RequestParam(defaultValue = "1") Integer page,
                           @RequestParam(defaultValue = "10") Integer size) {
        // The API counts pages from 1 while the service takes a zero-based index, so
        // page=1&size=10 asks for index 0, the first ten users.
        Page<User> users = userService.getUsers(page - 1, size);
        // The answer carries the total count over all pages next to the current page's users
        // mapped to view objects.
        return ResultUtil.success(users.getTotalElements(), PoToVo.Mapper.userToUserVo(users.getContent()));
    }

    /**
     * 获取用户
     *
     * @param id 用户 id
     */
    @RequestMapping(value = "/users/{id}", method = RequestMethod.GET)
    public Result getUserById(@PathVariable Long id) {
        // Unlike update and delete, no existence check precedes this lookup.
        return ResultUtil.success("success", PoToVo.Mapper.userToUserVo(userService.getUserById(id)));
    }

    /**
     * 所有非管理员用户的 id 与用户名
     */
    @RequestMapping(value = "/users/names", method = RequestMethod.GET)
    public Result getUserNames() {
        return ResultUtil.success("success", userService.getUserNames());
    }
}
