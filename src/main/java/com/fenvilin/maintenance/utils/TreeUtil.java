/*
 * A flat fastjson array is turned into a tree in two passes. The first pass indexes every node by
 * its id string; the second attaches each node to its parent's child array, or to the roots when
 * no parent is found. The nodes are modified in place, so the input objects themselves form the
 * tree.
 */
package com.fenvilin.maintenance.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 树工具类
 */
public class TreeUtil {

    /**
     * 将平铺的列表转成树：父节点不在列表中的为根节点，子节点放入父节点的 child 数组
     *
     * @param array 列表
     * @param id    id 的键
     * @param pid   父 id 的键
     * @param child 子节点数组的键
     * @return 根节点数组
     */
    public static JSONArray listToTree(JSONArray array, String id, String pid, String child) {
        // Ids are keyed by their string form. If two nodes share an id, the later one receives the
        // children.
        Map<String, JSONObject> map = new HashMap<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject node = array.getJSONObject(i);
            map.put(node.getString(id), node);
        }
        JSONArray roots = new JSONArray();
        for (int i = 0; i < array.size(); i++) {
            JSONObject node = array.getJSONObject(i);
            // A node whose pid is missing or unknown becomes a root. For example,
            // [{id:1,pid:0},{id:2,pid:1}] gives root 1 with child [2].
            JSONObject parent = map.get(node.getString(pid));
            if (parent == null) {
                roots.add(node);
            } else {
                // The child array is created only when a first child arrives, so leaf nodes have
                // no child key at all.
                if (parent.getJSONArray(child) == null) {
                    parent.put(child, new JSONArray());
                }
                parent.getJSONArray(child).add(node);
            }
        }
        return roots;
    }
}
