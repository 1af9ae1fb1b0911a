/*
 * Pairs each heartbeat display constant with a fixed int code, read back through getValue.
 */
package de.seltato.videoplayer.enums;

/**
 * Vorbelegte Enums für den Heartbeat
 */
public enum HeartbeatDisplayEnum {
    DEFAULT(0),
    PHONE(2),
    TABLET(3);

    private final int value;

    HeartbeatDisplayEnum(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
