/*
 * Gson model of a status response that may also carry a business-user flag, username, name, and an
 * error string with structured ErrorInfo. Only status is annotated; the other fields are mapped by
 * field name under default Gson naming, so the flag is read under the exact key isBusinessUser.
 * getResponseCode and setResponseCode are aliases that read and write the same status field.
 */
package me.syviria.android.app.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsResponse {

    @SerializedName("status")
    @Expose
    private int status;

    private boolean isBusinessUser;

    private String username;
    private String name;

    /**
     * Package-private, unlike the other fields, so code in this package can reach it directly;
     * read under the key error.
     */
    String error;
    ErrorInfo errorInfo;

    public String getError() {
        return error;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public String getName() {
        return name;
    }

    public int getResponseCode() {
        return status;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public boolean isBusinessUser() {
        return isBusinessUser;
    }

    public void setBusinessUser(boolean businessUser) {
        isBusinessUser = businessUser;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResponseCode(int status) {
        this.status = status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Error details read by field name: code, displayMessage and description, all strings and null
     * when absent.
     */
    public static class ErrorInfo {
        private String code;
        private String displayMessage;
        private String description;

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public String getDisplayMessage() {
            return displayMessage;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisplayMessage(String displayMessage) {
            this.displayMessage = displayMessage;
        }
    }
}
