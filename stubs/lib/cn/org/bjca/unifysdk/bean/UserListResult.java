package cn.org.bjca.unifysdk.bean;

import java.util.List;

/**
 * Stand-in for the BJCA signing SDK: the users (mssPid) that hold a certificate on this device.
 */
public class UserListResult {

    private final List<String> userList;

    public UserListResult(List<String> userList) {
        this.userList = userList;
    }

    public List<String> getUserList() {
        return userList;
    }
}
