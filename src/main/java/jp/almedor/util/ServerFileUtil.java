package jp.almedor.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import jp.almedor.ICommonConst;
import jp.almedor.IErrorConst;
import jp.almedor.entity.IServerFile;
import jp.almedor.exception.ApplicationException;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * Where server files are stored, and what reading and serving them needs.
 */
public class ServerFileUtil {

	static S2Container getContainer() {
		return SingletonS2ContainerFactory.getContainer();
	}

	/**
	 * Returns the path of a stored file: root/dir/serverFileId, so with files.dir "/var/files"
	 * the thumbnail 2 of file 7 is "/var/files/thumbnail/2/7".
	 *
	 * @param root 格納するディレクトリ（nullなら設定files.dirの値）
	 * @param dir rootの下のディレクトリ
	 * @param serverFileId サーバーファイルID
	 * @param create 書き込むためのパスなら<code>true</code>: 無いディレクトリを作成します
	 * @return パス
	 * @throws ApplicationException ディレクトリを作成できない場合（E_COMMON_REFUSED_MAKE_DIRECTORY）
	 */
	public static String formatPath(String root, String dir, long serverFileId,
			boolean create) throws ApplicationException {
		if (root == null) {
			Properties properties = (Properties) getContainer().getComponent(
					ICommonConst.COMMON_PROPERTIES);
			root = properties.getProperty(ICommonConst.KEY_FILES_DIR);
		}
		File directory = new File(root, dir);
		if (create && !directory.isDirectory() && !directory.mkdirs()) {
			throw new ApplicationException(
					IErrorConst.E_COMMON_REFUSED_MAKE_DIRECTORY);
		}
		return new File(directory, String.valueOf(serverFileId)).getPath();
	}

	/**
	 * Sets the response up for the file's bytes: its MIME type (application/octet-stream when it
	 * has none) and its name, shown inline.
	 *
	 * @param serverFile 出力するサーバーファイル
	 * @throws ApplicationException never for UTF-8, which is always supported
	 */
	public static void prepareDownload(IServerFile serverFile)
			throws ApplicationException {
		HttpServletResponse response = (HttpServletResponse) getContainer()
				.getComponent("response");
		String mime = serverFile.getMime();
		response.setContentType(mime == null ? "application/octet-stream" : mime);
		String name = serverFile.getName();
		if (name != null) {
			try {
				response.setHeader("Content-Disposition", "inline; filename*=UTF-8''"
						+ URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
			} catch (UnsupportedEncodingException ex) {
				ApplicationException exception = new ApplicationException("");
				exception.initCause(ex);
				throw exception;
			}
		}
	}

	/**
	 * Reads the file as an image.
	 *
	 * @param serverFile サーバーファイル
	 * @return 画像（画像として読めない形式ならnull）
	 * @throws ApplicationException 読み取れない場合（E_COMMON_FAILED_INPUT_IMAGE）
	 */
	public static BufferedImage getBufferedImage(IServerFile serverFile)
			throws ApplicationException {
		InputStream inputStream = serverFile.getInputStream();
		try {
			try {
				return ImageIO.read(inputStream);
			} finally {
				inputStream.close();
			}
		} catch (IOException ex) {
			ApplicationException exception = new ApplicationException(
					IErrorConst.E_COMMON_FAILED_INPUT_IMAGE);
			exception.initCause(ex);
			throw exception;
		}
	}
}
