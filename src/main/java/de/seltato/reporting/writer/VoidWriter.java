/*
 * Writer that discards every reportable and only logs that it reported to the void; both send
 * variants behave the same way.
 */
package de.seltato.reporting.writer;

import de.seltato.reporting.interfaces.Reportable;
import de.seltato.utils.RTLiLog;

public class VoidWriter extends Writer {

    private static final String TAG = "VoidWriter";

    @Override
    public void send(Reportable reportable) {
        RTLiLog.i(TAG, "Reporting to: VOID!");
    }

    @Override
    public void send(Reportable reportable, boolean isRefresh) {
        send(reportable);
    }
}
