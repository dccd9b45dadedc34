package com.fenvilin.maintenance.utils.logUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * IP 工具类
 */
public class IPUtils {

    /**
     * 获取客户端 IP：经过代理时取 X-Forwarded-For 的第一个地址
     *
     * @param request 请求
     * @return IP 地址
     */
    public static String getIpAddr(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (StringUtils.isBlank(ip) || "unknown".equalsIgnoreCase(ip)) {
            return request.getRemoteAddr();
        }
        return ip.split(",")[0].trim();
    }
}
