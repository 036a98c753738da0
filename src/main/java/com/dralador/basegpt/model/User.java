package com.dralador.basegpt.model;

import java.util.Date;

/**
 * A GptUsers document, keyed by the device id.
 */
public class User {
    public Date createDate;
    public String deviceId;
    public String language;
    public String translateLanguage;
    public String country_code;
    public Date lastDateActive;
    public String app_version;
    public String deviceType;

    public User() {
    }
}
