// Stand-in for the GDT ad SDK's ADEvent (not served); ViewTextHelper only writes one into a log line. No ads are shown.
package com.qq.e.comm.adevent;

public class ADEvent {
}
