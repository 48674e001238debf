// Stand-in for the Dropbox SDK class DropboxAPI (Core API). Sign-in is not rebuilt (see
// AndroidAuthSession); instead of a server, files are stored in a local folder, the system property
// dropbox.stub.dir (default: dropbox-stub under java.io.tmpdir), read at each call. A file's
// revision is the hex CRC32 of its content, so a change made there gives another revision.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * File calls on the remote store, here a local folder.
 */
public class DropboxAPI<SESS_T> {

	/**
	 * Metadata of a remote file.
	 */
	public static class Entry {

		public String rev;

	}

	/**
	 * Result of a download.
	 */
	public static class DropboxFileInfo {

		private final Entry metadata;

		private DropboxFileInfo(Entry metadata) {
			this.metadata = metadata;
		}

		public Entry getMetadata() {
			return metadata;
		}

	}

	/**
	 * The session is only accepted: the local folder needs no sign-in.
	 */
	public DropboxAPI(SESS_T session) {
	}

	/**
	 * Writes the file's content to os.
	 */
	public DropboxFileInfo getFile(String path, String rev, OutputStream os,
			ProgressListener listener) throws DropboxException {
		byte[] content = read(path);
		try {
			os.write(content);
		} catch (IOException e) {
			throw new DropboxException(e.toString());
		}
		return new DropboxFileInfo(entry(content));
	}

	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
			throws DropboxException {
		return entry(read(path));
	}

	/**
	 * Stores length bytes of is as the file, replacing any previous content.
	 */
	public Entry putFile(String path, InputStream is, long length, String parentRev,
			ProgressListener listener) throws DropboxException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			long left = length;
			while (left > 0) {
				int n = is.read(buffer, 0, (int) Math.min(buffer.length, left));
				if (n < 0) {
					break;
				}
				out.write(buffer, 0, n);
				left -= n;
			}
			byte[] content = out.toByteArray();
			File file = file(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
				throw new DropboxException("Cannot create " + parent);
			}
			OutputStream fos = new FileOutputStream(file);
			try {
				fos.write(content);
			} finally {
				fos.close();
			}
			return entry(content);
		} catch (IOException e) {
			throw new DropboxException(e.toString());
		}
	}

	private static File file(String path) {
		String dir = System.getProperty("dropbox.stub.dir",
				new File(System.getProperty("java.io.tmpdir"), "dropbox-stub").getPath());
		return new File(dir, path);
	}

	private static byte[] read(String path) throws DropboxException {
		File file = file(path);
		if (!file.isFile()) {
			throw new DropboxServerException(DropboxServerException._404_NOT_FOUND,
					"Not found: " + path);
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) >= 0) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new DropboxException(e.toString());
		}
	}

	private static Entry entry(byte[] content) {
		CRC32 crc = new CRC32();
		crc.update(content);
		Entry entry = new Entry();
		entry.rev = Long.toHexString(crc.getValue());
		return entry;
	}

}
