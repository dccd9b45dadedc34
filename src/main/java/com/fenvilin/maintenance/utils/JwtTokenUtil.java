/*
 * Issues and reads HS256-signed JWTs using a configured secret, issuer and lifetime. generateToken
 * stores the username and the comma-joined roles as claims and puts the configured prefix in front
 * of the compact token. The reading methods all go through getClaimsFromToken, which also returns
 * the claims of expired tokens. The configuration reaches static fields through setters on the
 * Spring bean, so the static methods need that bean to have been created first.
 */
package com.fenvilin.maintenance.utils;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;

@Component
public class JwtTokenUtil implements Serializable {
    private static final long serialVersionUID = 8998885548318234112L;

    private static String secret;

    /**
     * Lifetime in seconds; generateToken multiplies it by 1000 to get milliseconds.
     */
    private static Long expiration;

    private static String header;

    /**
     * Prepended as-is to the compact JWT string.
     */
    private static String token_prefix;

    private static String issuer;

    @Value("${JWT.SECRET}")
    public void setSecret(String secret) {
        JwtTokenUtil.secret = secret;
    }

    @Value("${JWT.EXPIRATION}")
    public void setExpiration(Long expiration) {
        JwtTokenUtil.expiration = expiration;
    }

    @Value("${JWT.HEADER}")
    public void setHeader(String header) {
        JwtTokenUtil.header = header;
    }

    @Value("${JWT.TOKEN_PREFIX}")
    public void setTokenPrefix(String tokenPrefix) {
        JwtTokenUtil.token_prefix = tokenPrefix;
    }

    @Value("${JWT.ISSUER}")
    public void setIssuer(String issuer) {
        JwtTokenUtil.issuer = issuer;
    }

    public static String generateToken(String username, List<String> roles) {
        Date createdDate = new Date();
        System.out.println(expiration + " : " + header);
        // For example, an expiration of 3600 puts the expiry 3,600,000 ms, one hour, after the
        // creation time.
        Date expirationDate = new Date(createdDate.getTime() + expiration * 1000);
        // setClaims replaces the whole claims map, which is why it is called before the issuer,
        // issued-at, expiration and subject setters that add to it.
        HashMap<String, Object> claims = new HashMap<>(2);
        claims.put("username", username);
        // ["ADMIN","USER"] becomes "ADMIN,USER", and an empty list becomes "".
        claims.put("role", String.join(",", roles));
        return token_prefix +
                Jwts.builder()
                        .setClaims(claims)
                        .setIssuer(issuer)
                        .signWith(SignatureAlgorithm.HS256, secret)
                        .setIssuedAt(createdDate)
                        .setExpiration(expirationDate)
                        .setSubject(username)
                        .compact();
    }

    public static Claims getClaimsFromToken(String token) {
        Claims claims;
        try {
            // The signature is checked with the same secret; malformed or badly signed tokens
            // throw jjwt exceptions to the caller.
            claims = Jwts.parser()
                    .setSigningKey(secret)
                    .parseClaimsJws(token)
                    .getBody();
        } catch (ExpiredJwtException e) {
            // ExpiredJwtException carries the parsed claims, so an expired token still yields its
            // subject and expiration.
            claims = e.getClaims();
        }
        return claims;
    }

    public static String getUsernameFromToken(String token) {
        // The subject holds the username that generateToken set.
        return getClaimsFromToken(token).getSubject();
    }

    public static Boolean validateToken(String token, UserDetails userDetails) {
        String username = getUsernameFromToken(token);
        // The result depends only on the subject matching the user's username; expiry is read
        // separately through isTokenExpired.
        return (username.equals(userDetails.getUsername()));
    }

    public static Boolean isTokenExpired(String token) {
        Date expiration = getExpirationDateFromToken(token);
        // Returns true once the expiration is before the current time; because expired claims are
        // still returned, this does not throw for expired tokens.
        return expiration.before(new Date());
    }

    public static Date getExpirationDateFromToken(String token) {
        Claims claims = getClaimsFromToken(token);
        return claims.getExpiration();
    }
}
