/*
 * Handles a successful login for Spring Security. It collects the user's authority strings, builds
 * a JWT from the username and those roles, and stores the token in Redis under the key username +
 * "-token". It then writes the token back in a JSON success result. Each login overwrites the
 * stored value, so Redis keeps only the user's latest token.
 */
package com.fenvilin.maintenance.exception;

import com.fenvilin.maintenance.utils.JsonUtil;
import com.fenvilin.maintenance.utils.JwtTokenUtil;
import com.fenvilin.maintenance.utils.ResultUtil;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

/**
 * 登录成功：生成 token，存入 redis 的 {username}-token，并返回给用户
 */
public class LoginAuthenticationSuccessHandler implements AuthenticationSuccessHandler {

    /**
     * Used to write the token as a plain string value in Redis.
     */
    private final StringRedisTemplate stringRedisTemplate;

    public LoginAuthenticationSuccessHandler(StringRedisTemplate stringRedisTemplate,
                                             RedisTemplate<String, Object> redisTemplate) {
        // Only the StringRedisTemplate is kept as a field.
        this.stringRedisTemplate = stringRedisTemplate;
    }

    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response,
                                        Authentication authentication) throws IOException {
        // Turns the granted authorities into strings such as ROLE_ADMIN, keeping their order,
        // before they go into the token.
        List<String> roles = authentication.getAuthorities().stream()
                .map(GrantedAuthority::getAuthority)
                .collect(Collectors.toList());
        // The token carries the login name and the role list built above.
        String token = JwtTokenUtil.generateToken(authentication.getName(), roles);
        // For the user admin, the key is admin-token. No expiry is set here, and a later login
        // replaces the value.
        stringRedisTemplate.opsForValue().set(authentication.getName() + "-token", token);
        // Must come before getWriter() so the JSON is written as UTF-8.
        response.setContentType("application/json; charset=utf-8");
        // The success result carries the message "success" and the token as data. requireNonNull
        // throws NullPointerException rather than writing null.
        response.getWriter().write(Objects.requireNonNull(JsonUtil.toJson(ResultUtil.success("success", token))));
    }
}
