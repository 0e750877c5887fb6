// Stand-in for Cobblemon's PoseType.
package com.cobblemon.mod.common.entity;

public enum PoseType {
    PROFILE
}
