/*
 * Manages user records through the repository, where every read and duplicate check filters on the
 * enabled flag. Before saving, addUser and updateUser encode the incoming password with BCrypt and
 * mark the user enabled. The methods that write data run in a transaction that rolls back on any
 * exception, checked or unchecked. Failures are reported by throwing DescribeException with an
 * ExceptionEnum value rather than by returning false.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.dto.UserDTO;
import com.fenvilin.maintenance.domain.entity.User;
import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.exception.DescribeException;
import com.fenvilin.maintenance.repository.UserRepository;
import com.fenvilin.maintenance.service.UserService;
import com.fenvilin.maintenance.utils.JwtTokenUtil;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserServiceImpl implements UserService {

    private final static Logger logger = LoggerFactory.getLogger(UserServiceImpl.class);

    UserRepository userRepository;

    AuthenticationManager authenticationManager;

    UserDetailsServiceImpl userDetailsService;

    JwtTokenUtil jwtTokenUtil;

    @Autowired
    public UserServiceImpl(UserRepository userRepository,
            AuthenticationManager authenticationManager,
            UserDetailsServiceImpl userDetailsService, JwtTokenUtil jwtTokenUtil) {
        this.userRepository = userRepository;
        this.authenticationManager = authenticationManager;
        this.userDetailsService = userDetailsService;
        this.jwtTokenUtil = jwtTokenUtil;
    }

    /**
     * 创建用户
     *
     * @param user 用户
     * @return true
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean addUser(User user) {
        // Only enabled users count as duplicates, so a disabled user with the same username does
        // not block creation.
        boolean exists = userRepository.existsUserByUsernameAndEnabled(user.getUsername(), true);
        if (!exists) {
            //密码加密
            BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();
            // BCrypt salts each hash, so the same raw password gives a different stored string
            // every time.
            user.setPassword(encoder.encode(user.getPassword()));
            // New users are stored as enabled so the enabled-only lookups below can find them.
            user.setEnabled(true);
            userRepository.save(user);
            return true;
        } else {
            logger.error("UserServiceImpl | method = addUser() | 用户不存在");
            // Throwing instead of returning false makes the transaction roll back because of
            // rollbackFor = Exception.
            throw new DescribeException(ExceptionEnum.USER_EXIST);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean removeUser(Long id) {
        Integer count = userRepository.removeUserById(id);
        // Only a positive count from the repository counts as success; zero throws DELETE_ERROR.
        if (count > 0) {
            //删除成功
            return true;
        } else {
            logger.error("UserServiceImpl | method = removeUser() | 删除失败");
            throw new DescribeException(ExceptionEnum.DELETE_ERROR);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean updateUser(User user) {
        //密码加密
        BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();
        // The password on the incoming user must be plaintext, because an already-encoded value
        // would be encoded a second time.
        user.setPassword(encoder.encode(user.getPassword()));
        // Updating also forces the user back to enabled.
        user.setEnabled(true);
        userRepository.save(user);
        return true;
    }

    @Override
    public User getUserByUsername(String username) {
        return null;
    }

    /**
     * PageRequest.of takes a zero-based page, so page 0 with size 10 returns the first ten enabled
     * users; a negative page or a size below 1 throws IllegalArgumentException.
     */
    @Override
    public Page<User> getUsers(Integer page, Integer size) {
        //分页
        PageRequest pageRequest = PageRequest.of(page, size);
        Page<User> users = userRepository.findAllByEnabled(true, pageRequest);
        return users;
    }

    @Override
    public User getUserById(Long id) {
        // A missing user and a disabled user are treated the same and both give USER_NOT_EXIST.
        User user = userRepository.findUserByIdAndEnabled(id, true);
        if (user == null) {
            throw new DescribeException(ExceptionEnum.USER_NOT_EXIST);
        }
        return user;
    }

    @Override
    public Set<UserDTO> getUserNames() {
        // Passing true restricts the names to enabled users.
        return userRepository.getUserNames(true);
    }

    @Override
    public User getOne(Long id) {
        // Unlike getUserById, this applies no enabled filter and no null check.
        return userRepository.getOne(id);
    }

    @Override
    public Boolean existsUserById(Long id) {
        // This returns false for an id that exists but belongs to a disabled user.
        return userRepository.existsUserByIdAndEnabled(id, true);
    }
}
