/*
 * Struts action form, registered as "updateAccountForm", that carries the fields of an account
 * edit request as plain bean properties, including an uploaded file and a flag to remove it. The
 * time zone is bound as a string ID: setTimeZoneId converts it to a TimeZone, and getTimeZone
 * falls back to the JVM default, so reads never yield null.
 */
package jp.almedor.form.impl;

import java.util.TimeZone;

import jp.almedor.form.IUpdateAccountForm;

import org.apache.struts.upload.FormFile;
import org.seasar.struts.annotation.tiger.StrutsActionForm;

@StrutsActionForm(name = "updateAccountForm")
public class UpdateAccountFormImpl implements IUpdateAccountForm {

    boolean administrator_;

    String description_;

    String displayName_;

    String email_;

    FormFile file_;

    String foreignKey_;

    String location_;

    String password_;

    boolean removeFile_;

    /**
     * Stays null until setTimeZoneId runs; getTimeZone substitutes the default zone for null.
     */
    TimeZone timeZone_;

    String url_;

    long userId_;

    public boolean isAdministrator() {
        return administrator_;
    }

    public void setAdministrator(boolean administrator) {
        administrator_ = administrator;
    }

    public String getDescription() {
        return description_;
    }

    public void setDescription(String description) {
        description_ = description;
    }

    public String getDisplayName() {
        return displayName_;
    }

    public void setDisplayName(String displayName) {
        displayName_ = displayName;
    }

    public String getEmail() {
        return email_;
    }

    public void setEmail(String email) {
        email_ = email;
    }

    public FormFile getFile() {
        return file_;
    }

    public void setFile(FormFile file) {
        file_ = file;
    }

    public String getForeignKey() {
        return foreignKey_;
    }

    public void setForeignKey(String foreignKey) {
        foreignKey_ = foreignKey;
    }

    public String getLocation() {
        return location_;
    }

    public void setLocation(String location) {
        location_ = location;
    }

    public String getPassword() {
        return password_;
    }

    public void setPassword(String password) {
        password_ = password;
    }

    public boolean isRemoveFile() {
        return removeFile_;
    }

    public void setRemoveFile(boolean removeFile) {
        removeFile_ = removeFile;
    }

    /**
     * Every read goes through this fallback, so getTimeZoneId also reports the default zone's ID
     * while nothing has been set.
     */
    public TimeZone getTimeZone() {
        return timeZone_ == null ? TimeZone.getDefault() : timeZone_;
    }

    /**
     * Not public, so bean-property binding can set the zone only through setTimeZoneId.
     */
    void setTimeZone(TimeZone timeZone) {
        timeZone_ = timeZone;
    }

    public String getTimeZoneId() {
        return getTimeZone().getID();
    }

    /**
     * TimeZone.getTimeZone returns GMT for an ID it does not recognize, so an unknown ID is stored
     * as GMT rather than failing.
     */
    public void setTimeZoneId(String timeZoneId) {
        setTimeZone(TimeZone.getTimeZone(timeZoneId));
    }

    public String getUrl() {
        return url_;
    }

    public void setUrl(String url) {
        url_ = url;
    }

    public long getUserId() {
        return userId_;
    }

    public void setUserId(long userId) {
        userId_ = userId;
    }

}
