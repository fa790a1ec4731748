/*
 * Downloads one block of a file on its own thread. Block threadId covers bytes
 * (threadId-1)*blockSize to threadId*blockSize-1; it is fetched with an HTTP Range header and
 * written at the same offset in a shared file. Progress and completion are volatile so another
 * thread can poll them. The listener receives the file path on success or DownloadFile.error on
 * failure.
 */
package com.jallalin.utils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * 分段下载：第 threadId 段（从1开始）用 Range 请求取回，写入文件中的对应位置。
 */
public class FileDownloadThread extends Thread {
	private URL url;
	private File file;
	private int blockSize;
	private int threadId;
	private DownloadFile.DownloadFileListener listener;

	private volatile int downloadLength = 0;
	private volatile boolean completed = false;

	public FileDownloadThread(URL url, File file, int blockSize, int threadId,
							  DownloadFile.DownloadFileListener listener) {
		this.url = url;
		this.file = file;
		this.blockSize = blockSize;
		this.threadId = threadId;
		this.listener = listener;
	}

	@Override
	public void run() {
		// Long arithmetic keeps the offset from overflowing. For example, threadId 3 with
		// blockSize 1000 gives bytes 2000 to 2999.
		long start = (long) (threadId - 1) * blockSize;
		long end = start + blockSize - 1;
		try {
			URLConnection conn = url.openConnection();
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			InputStream in = conn.getInputStream();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			try {
				out.seek(start);
				byte[] buffer = new byte[8192];
				int n;
				// Reads at most what is left of the block, so a response longer than the block
				// cannot write into the next one.
				while (downloadLength < blockSize
						&& (n = in.read(buffer, 0, Math.min(buffer.length, blockSize - downloadLength))) > 0) {
					out.write(buffer, 0, n);
					downloadLength += n;
				}
			} finally {
				out.close();
				in.close();
			}
			completed = true;
			listener.onComplete(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			completed = true;
			listener.onComplete(DownloadFile.error);
		}
	}

	public int getDownloadLength() {
		return downloadLength;
	}

	public boolean isCompleted() {
		return completed;
	}
}
