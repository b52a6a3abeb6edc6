package jp.almedor.form.impl;

import jp.almedor.form.IUsersForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * Struts action form registered as "usersForm". The offset is 0 when the request carries none.
 */
@StrutsActionForm(name = "usersForm")
public class UsersFormImpl implements IUsersForm {

    /** offset */
    int offset_ = 0;

    /**
     * @return Returns the offset.
     */
    public int getOffset() {
        return offset_;
    }

    /**
     * @param offset
     *            The offset to set.
     */
    public void setOffset(int offset) {
        offset_ = offset;
    }

}
