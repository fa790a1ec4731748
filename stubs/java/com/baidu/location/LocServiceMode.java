// Stand-in for the location service (a device service, not rebuilt): its service modes.
package com.baidu.location;

public enum LocServiceMode {
    Immediat, Background
}
