/*
 * Imports accounts from an uploaded CSV: each non-blank line is split into seven columns, the
 * account with that foreign key is looked up, and it is either created or overwritten with the
 * line's values. The counts of created and updated accounts go back as JSON. The login
 * administrator's id is read once before the loop and stamped as modifier on every updated
 * account.
 */
package jp.almedor.action.impl;

import java.io.BufferedReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jp.almedor.IErrorConst;
import jp.almedor.action.IImportAccountsAction;
import jp.almedor.annotation.Perform;
import jp.almedor.entity.IUser;
import jp.almedor.exception.ApplicationException;
import jp.almedor.form.IImportAccountsForm;
import jp.almedor.io.InputStreamReaderExt;
import jp.almedor.service.IDirectoryService;
import jp.almedor.service.ITwitterService;

import net.arnx.jsonic.JSON;

import org.apache.commons.lang.text.StrTokenizer;

/**
 * ＜アカウント・インポート＞
 *
 * フォームの文字コードのCSVを1行ずつ、アカウントの作成か、同じ外部キーのアカウントの更新にします。
 * 列: foreignKey,displayName,password,email,location,timeZoneId,description（見出し行なし）。
 * 結果はiframeTransportで返します。
 */
public class ImportAccountsActionImpl implements IImportAccountsAction {

	/**
	 * アカウント・インポート・フォーム
	 */
	IImportAccountsForm actionForm_;
	/**
	 * リクエスト
	 */
	HttpServletRequest request_;

	/**
	 * 初期化
	 */
	@Perform(administrator = true)
	public String perform() throws Exception {
		IDirectoryService directoryService = getTwitterService().getDirectoryService();
		long modifierId = directoryService.getLoginUser().getUserId();
		int created = 0;
		int updated = 0;
		BufferedReader reader = new BufferedReader(new InputStreamReaderExt(
				actionForm_.getFile().getInputStream(), actionForm_.getCharSet()));
		try {
			for (String line; (line = reader.readLine()) != null;) {
				// Lines holding only whitespace are skipped and counted as neither created nor
				// updated.
				if (line.trim().length() == 0) {
					continue;
				}
				// 足りない列はnull
				String[] columns = Arrays.copyOf(StrTokenizer.getCSVInstance(line).getTokenArray(), 7);
				// The foreign key (column 0) and the password (column 2) must be non-empty, so a
				// line such as "k1,Name" stops the import with an error at that line.
				if (columns[0] == null || columns[0].length() == 0 || columns[2] == null
						|| columns[2].length() == 0) {
					throw new ApplicationException(IErrorConst.E_COMMON_NO_REQUIRED_FIELD);
				}
				IUser user = directoryService.getUser(columns[0]);
				if (user == null) {
					// Imported accounts are created without a picture, which is why the server
					// file is null.
					directoryService.createUser(columns[1], columns[0], columns[2], columns[3], null,
							columns[4], columns[5], columns[6], false);
					created++;
				} else {
					// Each setter receives the column exactly as read, including null for a column
					// the line did not have.
					user.setDisplayName(columns[1]);
					user.setPassword(columns[2]);
					user.setEmail(columns[3]);
					user.setLocation(columns[4]);
					user.setTimeZoneId(columns[5]);
					user.setDescription(columns[6]);
					user.setModifierId(modifierId);
					directoryService.updateUserFromImportCsv(user);
					updated++;
				}
			}
		} finally {
			// The finally block closes the reader even when a line throws partway through the
			// file.
			reader.close();
		}
		Map<String, Integer> json = new LinkedHashMap<String, Integer>();
		json.put("created", created);
		json.put("updated", updated);
		request_.setAttribute("json", JSON.encode(json));
		return SUCCESS;
	}

	public void setImportAccountsForm(IImportAccountsForm actionForm) {
		this.actionForm_ = actionForm;
	}

	public void setRequest(HttpServletRequest request) {
		this.request_ = request;
	}

	/**
	 * サービスを返す
	 */
	public ITwitterService getTwitterService() {
		return (ITwitterService) request_.getAttribute("twitterService");
	}
}
