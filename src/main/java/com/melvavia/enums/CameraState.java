/*
 * Enumerates three camera states: NONE, disabled by the user and enabled by the user.
 */
package com.melvavia.enums;

public enum CameraState {
    NONE, DISABLED_FROM_USER, ENABLED_FROM_USER;
}
