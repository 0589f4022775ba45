/*
 * LogWriter that passes only the message text of each log entry to AppUtils.logInfo, tagged with
 * this class's simple name; other entry fields are not forwarded.
 */
package com.sb.sdk.sipmanager.sipstack.sbsip;

import app.image.AppUtils;

import com.sb.sdk.sipmanager.sipstack.LogEntry;
import com.sb.sdk.sipmanager.sipstack.LogWriter;

// The application can extend this class
public class SbSIPLogWriter extends LogWriter {
    @Override
    public void write(LogEntry entry) {
        AppUtils.logInfo(SbSIPLogWriter.class.getSimpleName(), entry.getMsg());
    }
}
