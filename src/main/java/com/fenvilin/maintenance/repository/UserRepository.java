package com.fenvilin.maintenance.repository;

import com.fenvilin.maintenance.domain.dto.UserDTO;
import com.fenvilin.maintenance.domain.entity.User;

import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * The User repo.
 */
public interface UserRepository extends JpaRepository<User, Long> {

    /**
     * 是否存在指定名字且可用的用户
     *
     * @param username 名字
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsUserByUsernameAndEnabled(String username, Boolean enabled);

    /**
     * 是否存在指定id且可用的用户
     *
     * @param id id
     * @param enabled 是否可用
     * @return true:存在
     */
    Boolean existsUserByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 查询指定名字可用的辅助信息
     *
     * @param username 名字
     * @param enabled 是否可用
     * @return 用户辅助信息
     */
    User findUserByUsernameAndEnabled(String username, Boolean enabled);

    /**
     * 查询可用用户
     *
     * @param id id
     * @param enabled 是否可用
     * @return 用户
     */
    User findUserByIdAndEnabled(Long id, Boolean enabled);

    /**
     * 分页插叙
     *
     * @param enabled 是否可用
     * @param pageable Pageable
     * @return Page
     */
    Page<User> findAllByEnabled(Boolean enabled, Pageable pageable);

    /**
     * 删除用户
     *
     * @param id the id
     * @return 影响行数
     */
    @Query("update User set enabled = 0 where id = ?1")
    @Modifying
    Integer removeUserById(Long id);
 /**
     * 用id和自然人name（角色不是admin）
     *
     * @param enabled 是否可用
     * @return 用户名未知信息
     */
    @Query("select new com.fenvilin.maintenance.domain.dto.UserDTO(u.id, u.username) from User u where u.role <> 'ROLE_ADMIN' AND u.enabled = ?1")
    Set<UserDTO> getUserNames(Boolean enabled);
}
