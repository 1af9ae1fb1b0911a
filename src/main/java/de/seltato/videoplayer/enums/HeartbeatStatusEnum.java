/*
 * Pairs each heartbeat status constant with a fixed int code from 0 to 2, returned by getValue.
 */
package de.seltato.videoplayer.enums;

/**
 * Vorbelegte Enums für den Heartbeat
 */
public enum HeartbeatStatusEnum {
    DEFAULT(0),
    STANDARD_USER(1),
    PLUS_USER(2);

    private final int value;

    HeartbeatStatusEnum(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
