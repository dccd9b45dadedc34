/*
 * Checks a token on each request before it reaches the controllers. The header value must start
 * with the configured prefix and must equal the value stored in Redis under the username plus
 * -token. After that the user is loaded, the token is validated and checked for expiry, and an
 * authentication with the user's authorities is put into the SecurityContext. Each failed check
 * writes a JSON Result with its own error code and returns without calling the rest of the chain.
 * The header name and prefix are static fields filled from configuration through setter injection.
 */
package com.fenvilin.maintenance.filter;

import com.fenvilin.maintenance.domain.enums.ExceptionEnum;
import com.fenvilin.maintenance.domain.pojo.Result;
import com.fenvilin.maintenance.service.Impl.UserDetailsServiceImpl;
import com.fenvilin.maintenance.utils.JsonUtil;
import com.fenvilin.maintenance.utils.JwtTokenUtil;
import com.fenvilin.maintenance.utils.ResultUtil;

import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.MalformedJwtException;

import java.io.IOException;
import java.util.Objects;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;
import org.springframework.stereotype.Component;

//权限筛选
@Component
public class JwtAuthorizationFilter extends BasicAuthenticationFilter {

    private static final Logger logger = LoggerFactory.getLogger(JwtAuthorizationFilter.class);
    private static String header;
    private static String tokenPrefix;


    StringRedisTemplate stringRedisTemplate;
    RedisTemplate<String, Object> redisTemplate;

    @Value("${JWT.HEADER}")
    public void setHeader(String header) {
        JwtAuthorizationFilter.header = header;
    }

    @Value("${JWT.TOKEN_PREFIX}")
    public void setTokenPrefix(String tokenPrefix) {
        JwtAuthorizationFilter.tokenPrefix = tokenPrefix;
    }

    /**
     * Loads user details twice per request: once for validation and once more in
     * getAuthentication.
     */
    private final UserDetailsServiceImpl userDetailsService;

    public JwtAuthorizationFilter(AuthenticationManager authenticationManager,
                                  UserDetailsServiceImpl userDetailsService,
                                  StringRedisTemplate stringRedisTemplate,
                                  RedisTemplate<String, Object> redisTemplate) {
        super(authenticationManager);
        this.userDetailsService = userDetailsService;
        this.stringRedisTemplate = stringRedisTemplate;
        this.redisTemplate = redisTemplate;
    }

    // 获取请求头中的 token （jwt）其中包含用户名
    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws IOException, ServletException {

        String token = request.getHeader(header);
        // Keeps the whole header value, prefix included, because Redis is compared against that
        // value after the prefix is stripped from token.
        String ora_token= token;
        // StringUtils.isEmpty is also true for null, so a missing header and an empty one both get
        // WITHOUT_TOKEN.
        if (StringUtils.isEmpty(token) || !token.startsWith(tokenPrefix)) {
            SecurityContextHolder.clearContext();
            logger.error("JwtAuthorizationFilter | doFilterInternal | 没有 Token ");
            Result result = ResultUtil.error(ExceptionEnum.WITHOUT_TOKEN);
            // No HTTP status is set on any of these error paths, so the error code travels only in
            // the JSON body.
            response.setContentType("application/json; charset=utf-8");
            response.getWriter().write(Objects.requireNonNull(JsonUtil.toJson(result)));
            return;
        } else {
            //在这里需要让authentication从redis加载一次，看token是否是新的
            token = token.substring(tokenPrefix.length());
          // The key is the username read from the token plus -token; for user alice it is
          // alice-token, and the stored value must equal the full header value.
          String cacheToken= stringRedisTemplate.opsForValue().get(JwtTokenUtil.getUsernameFromToken(token)+"-token");
            // A missing stored value and a different stored value are both rejected as
            // TOKEN_EXPIRED, so only the token currently held in Redis for that user is accepted.
            if(cacheToken == null || !cacheToken.equals(ora_token)) {
                logger.error("JwtAuthorizationFilter | doFilterInternal | 过期 Token ");
                Result result = ResultUtil.error(ExceptionEnum.TOKEN_EXPIRED);
                response.setContentType("application/json; charset=utf-8");
                response.getWriter().write(Objects.requireNonNull(JsonUtil.toJson(result)));
                return;
            }
        }

        String username = JwtTokenUtil.getUsernameFromToken(token);
        logger.info("Checking authentication for user " + username);
        System.out.println("===> username " + username);
        System.out.println("===> SecurityContextHolder " + SecurityContextHolder.getContext().getAuthentication());
        // If the context already holds an authentication, the checks below are skipped and the
        // request goes straight down the chain.
        if (StringUtils.isNotEmpty(username) && SecurityContextHolder.getContext().getAuthentication() == null) {

            UserDetails userDetails = userDetailsService.loadUserByUsername(username);

            // 检查token是否存在有效性
            if (!JwtTokenUtil.validateToken(token, userDetails)) {
                System.out.println("validateToken");
                logger.error("JwtAuthorizationFilter | doFilterInternal | 非法 Token ");
                Result result = ResultUtil.error(ExceptionEnum.TOKEN_INVALID);
                response.setContentType("application/json; charset=utf-8");
                response.getWriter().write(Objects.requireNonNull(JsonUtil.toJson(result)));
                return;
            }

            // 判断token是否过期
            if (JwtTokenUtil.isTokenExpired(token)) {
                logger.error("JwtAuthorizationFilter | doFilterInternal | 过期 Token ");
                Result result = ResultUtil.error(ExceptionEnum.TOKEN_EXPIRED);
                response.setContentType("application/json; charset=utf-8");
                response.getWriter().write(Objects.requireNonNull(JsonUtil.toJson(result)));
                return;
            } else {
                System.out.println("not expired");
            }

            // getAuthentication returns null for a disabled user or a token it cannot parse, and
            // that null is stored as the context's authentication.
            UsernamePasswordAuthenticationToken authentication = getAuthentication(token);

            logger.info("Authenticated user " + username + ", Setting filter context");


            // 将 authentication 对象保存， 以便后续访问
            SecurityContextHolder.getContext().setAuthentication(authentication);
        } else if (StringUtils.isEmpty(username)) {
            // Reached when the token yields an empty username; the request stops with
            // TOKEN_INVALID.
            System.out.println("username");
            logger.error("JwtAuthorizationFilter | doFilterInternal | 非法 Token ");
            Result result = ResultUtil.error(ExceptionEnum.TOKEN_INVALID);
            response.setContentType("application/json; charset=utf-8");
            response.getWriter().write(Objects.requireNonNull(JsonUtil.toJson(result)));
            return;
        }

        // Reached only when every check above passed, or when the username was non-empty and the
        // context was already authenticated.
        chain.doFilter(request, response);
    }

    /**
     * Builds the authentication for a token without its prefix. The username comes from the token,
     * the authorities come from the loaded user details, and the credentials are left null.
     * Returns null for an empty username, for a disabled user, or when parsing throws one of the
     * exceptions caught below.
     */
    private UsernamePasswordAuthenticationToken getAuthentication(String authorization) {
        try {
            String username = JwtTokenUtil.getUsernameFromToken(authorization);

            logger.info("checking username:" + username);

            UsernamePasswordAuthenticationToken usernamePasswordAuthenticationToken = null;
            if (!StringUtils.isEmpty(username)) {
                UserDetails userDetails = userDetailsService.loadUserByUsername(username);

                usernamePasswordAuthenticationToken = new UsernamePasswordAuthenticationToken(username, null, userDetails.getAuthorities());
                // 被禁用的用户不予认证
                return userDetails.isEnabled() ? usernamePasswordAuthenticationToken : null;
            }
            return null;
        } catch (ExpiredJwtException | MalformedJwtException | IllegalArgumentException e) {
            logger.warn("Request to parse JWT with invalid signature . Detail : " + e.getMessage());
            return null;
        }
    }
}
