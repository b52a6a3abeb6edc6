/*
 * Holds an uploaded file's metadata, mapped by the Seasar DAO to the serverfiles table, and moves
 * its content between a temporary file and the serverFile and thumbnail directories.
 * setInputStream stores incoming data in tempFile_, and commit(0) later copies it to the
 * serverFile directory and deletes it, while commit(1) deletes the stored file and every
 * thumbnail. createThumbnail needs tempFile_ to be set, because it renames it to match the MIME
 * extension and runs the ImageMagick command from the common properties on it. getInputStream
 * reads tempFile_ whenever it exists and otherwise reads the stored file or a thumbnail. Width and
 * height live in full_, which comes from the S2 container, and prepareForView fills sizeMap_,
 * which the size getters read.
 */
package jp.almedor.entity.impl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jp.almedor.ICommonConst;
import jp.almedor.SizeType;
import jp.almedor.entity.IMimeType;
import jp.almedor.entity.IServerFile;
import jp.almedor.entity.ISize;
import jp.almedor.exception.ApplicationException;
import jp.almedor.logic.IMimeTypeLogic;
import jp.almedor.logic.IServerFileLogic;
import jp.almedor.util.ServerFileUtil;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.SystemUtils;
import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.annotation.tiger.Binding;
import org.seasar.framework.container.annotation.tiger.BindingType;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * {@link IServerFile} interface impl.
 * 
 */
@Bean(table = "serverfiles")
public class ServerFileImpl implements IServerFile {
	/**
	 * charset.
	 */
	String charset_;
	/**
	 * mime.
	 */
	String mime_;
	/**
	 * name.
	 */
	String name_;
	/**
	 * serverFileId.
	 */
	long serverFileId_;
	/**
	 * size.
	 */
	int size_;
	/**
	 * 作成日時.
	 */
	long createdTime_;
	/**
	 * サーバーファイルタイプ。
	 */
	String contentType_;
	/**
	 * ロジック。
	 */
	IServerFileLogic serverFileLogic_;
	/**
	 * setInputStreamで書き出したテンポラリーファイル。
	 */
	File tempFile_;
	/**
	 * ファイル（未使用）。
	 */
	File file_ = null;
	/**
	 * フルサイズ画像。
	 */
	ISize full_ = (ISize) getContainer().getComponent(ISize.class);
	/**
	 * サイズと横×縦を保持するマップ。
	 */
	Map<SizeType, ISize> sizeMap_ = new HashMap<SizeType, ISize>();

	/**
	 * @see IServerFile#getCharset()
	 */
	public String getCharset() {
		return charset_;
	}

	/**
	 * @see IServerFile#setCharset(String)
	 */
	public void setCharset(String charset) {
		charset_ = charset;
	}

	/**
	 * @see IServerFile#getMime()
	 */
	public String getMime() {
		return mime_;
	}

	/**
	 * @see IServerFile#setMime(String)
	 */
	public void setMime(String mime) {
		mime_ = mime;
	}

	/**
	 * @see IServerFile#getName()
	 */
	public String getName() {
		return name_;
	}

	/**
	 * @see IServerFile#setName(String)
	 */
	public void setName(String name) {
		name_ = name;
	}

	/**
	 * @see IServerFile#getServerFileId()
	 */
	public long getServerFileId() {
		return serverFileId_;
	}

	/**
	 * @see IServerFile#setServerFileId(long)
	 */
	@Id(value = IdType.IDENTITY)
	public void setServerFileId(long serverFileId) {
		// IDENTITY means the database assigns the id, and commit, createThumbnail and
		// getInputStream all build their paths from this value.
		serverFileId_ = serverFileId;
	}

	/**
	 * @see IServerFile#getSize()
	 */
	public int getSize() {
		return size_;
	}

	/**
	 * @see IServerFile#setSize(int)
	 */
	public void setSize(int size) {
		size_ = size;
	}

	/**
	 * @see IServerFile#getCreatedTime()
	 */
	public long getCreatedTime() {
		return createdTime_;
	}

	/**
	 * @see IServerFile#setCreatedTime(long)
	 */
	public void setCreatedTime(long createdTime) {
		createdTime_ = createdTime;
	}

	/**
	 * @see IServerFile#getContentType()
	 */
	public String getContentType() {
		return contentType_;
	}

	/**
	 * @see IServerFile#setContentType(String)
	 */
	public void setContentType(String contentType) {
		contentType_ = contentType;
	}

	/**
	 * S2コンテナを取得します。
	 * 
	 * @return S2コンテナ。
	 */
	S2Container getContainer() {
		// The field initializer of full_ calls this during construction, so the singleton
		// container must be set up before any instance is created.
		return SingletonS2ContainerFactory.getContainer();
	}

	/**
	 * ストリームをコピーします。
	 * 
	 * @param input
	 *            入力ストリーム。
	 * @param output
	 *            出力ストリーム。
	 * @throws ApplicationException
	 *             その他の実行時例外。
	 */
	void copy(InputStream input, OutputStream output)
			throws ApplicationException {
		ApplicationException applicationException = null;
		try {
			// Data moves in 4096-byte chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[4096];
			for (int read; (read = input.read(buffer, 0, buffer.length)) > 0;) {
				output.write(buffer, 0, read);
			}
		} catch (IOException ex) {
			// The IOException is wrapped as the cause of an ApplicationException with an empty
			// message.
			applicationException = new ApplicationException("");
			applicationException.initCause(ex);
			throw applicationException;
		} finally {
			// ２つのストリームをクローズします。
			// 両方のクローズ例外が発生する可能性があるため、
			// 例外はどちらかの例外とします。
			IOException ioException = null;
			// Both streams are always closed, the output first, even if the first close throws,
			// and only the first close failure is kept. Callers' streams are therefore closed by
			// this method.
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException ex) {
				ioException = ex;
			}

			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException ex) {
				ioException = ioException == null ? ex : ioException;
			}

			// A close failure is raised only when the copy itself succeeded, so it cannot replace
			// an exception already thrown from the catch block.
			if (applicationException == null && ioException != null) {
				applicationException = new ApplicationException("");
				applicationException.initCause(ioException);
				throw applicationException;
			}
		}
	}

	/**
	 * @see IServerFile#commit(int)
	 */
	public void commit(int key) throws ApplicationException {
		// A key of 0 writes the content to storage and a key of 1 deletes the stored files.
		File file = null;
		switch (key) {
		case 0:
			InputStream inputStream = null;
			OutputStream outputStream = null;
			ApplicationException applicationException = null;
			try {
				// ファイルを出力します。
				String destination = ServerFileUtil.formatPath(null,
						getFileDir(), getServerFileId(), true);
				// The last formatPath argument is true where a file is written (here and in
				// createThumbnail) and false where a path is read or deleted.
				outputStream = new FileOutputStream(destination);
				// If tempFile_ is set this reads the upload, otherwise it reads the file already
				// stored in serverFile.
				inputStream = getInputStream();
				copy(inputStream, outputStream);
			} catch (IOException ex) {
				applicationException = new ApplicationException("");
				applicationException.initCause(ex);
				throw applicationException;
			} finally {
				// ２つのストリームをクローズします。
				// 両方のクローズ例外が発生する可能性があるため、
				// 例外はどちらかの例外とします。
				IOException ioException = null;
				// copy has already closed both streams, and closing a closed file stream has no
				// effect. These closes matter when getInputStream throws after the output file was
				// opened.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException ex1) {
					ioException = ex1;
				}

				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException ex1) {
					ioException = ioException == null ? ex1 : ioException;
				}

				if (applicationException == null && ioException != null) {
					applicationException = new ApplicationException("");
					applicationException.initCause(ioException);
					throw applicationException;
				}
			}

			// This point is reached only after a successful copy, so on failure the temporary file
			// is kept.
			if (tempFile_ != null) {
				// 一時ファイルを削除します。
				tempFile_.delete();
				tempFile_ = null;
			}

			break;

		case 1:
			// ファイルを削除します。
			for (SizeType type : SizeType.values()) {
				String destination = ServerFileUtil.formatPath(null,
						getThumbnailDir(type), getServerFileId(), false);
				file = new File(destination);
				file.delete();
			}
			String destination = ServerFileUtil.formatPath(null, getFileDir(),
					getServerFileId(), false);
			file = new File(destination);
			file.delete();
			break;

		default:
			// Any key other than 0 or 1 is rejected.
			throw new ApplicationException("");
		}
	}

	/**
	 * @see IServerFile#remove()
	 */
	public void remove() throws Exception {
		// サーバーファイルを削除します。
		long[] serverFileIds = new long[] { getServerFileId() };
		// The removal is handed to serverFileLogic_ as a one-element id array.
		serverFileLogic_.removeServerFiles(serverFileIds);
	}

	/**
	 * @see IServerFile#download(OutputStream, SizeType)
	 */
	public void download(OutputStream output, SizeType type)
			throws ApplicationException {
		// 画像を出力します。
		ServerFileUtil.prepareDownload(this);
		// Before commit, tempFile_ takes precedence over type, so the uploaded file is streamed
		// even when a thumbnail is requested.
		InputStream inputStream = getInputStream(type);
		// copy also closes the caller's output stream.
		copy(inputStream, output);

		try {
			inputStream.close();
		} catch (IOException ex) {
			ApplicationException applicationException = new ApplicationException(
					"");
			applicationException.initCause(ex);
			throw applicationException;
		}
	}

	/**
	 * MimeTypeLogicを取得します。
	 * 
	 */
	IMimeTypeLogic getMimeTypeLogic() {
		return (IMimeTypeLogic) getContainer().getComponent(IMimeTypeLogic.class);
	}

	/**
	 * @see IServerFile#createThumbnail(SizeType)
	 */
	public void createThumbnail(SizeType type) throws ApplicationException {
		try {
			// ファイル名からMIMEタイプを取得します。
			IMimeType mimeType = getMimeTypeLogic().getMimeTypeByFileName(getName());
			if (getMime() == null) {
				throw new ApplicationException("");
			}

			// 一時ファイルコンテキストに突っ込まれたファイル名がMIMEタイプに一致しない場合。
			String[] nameParts = tempFile_.getName().split("\\.");
			StringBuilder builder = null;
			// For a name with no dot, such as temp_5, and extension png, the new path is the old
			// path plus .png.
			if (nameParts.length <= 1) {
				// 拡張子が含まれていない場合はMIMEを付加。
				builder = new StringBuilder(tempFile_.getPath());
				builder.append(".");
				builder.append(mimeType.getExtension());
			} else if (nameParts[nameParts.length - 1]
					.compareToIgnoreCase(mimeType.getExtension()) != 0) {
				builder = new StringBuilder(tempFile_.getParent());
				builder.append(File.separator);
				// All parts except the last are joined again with dots to rebuild the base name.
				for (int i = 0; i < nameParts.length - 1; i++) {
					builder.append(nameParts[i]);
					if (i < nameParts.length - 2) {
						builder.append(".");
					}
				}

				builder.append(".");
				builder.append(mimeType.getExtension());
			}

			// 既存の一時ファイル名がMIMEタイプと一致しない場合はコピーを行う。
			if (builder != null
					&& builder.toString().compareTo(tempFile_.getPath()) != 0) {
				// The data is copied under the new name so that the source extension matches the
				// MIME type before conversion, and the old temp file is deleted.
				File file = new File(builder.toString());
				FileUtils.copyFile(tempFile_, file);

				// テンポラリーファイルを入れ替え。
				tempFile_.delete();
				tempFile_ = file;
			}

			// コンバートを開始します。
			String source = tempFile_.getPath();
			String destination = ServerFileUtil.formatPath(null,
					getThumbnailDir(type), getServerFileId(), true);
			// ImageMagick chooses the output format from the .gif extension. The result is written
			// to this side name and renamed to destination only after a zero exit code.
			String tmpDestination = destination + ".gif";
			String output = tmpDestination;

			// Only the Windows branch quotes the paths. On other systems each array element is
			// passed to the process as one argument.
			if (SystemUtils.IS_OS_WINDOWS) {
				// パスにスペースが含まれる可能性があるのでダブルクォートが必要。
				source = String.format("\"%s\"", source);
				output = String.format("\"%s\"", tmpDestination);
			}

			Properties property = (Properties) getContainer().getComponent(
					ICommonConst.COMMON_PROPERTIES);
			// For a SizeType of 100 px the geometry is 100x100, which ImageMagick treats as a box
			// to fit while keeping the aspect ratio. -coalesce and -deconstruct handle the frames
			// of animated images.
			String widthHeight = String.valueOf(type.getPx());
			String[] command = { property.getProperty("imagemagick.bin"),
					source, "-coalesce", "-resize",
					widthHeight + "x" + widthHeight, "-deconstruct",
					output };
			ProcessBuilder processBuilder = new ProcessBuilder(command);
			processBuilder.redirectErrorStream(true);
			// On Linux the library path for the ImageMagick binary is taken from the
			// imagemagick.lib property.
			if (SystemUtils.IS_OS_LINUX) {
				// for Linux.
				Map<String, String> envs = processBuilder.environment();
				envs.put("LD_LIBRARY_PATH",
						property.getProperty("imagemagick.lib"));
			}

			// プロセス開始。
			Process p = processBuilder.start();
			// The converter's input is closed and its output, with its errors, read to the end and
			// closed, so a full pipe can't stop it.
			p.getOutputStream().close();
			IOUtils.toByteArray(p.getInputStream());
			p.getInputStream().close();
			p.waitFor();

			// A nonzero exit raises an error and leaves destination unwritten.
			int result = p.exitValue();
			if (result != 0) {
				throw new ApplicationException("");
			}

			new File(tmpDestination).renameTo(new File(destination));
		} catch (InterruptedException ex) {
			ApplicationException exception = new ApplicationException("");
			exception.initCause(ex);
			throw exception;
		} catch (IOException ex) {
			ApplicationException exception = new ApplicationException("");
			exception.initCause(ex);
			throw exception;
		}
	}

	/**
	 * @see IServerFile#getInputStream()
	 */
	public InputStream getInputStream() throws ApplicationException {
		// A null type selects the serverFile directory instead of a thumbnail directory.
		return getInputStream(null);
	}

	/**
	 * ファイルのストリームを取得します。
	 * 
	 * @param type
	 *            サイズタイプ。
	 * @return ファイル。
	 * @throws ApplicationException
	 *             その他の実行時例外。
	 */
	InputStream getInputStream(SizeType type) throws ApplicationException {
		InputStream inputStream = null;
		try {
			// A set tempFile_ is always read, whatever type is passed.
			if (tempFile_ == null) {
				String dir = null;
				if (type == null) {
					dir = getFileDir();
				} else {
					dir = getThumbnailDir(type);
				}

				String source = ServerFileUtil.formatPath(null, dir,
						getServerFileId(), false);
				inputStream = new FileInputStream(source);
			} else {
				inputStream = new FileInputStream(tempFile_);
			}

			return inputStream;
		} catch (IOException ex) {
			// If closing fails, that close exception replaces the original as the wrapped cause.
			IOException ioException = ex;
			try {
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
			} catch (IOException ex1) {
				ioException = ex1;
			}

			ApplicationException exception = new ApplicationException("");
			exception.initCause(ioException);
			throw exception;
		}
	}

	/**
	 * @see IServerFile#setInputStream(InputStream)
	 */
	@Binding(bindingType = BindingType.NONE)
	public void setInputStream(InputStream inputStream)
			throws ApplicationException {

		// ストリームを一時ファイルに書き出します。
		FileOutputStream outputStream = null;
		try {
			// The file is created in the default temporary directory with the prefix temp_ and,
			// because the suffix is null, the .tmp suffix. copy then closes the caller's stream.
			tempFile_ = File.createTempFile("temp_", null);
			outputStream = new FileOutputStream(tempFile_);
			copy(inputStream, outputStream);
		} catch (IOException ex) {
			ApplicationException exception = new ApplicationException("");
			exception.initCause(ex);
			throw exception;
		}
	}

	/**
	 * @see IServerFile#isImage()
	 */
	public boolean isImage() {
		// This is true only when prepare, or the setters, gave both dimensions a positive value.
		return getWidth() > 0 && getHeight() > 0;
	}

	/**
	 * @see IServerFile#prepare()
	 */
	public void prepare() throws ApplicationException {
		// サーバーファイルから、BufferedImageを取得します。
		BufferedImage bufferedImage = ServerFileUtil.getBufferedImage(this);
		// If no image can be read, the width and height keep their previous values, so isImage
		// stays false for a new instance.
		if (bufferedImage == null) {
			return;
		}

		// オブジェクトプロパティに幅と高さを設定。
		setWidth(bufferedImage.getWidth());
		setHeight(bufferedImage.getHeight());
	}

	/**
	 * @see IServerFile#prepareForView()
	 */
	public void prepareForView() {
		// サイズごとの画像サイズを取得します。
		for (SizeType type : SizeType.values()) {
			// Each SizeType gives a square box, and the size fitted from full_ is stored under
			// that type for getSmall, getMiddle, getLarge and getXlarge.
			int boxSize = type.getPx();
			ISize iSize = full_.computeFitSize(boxSize, boxSize);
			sizeMap_.put(type, iSize);
		}
	}

	/**
	 * @see IServerFile#getWidth()
	 */
	public int getWidth() {
		return full_.getWidth();
	}

	/**
	 * @see IServerFile#setWidth(int)
	 */
	public void setWidth(int width) {
		full_.setWidth(width);
	}

	/**
	 * @see IServerFile#getHeight()
	 */
	public int getHeight() {
		return full_.getHeight();
	}

	/**
	 * @see IServerFile#setHeight(int)
	 */
	public void setHeight(int height) {
		full_.setHeight(height);
	}

	/**
	 * @see IServerFile#getSmall()
	 */
	public ISize getSmall() {
		// This is null until prepareForView has run.
		return sizeMap_.get(SizeType.SMALL);
	}

	/**
	 * @see IServerFile#getMiddle()
	 */
	public ISize getMiddle() {
		return sizeMap_.get(SizeType.MIDDLE);
	}

	/**
	 * @see IServerFile#getLarge()
	 */
	public ISize getLarge() {
		return sizeMap_.get(SizeType.LARGE);
	}

	/**
	 * @see IServerFile#getXlarge()
	 */
	public ISize getXlarge() {
		return sizeMap_.get(SizeType.X_LARGE);
	}

	/**
	 * @see IServerFile#isExist
	 */
	public boolean isExist() {
		String name = getName();
		// Existence is judged only by a non-empty name, not by a file on disk.
		return name != null && name.length() > 0;
	}

	/**
	 * ファイルディレクトリを取得します。
	 * 
	 * @return ファイルディレクトリ。
	 */
	String getFileDir() {
		// This is a relative directory name that formatPath resolves, with null as its first
		// argument.
		return "serverFile";
	}

	/**
	 * サムネイルのディレクトリを取得します。
	 * 
	 * @return サムネイルのディレクトリ。
	 */
	String getThumbnailDir(SizeType sizeType) {
		StringBuilder builder = new StringBuilder();
		builder.append("thumbnail");
		builder.append(File.separator);
		// The thumbnail directory is thumbnail followed by the separator and the size id, for
		// example thumbnail/ plus the id on Unix.
		builder.append(String.format("%1$s", sizeType.getId()));
		return builder.toString();
	}

	/**
	 * 複製には対応していないため、常に null を返します。
	 */
	@Override
	public Object clone() {
		// Callers get null instead of a copy.
		return null;
	}
}
