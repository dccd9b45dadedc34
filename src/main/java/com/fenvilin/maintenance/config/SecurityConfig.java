/*
 * Builds the web-security beans: a BCrypt encoder, the authentication manager, a Redis template
 * with string keys and JSON values, and a stateless filter chain that requires authentication on
 * every request. The login filter is constructed here from the manager and both Redis templates.
 * The authorization filter comes in as a bean, which is why its servlet registration is turned
 * off. Method security is enabled so @PreAuthorize expressions are evaluated.
 */
package com.fenvilin.maintenance.config;

import com.fenvilin.maintenance.filter.JwtAuthenticationFilter;
import com.fenvilin.maintenance.filter.JwtAuthorizationFilter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;

/**
 * 安全配置：POST /login 由 JwtAuthenticationFilter 登录，其余请求由 JwtAuthorizationFilter 校验 token
 */
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfig {

    @Bean
    public PasswordEncoder passwordEncoder() {
        // BCrypt salts each hash, so the same password encodes differently every time; stored
        // hashes must be compared with matches(), not equals.
        return new BCryptPasswordEncoder();
    }

    @Bean
    public AuthenticationManager authenticationManager(AuthenticationConfiguration configuration) throws Exception {
        // Exposes the manager that Spring Security assembles from the application's authentication
        // configuration, so it can be handed to the login filter below.
        return configuration.getAuthenticationManager();
    }

    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory connectionFactory) {
        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(connectionFactory);
        // String keys stay readable in Redis, and the JSON serializer stores type information so
        // values read back as their original classes.
        redisTemplate.setKeySerializer(RedisSerializer.string());
        redisTemplate.setValueSerializer(RedisSerializer.json());
        return redisTemplate;
    }

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, AuthenticationManager authenticationManager,
                                                   JwtAuthorizationFilter jwtAuthorizationFilter,
                                                   StringRedisTemplate stringRedisTemplate,
                                                   RedisTemplate<String, Object> redisTemplate) throws Exception {
        // No HTTP session is created or used, so every request after login must carry its token;
        // CSRF protection is off for this stateless flow.
        return http.csrf().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
                .authorizeRequests().anyRequest().authenticated().and()
                .addFilter(new JwtAuthenticationFilter(authenticationManager, stringRedisTemplate, redisTemplate))
                .addFilter(jwtAuthorizationFilter)
                .build();
    }

    /**
     * JwtAuthorizationFilter 只在安全过滤链中运行，不再作为 servlet 过滤器注册
     */
    @Bean
    public FilterRegistrationBean<JwtAuthorizationFilter> jwtAuthorizationFilterRegistration(JwtAuthorizationFilter filter) {
        FilterRegistrationBean<JwtAuthorizationFilter> registration = new FilterRegistrationBean<>(filter);
        // Spring Boot registers every Filter bean as a servlet filter by default; disabling this
        // registration stops the filter from running a second time outside the security chain.
        registration.setEnabled(false);
        return registration;
    }
}
