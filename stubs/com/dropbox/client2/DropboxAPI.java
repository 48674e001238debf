// Stand-in for the Dropbox SDK class DropboxAPI (Core API). Sign-in is not rebuilt (see
// AndroidAuthSession); instead of a server, files are stored in a local folder, the system property
// dropbox.stub.dir (default: dropbox-stub under java.io.tmpdir), read at each call. A file's
// revision is the hex CRC32 of its content, so a change made there gives another revision.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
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
		// rev and listener are ignored and the current content is always returned, while the SDK
		// fetches the asked revision.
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
			// parentRev is ignored and the file is overwritten, while the SDK saves a conflicting
			// upload under another name.
			byte[] content = is.readNBytes((int) length);
			File file = file(path);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), content);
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
			return Files.readAllBytes(file.toPath());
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
