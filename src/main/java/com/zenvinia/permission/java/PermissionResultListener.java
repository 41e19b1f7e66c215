/*
 * Declares three outcome callbacks, each given one permission name as a string.
 */
package com.zenvinia.permission.java;

/**
 * Java项目的单权限申请结果监听器
 */
public interface PermissionResultListener {

    void granted(String permission);

    void explained(String permission);

    void denied(String permission);
}
