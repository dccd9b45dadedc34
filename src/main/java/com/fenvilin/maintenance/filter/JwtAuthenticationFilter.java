/*
 * Handles only requests to /login. It reads a JSON body into a User, wraps the username and
 * password in a token and hands that to the AuthenticationManager. The parent filter then calls
 * the success handler, which is given the Redis templates, or it calls the failure handler on any
 * AuthenticationException.
 */
package com.fenvilin.maintenance.filter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvilin.maintenance.domain.entity.User;
import com.fenvilin.maintenance.exception.LoginAuthenticationFailureHandler;
import com.fenvilin.maintenance.exception.LoginAuthenticationSuccessHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

public class JwtAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    private static String login = "/login";
    StringRedisTemplate stringRedisTemplate;
    RedisTemplate<String, Object> redisTemplate;

    // 在构造器中传入 authenticationManager 对象
    public JwtAuthenticationFilter(AuthenticationManager authenticationManager,
                                   StringRedisTemplate stringRedisTemplate,
                                   RedisTemplate<String, Object> redisTemplate) {
        this.setAuthenticationManager(authenticationManager);
        // Sets the path this filter intercepts; other requests pass through it untouched.
        super.setFilterProcessesUrl(login);
        this.setAuthenticationSuccessHandler(new LoginAuthenticationSuccessHandler(stringRedisTemplate,redisTemplate));
        this.setAuthenticationFailureHandler(new LoginAuthenticationFailureHandler());
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException {

        User user;
        UsernamePasswordAuthenticationToken authentication = null;
        try {
            // A new mapper is made for each request, and it parses the whole body as one User.
            ObjectMapper objectMapper = new ObjectMapper();
            // Any read or JSON parse failure is an IOException here and becomes an
            // AuthenticationServiceException, which goes to the failure handler just as bad
            // credentials do.
            user = objectMapper.readValue(request.getInputStream(), User.class);
            authentication = new UsernamePasswordAuthenticationToken(user.getUsername(), user.getPassword());
        } catch (IOException e) {
            throw new AuthenticationServiceException("登录请求无法读取", e);
        }
        // Wrong credentials make authenticate throw, so only a verified user reaches the success
        // handler.
        return this.getAuthenticationManager().authenticate(authentication);
    }
}
