/*
 * Declares three outcome callbacks; two receive the affected permission names as a list.
 */
package com.zenvinia.permission.java;

import java.util.List;

/**
 * Java项目的多权限申请结果监听器
 */
public interface MultiPermissionResultListener {

    void allGranted();

    void explained(List<String> permissions);

    void denied(List<String> permissions);
}
