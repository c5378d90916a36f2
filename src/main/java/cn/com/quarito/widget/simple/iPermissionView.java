package cn.com.quarito.widget.simple;

/**
 * 权限申请结果回调接口。
 */

public interface iPermissionView {
    /**
     * 用户授权或拒绝某项权限之后执行此方法。
     * @param nRequestCode
     */
    void permissionRequestCheck(int nRequestCode);

    /**
     * 用户 未 曾授权申请权限 的操作
     * @param nRequestCode
     */
    void permissionRequestNeeds(int nRequestCode);

    /**
     * 用户已禁止申请权限 的操作
     * @param nRequestCode
     */
    void permissionRequestNever(int nRequestCode);

    /**
     * 权限被拒绝时的操作
     *
     * @param permission_name
     */
    void permissionRequestDenied(String permission_name);
}
