/*
 * Holds four strings for one set of temporary credentials: an access key id, its secret, a
 * security token and an expiration, each starting empty. The class stores and returns them
 * unchanged and never checks the expiration.
 */
package com.lorvono.module_base.entity;

import java.io.Serializable;

public class OSSEntity implements Serializable {
    private String accessKeyId = "";
    private String securityToken = "";
    private String accessKeySecret = "";
    /**
     * Text rather than a time type, so deciding whether the set has expired means the caller
     * parses it first.
     */
    private String expiration = "";

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
