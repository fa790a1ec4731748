/*
 * Downloads an archive into the cache folder and checks that the listener is told its path just
 * once. It then unzips the archive and looks for the login page inside.
 */
package com.jallalin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lua.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileTest {

    @Test
    public void segmentedDownloadReportsOnceWhenWhole() throws Exception {
        GameHost host = new GameHost();
        File zip = new File(host.activity.getCacheDir(), "default.zip");
        // Synchronized because the listener may be called off the test thread.
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        new DownloadFile("https://downloads.example/index.php?r=cache/index&name=default", zip.getPath(), 3,
                new DownloadFile.DownloadFileListener() {
                    @Override
                    public void onComplete(String path) {
                        heard.add(path);
                    }
                }).execute();
        GameHost.waitFor(() -> !heard.isEmpty());
        // After the first report the test waits a further 1.5 seconds, so that any second report
        // would arrive before the list is compared.
        Thread.sleep(1500);
        assertEquals(Collections.singletonList(zip.getPath()), heard);
        File folder = new File(host.activity.getCacheDir(), "unzipped");
        ZipUtils.upZipFile(zip.getPath(), folder.getPath());
        // The archive holds a default folder, the same template folder that the login pages open
        // from.
        assertTrue(new File(folder, "default/login.html").exists());
    }
}
