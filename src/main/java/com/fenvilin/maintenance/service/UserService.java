package com.fenvilin.maintenance.service;

import com.fenvilin.maintenance.domain.dto.UserDTO;
import com.fenvilin.maintenance.domain.entity.User;

import java.util.Set;

import org.springframework.data.domain.Page;

/**
 * @description: 用户service
 **/
public interface UserService {

    /**
     * 新增用户
     *
     * @param user 要新增的用户
     * @return Boolean
     */
    Boolean addUser(User user);

    /**
     * 删除用户
     *
     * @param uid 用户id
     * @return Boolean
     */
    Boolean removeUser(Long uid);

    /**
     * 更新用户
     *
     * @param user 要更新的用户
     * @return Boolean
     */
    Boolean updateUser(User user);

    /**
     * 获取用户列表
     *
     * @param page 传入的页码
     * @param size 传入的大小
     * @return Page<User>
     */
    Page<User> getUsers(Integer page, Integer size);

    /**
     * 获取用户名列表
     * @return Set<UserDTO>
     */
    Set<UserDTO> getUserNames();

    /**
     * 根据用户名获取用户
     *
     * @param username 用户名
     * @return User
     */
    User getUserByUsername(String username);

    /**
     * 根据id获取用户
     *
     * @param uid 用户id
     * @return User
     */
    public User getUserById(Long uid);

    // 根据id获取用户
    public User getOne(Long uid);
    /**
     * 是否存在user
     *
     * @param uid 用户id
     * @return Boolean
     */
    Boolean existsUserById(Long uid);
}
