// Stand-in for the location service (a device service, not rebuilt): receives a fix as JSON text.
package com.baidu.location;

public interface ReceiveListener {
    void onReceive(String result);
}
