// Stand-in for the INFOnline measurement SDK (de.infonline.lib, not served): IOLSessionType.
package de.infonline.lib;

public enum IOLSessionType {
    SZM,
    OEWA
}
