/*
 * Spring Security loads users through this class by username. Only enabled users are found, and
 * each is adapted into the framework's User with a single authority equal to its role enum name.
 */
package com.fenvilin.maintenance.service.Impl;

import com.fenvilin.maintenance.domain.entity.User;
import com.fenvilin.maintenance.repository.UserRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

@Service
public class UserDetailsServiceImpl implements UserDetailsService {

    private static final Logger logger = LoggerFactory.getLogger(UserDetailsServiceImpl.class);

    private final UserRepository userRepository;

    @Autowired
    public UserDetailsServiceImpl(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    /**
     * 按用户名加载可用用户，角色即其权限
     *
     * @param username 用户名
     */
    @Override
    public UserDetails loadUserByUsername(String username) {
        // Disabled users are looked up the same way as missing ones, so they fail here and cannot
        // authenticate.
        User user = userRepository.findUserByUsernameAndEnabled(username, true);
        if (user == null) {
            logger.error("UserDetailsServiceImpl | method = loadUserByUsername() | 用户 " + username + " 不存在");
            // UsernameNotFoundException is the exception Spring Security's authentication
            // providers expect for an unknown user.
            throw new UsernameNotFoundException(username);
        }
        // The fully qualified name avoids a clash with the domain User. The stored password is
        // passed unchanged for the configured encoder to check. The authority is the bare enum
        // name, e.g. role ADMIN gives "ADMIN", with no ROLE_ prefix added.
        return new org.springframework.security.core.userdetails.User(user.getUsername(), user.getPassword(),
                AuthorityUtils.createAuthorityList(user.getRole().name()));
    }
}
