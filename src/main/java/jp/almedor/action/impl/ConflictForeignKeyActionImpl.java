/*
 * Checks whether a foreign key is already taken by a user other than the one being edited, and
 * writes a small JSON object instead of forwarding to a template. perform picks the subject user:
 * the form's userId when positive, otherwise the login user. It looks the key up only when the key
 * differs from the subject's own key, then encodes the key and the resulting flag through
 * JSONBean.
 */
package jp.almedor.action.impl;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.almedor.action.IConflictForeignKeyAction;
import jp.almedor.entity.IUser;
import jp.almedor.form.IConflictForeignKeyForm;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.ITwitterService;

import net.arnx.jsonic.JSON;

/**
 * 外部キーが重複してないかのチェックを行うアクション。
 */
public class ConflictForeignKeyActionImpl implements IConflictForeignKeyAction {

    /** JSONレスポンス */
    class JSONBean {
        
        /**
         * JSONIC encodes the getters, so the output carries foreignKey and already properties.
         */
        String foreignKey_;
        boolean already_;
        
        public JSONBean(String foreignKey, boolean already) {
            foreignKey_ = foreignKey;
            already_ = already;
        }
        
        public String getForeignKey() {
            return foreignKey_;
        }
        
        public boolean getAlready() {
            return already_;
        }
    }
    
    IConflictForeignKeyForm actionForm_;
    
    HttpServletRequest request_;
    
    HttpServletResponse response_;

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IConflictForeignKeyAction#perform()
     */
    public String perform() throws Exception {
        String foreignKey = actionForm_.getForeignKey();
        IDirectoryService directoryService = getDirectoryService();
        
        IUser user = directoryService.getLoginUser();
        
        // With a null or empty key no lookup happens, so already reports only whether a login user
        // exists.
        if (foreignKey != null && foreignKey.length() > 0) {
            long userId = actionForm_.getUserId();
            // A positive userId selects the account under edit; zero or less keeps the login user
            // as the subject.
            if (userId > 0) {
                user = directoryService.getUser(userId);
            }
            // 対象ユーザ自身の外部キーと異なる場合のみ重複を調べる
            if (user != null && foreignKey.compareTo(user.getForeignKey()) != 0) {
                // Example: with subject key abc and requested key xyz, the result is true when
                // some user owns xyz; requesting abc itself yields false, because the else branch
                // clears user.
                user = directoryService.getUser(foreignKey);
            } else {
                user = null;
            }
        }
        
        String json = JSON.encode(new JSONBean(foreignKey, user != null));
        ServletOutputStream stream = response_.getOutputStream();
        // Encodes explicitly as UTF-8, so the bytes do not depend on the platform default charset.
        stream.write(json.getBytes("UTF-8"));
        // Returns null instead of a forward name, because the body has already been written.
        return null;
    }

    /*
     * (非 Javadoc)
     *
     * @see jp.almedor.action.IConflictForeignKeyAction#setConflictForeignKeyForm(jp.almedor.form.IConflictForeignKeyForm)
     */
    public void setConflictForeignKeyForm(IConflictForeignKeyForm actionForm) {
        actionForm_ = actionForm;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IConflictForeignKeyAction#getDirectoryService()
     */
    public IDirectoryService getDirectoryService() {
        return getTwitterService().getDirectoryService();
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IConflictForeignKeyAction#getTwitterService()
     */
    public ITwitterService getTwitterService() {
        return (ITwitterService) request_
                .getAttribute("twitterService");
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IConflictForeignKeyAction#setRequest(javax.servlet.http.HttpServletRequest)
     */
    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    /*
     * (非 Javadoc)
     * 
     * @see jp.almedor.action.IConflictForeignKeyAction#setResponse(javax.servlet.http.HttpServletResponse)
     */
    public void setResponse(HttpServletResponse response) {
        response_ = response;
    }
}
