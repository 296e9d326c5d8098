/*
 * Progress of a download; total is -1 when the length is unknown.
 */
package com.solmelio.gansu.common.network.download.task.listener;

public interface DownloadCallback {
    void onProgress(long current, long total, boolean done);
}
