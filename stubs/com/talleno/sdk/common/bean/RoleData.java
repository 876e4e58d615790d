// Stand-in for the unified SDK: the player's role.
package com.talleno.sdk.common.bean;

public class RoleData {

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleCreateTime;
    private String serverId;
    private String serverName;

    public RoleData(String roleId, String roleName, String roleLevel, String roleCreateTime, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleCreateTime = roleCreateTime;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
