/*
 * Holds one process-wide set of login values (session id, AES key and IV, raw cookies and
 * salesperson fields), created lazily by getInstance under the class lock.
 */
package com.example.medicineserve.net;

/**
 * 登录会话信息（单例）
 */
public class Session {

    private static Session instance;

    public String sessionid;//会话id
    public byte[] key;//AES密钥
    public byte[] iv;//AES向量
    public String rawCookies;
    public String ywUserType;//业务员类型
    public String YwUserId;//小程序业务员id
    public String SubYwUserId;//小程序子业务员id
    public String XcxHtmlPath;//小程序页面路径

    private Session() {
    }

    public static synchronized Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }
}
