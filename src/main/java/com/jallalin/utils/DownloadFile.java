/*
 * Downloads one URL into a local file in parallel segments and reports one result through a
 * listener. execute wraps the caller's listener and starts a DownloadTask thread, which reads the
 * content length, sizes the blocks, starts one FileDownloadThread per block and then polls them
 * once a second until all are completed. The segment callbacks share an atomic counter and failure
 * flag, so the last one to finish reports for all segments.
 */
package com.jallalin.utils;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadFile {

    /**
     * Sentinel passed to onComplete in place of a path on failure; listeners test for it with
     * equals.
     */
    public static String error = "error";


    private String  downloadUrl;
    private int threadNum;
    private String filePath;
    private DownloadFileListener downloadListener;


    public DownloadFile (String url,String path,int threadNum,DownloadFileListener downloadFileListener)
    {
        this.downloadUrl=url;
        this.threadNum=threadNum;
        this.filePath=path;
        this.downloadListener=downloadFileListener;
    }


    @SuppressLint("NewApi")
    public void execute()
    {
        // Translates the task's result: error passes through, and any other value becomes
        // filePath, so the caller gets its own path instead of the task's completion marker.
        DownloadTask   task=new DownloadTask(downloadUrl, threadNum, filePath, new DownloadFileListener() {

            @Override
            public void onComplete(String path) {
                System.out.println(path);
                if (path.equals(error))
                {
                    downloadListener.onComplete(error);
                }
                else
                {
                    downloadListener.onComplete(filePath);
                }

            }
        });
        task.start();
    }



    class DownloadTask extends Thread
    {
        private String downloadUrl;
        private  int threadNum;
        private int blockSize;
        private String  filePath;
        private DownloadFileListener downloadListener;


        public DownloadTask (String downloadUrl,int threadNum,String filePath,DownloadFileListener downloadListener)
        {
            this.downloadUrl=downloadUrl;
            this.threadNum=threadNum;
            this.filePath=filePath;
            this.downloadListener=downloadListener;
        }

        @Override
        public void run() {
            FileDownloadThread[] threads=new FileDownloadThread[threadNum];
            try {
                URL url=new URL(downloadUrl);
                // Used only to read the length and then closed; each segment thread is given url,
                // not this connection.
                URLConnection conn= url.openConnection();
                int fileSize=conn.getContentLength();
                if (conn instanceof HttpURLConnection) {
                    ((HttpURLConnection) conn).disconnect();
                }
                // getContentLength returns -1 when the length is unknown, so a zero or unknown
                // size ends with error. Otherwise blocks use ceiling division: 10 bytes on 3
                // threads gives 10 % 3 = 1, so blockSize = 10 / 3 + 1 = 4, and blocks of 4 cover
                // all 10 bytes. A threadNum of 0 throws ArithmeticException there, which the last
                // catch turns into error.
                if (fileSize <= 0) {
                    downloadListener.onComplete(error);
                    System.out.println("读取文件失败");
                } else {
                    //计算每个线程要下载的数据量
                    blockSize = fileSize % threadNum == 0 ? fileSize / threadNum : fileSize / threadNum +1;

                    File file = new File(filePath);
                    // Segment callbacks may run on different threads, so the shared state is
                    // atomic: finished counts reported segments and failed remembers whether any
                    // reported error.
                    final AtomicInteger finished = new AtomicInteger();
                    final AtomicBoolean failed = new AtomicBoolean();

                    //启动线程分段下载各自负责的数据
                    for (int i = 0; i < threads.length; i++) {
                        threads[i] = new FileDownloadThread(url, file, blockSize,i+1,  new DownloadFileListener() {
                            @Override
                            public void onComplete(String path) {
                                if (path.equals(error)) {
                                    failed.set(true);
                                }
                                // This inner listener fires once per segment thread; the outer
                                // listener is called once, when the last segment is done, with
                                // error if any segment failed.
                                if (finished.incrementAndGet() == threadNum) {
                                    downloadListener.onComplete(failed.get() ? error : "这里下载完");
                                }
                            }
                        });
                        threads[i].setName("Thread:" + i);
                        threads[i].start();
                    }
                    boolean isfinished = false;
                    int downloadedAllSize = 0;

                    // Waits, polling once a second, until every segment reports isCompleted; the
                    // result itself is sent from the callbacks, not from this loop.
                    while (!isfinished) {
                        isfinished = true;
                        //当前所有线程下载总量
                        downloadedAllSize = 0;
                        for (int i = 0; i < threads.length; i++) {
                            downloadedAllSize += threads[i].getDownloadLength();
                            if (!threads[i].isCompleted()) {
                                isfinished = false;
                            }
                        }
                        Thread.sleep(1000);
                    }
                }


            } catch (MalformedURLException e) {
                // Each failure here, whether a bad URL, an I/O error, an interrupted sleep or a
                // zero threadNum, is reported as error instead of escaping the thread.
                downloadListener.onComplete(error);
                e.printStackTrace();
            } catch (IOException e) {
                downloadListener.onComplete(error);
                e.printStackTrace();
            } catch (InterruptedException e) {
                downloadListener.onComplete(error);
                e.printStackTrace();
            }
            catch (Exception e) {
                downloadListener.onComplete(error);
                e.printStackTrace();


            }
        }

    }


    public interface DownloadFileListener
    {
        public void onComplete(String path);

    }

}
