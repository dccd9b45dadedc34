/*
 * A single shared Jackson ObjectMapper serializes objects to JSON strings. A serialization failure
 * is logged and returned as null instead of being thrown.
 */
package com.fenvilin.maintenance.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSON 工具类
 */
public class JsonUtil {

    private static final Logger logger = LoggerFactory.getLogger(JsonUtil.class);

    /**
     * An ObjectMapper can be shared across threads once configured, so one static instance serves
     * every call.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * 对象转 JSON
     *
     * @param object 对象
     * @return JSON，转换失败为 null
     */
    public static String toJson(Object object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            logger.error("JsonUtil | method = toJson() | " + e.getMessage());
            // Callers must handle null, because a serialization error does not propagate.
            return null;
        }
    }
}
