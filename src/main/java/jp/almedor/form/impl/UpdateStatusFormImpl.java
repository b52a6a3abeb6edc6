/*
 * Struts action form, registered as "updateStatusForm", holding a status text, its source and a
 * numeric status ID as plain bean properties with no checks; the ID stays 0 until setStatusId is
 * called.
 */
package jp.almedor.form.impl;

import jp.almedor.form.IUpdateStatusForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

@StrutsActionForm(name = "updateStatusForm")
public class UpdateStatusFormImpl implements IUpdateStatusForm {

    String source_;

    String status_;

    long statusId_;

    public String getStatus() {
        return status_;
    }

    public void setStatus(String status) {
        status_ = status;
    }

    public String getSource() {
        return source_;
    }

    public void setSource(String source) {
        source_ = source;
    }

    public long getStatusId() {
        return statusId_;
    }

    public void setStatusId(long statusId) {
        statusId_ = statusId;
    }

}
