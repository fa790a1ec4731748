/*
 * Extracts zip archives into a folder, either from a file path or from an open stream, creating
 * directories as entries need them and copying data through an 8 KB buffer. upZipFile closes its
 * own stream and passes IO errors on; unzip leaves closing to the caller and only prints errors.
 */
package com.jallalin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	/**
	 * 把 zip 文件解压到目录 folderPath 中。
	 */
	public static void upZipFile(String zipFile, String folderPath) throws ZipException, IOException {
		InputStream in = new FileInputStream(zipFile);
		try {
			unzipStream(in, folderPath);
		} finally {
			in.close();
		}
	}

	public static void unzip(InputStream inputStream, String folderPath) {
		try {
			unzipStream(inputStream, folderPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void unzipStream(InputStream inputStream, String folderPath) throws IOException {
		ZipInputStream zip = new ZipInputStream(inputStream);
		byte[] buffer = new byte[8192];
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			// Entry names are resolved relative to folderPath and keep any subdirectories they
			// contain.
			File file = new File(folderPath, entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			// Parent directories are created here because an archive may list a file before its
			// directory entry.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				int n;
				while ((n = zip.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		}
	}
}
